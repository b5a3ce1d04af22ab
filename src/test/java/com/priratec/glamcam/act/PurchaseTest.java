/*
 * Tests the store screen's purchase flow and its offer wall. Each test first calls openStore,
 * which fills the shared backend, member and screen fields and waits for the product list. A
 * purchase is then started on the first row. BillingClient's approval switch decides whether the
 * purchase is paid, and tearDown sets it back to unpaid so no later test inherits an approval.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.util.Progress;
import com.priratec.glamcam.util.SharedPref;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;
import backend.State;

/**
 * The store: an unpaid purchase flow credits nothing and ends its progress; a paid one is credited by the server and
 * consumed; the first offer wall opens for the member.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PurchaseTest {
    /**
     * Set by openStore and read by the tests and buyFirst, so openStore must run first in each
     * test.
     */
    private Backend backend;
    private State.User me;
    private ActPayment store;

    private void openStore() throws Exception {
        backend = Peer.server();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        me = Peer.member(backend, "나", 1);
        SharedPref.getInstance().getPreferences(app).edit().clear().commit();
        app.setMyUserData(new UserData(new JSONObject().put("user_key", me.key).put("nick", me.nick).put("sex", 1)));
        Peer.signIn(backend, me);
        store = Peer.open(ActPayment.class, new Intent());
        ListView list = store.findViewById(R.id.list);
        // Products arrive asynchronously; a row must exist before buyFirst clicks index 0.
        Peer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    private void buyFirst() {
        ListView list = store.findViewById(R.id.list);
        // Clicks the first product; openStore's wait ensures child 0 exists.
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    @After
    public void tearDown() {
        // Resets to unpaid after every test, so an approved purchase cannot carry into the next
        // one.
        BillingClient.approvePurchasesForTest(false);
    }

    @Test
    public void paidPurchaseIsCredited() throws Exception {
        openStore();
        int before = me.ruby;
        BillingClient.approvePurchasesForTest(true);
        buyFirst();
        // The server raises the member's ruby count once it credits the paid purchase.
        Peer.waitFor(() -> me.ruby > before);
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The app's own point count must then follow the server's new total.
        Peer.waitFor(() -> app.getMyUserData().point == me.ruby);
    }

    @Test
    public void unpaidPurchaseCreditsNothing() throws Exception {
        openStore();
        int before = me.ruby;
        buyFirst();
        // First the progress dialog must appear; otherwise the next wait could pass before the
        // flow had even started.
        Peer.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof Progress));
        // Then no progress dialog may still be showing, meaning the unpaid flow has ended.
        Peer.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof Progress && d.isShowing()));
        assertEquals(before, me.ruby);
    }

    @Test
    public void nasWallOpensForTheMemberWithAccountsAllowed() throws Exception {
        openStore();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        store.findViewById(R.id.layout1).performClick();
        // The wall logs under the NASWall tag with "user" and my key, which shows it opened for
        // me.
        assertTrue(ShadowLog.getLogsForTag("NASWall").stream().anyMatch(log -> log.msg.contains("user " + me.key)));
    }
}
