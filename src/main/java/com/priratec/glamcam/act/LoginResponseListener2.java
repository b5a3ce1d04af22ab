/*
 * Finishes login from the server's user reply. Result 1 builds a UserData, starts fetching the
 * push token, updates the server language when the device language differs, logs a sign_up event
 * for new accounts, stores the user and the attendance flag, then calls ActLogin.onLoginComplete
 * with the popup text. Result 2 shows a penalty message with a formatted end time; other results
 * show error_msg. Any exception while reading the reply ends in the generic login error.
 */
package com.priratec.glamcam.act;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;
import com.igaworks.v2.core.AdBrixRm;

import app.workers.ImagePickCallback;

import java.util.Objects;

import org.json.JSONObject;

public final class LoginResponseListener2 implements OnResponseListener {
    public final ActLogin activity;
    public final boolean isSignUp;

    public LoginResponseListener2(ActLogin activity, boolean isSignUp) {
        this.activity = activity;
        this.isSignUp = isSignUp;
    }

    @Override
    public void onResponse(JSONObject json, int result) {
        Objects.toString(json);
        // Progress is hidden first, since every path below either completes login or shows an
        // error.
        Utils.hideProgress();
        String msg = null;
        try {
            result = json.getInt("result");
            if (result != 1) {
                if (result != 2) {
                    msg = json.getString("error_msg");
                } else {
                    // end_dt must have at least 14 characters laid out as YYYYMMDDhhmmss and is
                    // reshaped into YYYY-MM-DD hh:mm:ss; a shorter value throws and falls to the
                    // generic error below.
                    String endDt = json.getString("end_dt");
                    StringBuilder time = new StringBuilder();
                    time.append(endDt.subSequence(0, 4));
                    time.append("-");
                    time.append(endDt.subSequence(4, 6));
                    time.append("-");
                    time.append(endDt.subSequence(6, 8));
                    time.append(" ");
                    time.append(endDt.subSequence(8, 10));
                    time.append(":");
                    time.append(endDt.subSequence(10, 12));
                    time.append(":");
                    time.append(endDt.subSequence(12, 14));

                    msg = activity.getString(R.string.err_penalty, json.getString("msg"), time.toString());
                }
                activity.showLoginError(msg);
                return;
            }

            msg = json.getString("popup");
            JSONObject userJson = json.getJSONObject("user");
            UserData user = new UserData(userJson);

            // Fetch the push token and pass it on together with the user
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new ImagePickCallback(activity, 5, user));

            String newLang = Utils.getLanguage();
            // The reply to this request sets user.lang only on success; login does not wait for
            // it.
            if (!TextUtils.isEmpty(newLang) && !newLang.equals(user.lang)) {
                ApiManager.getInstance().updateLanguage(newLang, new LanguageOrAttendanceResponseListener(user, 0, newLang));
            }

            if (isSignUp) {
                // Log the sign-up event to analytics
                try {
                    AdBrixRm.CommonSignUpChannel channel = AdBrixRm.CommonSignUpChannel.ETC;
                    Bundle bundle = new Bundle();
                    bundle.putString("method", channel.getChannel());
                    ((BaseApplication) activity.getApplication()).getFirebaseAnalytics().logEvent("sign_up", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ((BaseApplication) activity.getApplication()).setMyUserData(user);
            // attendance is stored as true when check_attend is 0 and false for any other value.
            SharedPref.getInstance().putBoolean(activity, "attendance", json.getInt("check_attend") == 0);
            // result is always 1 here because other values returned above, so the second argument
            // is true.
            activity.onLoginComplete(msg, result == 1);
        } catch (Exception e) {
            e.printStackTrace();
            activity.showLoginError(activity.getString(R.string.err_login_message));
        }
    }
}
