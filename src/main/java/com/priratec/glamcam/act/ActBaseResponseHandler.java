/*
 * Routes an API reply to one of three screens by the kind set at construction: kind 0 goes to
 * ActImageViewer, kind 1 to ActInquiry, and any other kind stores three yes/no settings for
 * ActMain in SharedPref. The owner must be the activity type that its kind casts to, or the call
 * throws ClassCastException.
 */
package com.priratec.glamcam.act;

import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.util.SharedPref;

import org.json.JSONObject;

public final class ActBaseResponseHandler implements OnResponseListener {
    public final ActBase owner;
    public final int kind;

    public ActBaseResponseHandler(ActBase owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final void onResponse(JSONObject response, int error) {
        switch (this.kind) {
            case 0:
                ActImageViewer.onRegisterFriendResult((ActImageViewer) this.owner, response);
                return;
            case 1:
                ActInquiry.onInquiryListLoaded((ActInquiry) this.owner, response);
                return;
            default:
                ActMain act = (ActMain) this.owner;
                // Each key is read from the reply as an int, and only 1 counts as true; for
                // example {result:1, type1_yn:0, type2_yn:1, type3_yn:1} stores false, true, true.
                String[] keys = {"type1_yn", "type2_yn", "type3_yn"};
                try {
                    if (response.getInt("result") == 1) {
                        for (String key : keys) {
                            SharedPref.getInstance().putBoolean(act, key, response.getInt(key) == 1);
                        }
                        return;
                    }
                    // A result other than 1 turns every flag on.
                    for (String key : keys) {
                        SharedPref.getInstance().putBoolean(act, key, true);
                    }
                    return;
                } catch (Exception unused) {
                    // A missing key or a null reply ends here, and all three flags are set to
                    // true, which overwrites any flag already written from the reply.
                    for (String key : keys) {
                        SharedPref.getInstance().putBoolean(act, key, true);
                    }
                    return;
                }
        }
    }
}
