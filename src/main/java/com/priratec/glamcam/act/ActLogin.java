package com.priratec.glamcam.act;

import android.content.Intent;
import android.text.TextUtils;

import com.priratec.glamcam.R;
import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.PopupDialog;

import app.workers.TranslateCallback;

/**
 * Signs the user in. A stored login string logs in on the socket at once. Otherwise the account
 * (the verified phone number, asked for through ActInputNumber when none is stored) is checked
 * with USER_CHECK_EXIST: an unknown account goes on to the terms and the join screen, a known one
 * to USER_CHECK_ENJOY and the socket login. The outcome arrives in onLoginComplete.
 */
public abstract class ActLogin extends ActPermission {

    /**
     * Both codes differ from the image selector's 998 and 999 and from ActJoin's 997.
     */
    private static final int RC_PHONE_NUMBER = 632;
    private static final int RC_SPLASH = 631;

    public abstract void onLoginComplete(String event, boolean success);

    public final void startLogin() {
        String loginString = SharedPref.getInstance().getString(this, "userLoginAccount", null);
        // A stored login string skips the account check entirely.
        if (!TextUtils.isEmpty(loginString)) {
            Utils.showProgress(this);
            ApiManager.getInstance().login(this, loginString, new LoginResponseListener2(this, false));
            return;
        }
        String phoneNumber = SharedPref.getInstance().getString(this, "userPhoneNumber", null);
        if (TextUtils.isEmpty(phoneNumber)) {
            // The number comes back in onActivityResult under RC_PHONE_NUMBER.
            startActivityForResult(new Intent(this, ActInputNumber.class), RC_PHONE_NUMBER);
        } else {
            checkAccount(phoneNumber);
        }
    }

    private void checkAccount(String account) {
        JsonAsync req = new JsonAsync();
        req.putIntParam(1, "site_key");
        req.putIntParam(BuildVars.PID, "pid");
        req.putParam("user_id", account);
        Utils.showProgress(this);
        req.request(ApiManager.buildQueryUrl(req.getParams(), 0), new TranslateCallback(this, 1, account));
    }

    /** Goes on after the update notice: the intro pages the first time, then as after them. */
    public final void continueLaunch() {
        // The flag is stored before ActSplash opens, so the intro shows at most once, even if it
        // is left early.
        if (!SharedPref.getInstance().getBoolean(this, "SHOW_SPLASH", false)) {
            SharedPref.getInstance().putBoolean(this, "SHOW_SPLASH", true);
            startActivityForResult(new Intent(this, ActSplash.class), RC_SPLASH);
        } else {
            // This calls the result handler directly, as if ActSplash had returned OK. ActLogin
            // itself passes RC_SPLASH on to its superclass.
            onActivityResult(RC_SPLASH, RESULT_OK, null);
        }
    }

    public void showLoginError(String message) {
        Utils.hideProgress();
        PopupDialog dialog = new PopupDialog(this);
        dialog.setTitle(R.string.notification);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.ok, new BaseClickListener(this, 1));
        // The dialog cannot be cancelled, so the OK button is the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_PHONE_NUMBER) {
            // A cancelled screen or a missing number closes the login screen.
            String phoneNumber = data != null ? data.getStringExtra("data") : null;
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(phoneNumber)) {
                checkAccount(phoneNumber);
            } else {
                finish();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
