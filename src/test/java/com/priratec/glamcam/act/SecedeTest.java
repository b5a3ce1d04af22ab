/*
 * Runs member withdrawal through two confirmation dialogs. The member signs in over the socket and
 * the login API. After the first confirmation the server marks the member removed and the stored
 * login becomes an empty string. After the second confirmation the screen finishes. The confirm
 * helper waits for a shown PopupDialog before tapping its positive button, since the dialogs
 * appear asynchronously.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.websocket.WebSocketManager;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.view.PopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;

/** Withdrawal: confirmed, the server removes the member, the stored login goes and the screens close. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SecedeTest {

    @Test
    public void confirmedWithdrawalRemovesMember() throws Exception {
        Backend backend = Peer.server();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        State.User me = Peer.member(backend, "나", 1);
        Peer.keep(me);
        // The socket is connected and the login sent directly; the wait below holds until the
        // server has the member online and indexed by login string.
        WebSocketManager.getInstance().connect(app);
        ApiManager.getInstance().login(app, me.loginString, (json, code) -> { });
        Peer.waitFor(() -> backend.online(me.key) && backend.state.byLogin.get(me.loginString) != null);

        ActMember member = Peer.open(ActMember.class, new Intent());
        member.findViewById(R.id.btn).performClick();
        // The first dialog asks for confirmation before anything is sent.
        confirm();
        Peer.waitFor(() -> me.removed);
        // The stored login is cleared to an empty string; a null default keeps a missing key from
        // passing.
        Peer.waitFor(() -> "".equals(SharedPref.getInstance().getString(app, "userLoginAccount", null)));
        // A second dialog follows the removal, and confirming it closes the screen.
        confirm();
        assertTrue(member.isFinishing());
    }

    /** Taps the positive button of the dialog on top. */
    private static void confirm() throws InterruptedException {
        // Waits for a shown PopupDialog on top, because the dialog opens after an asynchronous
        // step.
        Peer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button1 is the platform id for a dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
    }
}
