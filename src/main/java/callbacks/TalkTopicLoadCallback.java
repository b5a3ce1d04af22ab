/*
 * Hands a JSON request's reply and status code to the static TalkPopupDialog.onTopicListLoaded,
 * together with the dialog this callback was built for.
 */
package callbacks;

import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.view.TalkPopupDialog;

import org.json.JSONObject;

/** SITE_PROFILE_MSG_LIST's reply for the talk dialog's title list. */
public final class TalkTopicLoadCallback implements JsonAsync.JsonAsyncListener {
    public final TalkPopupDialog dialog;

    public TalkTopicLoadCallback(TalkPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(JSONObject json, int statusCode) {
        TalkPopupDialog.onTopicListLoaded(dialog, json, statusCode);
    }
}
