/*
 * Checks that FcmMessagingService turns a notice push into a notification only when the member's
 * "type3_yn" setting is on. The notice helper builds the incoming message and the test sends it
 * twice: first with the setting off, then on. It then reads back what the shadowed
 * NotificationManager holds under id 124. The setting is stored through SharedPref before each
 * message, because the service decides at receipt time.
 */
package com.priratec.glamcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.util.SharedPref;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;

/** Pushes become notifications when their kind is switched on in the settings, and nothing otherwise. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushTest {

    /**
     * Builds a data-only message: the title goes in as a plain field, and "extra" carries a JSON
     * string with msg_type "notice" and sn_key 3, the kind that this test switches with
     * "type3_yn".
     */
    private static RemoteMessage notice(String title) throws Exception {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("extra", new JSONObject().put("msg_type", "notice").put("sn_key", 3).toString());
        return new RemoteMessage(data);
    }

    @Test
    public void noticePushShowsNotificationWhenAllowed() throws Exception {
        Backend.start();
        // Debug mode is switched on before the service is set up, so the service starts under the
        // debug configuration.
        BuildVars.IS_DEBUG = true;
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);

        // With the setting off, the message must leave nothing posted under id 124.
        SharedPref.getInstance().putBoolean(app, "type3_yn", false);
        service.onMessageReceived(notice("점검 안내"));
        assertNull(shadowOf(manager).getNotification(124));

        // The same message is sent again after switching the setting on. The title then shows up
        // as the notification's body text, not its title.
        SharedPref.getInstance().putBoolean(app, "type3_yn", true);
        service.onMessageReceived(notice("점검 안내"));
        Notification notification = shadowOf(manager).getNotification(124);
        assertEquals("점검 안내", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
