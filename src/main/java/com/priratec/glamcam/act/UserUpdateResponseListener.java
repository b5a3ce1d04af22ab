/*
 * Handles a reply that carries a user record, for three screens chosen by mode: connectivity,
 * note, and profile for any other mode. Each branch hides progress, treats result 1 as success and
 * reads the "user" object into UserData. The connectivity and profile branches replace the
 * application's own user data. The note branch instead sends an invite broadcast with the received
 * user. Mode 0 shows a network busy toast for both a bad result and a parse error; the other modes
 * show the server's error for a bad result.
 */
package com.priratec.glamcam.act;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.util.Utils;

import org.json.JSONObject;

// Handles a user info response; mode selects the activity it belongs to.
public final class UserUpdateResponseListener implements OnResponseListener {
    public final ActPermission target;
    public final int mode;

    public UserUpdateResponseListener(ActPermission target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onResponse(JSONObject jsonObject, int statusCode) {
        switch (mode) {
            case 0: {
                ActConnectivity activity = (ActConnectivity) this.target;
                // Throws NullPointerException here if target is null, before the progress
                // indicator is hidden.
                // Hidden first, so the indicator goes away on every path, including a failure to
                // parse.
                Utils.hideProgress();
                try {
                    if (jsonObject.getInt("result") == 1) {
                        final JSONObject userObject = jsonObject.getJSONObject("user");
                        final UserData myUserData = new UserData(userObject);
                        ((BaseApplication) activity.getApplication()).setMyUserData(myUserData);
                        // Sent after the user record is stored on the application object, so
                        // receivers that read it see the new data. The broadcast stays within this
                        // process.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION.RESOURCE.CHANGED"));
                        // onNetworkRestored runs last, once the data and the broadcast are in
                        // place.
                        activity.onNetworkRestored();
                    } else {
                        // A result other than 1, and any exception such as a missing "user" key,
                        // end in the same short network busy toast.
                        Toast.makeText(activity, R.string.err_network_busy, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.err_network_busy, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                ActNote activity = (ActNote) this.target;
                Utils.hideProgress();
                try {
                    if (jsonObject.getInt("result") == 1) {
                        final JSONObject userObject = jsonObject.getJSONObject("user");
                        final UserData userData = new UserData(userObject);
                        // Unlike the other branches, the received user is not stored on the
                        // application; it only feeds the invite broadcast.
                        Utils.sendInviteBroadcast(activity, userData);
                    } else {
                        ApiManager.getInstance().getClass();
                        ApiManager.showErrorMessage(activity, jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                ActProfile activity = (ActProfile) this.target;
                Utils.hideProgress();
                try {
                    if (jsonObject.getInt("result") == 1) {
                        final JSONObject userObject = jsonObject.getJSONObject("user");
                        final UserData myUserData = new UserData(userObject);
                        ((BaseApplication) activity.getApplication()).setMyUserData(myUserData);
                        // The result is set before finish, so the calling screen receives
                        // RESULT_OK in onActivityResult.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        ApiManager.getInstance().getClass();
                        ApiManager.showErrorMessage(activity, jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
