package com.priratec.glamcam.act;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.adt.AdtTalk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import backend.State;

/** The talk tab lists the talks members have posted on the board. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {Peer.RealTabHost.class, Peer.RealTabSpec.class})
public class TalkBoardTest {

    @Test
    public void talkTabListsPostedTalks() throws Exception {
        Backend backend = Peer.server();
        State.User me = Peer.member(backend, "나", 1);
        Peer her = Peer.online(Peer.member(backend, "그녀", 2));
        her.call("webs.talk.TALK_BOARD_WRITE", new JSONObject().put("title", "오늘 같이 얘기해요"));
        Peer.keep(me);

        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();
        ActMain.getTabHost().setCurrentTab(1);
        ListView[] list = new ListView[1];
        Peer.waitFor(() -> (list[0] = ActMain.getTabHost().getCurrentView().findViewById(R.id.list)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0);
        assertEquals("오늘 같이 얘기해요", ((AdtTalk) list[0].getAdapter()).getItem(0).title);
        her.close();
        controller.pause().stop().destroy(); // its receivers go, for later tests
    }
}
