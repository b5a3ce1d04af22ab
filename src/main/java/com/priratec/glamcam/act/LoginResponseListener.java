/*
 * Handles replies to two JSON requests: the intro screen's version check in mode 0, and the join
 * request in any other mode, casting target to match. The version check stores update details in
 * shared preferences and may show an update dialog, whose closing is handled by
 * IntroDismissListener. Otherwise it moves on to the permission notice. A successful join saves
 * the returned login string and chains straight into a login request handled by
 * LoginResponseListener2. Network and parse failures end in the screen's showLoginError.
 */
package com.priratec.glamcam.act;

import android.os.Handler;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.priratec.glamcam.R;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.PopupDialog;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

// Handles the intro version check (mode 0) and the join response (other modes).
public final class LoginResponseListener implements JsonAsync.JsonAsyncListener {
    public final ActLogin target;
    public final int mode;

    public LoginResponseListener(ActLogin target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onResponse(JSONObject rawResponse, int statusCode) {
        switch (mode) {
            case 0: {
                ActIntro activity = (ActIntro) target;
                Utils.hideProgress();
                // Anything other than HTTP 200, and any JSON error below, falls through to the
                // network busy message.
                if (statusCode == 200) {
                    try {
                        int status = rawResponse.getInt("result");
                        // Result -1 deletes the messaging token, schedules RoutedRunnable mode 1
                        // after 500 ms on the current thread's Looper, clears the update flag and
                        // goes on to the permission notice. Result 1 clears the flag and goes on.
                        // Result 2 means an update exists. Any other value shows the server's
                        // error.
                        if (status != -1) {
                            if (status == 1) {
                                SharedPref.getInstance().putBoolean(activity, "appUpdateAvailable", false);
                                activity.checkPermissionNotice();
                                return;
                            } else if (status != 2) {
                                ApiManager.getInstance().getClass();
                                ApiManager.showErrorMessage(activity, rawResponse);
                                return;
                            } else {
                                String versionName = rawResponse.getString("version");
                                String updateMessage = rawResponse.getString("msg");
                                String updateUrl = rawResponse.getString("url");
                                // must_yn 1 makes the update mandatory; any other value, such as
                                // 0, lets the launch continue after the dialog closes.
                                boolean forceUpdate = rawResponse.getInt("must_yn") == 1;

                                // All four update values are stored before the dialog is shown.
                                SharedPref.getInstance().putBoolean(activity, "appUpdateAvailable", true);
                                SharedPref.getInstance().putString(activity, "appUpdateMessage", updateMessage);
                                SharedPref.getInstance().putString(activity, "appUpdateUrl", updateUrl);
                                SharedPref.getInstance().putString(activity, "appUpdateVersion", versionName);

                                PopupDialog updateDialog = new PopupDialog(activity);
                                updateDialog.setTitle(R.string.notification);
                                updateDialog.setMessage(updateMessage);
                                // The OK button has no click listener of its own, so the dismiss
                                // listener decides what happens after the dialog closes.
                                updateDialog.setOnDismissListener(new IntroDismissListener(activity, forceUpdate, updateUrl));
                                updateDialog.setPositiveButton(R.string.ok, null);
                                updateDialog.show();
                                return;
                            }
                        } else {
                            FirebaseMessaging.getInstance().deleteToken();
                            new Handler().postDelayed(new RoutedRunnable(1, activity), 500);
                            SharedPref.getInstance().putBoolean(activity, "appUpdateAvailable", false);
                            activity.checkPermissionNotice();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                activity.showLoginError(activity.getString(R.string.err_network_busy));
                return;
            }
            default: {
                ActJoin activity = (ActJoin) target;
                // Starts as the network busy text and switches to the login error text only when
                // the JSON cannot be read.
                int messageRes = R.string.err_network_busy;
                Objects.toString(rawResponse);
                if (statusCode == 200) {
                    try {
                        // A result other than 1 shows the server's error. An empty login string
                        // returns without any message.
                        if (rawResponse.getInt("result") != 1) {
                            ApiManager.getInstance().getClass();
                            ApiManager.showErrorMessage(activity, rawResponse);
                            return;
                        }
                        String loginUserString = rawResponse.getString("login_user_string");
                        if (TextUtils.isEmpty(loginUserString)) {
                            return;
                        }
                        // The login string is saved before the login call. Progress is shown for
                        // the chained request, whose reply goes to LoginResponseListener2.
                        SharedPref.getInstance().putString(activity, "userLoginAccount", loginUserString);
                        Utils.showProgress(activity);
                        ApiManager.getInstance().login(activity, loginUserString, new LoginResponseListener2(activity, true));
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        messageRes = R.string.err_login_message;
                    }
                }
                activity.showLoginError(activity.getString(messageRes));
                return;
            }
        }
    }
}
