/*
 * Extends the user fields with reg_dt read as a long into date, left 0 if absent or non-numeric.
 */
package com.priratec.glamcam.data;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendData extends UserData {
    public long date;

    public FriendData(JSONObject obj) {
        super(obj);
        try {
            date = obj.getLong("reg_dt");
        } catch (JSONException e) {}
    }
}
