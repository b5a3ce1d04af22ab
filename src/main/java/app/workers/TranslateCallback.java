/*
 * Handles either a login response or a note translation result depending on actionType, and as a
 * critical section it marks events as sent in the runtime's store. In the login case the argument
 * is a step string, which is passed on to the terms screen or to the GAID lookup.
 */
package app.workers;

import android.content.Intent;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActLogin;
import com.priratec.glamcam.act.ActTerms2;
import com.priratec.glamcam.act.GaidLoginResultListener;
import com.priratec.glamcam.adt.AdtNote;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.util.GAIDTask;
import com.priratec.glamcam.util.Utils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class TranslateCallback implements SynchronizationGuard.CriticalSection, JsonAsync.JsonAsyncListener {
    public final Object target; // callback reference
    public final int actionType; // switch discriminator
    public final Object argument; // payload

    public TranslateCallback(Object target, int actionType, Object argument) {
        this.target = target;
        this.actionType = actionType;
        this.argument = argument;
    }

    @Override // JsonAsync$JsonAsyncListener
    public final void onResponse(JSONObject response, int statusCode) {
        switch (this.actionType) {
            case 1: {
                ActLogin login = (ActLogin) this.target;
                String step = (String) this.argument;
                Objects.toString(response);
                // The progress indicator is hidden before any outcome is checked, so every branch,
                // errors included, leaves it closed.
                Utils.hideProgress();

                if (statusCode != 200) {
                    login.showLoginError(login.getString(R.string.err_network_busy));
                    return;
                }

                int resultCode;
                try {
                    // A missing result key is reported as a login error, not as a network error.
                    resultCode = response.getInt("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                    login.showLoginError(login.getString(R.string.err_login_message));
                    return;
                }

                // A result of -1 opens the terms screen with the step under the "data" extra, then
                // finishes the login activity so it leaves the back stack.
                if (resultCode == -1) {
                    Intent intent = new Intent(login, ActTerms2.class);
                    intent.putExtra("data", step);
                    login.startActivity(intent);
                    login.finish();
                    return;
                }
                if (resultCode == 1) {
                    // A result of 1 starts a GAID lookup whose listener receives the login
                    // activity and the step; nothing else happens here.
                    new GAIDTask(login, new GaidLoginResultListener(login, step));
                    return;
                }

                // Any other code, for example 0 or 2, shows the server's error message.
                ApiManager.showErrorMessage(login, response);
                return;
            }
            default: {
                // Every actionType except 1 goes to the note adapter, with the argument cast to
                // String.
                AdtNote.onTranslateResult((AdtNote) this.target, (String) this.argument, response, statusCode);
                return;
            }
        }
    }

    @Override // SynchronizationGuard$CriticalSection
    public final Object execute() {
        // Returns null, so the events recorded as sent are not reported back.
        Iterable events = (Iterable) this.argument;
        ((AppRuntime) this.target).storage.recordSuccess(events);
        return null;
    }
}
