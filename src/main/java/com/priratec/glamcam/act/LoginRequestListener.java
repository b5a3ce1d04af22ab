/*
 * Handles the checkEnjoy reply that precedes login, and also serves as an upload callback. As a
 * response listener it needs status 200 and result 1, then saves login_user_string, shows progress
 * and calls ApiManager.login with LoginResponseListener2; otherwise it shows a login error on the
 * ActLogin. As an upload listener it sends a non-empty uploaded value as a message with code 2 on
 * an ActNote.
 */
package com.priratec.glamcam.act;

import android.text.TextUtils;

import com.priratec.glamcam.R;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.util.MultipartManager;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequestListener implements JsonAsync.JsonAsyncListener, MultipartManager.OnUploadListener {
    public final ActPermission activity;

    public LoginRequestListener(ActPermission activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadResult(int code, String uploaded) {
        // activity must be an ActNote when used for uploads and an ActLogin for responses, or the
        // casts fail.
        ActNote note = (ActNote) activity;
        if (!TextUtils.isEmpty(uploaded)) {
            note.sendMessage(2, uploaded);
        }
    }

    @Override
    public void onResponse(JSONObject json, int result) {
        ActLogin login = (ActLogin) activity;
        Objects.toString(json);
        // Any other status is reported as a busy network.
        if (result == 200) {
            String loginAccount;
            try {
                result = json.getInt("result");
                if (result != 1) {
                    ApiManager.getInstance()
                            .showErrorMessage(login, json);
                    return;
                }

                loginAccount = json.getString("login_user_string");
                // An empty account string means login cannot continue, so it is reported as a
                // login error.
                if (!TextUtils.isEmpty(loginAccount)) {
                    SharedPref.getInstance().putString(login, "userLoginAccount", loginAccount);
                    Utils.showProgress(login);
                    ApiManager.getInstance()
                            .login(login, loginAccount, new LoginResponseListener2(login, false));
                } else {
                    login.showLoginError(login.getString(R.string.err_login));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                login.showLoginError(login.getString(R.string.err_login_message));
            }
        } else {
            login.showLoginError(login.getString(R.string.err_network_busy));
        }
    }
}
