/*
 * Runs phone verification as a chain of instances of one activity, each in one of two modes.
 * Phone-entry mode takes a number and starts a new instance in code mode. Code mode starts the
 * Play services SMS Retriever, asks the server to send a code, and runs a three-minute timer; it
 * then fills the code from the incoming SMS or takes it typed in, and sends it for checking. Each
 * instance is started for a result and hands its child's result up to its own caller, so a
 * verified number reaches whoever launched the first instance.
 */
package com.priratec.glamcam.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.priratec.glamcam.R;
import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.util.ScheduleManager;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;

import app.workers.NoticeListCallback;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Works as its own ScheduleManager listener, so the verification timer reports progress and expiry
 * straight back to this screen.
 */
public class ActInputNumber extends ActBase implements ScheduleManager.OnScheduleListener {
    private static final String EXTRA_PHONENUMBER = "phoneNumber";
    private static final String EXTRA_MODE = "mode";

    public static final int MODE_UNSET = 0;
    /**
     * A missing mode extra is read as MODE_CERT, not MODE_INPUT, so phone-entry mode is shown only
     * when asked for or when no number is known.
     */
    private static final int MODE_INPUT = 0;
    private static final int MODE_CERT = 1;

    private EditText mEditText;
    private TextView mTimeText;
    private TextView mWarnText;

    private ScheduleManager mScheduleManager;
    /**
     * Set once the timer expires and never cleared in this instance, so verifyCode refuses every
     * later code here.
     */
    private boolean mIsInvalid;

    private String mUserPhoneNumber;

    /**
     * Non-null only after requestSmsCode has registered it; onDestroy relies on this to decide
     * whether to unregister.
     */
    private MySMSBroadcastReceiver mSmsReceiver;

