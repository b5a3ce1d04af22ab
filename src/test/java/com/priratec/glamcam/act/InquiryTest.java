/*
 * Signs a member in and writes a 1:1 inquiry on ActInquiry. It then checks that the server stored
 * an inquiry for that member with the typed text. It also waits until the screen's expandable list
 * shows exactly one group. Preferences are cleared and the local user data is set to match the
 * server member before signing in.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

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

/** 1:1 inquiry: a written inquiry is registered and listed under the member's inquiries. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class InquiryTest {

    @Test
    public void writtenInquiryIsListed() throws Exception {
        Backend backend = Peer.server();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        State.User me = Peer.member(backend, "나", 1);
        // Clears stored preferences so nothing saved by an earlier test changes how the screen
        // starts.
        SharedPref.getInstance().getPreferences(app).edit().clear().commit();
        app.setMyUserData(new UserData(new JSONObject().put("user_key", me.key).put("nick", me.nick).put("sex", 1)));
        Peer.signIn(backend, me);

        ActInquiry inquiry = Peer.open(ActInquiry.class, new Intent());
        // The input field may be created after the screen opens, so the test waits for it before
        // typing.
        Peer.waitFor(() -> inquiry.findViewById(R.id.et) != null);
        ((EditText) inquiry.findViewById(R.id.et)).setText("포인트가 들어오지 않았어요");
        inquiry.findViewById(R.id.btn).performClick();

        // Waiting on the server first makes sure the submission finished before the list is
        // checked.
        Peer.waitFor(() -> backend.state.inquiries.stream().anyMatch(q -> q.userKey == me.key));
        // A one-element array lets the lambda store the list it finds, since a captured local must
        // stay effectively final.
        ExpandableListView[] list = new ExpandableListView[1];
        Peer.waitFor(() -> (list[0] = inquiry.findViewById(R.id.list)) != null
                && list[0].getExpandableListAdapter() != null && list[0].getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("포인트가 들어오지 않았어요", backend.state.inquiries.stream().filter(q -> q.userKey == me.key).findFirst().get().content);
    }
}
