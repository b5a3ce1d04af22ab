package com.priratec.glamcam.act;

import android.app.Dialog;
import android.widget.ListView;

import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;

/** Friends (My tab): the friend list shows the member's friends, and a deleted friend leaves it on the server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {Peer.RealTabHost.class, Peer.RealTabSpec.class})
public class FriendTest {

    @Test
    public void friendIsListedAndDeleted() throws Exception {
        Backend backend = Peer.server();
        State.User me = Peer.member(backend, "나", 1);
        State.User friend = Peer.member(backend, "친구", 2);
        me.relations.put(friend.key, 1);
        me.relationTime.put(friend.key, System.currentTimeMillis());
        Peer.keep(me);
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();
        Peer.waitFor(() -> backend.online(me.key));

        ActMain.getTabHost().setCurrentTab(3);
        ListView list = ActMain.getTabHost().getCurrentView().findViewById(R.id.list);
        Peer.waitFor(() -> list.getAdapter() != null);
        ActMain.getTabHost().getCurrentView().findViewById(R.id.tv3).performClick();
        Peer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.iv_trash).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(android.R.id.button1).performClick();
        Peer.waitFor(() -> !me.relations.containsKey(friend.key));
        Peer.waitFor(() -> list.getAdapter().getCount() == 0);
        controller.pause().stop().destroy();
    }
}
