/*
 * One class handles JSON responses, a critical section and a push-touch listener. For actionType
 * 2, the response fills Define's static configuration: the policy list is parsed into TermsData
 * objects with Gson, and each numeric setting is copied on its own. Any other actionType passes
 * the response to the topic view. As a critical section it resets client metrics in the runtime,
 * and as a push listener it forwards the touched payload to the wrapped listener.
 */
package app.workers;

import com.google.gson.Gson;
import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.TermsData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.view.TopicView;
import com.igaworks.v2.core.AdBrixRm;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopicListCallback implements SynchronizationGuard.CriticalSection, JsonAsync.JsonAsyncListener, io.adbrix.sdk.v.c_2.b_2 {
    /**
     * actionType picks the onResponse branch, and target must fit that branch's type or the role
     * in use.
     */
    public final int actionType;
    public final Object target;

    public TopicListCallback(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override // JsonAsync$JsonAsyncListener
    public final void onResponse(JSONObject response, int statusCode) {
        switch (this.actionType) {
            case 2: {
                BaseApplication app = (BaseApplication) this.target;
                Objects.toString(response);
                // A non-200 status returns silently, keeping every previous Define value.
                if (statusCode != 200) {
                    return;
                }
                try {
                    // A missing result key throws to the outer catch, which logs it and changes
                    // nothing. Any result other than 1 shows the server's error message instead.
                    if (response.getInt("result") != 1) {
                        ApiManager.showErrorMessage(app, response);
                        return;
                    }
                    // Each setting has its own try, so a missing or non-integer key leaves only
                    // that field unchanged while the rest still load.
                    try {
                        JSONArray policys = response.getJSONArray("policys");
                        int count = policys.length();
                        // If policys is absent, getJSONArray throws before this line and the
                        // earlier list stays. A failure midway leaves the new list holding only
                        // the entries parsed before it.
                        Define.terms = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            // Each policy object is turned back into a JSON string and mapped onto
                            // TermsData by a new Gson instance per entry.
                            TermsData terms = new Gson().fromJson(policys.getJSONObject(i).toString(), TermsData.class);
                            Define.terms.add(terms);
                        }
                    } catch (JSONException e) {
                    }
                    try {
                        // The flag is true only when the server sends exactly 1; 0 or 2 both give
                        // false.
                        Define.RECEIVER_TEL_RANK_SHOW_YN =
                                (response.getInt("RECEIVER_TEL_RANK_SHOW_YN") == 1);
                    } catch (JSONException e) {
                    }
                    try {
                        // Android's org.json getInt also coerces numeric strings and truncates
                        // doubles, so "30" stores 30 and 2.7 stores 2.
                        Define.LIVE_WAIT_TIME = response.getInt("LIVE_WAIT_TIME");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.TALK_EXPIRY_PERIOD = response.getInt("TALK_EXPIRY_PERIOD");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.LIVE_EXPIRY_PERIOD = response.getInt("LIVE_EXPIRY_PERIOD");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.LIVE_KEEP_COUNT = response.getInt("LIVE_KEEP_COUNT");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.FIRST_TALK_BOARD_GIFT_POINT =
                                response.getInt("FIRST_TALK_BOARD_GIFT_POINT");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.FIRST_LIVE_BOARD_GIFT_POINT =
                                response.getInt("FIRST_LIVE_BOARD_GIFT_POINT");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.CHECK_ATTEND_GIFT_POINT =
                                response.getInt("CHECK_ATTEND_GIFT_POINT");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.MILEAGE_EXCHANGE_ALERT_POINT =
                                response.getInt("MILEAGE_EXCHANGE_ALERT_POINT");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.DEDUCT_RUBY_ADD_VOICE =
                                response.getInt("DEDUCT_RUBY_ADD_VOICE");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.DEDUCT_RUBY_COLOR_TITLE =
                                response.getInt("DEDUCT_RUBY_COLOR_TITLE");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.DEDUCT_RUBY_LIST_UP =
                                response.getInt("DEDUCT_RUBY_LIST_UP");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.DEDUCT_RUBY_TALK_FIRST =
                                response.getInt("DEDUCT_RUBY_TALK_FIRST");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.DEDUCT_RUBY_VIDEO_CHAT =
                                response.getInt("DEDUCT_RUBY_VIDEO_CHAT");
                    } catch (JSONException e) {
                    }
                    try {
                        // The three mileage exchange values come from three separate keys; none is
                        // derived from another.
                        Define.MILEAGE_EXCHANGE_RUBY_1000 =
                                response.getInt("MILEAGE_EXCHANGE_RUBY_1000");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.MILEAGE_EXCHANGE_RUBY_5000 =
                                response.getInt("MILEAGE_EXCHANGE_RUBY_5000");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.MILEAGE_EXCHANGE_RUBY_30000 =
                                response.getInt("MILEAGE_EXCHANGE_RUBY_30000");
                    } catch (JSONException e) {
                    }
                    try {
                        // The percent is stored as the raw integer from the response; no scaling
                        // happens here.
                        Define.DEDUCT_REWARD_PERCENT =
                                response.getInt("DEDUCT_REWARD_PERCENT");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.DEDUCT_POINT_VIDEO_CHAT =
                                response.getInt("DEDUCT_POINT_VIDEO_CHAT");
                    } catch (JSONException e) {
                    }
                    try {
                        Define.DEDUCT_POINT_AUDIO_CHAT =
                                response.getInt("DEDUCT_POINT_AUDIO_CHAT");
                    } catch (JSONException e) {
                    }
                    try {
                        // This is the last setting read. A response without any of these keys
                        // still counts as handled once result was 1.
                        Define.MILEAGE_WON_PERCENT =
                                response.getInt("MILEAGE_WON_PERCENT");
                    } catch (JSONException e) {
                    }
                } catch (JSONException e) {
                    // A missing or non-integer result key lands here; failures of individual
                    // settings are absorbed by their own catches.
                    e.printStackTrace();
                    return;
                }
                return;
            }
            default: {
                // Every actionType other than 2 routes here, so target must then be a TopicView.
                TopicView.onTopicListLoaded((TopicView) this.target, response, statusCode);
                return;
            }
        }
    }

    /**
     * Used as a critical section, target must be an AppRuntime.
     */
    @Override // SynchronizationGuard$CriticalSection
    public final Object execute() {
        ((AppRuntime) this.target).metrics.resetClientMetrics();
        return null;
    }

    /**
     * Passes the string straight through to the wrapped listener, so target must implement that
     * listener interface.
     */
    @Override // AdBrixRm$onTouchRemotePushListener
    public final void onTouchRemotePush(String s) {
        ((AdBrixRm.onTouchRemotePushListener) this.target).onTouchRemotePush(s);
    }
}
