/*
 * Routes a reply and a UserData to ActMain's invite handling for kind 0, or to ActVideoChat's user
 * info handling otherwise. Because the owner field is typed ActPermission, the object passed in
 * must be both of that type and the activity its kind casts to.
 */
package com.priratec.glamcam.act;

import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.OnResponseListener;

import org.json.JSONObject;

public final class PermissionResponseHandler implements OnResponseListener {
    public final int kind;
    public final ActPermission owner;
    public final UserData user;

    public PermissionResponseHandler(ActPermission owner, UserData user, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.user = user;
    }
    @Override
    public final void onResponse(JSONObject jSONObject, int error) {
        switch (this.kind) {
            case 0:
                ActMain.handleInviteResponse((ActMain) this.owner, this.user, jSONObject);
                return;
            default:
                ActVideoChat.onUserInfoResponse((ActVideoChat) this.owner, this.user, jSONObject);
                return;
        }
    }
}
