/*
 * Covers the talk tab (tab 1) of the main screen. In the first test, a post made by another online
 * member is listed with its title. In the second, the member opens the post form, must choose a
 * topic in a chooser before confirming, and posts it. The post's title on the server then equals
 * the chosen topic. listIn finds the chooser's visible list by searching the dialog's view tree
 * depth-first.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.adt.AdtTalk;
import com.priratec.glamcam.view.PopupDialog;
import com.priratec.glamcam.view.TalkPopupDialog;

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

/** The talk tab lists the talks members have posted on the board; a member posts one with a chosen topic. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {Peer.RealTabHost.class, Peer.RealTabSpec.class})
public class TalkBoardTest {

    @Test
    public void talkTabListsPostedTalks() throws Exception {
        Backend backend = Peer.server();
        State.User me = Peer.member(backend, "나", 1);
        Peer her = Peer.online(Peer.member(backend, "그녀", 2));
        // She posts before the main screen opens, so the first load already includes the talk.
        her.call("webs.talk.TALK_BOARD_WRITE", new JSONObject().put("title", "오늘 같이 얘기해요"));
        Peer.keep(me);

        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();
        ActMain.getTabHost().setCurrentTab(1);
        // A one-slot array lets the lambda keep the list it found.
        ListView[] list = new ListView[1];
        // The tab's content may not exist yet, so the lookup is redone on each check.
        Peer.waitFor(() -> (list[0] = ActMain.getTabHost().getCurrentView().findViewById(R.id.list)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0);
        assertEquals("오늘 같이 얘기해요", ((AdtTalk) list[0].getAdapter()).getItem(0).title);
        her.close();
        controller.pause().stop().destroy(); // its receivers go, for later tests
    }

    @Test
    public void talkWithAChosenTopicIsPosted() throws Exception {
        Backend backend = Peer.server();
        State.User me = Peer.member(backend, "나", 1);
        Peer.keep(me);
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();
        // Signing in after setup makes the tab's requests run as me.
        Peer.signIn(backend, me);
        ActMain.getTabHost().setCurrentTab(1);
        Peer.waitFor(() -> ActMain.getTabHost().getCurrentView().findViewById(R.id.list) != null);
        ActMain.getTabHost().getCurrentView().findViewById(R.id.btn).performClick();
        // The form dialog that the tab's button opens.
        Dialog form = Peer.shown(TalkPopupDialog.class);

        // The topic band opens the topic chooser; the chosen topic shows in the band and is posted.
        Peer.waitFor(() -> form.findViewById(R.id.layout) != null); // built once the topics arrive
        form.findViewById(R.id.layout).performClick();
        Dialog topics = Peer.shown(PopupDialog.class);
        // The chooser's list has no id here, so it is found by searching the dialog's view tree.
        ListView choices = listIn((ViewGroup) topics.getWindow().getDecorView());
        // At least two rows, so index 1 exists to be chosen.
        Peer.waitFor(() -> choices.getChildCount() > 1);
        topics.findViewById(android.R.id.button1).performClick(); // none chosen yet: the chooser stays
        assertTrue(topics.isShowing());
        // Row 1 maps to the backend's topic 1, which the asserts below compare against.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        topics.findViewById(android.R.id.button1).performClick();
        assertEquals(backend.state.topics.get(1), ((android.widget.TextView) form.findViewById(R.id.tv_topic)).getText().toString());
        form.findViewById(R.id.btn).performClick();
        // The post is complete once one of the backend's posts belongs to me.
        Peer.waitFor(() -> backend.state.posts.values().stream().anyMatch(p -> p.userKey == me.key));
        assertEquals(backend.state.topics.get(1), backend.state.posts.values().iterator().next().title);
        controller.pause().stop().destroy();
    }

    // Searches depth-first and returns the first visible ListView, or null. A hidden ListView is
    // skipped without searching inside it, while any other group is searched recursively.
    private static ListView listIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ListView found = child instanceof ListView ? (ListView) child : child instanceof ViewGroup ? listIn((ViewGroup) child) : null;
            if (found != null && found.getVisibility() == View.VISIBLE) {
                return found;
            }
        }
        return null;
    }
}
