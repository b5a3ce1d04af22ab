/*
 * Once GAIDTask delivers the gaid string, sends checkEnjoy for the account with it;
 * LoginRequestListener handles the reply and goes on to ApiManager.login.
 */
package com.priratec.glamcam.act;

import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.GAIDTask;

public final class GaidLoginResultListener implements GAIDTask.OnResultListener {
    public final ActLogin activity;
    public final String account;

    public GaidLoginResultListener(ActLogin activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onResult(String gaid) {
        ApiManager.getInstance().checkEnjoy(activity, account, null, false, gaid, null, new LoginRequestListener(activity));
    }
}