    // Test
    private final String TEST_NUMBER = "01001230022";
    private final String TEST_CODE = "00000";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_input_number);

        setTitle(R.string.cert_phonenumber);

        String number = getIntent() != null ? getIntent().getStringExtra(EXTRA_PHONENUMBER) : null;
        // An empty or missing extra falls back to the number Utils.getPhoneNumber reads for this
        // device.
        mUserPhoneNumber = TextUtils.isEmpty(number) ? Utils.getPhoneNumber(this) : number;

        mEditText = findViewById(R.id.et);
        mTimeText = findViewById(R.id.tv_time);
        mWarnText = findViewById(R.id.tv_content);
        TextView tv = findViewById(R.id.tv_message);
        TextView btn = findViewById(R.id.btn);

        // A first launch with no extras therefore opens code mode when a device number is found,
        // and phone-entry mode otherwise.
        int mode = (getIntent() != null ? getIntent().getIntExtra(EXTRA_MODE, MODE_CERT) : MODE_CERT);

        // input code
        if (mode != MODE_INPUT && !TextUtils.isEmpty(mUserPhoneNumber)) {
            mEditText.setHint(R.string.input_auth_number);
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Shows the target number formatted for the default locale's country, while
            // mUserPhoneNumber itself keeps the unformatted text.
            tv.setText(getString(R.string.info_cert_phonenumber_2, PhoneNumberUtils.formatNumber(mUserPhoneNumber, Locale.getDefault().getCountry())));
            btn.setText(R.string.cert);
            // The main button checks the typed code, and the underlined tv1 link goes back to
            // number entry for a different number.
            btn.setOnClickListener(new TermsSelectAllListener(this));

            TextView termsNext = findViewById(R.id.tv1);
            termsNext.setPaintFlags(termsNext.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            termsNext.setOnClickListener(new TermsNextClickListener(this));


            if (!TextUtils.isEmpty(mUserPhoneNumber)) {
                // Removes dashes, such as those the formatting watcher inserts, before the
                // TEST_NUMBER check and before the number is sent as phone_no.
                mUserPhoneNumber = mUserPhoneNumber.replace("-", "");
                // In a debug build the test number skips both the retriever and the server
                // request, so no code is sent and no timer starts; only TEST_CODE is then
                // accepted.
                if (!(BuildVars.IS_DEBUG && TEST_NUMBER.equals(mUserPhoneNumber))) {
                    SmsRetrieverClient client = SmsRetriever.getClient(this);
                    Task<Void> task = client.startSmsRetriever();
                    // requestSmsCode runs on both success and failure, so the code is always
                    // requested. The retriever only decides whether it can be filled in
                    // automatically.
                    task.addOnSuccessListener(new ApiTaskListener(this));
                    task.addOnFailureListener(new FailureListener(this));

                } else {
                    Toast.makeText(this, "Please enter your sms code.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.warn_input_phonenumber, Toast.LENGTH_SHORT).show();
            }
        }
        // input phone number
        else {
            mEditText.setHint(R.string.input_phonenumber);
            mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            // Inserts separators while typing; startCertification passes that formatted text on,
            // and the next instance removes the dashes.
            mEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

            mWarnText.setVisibility(View.INVISIBLE);
            mTimeText.setVisibility(View.GONE);

            tv.setText(R.string.info_cert_phonenumber_1);
            findViewById(R.id.tv1).setVisibility(View.GONE);

            btn.setText(R.string.request_cert);
            btn.setOnClickListener(new ClickDispatchListener(this));

            if (getIntent() != null) {
                String beforeNumber = getIntent().getStringExtra(EXTRA_PHONENUMBER);
                if (!TextUtils.isEmpty(beforeNumber)) {
                    mEditText.setText(beforeNumber);
                    // Moves the cursor after the prefilled number so further typing appends to it.
                    mEditText.setSelection(mEditText.getText().length());
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the child instance's result and data up unchanged and closes this one, so a stack
        // of nested instances closes back to the first caller.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mSmsReceiver != null) {
            unregisterReceiver(mSmsReceiver);
        }
        if (mScheduleManager != null) {
            mScheduleManager.cancel();
        }
    }

    @Override
    public final void onScheduleProgress(long elapsedDuration) {
        // Displays the elapsed duration the schedule reports, formatted by Utils.formatDuration.
        mTimeText.setText(Utils.formatDuration(elapsedDuration));
    }

    @Override
    public final void onScheduleFinished() {
        // Marks the code expired. The warning text turns pink here and goes back to gray when an
        // SMS code is caught.
        mIsInvalid = true;
        mWarnText.setTextColor(getResources().getColor(R.color.dark_pink));
        mWarnText.setText(R.string.warn_invalid_cert_number);
    }

    private static class ClickDispatchListener implements View.OnClickListener {
        /**
         * A weak reference keeps the listener from holding the activity alive; a collected
         * activity makes the click do nothing.
         */
        private WeakReference<ActInputNumber> mRef;

        private ClickDispatchListener(ActInputNumber act) {
            mRef = new WeakReference<>(act);
        }

        @Override
        public void onClick(View v) {
            if (mRef.get() != null) {
                startCertification(mRef.get());
            }
        }
    }

    /**
     * Non-static so it can write into this instance's warning and input fields when the retriever
     * delivers the SMS.
     */
    public class MySMSBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    if (!TextUtils.isEmpty(message)) {
                        // the code is the text inside the last pair of brackets
                        String code = message.substring(message.lastIndexOf("[") + 1, message.lastIndexOf("]"));
                        mWarnText.setTextColor(getResources().getColor(R.color.dark_gray));
                        mWarnText.setText(R.string.catch_cert_number);
                        // Only fills the field; the user still presses the button to call
                        // verifyCode.
                        mEditText.setText(code);
                    }
                }
            }
        }
    }

    private static class ApiTaskListener implements OnSuccessListener<Void> {
        private WeakReference<ActInputNumber> mRef;

        private ApiTaskListener(ActInputNumber act) {
            mRef = new WeakReference<>(act);
        }

        @Override
        public void onSuccess(Void aVoid) {
            if(mRef.get() != null) {
                requestSmsCode(mRef.get());
            }
        }
    }

    private static class TermsSelectAllListener implements View.OnClickListener {
        private WeakReference<ActInputNumber> mRef;

        private TermsSelectAllListener(ActInputNumber act) {
            mRef = new WeakReference<>(act);
        }

        @Override
        public void onClick(View v) {
            if(mRef.get() != null) {
                verifyCode(mRef.get());
            }
        }
    }

    private static class TermsNextClickListener implements View.OnClickListener {
        private WeakReference<ActInputNumber> mRef;

        private TermsNextClickListener(ActInputNumber act) {
            mRef = new WeakReference<>(act);
        }

        @Override
        public void onClick(View v) {
            if(mRef.get() != null) {
                startInputMode(mRef.get());
            }
        }
    }

    private static class FailureListener implements OnFailureListener {
        private WeakReference<ActInputNumber> mRef;

        private FailureListener(ActInputNumber act) {
            mRef = new WeakReference<>(act);
        }

        @Override
        public void onFailure(@NonNull Exception e) {
            // the SMS retriever could not be started; the code is still sent, to be typed in
            if(mRef.get() != null) {
                requestSmsCode(mRef.get());
            }
        }
    }

    public static void requestSmsCode(ActInputNumber act) {
        // The receiver is registered before the server request, so an SMS arriving quickly after
        // the code is sent is not missed.
        act.mSmsReceiver = act.new MySMSBroadcastReceiver();

        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        ContextCompat.registerReceiver(act, act.mSmsReceiver, intentFilter, null, null, ContextCompat.RECEIVER_EXPORTED);

        Utils.showProgress(act);
        JsonAsync al = new JsonAsync();
        try {
            // URL-encodes the number as UTF-8. If that encoding is reported unsupported, the raw
            // number is sent instead.
            al.putParam("phone_no", URLEncoder.encode(act.mUserPhoneNumber, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            al.putParam("phone_no", act.mUserPhoneNumber);
        }
        al.putIntParam(1, "site_key");

        al.putIntParam(BuildVars.PID, "pid");
        al.putParam("device_type", BuildVars.DEVICE_TYPE);
        al.putParam("lang", Utils.getLanguage());
        // The lambda holds act strongly until the response arrives, unlike the weak-reference
        // listeners.
        al.request(ApiManager.getInstance().buildQueryUrl(al.getParams(), 2), (JSONObject result, int response_code) -> handleRequestResult(act, result, response_code));
    }

    public static void startCertification(ActInputNumber act) {
        // Takes the field text as typed, formatting included, and hands it to the new code-mode
        // instance, which removes the dashes.
        act.mUserPhoneNumber = act.mEditText.getText().toString();
        if (!TextUtils.isEmpty(act.mUserPhoneNumber)) {
            Intent intent = new Intent(act, act.getClass());
            intent.putExtra(EXTRA_MODE, MODE_CERT);
            intent.putExtra(EXTRA_PHONENUMBER, act.mUserPhoneNumber);

            // Request code 1 is all that is used here; onActivityResult ignores it and forwards
            // any result.
            act.startActivityForResult(intent, 1);
        } else {
            Toast.makeText(act, R.string.warn_input_phonenumber, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the send-code response: only HTTP 200 with result equal to 1 starts the timer. Other
     * result values show the server's message, and a parse exception, such as a missing "result"
     * key, shows the login error toast.
     */
    public static void handleRequestResult(ActInputNumber act, JSONObject result, int response_code) {
        Utils.hideProgress();
        if (response_code == 200) {
            try {
                if (result.getInt("result") == 1) {
                    act.mScheduleManager = new ScheduleManager();
                    // 180 * 1000 ms gives the user three minutes before onScheduleFinished marks
                    // the code invalid.
                    act.mScheduleManager.startSchedule(180 * 1000, act);
                } else {
                    ApiManager.getInstance().showErrorMessage(act, result);
                }
            } catch (Exception e) {
                Toast.makeText(act, R.string.err_login_message, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(act, R.string.err_network_busy, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks run in a fixed order: expired code first, then a missing number, then an empty code.
     * Each failing check shows its own warning and sends nothing.
     */
    public static void verifyCode(ActInputNumber act) {
        if (!act.mIsInvalid) {
            if (!TextUtils.isEmpty(act.mUserPhoneNumber)) {
                String code = act.mEditText.getText().toString();
                if (!TextUtils.isEmpty(code)) {

                    // test number, accepted on the debug server only
                    if (BuildVars.IS_DEBUG && act.TEST_NUMBER.equals(act.mUserPhoneNumber.replaceAll("-", "")) && act.TEST_CODE.equals(code)) {
                        SharedPref.getInstance().putString(act, "userPhoneNumber", act.mUserPhoneNumber);
                        Intent intent = new Intent();
                        intent.putExtra("data", act.mUserPhoneNumber);
                        act.setResult(Activity.RESULT_OK, intent);
                        act.finish();
                        return;
                    }

                    Utils.showProgress(act);
                    JsonAsync al = new JsonAsync();
                    try {
                        al.putParam("phone_no", URLEncoder.encode(act.mUserPhoneNumber, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        al.putParam("phone_no", act.mUserPhoneNumber);
                    }
                    al.putParam("sms_code", code);
                    al.putParam("lang", Utils.getLanguage());

                    // Progress stays visible until the response handler hides it; the callback is
                    // built with the number 3 and this activity.
                    al.request(ApiManager.getInstance().buildQueryUrl(al.getParams(), 256), new NoticeListCallback(3, act));
                    return;
                }
                Toast.makeText(act, R.string.warn_input_auth_number, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(act, R.string.warn_input_phonenumber, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(act, R.string.warn_invalid_cert_number, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * On HTTP 200 with result equal to 1, it saves the number under "userPhoneNumber" and returns
     * it as the "data" extra with RESULT_OK. Any other case keeps this screen open and shows an
     * error.
     */
    public static void handleVerifyResult(ActInputNumber act, JSONObject result, int response_code) {
        Utils.hideProgress();
        if (response_code == 200) {
            try {
                if (result.getInt("result") == 1) {
                    // Stores mUserPhoneNumber as held here: dash-stripped when it came through
                    // onCreate's code-mode path.
                    SharedPref.getInstance().putString(act, "userPhoneNumber", act.mUserPhoneNumber);
                    Intent intent = new Intent();
                    intent.putExtra("data", act.mUserPhoneNumber);
                    act.setResult(Activity.RESULT_OK, intent);
                    act.finish();
                } else {
                    ApiManager.getInstance().showErrorMessage(act, result);
                }
            } catch (Exception e) {
                Toast.makeText(act, R.string.err_login_message, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(act, R.string.err_network_busy, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a fresh phone-entry instance prefilled with the current number. Its result comes back
     * through onActivityResult and is passed on, closing this instance as well.
     */
    public static void startInputMode(ActInputNumber act) {
        Intent intent = new Intent(act, act.getClass());
        if (!TextUtils.isEmpty(act.mUserPhoneNumber)) {
            intent.putExtra(EXTRA_PHONENUMBER, act.mUserPhoneNumber);
        }
        intent.putExtra(EXTRA_MODE, MODE_INPUT);

        act.startActivityForResult(intent, 1);
    }
}
