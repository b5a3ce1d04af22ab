/*
 * Extends the user fields with one history entry's key, duration and type, and turns the reg_dt
 * stamp into epoch milliseconds plus a short display time.
 */
package com.priratec.glamcam.data;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveHistoryData extends UserData {
    public int lhKey;
    public int liveTime;
    public int liveType;
    public long date;
    public String time;

    /**
     * Parses 14-digit stamps in year, month, day, hour, minute, second order; the display pattern
     * gives an AM/PM marker followed by 12-hour hours and minutes.
     */
    private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private static final SimpleDateFormat mTimeFormat = new SimpleDateFormat("aa hh:mm");

    public LiveHistoryData(JSONObject obj) {
        super(obj);
        try {
            lhKey = obj.getInt("lh_key");
        } catch (JSONException e) {
        }
        try {
            liveTime = obj.getInt("l_time");
        } catch (JSONException e) {
        }
        try {
            liveType = obj.getInt("l_type");
        } catch (JSONException e) {
        }
        // Catches Exception rather than only JSONException because parse throws ParseException; on
        // any failure date stays 0 and time stays null.
        try {
            date = mDateFormat.parse(obj.getString("reg_dt")).getTime();
            time = mTimeFormat.format(new Date(date));
        } catch (Exception e) {
        }
    }
}
