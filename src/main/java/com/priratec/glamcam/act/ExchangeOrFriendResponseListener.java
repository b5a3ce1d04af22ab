/*
 * Handles server replies for two flows chosen by type. Type 0 finishes a point exchange started
 * from ActHistory: on success it copies the new balances into the UserData, broadcasts a resource
 * change, shows a toast and reloads the history; otherwise it shows the server's message. Any
 * other type hands the reply to AdtFriend.onRemoveResponse with the String data and the FriendData
 * entry.
 */
package com.priratec.glamcam.act;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.priratec.glamcam.R;
import com.priratec.glamcam.adt.AdtFriend;
import com.priratec.glamcam.data.FriendData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExchangeOrFriendResponseListener implements OnResponseListener {
    public final int type;
    public final View.OnClickListener target;
    public final Object data;
    public final Object extra;

    public ExchangeOrFriendResponseListener(View.OnClickListener target, Object data, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public void onResponse(JSONObject json, int result) {
        switch (type) {
            case 0:
                ActHistory history = (ActHistory) target;
                UserData user = (UserData) data;
                DialogInterface dialog = (DialogInterface) extra;
                try {
                    // Result 1 means success; any other value carries a readable error_msg.
                    if (json.getInt("result") == 1) {
                        user.point = json.getInt("ruby");
                        user.cash = json.getInt("m");
                        // The local broadcast lets screens listening for ACTION.RESOURCE.CHANGED
                        // reload the balances just written.
                        LocalBroadcastManager.getInstance(history).sendBroadcast(new Intent("ACTION.RESOURCE.CHANGED"));
                        Toast.makeText(history, R.string.exchange_success, Toast.LENGTH_SHORT).show();
                        history.requestUseHistory(true);

                    } else {
                        String msg = json.getString("error_msg");
                        Toast.makeText(history, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both branches and after a JSONException, so the exchange dialog
                // closes whatever the outcome.
                dialog.dismiss();
                break;
            default:
                AdtFriend.onRemoveResponse((AdtFriend) target, (String) data, (FriendData) extra, json);
                break;
        }
    }
}
