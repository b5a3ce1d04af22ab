/*
 * Signs a member in, opens the report screen for another member, types a reason and sends it. The
 * test waits for the screen to finish and for the server's reports to contain the text.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.util.SharedPref;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import backend.State;

/** Reporting a member: the written report reaches the server and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReportTest {

    @Test
    public void writtenReportIsSent() throws Exception {
        Backend backend = Peer.server();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        State.User me = Peer.member(backend, "나", 1);
        State.User other = Peer.member(backend, "상대", 2);
        // Cleared first so the sign-in below is the only stored login.
        SharedPref.getInstance().getPreferences(app).edit().clear().commit();
        app.setMyUserData(new UserData(new JSONObject().put("user_key", me.key).put("nick", me.nick).put("sex", 1)));
        Peer.signIn(backend, me);

        // The reported member is passed as a UserData extra, the way the screen expects it.
        UserData reported = new UserData(new JSONObject().put("user_key", other.key).put("nick", other.nick).put("sex", 2));
        ActReport report = Peer.open(ActReport.class, new Intent().putExtra(ActReport.EXTRA_USER_INFO, reported));
        ((EditText) report.findViewById(R.id.et)).setText("불쾌한 말을 했어요");
        report.findViewById(R.id.btn).performClick();

        Peer.waitFor(report::isFinishing);
        // Any stored report whose text form contains the typed reason counts as delivered.
        assertTrue(backend.state.reports.stream().anyMatch(r -> r.toString().contains("불쾌한 말을 했어요")));
    }
}
