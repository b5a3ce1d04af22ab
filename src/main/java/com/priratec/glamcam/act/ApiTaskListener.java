/*
 * Listener for Google Play services tasks with two roles. On completion it registers the push
 * device for ActIntro, using the task's string result as the token. On success it asks
 * ActInputNumber to request an SMS code.
 */
package com.priratec.glamcam.act;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.priratec.glamcam.network.ApiManager;

public final class ApiTaskListener implements OnCompleteListener, OnSuccessListener {
    public final ActBase owner;

    public ApiTaskListener(ActBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task task) {
        ActIntro act = (ActIntro) this.owner;
        // A failed task sends a null token, so registration still goes ahead.
        String token = task.isSuccessful() ? (String) task.getResult() : null;
        LoginResponseListener listener = new LoginResponseListener(act, 0);
        ApiManager.registerPushDevice(act, 0, token, listener);
    }

    @Override
    public final void onSuccess(Object obj) {
        ActInputNumber.requestSmsCode((ActInputNumber) this.owner);
    }
}
