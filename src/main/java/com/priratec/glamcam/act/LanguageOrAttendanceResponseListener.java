/*
 * Handles replies for three requests, selected by type. Type 0 stores the new language on the
 * UserData only when the server reports result 1. Type 1 completes the attendance check from
 * LiveTContent: it hides progress, updates the logged-in user's point balance, marks attendance in
 * SharedPref and, if that write succeeds, hides the button, shows a toast and broadcasts a
 * resource change. Any other type forwards a talk deletion reply to
 * TalkTContent.onTalkDeleteResponse.
 */
package com.priratec.glamcam.act;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.TalkData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.tcontent.LiveTContent;
import com.priratec.glamcam.tcontent.TalkTContent;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;

import org.json.JSONObject;

public final class LanguageOrAttendanceResponseListener implements OnResponseListener {
    public final int type;
    public final Object target;
    public final Object value;

    public LanguageOrAttendanceResponseListener(Object target, int type, Object value) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public void onResponse(JSONObject json, int result) {
        switch (type) {
            case 0:
                UserData user = (UserData) target;
                String lang = (String) value;
                try {
                    if (json.getInt("result") == 1) {
                        // From LoginResponseListener2 the target is the UserData also stored with
                        // setMyUserData, so the change is seen by every holder of that object.
                        user.lang = lang;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                LiveTContent content = (LiveTContent) target;
                View view = (View) value;
                // Progress is hidden before parsing, so it closes even if the reply cannot be
                // read.
                Utils.hideProgress();
                try {
                    if (json.getInt("result") == 1) {
                        ((BaseApplication) content.getContext().getApplicationContext()).getMyUserData().point = json.getInt("ruby");
                        // The button is hidden, the toast shown and the broadcast sent only when
                        // SharedPref reports the write succeeded.
                        if (SharedPref.getInstance().putBoolean(content.getContext(), "attendance", true)) {
                            view.setVisibility(View.GONE);
                            Toast.makeText(content.getContext(), Html.fromHtml(content.getContext().getString(R.string.attend_camplete, Utils.formatNumber(Define.CHECK_ATTEND_GIFT_POINT))), Toast.LENGTH_SHORT).show();
                            LocalBroadcastManager.getInstance(content.getContext()).sendBroadcast(new Intent("ACTION.RESOURCE.CHANGED"));
                        }
                    } else {
                        ApiManager.getInstance().showErrorMessage(content.getContext(), json);
                    }
                } catch (Exception e) { }
                break;
            default:
                TalkTContent talk = (TalkTContent) target;
                TalkData data = (TalkData) value;
                TalkTContent.onTalkDeleteResponse(talk, data, json);
                break;
        }
    }
}
