/*
 * Toggles the third push setting in the More tab of the main screen. The server flag and the
 * device preference must both turn off, while the first flag stays on.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.util.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import backend.State;

/** Settings (More tab): a push toggle is saved on the server and kept on the device. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {Peer.RealTabHost.class, Peer.RealTabSpec.class})
public class PushSettingsTest {

    @Test
    public void noticeToggleIsSaved() throws Exception {
        Backend backend = Peer.server();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        State.User me = Peer.member(backend, "나", 1);
        Peer.keep(me);
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();
        // The false default means only a stored true passes, so the setting starts on before the
        // toggle.
        Peer.waitFor(() -> backend.online(me.key) && SharedPref.getInstance().getBoolean(app, "type3_yn", false));

        // Tab 4 holds the settings page with the push checkboxes.
        ActMain.getTabHost().setCurrentTab(4);
        CheckBox notices = ActMain.getTabHost().getCurrentView().findViewById(R.id.cb3);
        Peer.waitFor(notices::isChecked);
        notices.performClick();
        // Index 2 is the third push flag, the server side of type3_yn.
        Peer.waitFor(() -> me.pushYn[2] == 0);
        // A default of true means a missing key would fail; only a stored false passes.
        Peer.waitFor(() -> !SharedPref.getInstance().getBoolean(app, "type3_yn", true));
        // The first flag stays on, so only the toggled setting changed.
        assertEquals(1, me.pushYn[0]);
        controller.pause().stop().destroy();
    }
}
