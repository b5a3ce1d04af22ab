/*
 * Stand-in for Google Play services' SMS retriever (Play services is a program on the device that this
 * host lacks): a Robolectric shadow of the SMS retriever client of play-services-auth-api-phone (its
 * implementing class). startSmsRetriever succeeds and waits five minutes for the next text that reaches
 * the phone (phone.Carrier); that text comes to the app as Play services sends it, the
 * SmsRetriever.SMS_RETRIEVED_ACTION broadcast with a success status and the message.
 * Registered in robolectric.properties.
 */
package playservices;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import phone.Carrier;

@Implements(className = "com.google.android.gms.internal.auth-api-phone.zzab", isInAndroidSdk = false)
public class ShadowSmsRetrieverClient {
    private static final long WAIT_MILLIS = 5 * 60 * 1000;

    @RealObject
    private GoogleApi<?> client;

    @Implementation
    protected Task<Void> startSmsRetriever() {
        Context context = client.getApplicationContext();
        long until = System.currentTimeMillis() + WAIT_MILLIS;
        Carrier.awaitText(text -> {
            // Unlike Play services, any text passes with no app hash needed, and expiry sends no
            // TIMEOUT broadcast.
            if (System.currentTimeMillis() < until) {
                Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(context.getPackageName())
                        .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                        .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text);
                new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(intent));
            }
        });
        return Tasks.forResult(null);
    }
}
