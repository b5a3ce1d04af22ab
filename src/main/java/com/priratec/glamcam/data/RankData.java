/*
 * Extends the user fields with the current rank and prev_rank read from JSON, each left 0 when
 * missing.
 */
package com.priratec.glamcam.data;

import org.json.JSONException;
import org.json.JSONObject;

public class RankData extends UserData{
    public int rank;
    public int prevRank;

    public RankData(JSONObject obj) {
        super(obj);
        try {
            rank = obj.getInt("rank");
        } catch (JSONException e) {}
        try {
            prevRank = obj.getInt("prev_rank");
        } catch (JSONException e) {}
    }
}
