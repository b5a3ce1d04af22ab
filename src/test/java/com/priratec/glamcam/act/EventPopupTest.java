/*
 * Starts the main screen for a signed-in member and takes the event popup it shows. Once the
 * popup's button has a tag, the test clicks it and waits for the member's ruby to equal the
 * event's sp_point. The event used for the check is the first entry in the server's popup list,
 * and its sp_type must be "PR", the reward kind.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.view.EventDialog;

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

/** Start-up event popups: a reward event's button claims its reward. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {Peer.RealTabHost.class, Peer.RealTabSpec.class})
public class EventPopupTest {

    @Test
    public void rewardEventIsClaimed() throws Exception {
        Backend backend = Peer.server();
        State.User me = Peer.member(backend, "나", 1);
        Peer.keep(me);
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();

        Dialog popup = Peer.shown(EventDialog.EventPopup.class);
        // The tag appears once the popup has bound its event, and clicking before that would claim
        // nothing.
        Peer.waitFor(() -> popup.findViewById(R.id.btn).getTag() != null);
        popup.findViewById(R.id.btn).performClick();
        JSONObject event = backend.state.popups.get(0);
        // The comparison uses optInt, so an event without sp_point counts as 0.
        Peer.waitFor(() -> me.ruby == event.optInt("sp_point"));
        assertEquals("PR", event.getString("sp_type"));
        controller.pause().stop().destroy();
    }
}
