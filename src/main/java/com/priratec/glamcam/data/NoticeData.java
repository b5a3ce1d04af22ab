/*
 * Holds one notice read from server JSON, with its body pre-wrapped as a complete HTML page.
 */
package com.priratec.glamcam.data;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeData {
    public int no;
    public int snKey;
    public String title;
    public String date;
    public String content;

    public NoticeData(JSONObject obj) {
        try {
            no = obj.getInt("no");
        } catch (JSONException e) {}
        try {
            snKey = obj.getInt("sn_key");
        } catch (JSONException e) {}
        try {
            title = obj.getString("sn_title");
        } catch (JSONException e) {}
        try {
            date = obj.getString("reg_dt");
        } catch (JSONException e) {}
        // Wraps sn_content inside a page that links two stylesheets by relative name, so they
        // resolve against whatever base URL the page is loaded with, and sets a light grey
        // background and small dark text; if sn_content is missing, content stays null.
        try {
            content = "<html><head><link href=\"bootstrap.min.css\" type=\"text/css\" rel=\"stylesheet\"/><link href=\"summernote-lite.css\" type=\"text/css\" rel=\"stylesheet\"/></head><body style=\"background-color:#F7F7F7;\"><font color='#444444' size='2'>" + obj.getString("sn_content") + "</font></body></html>";
        } catch (JSONException e) {}
    }
}
