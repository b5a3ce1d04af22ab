// Stand-in for firebase-messaging's service binding (FcmBroadcastProcessor.bindToMessagingService) under its obfuscated name.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class n_2 {
    public static Task<Integer> a(Context context, Intent intent) {
        intent.setPackage(context.getPackageName()).setAction("com.google.firebase.MESSAGING_EVENT");
        return Tasks.forResult(context.startService(intent) != null ? -1 : 500);
    }
}
