/*
 * Drives the attendance button on the main screen against the test server and checks three
 * results: the member's ruby equals the server's CHECK_ATTEND_GIFT_POINT config; a local
 * "attendance" flag is set; and the balance label shows the new amount. The flow is to start the
 * server, create a member, launch ActMain, and wait until the server counts the member as online.
 * Only then is the button clicked, so the request goes to a connected session.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;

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

/** Attendance check on the live tab: the day's gift is credited, shown in the balance, and the button goes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {Peer.RealTabHost.class, Peer.RealTabSpec.class})
public class AttendanceTest {

    @Test
    public void attendanceCreditsTheDaysGift() throws Exception {
        Backend backend = Peer.server();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        State.User me = Peer.member(backend, "나", 1);
        Peer.keep(me);
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();
        // The clicks below need a live session, so this waits until the server reports the member
        // as connected.
        Peer.waitFor(() -> backend.online(me.key));

        View attendance = controller.get().findViewById(R.id.iv_attendance);
        // The button becomes visible only once the screen decides attendance is still open;
        // clicking earlier would not reach it.
        Peer.waitFor(attendance::isShown);
        attendance.performClick();
        // The button being hidden is the signal that the server's answer has been handled.
        Peer.waitFor(() -> attendance.getVisibility() == View.GONE);
        assertEquals(backend.state.conf("CHECK_ATTEND_GIFT_POINT"), me.ruby);
        assertTrue(SharedPref.getInstance().getBoolean(app, "attendance", false));
        TextView balance = controller.get().findViewById(R.id.tv_point);
        // Compared through Utils.formatNumber, so the check follows whatever number format the
        // label uses.
        assertEquals(Utils.formatNumber(me.ruby), balance.getText().toString());
        // Tears the activity down through its whole lifecycle so it does not linger into other
        // tests.
        controller.pause().stop().destroy();
    }
}
