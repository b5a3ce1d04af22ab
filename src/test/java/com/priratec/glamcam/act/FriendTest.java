/*
 * Tests the "my" tab of ActMain (tab index 3) against the test server. In the first test the
 * member has one friend relation. The friend list shows it as a single row, and deleting it
 * through the trash icon and its confirmation removes the relation on the server and empties the
 * list. In the second test three call-history rows are seeded with a page size of 2. An admin FCM
 * broadcast is sent locally, and the list must load its first page of 2 rows and then one more
 * page of 1 row when scrolled. The server's config and history are reset in a finally block.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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

import java.lang.reflect.Constructor;

import backend.Backend;
import backend.State;

/**
 * My tab: the friend list shows the member's friends, and a deleted friend leaves it on the server; an admin notice's
 * link opens the call history, whose next page follows the first.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {Peer.RealTabHost.class, Peer.RealTabSpec.class})
public class FriendTest {

    @Test
    public void friendIsListedAndDeleted() throws Exception {
        Backend backend = Peer.server();
        State.User me = Peer.member(backend, "나", 1);
        State.User friend = Peer.member(backend, "친구", 2);
        // Makes the friend a relation of this member with a timestamp, which is enough for the
        // server to list it.
        me.relations.put(friend.key, 1);
        me.relationTime.put(friend.key, System.currentTimeMillis());
        Peer.keep(me);
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();
        Peer.waitFor(() -> backend.online(me.key));

        ActMain.getTabHost().setCurrentTab(3);
        ListView list = ActMain.getTabHost().getCurrentView().findViewById(R.id.list);
        Peer.waitFor(() -> list.getAdapter() != null);
        // tv3 switches the tab's list to the friend list.
        ActMain.getTabHost().getCurrentView().findViewById(R.id.tv3).performClick();
        // Also waits for one laid-out child, because the trash icon is reached through
        // getChildAt(0).
        Peer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.iv_trash).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(android.R.id.button1).performClick();
        // The server-side removal is checked first, then the list refreshing to empty.
        Peer.waitFor(() -> !me.relations.containsKey(friend.key));
        Peer.waitFor(() -> list.getAdapter().getCount() == 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void adminLinkOpensTheCallHistoryAndItsNextPageFollows() throws Exception {
        Backend backend = Peer.server();
        State.User me = Peer.member(backend, "나", 1);
        State.User other = Peer.member(backend, "상대", 2);
        // History's constructor is not public, so reflection makes it accessible to seed the rows.
        Constructor<State.History> history = State.History.class.getDeclaredConstructor(int.class, int.class, int.class, int.class, int.class);
        history.setAccessible(true);
        for (int i = 0; i < 3; i++) {
            backend.state.history.add(history.newInstance(backend.state.key(), me.key, other.key, 60, 1));
        }
        // Three rows at two per page give a first page of 2 and a second page of 1.
        backend.state.config.put("LIVE_KEEP_COUNT", 2); // two rows a page
        Peer.keep(me);
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();
        try {
            Peer.waitFor(() -> backend.online(me.key));
            ActMain.getTabHost().setCurrentTab(3);
            ListView list = ActMain.getTabHost().getCurrentView().findViewById(R.id.list);
            Peer.waitFor(() -> list.getAdapter() != null);

            // A local broadcast shaped like a received FCM admin message, whose link 31 this test
            // expects to show the call history.
            LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(new Intent("ACTION.RECEIVE.FCM")
                    .putExtra("EXTRA.ACTION", "ACTION.RECEIVE.ADMIN").putExtra("EXTRA.DATA", "{\"link\":\"31\"}"));
            Peer.waitFor(() -> list.getAdapter().getCount() == 2);
            // Selecting the last row of the first page is the scroll that asks for the next page.
            list.setSelection(1); // scrolled to the end of the first page
            Peer.waitFor(() -> list.getAdapter().getCount() == 3);
            // After the third row arrives, the test waits a while to confirm no further page adds
            // rows.
            Peer.idle(500);
            assertEquals(3, list.getAdapter().getCount());
        } finally {
            // Puts the page size back to 50 and empties the history, so later tests do not inherit
            // these values.
            backend.state.config.put("LIVE_KEEP_COUNT", 50);
            backend.state.history.clear();
            controller.pause().stop().destroy();
        }
    }
}
