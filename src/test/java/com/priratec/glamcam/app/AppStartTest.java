/*
 * Checks how the app starts against the replacement backend. The intro screen must fill
 * Define.terms from the site info reply, connect the socket and then start the permission notice.
 * A second case checks that the main screen finishes at once when no member is set. The work
 * finishes off the main thread and its results come back through the main looper, so waitFor
 * alternates between running the looper and sleeping in real time.
 */
package com.priratec.glamcam.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.act.ActIntro;
import com.priratec.glamcam.act.ActMain;
import com.priratec.glamcam.act.ActPermissionNotice;
import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.network.websocket.WebSocketManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The app starts in its host against the replacement backend: application, then the intro screen; the main screen
 * with no member closes.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {

    /**
     * Tries up to 500 rounds of 10 ms looper time plus 10 ms sleep, so about 5 s of real time. On
     * timeout it returns without failing, so callers assert the condition afterwards.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void introLoadsServerConfigAndConnectsSocket() throws Exception {
        Backend.start();
        WebSocketManager.getInstance().disconnect(); // a socket left open by an earlier test
        BuildVars.IS_DEBUG = true;
        // Cleared so that a value left by an earlier test cannot end the wait before this intro
        // has loaded anything.
        Define.terms = null;
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // POST_NOTIFICATIONS is granted to the application up front, so any check the startup
        // makes for it succeeds.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();

        waitFor(() -> Define.terms != null && WebSocketManager.getInstance().isConnected());
        assertNotNull("SITE_INFO2 reply (terms) reached the app", Define.terms);
        assertTrue("socket connected", WebSocketManager.getInstance().isConnected());

        // the push token is registered and the version check answers: the permission notice follows
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda keep the Intent, since a lambda cannot assign a local.
        // getNextStartedActivity removes each Intent it returns, so the loop checks every start in
        // turn.
        waitFor(() -> (next[0] = shadowOf(intro).getNextStartedActivity()) != null);
        assertEquals(ActPermissionNotice.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void mainScreenWithNoMemberAndNoSavedStateCloses() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // With no member, and create() given no saved Bundle, the activity must already be
        // finishing when create() returns.
        app.setMyUserData(null);
        assertTrue(Robolectric.buildActivity(ActMain.class).create().get().isFinishing());
    }
}
