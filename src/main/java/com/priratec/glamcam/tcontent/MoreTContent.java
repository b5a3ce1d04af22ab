/*
 * Drives a menu screen with a profile header, rows that open other screens, an update-version
 * dialog, three push-notification checkboxes and a hidden debug toggle. initViews binds the
 * profile, sets this as the click listener, and loads the three push flags from SharedPref into
 * mPrevState and a copy of them into mState. Each checkbox tap updates mState and calls
 * saveSettings, which sends all three flags only when one of them differs from mPrevState. On
 * success, onPushSettingsResponse copies mState into mPrevState and persists it. countDebugTap and
 * resetClickCount share mClickCount and the handler to count rapid taps.
 */
package com.priratec.glamcam.tcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActHistory;
import com.priratec.glamcam.act.ActInfo;
import com.priratec.glamcam.act.ActInquiry;
import com.priratec.glamcam.act.ActMain;
import com.priratec.glamcam.act.ActMember;
import com.priratec.glamcam.act.ActNotice;
import com.priratec.glamcam.act.ActProfile;
import com.priratec.glamcam.adt.MultiActionClickListener;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.PopupDialog;

import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MoreTContent extends TContentBase implements View.OnClickListener {
    /**
     * Bound to the looper of the thread that constructs the view; it is used only to post and
     * cancel resetClickRunnable.
     */
    private final Handler handler = new Handler();
    /**
     * Push flags as last saved, in the order type1_yn, type2_yn, type3_yn; they come from
     * SharedPref at start and are updated after each successful server update, and saveSettings
     * compares mState against them.
     */
    private boolean[] mPrevState;
    /**
     * Current checkbox values, edited by onClick. It starts as a copy of mPrevState, so nothing is
     * sent until a box actually changes.
     */
    private boolean[] mState;
    /**
     * Posted with a delay by countDebugTap, so the tap count resets once 500 ms pass without
     * another tap.
     */
    private final Runnable resetClickRunnable = () -> resetClickCount(this);

    public MoreTContent(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    /**
     * Only result 1 commits: the first count flags are copied into mPrevState and written to
     * SharedPref under the matching keys. On any other result, or on an exception such as a
     * missing result field, mPrevState keeps its old values, so the next checkbox tap still sees a
     * difference and resends.
     */
    public static void onPushSettingsResponse(MoreTContent content, int count, String[] keys, JSONObject object) {
        try {
            if (object.getInt("result") == 1) {
                for (int i = 0; i < count; i++) {
                    content.mPrevState[i] = content.mState[i];
                    SharedPref.getInstance().putBoolean(content.getContext(), keys[i], content.mState[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Ten quick taps toggle debug mode, clear the saved login and finish the app
    public static void countDebugTap(MoreTContent content) {
        // Each tap cancels the pending reset first, so the count survives only while taps arrive
        // less than 500 ms apart. The tenth tap raises the count to 10, which passes the check
        // against 9.
        content.handler.removeCallbacks(content.resetClickRunnable);
        if (++content.mClickCount > 9) {
            content.mClickCount = 0;
            boolean isDebug = SharedPref.getInstance().getBoolean(content.getContext(), "is_debug", false);
            SharedPref.getInstance().putString(content.getContext(), "userLoginAccount", null);
            SharedPref.getInstance().putString(content.getContext(), "noteMessage", null);
            // userKey is written as 0 through the raw editor with commit(), which saves it
            // synchronously before the broadcast is sent.
            SharedPref.getInstance().getPreferences(content.getContext()).edit().putInt("userKey", 0).commit();
            // is_debug flips from its current value (default false), so each burst of ten taps
            // toggles it.
            SharedPref.getInstance().putBoolean(content.getContext(), "is_debug", !isDebug);
            LocalBroadcastManager.getInstance(content.getContext()).sendBroadcast(new Intent("ACTION.FINISH").putExtra("EXTRA.REASON", -96));
        } else {
            content.handler.postDelayed(content.resetClickRunnable, 500L);
        }
    }

    public static void resetClickCount(MoreTContent content) {
        content.mClickCount = 0;
    }

    /**
     * Rereads the user from the application object on every call, so calling it again, as loadData
     * does, picks up profile changes. The header text is the nickname followed by the age string
     * in parentheses.
     */
    public void bindProfile() {
        UserData userdata = ((BaseApplication) getContext().getApplicationContext()).getMyUserData();
        TextView textview = findViewById(R.id.tv);
        ImageView imageview = findViewById(R.id.iv_profile);
        // The image URL is IMAGE_URL_HOST with profileImage appended directly, with no separator
        // added; s is then reused for the header text.
        String s = Define.IMAGE_URL_HOST + userdata.profileImage;
        Utils.loadProfileImage(userdata.gender, imageview, s);
        // MALE uses the male age string; every other value, including unknown ones, uses the
        // female one.
        if (userdata.gender == Define.Gender.MALE) {
            s = getContext().getString(R.string.get_male_age, userdata.age);
        } else {
            s = getContext().getString(R.string.get_female_age, userdata.age);
        }
        s = userdata.nickName + " (" + s + ")";
        textview.setText(s);
        // A new MultiActionClickListener with code 1 is attached on every bind and replaces the
        // previous one.
        textview.setOnClickListener(new MultiActionClickListener(1, this));
    }

    @Override
    public final void initViews() {
        bindProfile();
        // Ids not present in the layout are skipped by the null check below, so only the views
        // that exist get this listener.
        int ai[] = (new int[] {
                R.id.btn, R.id.store, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.cb1, R.id.cb2, R.id.cb3
        });
        int i = 0;
        for (int j = ai.length; i < j; i++) {
            View view = findViewById(ai[i]);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }

        // Each flag defaults to false when it was never saved.
        mPrevState = (new boolean[] {
                SharedPref.getInstance().getBoolean(getContext(), "type1_yn", false), SharedPref.getInstance().getBoolean(getContext(), "type2_yn", false), SharedPref.getInstance().getBoolean(getContext(), "type3_yn", false)
        });
        // A separate array rather than a shared reference, so checkbox edits in mState leave
        // mPrevState unchanged until the server confirms.
        mState = (new boolean[] {
                mPrevState[0], mPrevState[1], mPrevState[2]
        });
        ((CheckBox) findViewById(R.id.cb1)).setChecked(mState[0]);
        ((CheckBox) findViewById(R.id.cb2)).setChecked(mState[1]);
        ((CheckBox) findViewById(R.id.cb3)).setChecked(mState[2]);
    }

    @Override
    public void onClick(View view) {
        int i;

        i = view.getId();
        switch (i) {

            // The checkbox cases break out of the switch and reach saveSettings; every other
            // branch returns first, so only checkbox taps trigger a save.
            case R.id.cb1:
                mState[0] = ((CheckBox) view).isChecked();
                break;
            case R.id.cb2:
                mState[1] = ((CheckBox) view).isChecked();
                break;
            case R.id.cb3:
                mState[2] = ((CheckBox) view).isChecked();
                break;
            default:
                // Requires the host context to be an Activity, because any other context makes
                // this cast throw a ClassCastException; the result comes back with request code
                // RC_REFRESH_CONTENT.
                if(i == R.id.btn) {
                    ((Activity) getContext()).startActivityForResult(new Intent(getContext(), ActProfile.class), ActMain.RC_REFRESH_CONTENT);
                }
                else if (i != R.id.store) {
                    switch (i) {
                        default:
                            return;
                        case R.id.tv1:
                            getContext().startActivity(new Intent(getContext(), ActNotice.class));
                            break;
                        case R.id.tv2:
                            getContext().startActivity(new Intent(getContext(), ActInfo.class));
                            break;
                        case R.id.tv3:
                            getContext().startActivity(new Intent(getContext(), ActHistory.class));
                            break;
                        case R.id.tv4:
                            getContext().startActivity(new Intent(getContext(), ActInquiry.class));
                            break;
                        case R.id.tv5:
                            getContext().startActivity(new Intent(getContext(), ActMember.class));
                            break;
                        case R.id.tv6:
                            String appVersion = Utils.getAppVersion(getContext());
                            // The stored update version defaults to the running app version, so
                            // with nothing saved the dialog shows the same version twice.
                            String s = SharedPref.getInstance().getString(getContext(), "appUpdateVersion", appVersion);
                            boolean flag = SharedPref.getInstance().getBoolean(getContext(), "appUpdateAvailable", false);
                            PopupDialog popupdialog = new PopupDialog(getContext());
                            popupdialog.setTitle(R.string.update_version_title);
                            // When appUpdateAvailable is true, the dialog offers an update button
                            // wired to AppUpdateClickListener plus a cancel button; otherwise it
                            // has only an OK button with no listener.
                            if (flag) {
                                AppUpdateClickListener clicked = new AppUpdateClickListener(this);
                                String s1 = getContext().getString(R.string.update_message);
                                s = getContext().getString(R.string.update_version_message, appVersion, s, s1);
                                popupdialog.setMessage(s);
                                popupdialog.setPositiveButton(R.string.update, clicked);
                                popupdialog.setNegativeButton(R.string.cancel, null);
                            } else {
                                String s2 = getContext().getString(R.string.update_message2);
                                s = getContext().getString(R.string.update_version_message, appVersion, s, s2);
                                popupdialog.setMessage(s);
                                popupdialog.setPositiveButton(R.string.ok, null);
                            }
                            popupdialog.show();
                            break;
                    }
                } else {
                    Utils.startPaymentActivity(getContext());
                }
                return;
        }

        saveSettings();
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void loadData(boolean flag) {
        // Only rebinds the profile; the flag is not used.
        bindProfile();
    }

    // Sends the push settings to the server only when a checkbox changed
    public void saveSettings() {
        boolean flag = false;
        // i is the flag count, 3, and is also passed to the response listener as the number of
        // keys to commit.
        int i = mState.length;
        int j = 0;
        do {
            if (j >= i) {
                break;
            }
            // Stops at the first differing index. For example, prev {false,true,false} against
            // state {true,true,false} differs at index 0, and then all three current values are
            // sent, not just the changed one.
            if (mPrevState[j] != mState[j]) {
                flag = true;
                break;
            }
            j++;
        } while (true);
        if (flag) {
            String as[] = (new String[] {
                    "type1_yn", "type2_yn", "type3_yn"
            });
            ApiManager.getInstance().updatePushSettings(as, mState, new MoreResponseListener(this, i, as));
        }
    }

    /**
     * Tap counter for countDebugTap; it goes back to 0 through resetClickRunnable or when it
     * reaches ten taps.
     */
    private int mClickCount;
}
