// Stand-in for firebase-messaging's FcmBroadcastProcessor: hands a messaging intent to the app's messaging service.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class FcmBroadcastProcessor {
    private final Context context;

    public FcmBroadcastProcessor(Context context) {
        this.context = context;
    }

    public Task<Integer> process(Intent intent) {
        return n_2.a(context, intent);
    }
}
