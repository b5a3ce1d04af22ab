/*
 * Sends one server JSON reply to a screen-specific handler: event payment, image viewer, the main
 * screen's note badge, note sending, or video chat. Each case casts target to its own screen
 * class, so mode and target must agree; a mismatch throws ClassCastException. Modes other than 0
 * to 3 take the video chat branch.
 */
package com.priratec.glamcam.act;

import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.UserPopupDialog;

import org.json.JSONObject;

// Server response handler; mode selects the activity it belongs to.
public final class ActivityResponseListener implements OnResponseListener {
    public final ActBase target;
    /**
     * Set at construction and never changed; it picks the switch case in onResponse.
     */
    public final int mode;

    public ActivityResponseListener(ActBase target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onResponse(JSONObject jsonObject, int statusCode) {
        switch (mode) {
            case 0:
                ActEventPayment eventPaymentActivity = (ActEventPayment) this.target;
                ActEventPayment.onEventResponse(eventPaymentActivity, jsonObject);
                break;
            case 1: {
                ActImageViewer viewerActivity = (ActImageViewer) this.target;
                Utils.hideProgress();
                try {
                    // A result of 1 turns the "user" object into UserData, shown in a popup with
                    // view type 2. Any other result shows the shared error message. A missing key
                    // throws into the catch, which only logs it.
                    if (jsonObject.getInt("result") == 1) {
                        final JSONObject userObject = jsonObject.getJSONObject("user");
                        final UserData userData = new UserData(userObject);
                        final UserPopupDialog userPopupDialog = new UserPopupDialog(viewerActivity);
                        userPopupDialog.showForViewType(2, userData);
                        userPopupDialog.show();
                    } else {
                        ApiManager.getInstance().getClass();
                        ApiManager.showErrorMessage(viewerActivity, jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                try {
                    if (jsonObject.getInt("result") == 1) {
                        // This case alone neither casts target nor hides progress, so it works
                        // with any target. For example, nread_talk 3 shows the new-note icon and 0
                        // hides it. A result other than 1 leaves the icon as it was.
                        final boolean show = jsonObject.getInt("nread_talk") > 0;
                        ActMain.setNoteNewIconVisible(show);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                ActNote activity = (ActNote) this.target;
                Utils.hideProgress();
                try {
                    // On success the note screen closes. A parse failure is caught without logging
                    // and leaves the screen open.
                    if (jsonObject.getInt("result") == 1) {
                        activity.finish();
                    } else {
                        ApiManager.getInstance().getClass();
                        ApiManager.showErrorMessage(activity, jsonObject);
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            default:
                ActVideoChat chatActivity = (ActVideoChat) this.target;
                ActVideoChat.finishActivity(chatActivity);
                break;
        }
    }
}
