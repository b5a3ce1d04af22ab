/*
 * Exercises sign-in and join flows on the test server, with every screen built directly through
 * Robolectric. setUp starts the server, closes any socket left open, and turns debug mode on. It
 * clears preferences and grants the notification and phone permissions. Three helpers carry each
 * test: next runs the main looper until an activity starts another, open builds a screen from an
 * intent, and popup waits for a dialog over a given screen whose message holds some text. Results
 * between screens are handed back by hand, because each activity is built on its own. Tests that
 * change the shared server state or BuildVars.IS_DEBUG put them back in finally blocks.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.util.SharedPref;

import com.priratec.glamcam.network.websocket.WebSocketManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;
import backend.State;

/**
 * Sign-in: a new phone number joins through terms and profile; a stored login string signs in at once; picture
 * access asked again goes on when granted; an older app hears of the update; a member under penalty is told why;
 * a phone number is verified with the code that the text message brings, the test number too outside the debug
 * server; the terms keep the optional consent as chosen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class JoinLoginTest {
    /**
     * Started anew in setUp for each test.
     */
    private Backend backend;
    private BaseApplication app;

    @Before
    public void setUp() {
        backend = Backend.start();
        WebSocketManager.getInstance().disconnect(); // a socket left open by an earlier test
        BuildVars.IS_DEBUG = true;
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // After clearing, "show_permission_notice" is set to true, so each test starts with the
        // same preferences.
        SharedPref.getInstance().getPreferences(app).edit().clear().putBoolean("show_permission_notice", true).commit();
        // The phone permission to grant depends on the API level: READ_PHONE_STATE below 30,
        // READ_PHONE_NUMBERS from 30 on.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Build.VERSION.SDK_INT < 30 ? Manifest.permission.READ_PHONE_STATE : Manifest.permission.READ_PHONE_NUMBERS);
    }

    /** Runs the main looper until the activity starts another one, and returns its intent. */
    static Intent next(Activity activity) throws InterruptedException {
        // Each round advances the looper by 10 ms and then sleeps 10 ms of real time, so
        // background work can post back. Over 500 rounds that is about 5 s of looper time and 5 s
        // of waiting.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no activity started from " + activity.getClass().getSimpleName());
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The intent is pointed at the given class, and setup runs create, start and resume before
        // the activity is returned.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void newNumberJoinsAndSignsIn() throws Exception {
        // A stored phone number with no stored login, so the intro goes on to the terms screen.
        SharedPref.getInstance().putString(app, "userPhoneNumber", "01055550001");
        Intent terms = next(Robolectric.buildActivity(ActIntro.class).setup().get());
        assertEquals(ActTerms2.class.getName(), terms.getComponent().getClassName());
        assertEquals("01055550001", terms.getStringExtra("data"));
        // The intro has loaded the terms from the server by the time it opens the terms screen.
        assertNotNull(Define.terms);

        ActTerms2 termsScreen = open(ActTerms2.class, terms);
        // tv_all agrees to every term at once, and btn goes on to the join screen.
        termsScreen.findViewById(R.id.tv_all).performClick();
        termsScreen.findViewById(R.id.btn).performClick();
        Intent join = shadowOf(termsScreen).getNextStartedActivity();
        assertEquals(ActJoin.class.getName(), join.getComponent().getClassName());

        ActJoin joinScreen = open(ActJoin.class, join);
        ((EditText) joinScreen.findViewById(R.id.et)).setText("새회원");
        joinScreen.findViewById(R.id.btn).performClick();
        Intent main = next(joinScreen);
        assertEquals(ActMain.class.getName(), main.getComponent().getClassName());

        // The new member is found on the server by the phone number used as the user id.
        State.User user = backend.state.users.values().stream().filter(u -> "01055550001".equals(u.userId)).findFirst().get();
        assertEquals("새회원", user.nick);
        assertEquals(user.key, app.getMyUserData().userKey);
        // The server's login string is saved locally, which lets the next start skip the join.
        assertEquals(user.loginString, SharedPref.getInstance().getString(app, "userLoginAccount", null));
    }

    @Test
    public void storedLoginStringSignsInAtOnce() throws Exception {
        State.User user = new State.User(backend.state.key());
        user.userId = "01055550002";
        user.nick = "기존회원";
        user.loginString = "login-01055550002";
        backend.state.users.put(user.key, user);
        // The user is also indexed by login string, which is how the server finds the member from
        // the stored value.
        backend.state.byLogin.put(user.loginString, user);
        SharedPref.getInstance().putString(app, "userLoginAccount", user.loginString);

        // With a stored login string, the intro goes straight to the main screen.
        Intent main = next(Robolectric.buildActivity(ActIntro.class).setup().get());
        assertEquals(ActMain.class.getName(), main.getComponent().getClassName());
        assertEquals("기존회원", app.getMyUserData().nickName);
    }

    @Test
    public void deniedPictureAccessAskedAgainOpensThePictureChoiceWhenGranted() throws Exception {
        ActJoin join = open(ActJoin.class, new Intent().putExtra("data", "01055550003"));
        join.findViewById(R.id.layout).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(join).getLastRequestedPermission();
        // Two results, one for each of the two permissions asked for; both are denied.
        join.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // button1 on the dialog shown after the denial makes the screen ask again.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        ShadowActivity.PermissionsRequest again = shadowOf(join).getLastRequestedPermission();
        // The shadow application is granted the permissions too, so the screen's own permission
        // checks pass.
        shadowOf(app).grantPermissions(again.requestedPermissions);
        join.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // layout3 exists only on the picture-choice dialog, so finding it shows the flow went on.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.layout3));
    }

    /** The popup shown over that screen whose message holds that text. */
    static Dialog popup(Activity screen, String text) throws InterruptedException {
        Dialog[] shown = new Dialog[1];
        // Matches only dialogs still showing whose base context is this screen, so a popup over
        // another activity is not taken.
        Peer.waitFor(() -> (shown[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && ((ContextWrapper) d.getContext()).getBaseContext() == screen
                && d.findViewById(android.R.id.message) != null
                && ((TextView) d.findViewById(android.R.id.message)).getText().toString().contains(text)).findFirst().orElse(null)) != null);
        return shown[0];
    }

    @Test
    public void olderAppIsToldOfTheUpdateAndATooOldOneOpensTheStore() throws Exception {
        State.User user = Peer.member(backend, "회원", 1);
        // SHOW_SPLASH is set too, and the server's version is raised above the 1.21 restored in
        // the finally block.
        SharedPref.getInstance().getPreferences(app).edit().putString("userLoginAccount", user.loginString).putBoolean("SHOW_SPLASH", true).commit();
        backend.state.appVersion = "1.22";
        try {
            ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
            popup(intro, backend.state.updateMessage).findViewById(android.R.id.button1).performClick();
            // While the older version is still allowed, confirming the update notice lets the
            // intro go on to the main screen.
            assertEquals(ActMain.class.getName(), next(intro).getComponent().getClassName());

            // Raising the lowest allowed version to 1.22 makes the update required.
            backend.state.lowestAppVersion = "1.22";
            ActIntro tooOld = Robolectric.buildActivity(ActIntro.class).setup().get();
            popup(tooOld, backend.state.updateMessage).findViewById(android.R.id.button1).performClick();
            Peer.waitFor(tooOld::isFinishing);
            // Confirming the required update finishes the intro and opens the server's store URL.
            assertEquals(backend.state.storeUrl, shadowOf(tooOld).getNextStartedActivity().getDataString());
        } finally {
            backend.state.appVersion = "1.21";
            backend.state.lowestAppVersion = "1.0";
        }
    }

    @Test
    public void memberUnderPenaltyIsToldWhyAndNotSignedIn() throws Exception {
        State.User user = Peer.member(backend, "제재회원", 1);
        user.penaltyReason = "욕설 신고";
        // The end time is given as yyyyMMddHHmmss; the popup shows it as "2999-12-31 23:59:59".
        user.penaltyEnd = "29991231235959";
        SharedPref.getInstance().getPreferences(app).edit().putString("userLoginAccount", user.loginString).commit();
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        popup(intro, "욕설 신고");
        assertTrue(popup(intro, "2999-12-31 23:59:59").isShowing());
        // Neither a next screen nor a server session follows the penalty popup.
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(backend.online(user.key));
    }

    @Test
    public void phoneNumberIsVerifiedWithTheCodeFromTheText() throws Exception {
        // With nothing stored, the intro asks for the phone number through an activity for result.
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        ShadowActivity.IntentForResult[] askNumber = new ShadowActivity.IntentForResult[1];
        Peer.waitFor(() -> (askNumber[0] = shadowOf(intro).getNextStartedActivityForResult()) != null);
        ActInputNumber number = open(ActInputNumber.class, askNumber[0].intent);
        ((EditText) number.findViewById(R.id.et)).setText("01055550005");
        number.findViewById(R.id.btn).performClick();
        // The number screen opens a second ActInputNumber to take the code.
        Intent askCode = shadowOf(number).getNextStartedActivityForResult().intent;
        ActInputNumber verify = open(ActInputNumber.class, askCode);
        EditText code = verify.findViewById(R.id.et);
        Peer.waitFor(() -> code.getText().length() == 6); // filled in from the text message
        String sent = code.getText().toString();

        // Picks a wrong code that surely differs from the one sent: if "000000" was sent, "111111"
        // is used.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btn).performClick();
        popup(verify, "인증번호가 일치하지 않습니다.").findViewById(android.R.id.button1).performClick();
        code.setText(sent);
        verify.findViewById(R.id.btn).performClick();
        Peer.waitFor(verify::isFinishing);

        // Hands the code screen's result to the number screen, then that screen's result to the
        // intro.
        shadowOf(number).receiveResult(askCode, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        intro.onActivityResult(askNumber[0].requestCode, shadowOf(number).getResultCode(), shadowOf(number).getResultIntent());
        Intent[] terms = new Intent[1];
        // Keeps taking started intents until one opens the terms screen, since others may be
        // started first.
        Peer.waitFor(() -> (terms[0] = shadowOf(intro).getNextStartedActivity()) != null
                && ActTerms2.class.getName().equals(terms[0].getComponent().getClassName()));
        assertEquals("01055550005", terms[0].getStringExtra("data"));
        assertEquals("01055550005", SharedPref.getInstance().getString(app, "userPhoneNumber", null));
    }

    @Test
    public void testNumberIsVerifiedByTheServerOutsideTheDebugServer() throws Exception {
        BuildVars.IS_DEBUG = false; // the release setting; the hosts stay on this machine's server
        try {
            // Opens the code screen straight away with a number, without going through the intro.
            ActInputNumber verify = open(ActInputNumber.class, new Intent().putExtra("phoneNumber", "01001230022"));
            EditText code = verify.findViewById(R.id.et);
            Peer.waitFor(() -> code.getText().length() == 6); // texted like any number
            // Five digits cannot match a six-digit code, so the server must reject it and the
            // screen must stay open.
            code.setText("00000");
            verify.findViewById(R.id.btn).performClick();
            popup(verify, "인증번호가 일치하지 않습니다.");
            assertFalse(verify.isFinishing());
        } finally {
            BuildVars.IS_DEBUG = true;
        }
    }

    @Test
    public void optionalThirdPartyConsentIsStoredAsChosen() {
        ActTerms terms = Robolectric.buildActivity(ActTerms.class).setup().get();
        for (int row : new int[]{R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5}) {
            // Clicks the check box in each of the five rows once.
            terms.findViewById(row).findViewById(R.id.cb).performClick();
        }
        terms.findViewById(R.id.btn).performClick();
        assertTrue(terms.isFinishing());
        // The default is true, so the test passes only if false was actually written.
        assertFalse(SharedPref.getInstance().getBoolean(app, "thirdPartyArgee", true));
    }
}
