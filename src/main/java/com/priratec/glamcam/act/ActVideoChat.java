/*
 * Runs the screen for a one-to-one Twilio video call. onCreate reads RoomData, builds the views,
 * asks for permissions and starts a ScheduleManager countdown of the allowed talk time.
 * onPermissionResult then creates the local tracks and connects to the room. Remote tracks arrive
 * through Room and RemoteParticipant listeners and are routed into either the large primary view
 * or a thumbnail, and mIsReverse decides which. Balance, chat text, gifts and peer commands come
 * back as local broadcasts that update shared fields. finish first asks the server to close the
 * chat, and superFinish does the real close.
 */
package com.priratec.glamcam.act;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.GiftData;
import com.priratec.glamcam.data.RoomData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.CameraCapturerCompat;
import com.priratec.glamcam.util.ScheduleManager;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.CamMenuLayout;
import com.priratec.glamcam.view.ChattingView;
import com.priratec.glamcam.view.FloatingView;
import com.priratec.glamcam.view.GiftView;
import com.priratec.glamcam.view.PopupDialog;
import com.twilio.audioswitch.AudioDevice;
import com.twilio.audioswitch.AudioSwitch;
import com.twilio.video.AudioCodec;
import com.twilio.video.AudioOptions;
import com.twilio.video.ConnectOptions;
import com.twilio.video.EncodingParameters;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalParticipant;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.OpusCodec;
import com.twilio.video.RemoteAudioTrack;
import com.twilio.video.RemoteAudioTrackPublication;
import com.twilio.video.RemoteDataTrack;
import com.twilio.video.RemoteDataTrackPublication;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.twilio.video.VideoCodec;
import com.twilio.video.VideoDimensions;
import com.twilio.video.VideoFormat;
import com.twilio.video.VideoTrack;
import com.twilio.video.VideoView;
import com.twilio.video.Vp8Codec;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import com.priratec.glamcam.act.WindowCompatHelper;
import tvi.webrtc.RendererCommon;
import tvi.webrtc.VideoSink;

/**
 * Implements the schedule, floating-menu, chat, gift and menu-tap callbacks itself, so the custom
 * views and the ScheduleManager call straight back into this activity's methods.
 */
public class ActVideoChat extends ActPermission implements View.OnClickListener, ScheduleManager.OnScheduleListener,
        FloatingView.OnFloatingViewListener, ChattingView.OnMessageListener, GiftView.OnGiftListener,
        CamMenuLayout.OnTabUpListener {

    /**
     * Intent key under which onCreate expects a Parcelable RoomData. Without it the screen shows
     * an error and calls finish.
     */
    public static final String EXTRA_DATA = "extra_data";

    /**
     * The two values stored in RoomData.userType. onCreate sets GUEST when my gender is MALE and HOST
     * otherwise. The host earns cash, and the guest spends points.
     */
    public static final int USER_TYPE_HOST = -1;
    public static final int USER_TYPE_GUEST = -2;

    /**
     * Values of RoomData.callType. Only CALL_TYPE_RECEIVER is tested here, in the guest branch of
     * onCreate.
     */
    public static final int CALL_TYPE_SENDER = 1;
    public static final int CALL_TYPE_RECEIVER = 2;

    /**
     * Names given to the local camera and microphone tracks when they are created.
     */
    private static final String LOCAL_VIDEO_TRACK_NAME = "camera";
    private static final String LOCAL_AUDIO_TRACK_NAME = "mic";

    // Twilio
    private final AudioCodec AUDIO_CODEC = new OpusCodec();
    /**
     * Opus and VP8 are each passed as the single preferred codec in the connect options, and
     * ENCODING_PARAMETERS goes into the same builder.
     */
    private final VideoCodec VIDEO_CODEC = new Vp8Codec();
    private final EncodingParameters ENCODING_PARAMETERS = new EncodingParameters(0, 0);
    /**
     * The connect flow and its listeners fill in these handles. mLocalParticipant is set in
     * onConnected and cleared in onDisconnected. It gates republishing in onResume and view
     * swapping in onClick.
     */
    private Room mRoom;
    private LocalParticipant mLocalParticipant;
    private LocalAudioTrack mLocalAudioTrack;
    private LocalVideoTrack mLocalVideoTrack;
    private RemoteAudioTrack mRemoteAudioTrack;
    private VideoTrack mRemoteVideoTrack;
    private String mRemoteParticipantIdentity;

    /**
     * Audio routing helper. It is started in onPermissionResult with a device handler and
     * activated before connecting. It is deactivated on connect failure or disconnect, and stopped
     * in onDestroy.
     */
    private AudioSwitch mAudioSwitch;

    /**
     * Request code for the payment screen. onActivityResult matches it to tell the peer that the
     * user is back from the store.
     */
    private final int RC_STORE = 77;

    /**
     * Two thumbnail slots, layout3 at index 0 and layout4 at index 1. mRemoteInfo is the slot in
     * use: index 0 when mIsReverse is set, index 1 otherwise. The active slot carries my own
     * camera until the views are swapped.
     */
    private RemoteInfo[] mRemoteInfos = new RemoteInfo[2];
    private RemoteInfo mRemoteInfo;
    private RoomData mRoomData;
    private UserData mMyUserData;
    /**
     * Three overlay panels. setSubLayout writes an icon and caption into a chosen subset of them.
     */
    private View[] mSubLayout;
    private VideoView mPrimaryVideoView;
    /**
     * Set to the active thumbnail's view in onPermissionResult. onResume adds it as a sink to a
     * recreated track only once it is known.
     */
    private VideoSink mLocalVideoView;
    private TextView mTimeText, mPointText;
    private ChattingView mChattingView;
    private GiftView mGiftView;
    private ValueAnimator mColorAnimator;
    private View mRechargeIcon;
    private Drawable mRechargeDrawable;
    private FloatingView mFloatingView;
    private View mMyVideoController;
    private View mBlindView;
    private ScheduleManager mScheduleManager;

    /**
     * Remaining allowed talk time in milliseconds. Server pushes replace it (able_time seconds ×
     * 1000), and each schedule progress tick overwrites it.
     */
    private long mAbleTime;
    /**
     * My cash as fetched before the call. The host's earnings for this call are added to it to
     * produce mMyUserData.cash.
     */
    private int mOwnedCash;
    /**
     * mIsConnected gates the swap and hide buttons, and mIsReverse swaps the primary and thumbnail
     * contents. mIsRadioMode means audio only, and mIsMyVideoMuted records that radio mode was
     * chosen on this device rather than forced by the peer. mIsCameraOff and mIsUserCameraOff are
     * my and the peer's camera-hidden states, and mIsBlind covers the peer's video.
     */
    private boolean mIsConnected = false, mIsReverse,
            mIsMyVideoMuted, mIsMyCamHide, mIsCameraOff, mIsAudioMute,
            mIsSwitch, mIsClearFlag, mIsRadioMode, mIsBlind,
            mIsShakeAnimationStarted, mIsShowTranslateToast, mDisconnectedFromOnDestroy, mIsUserOffline,
            mIsUserCameraOff;

    /**
     * Count of schedule progress ticks, shown as elapsed seconds in mTimeText.
     */
    private int mCurrentSeconds;

    /**
     * Call-state watchers: a PhoneStateListener below API 31 and a TelephonyCallback from API 31
     * on. Both are created only after permissions are granted.
     */
    private PhoneStateListener mPhoneStateListener;
    private TelephonyManager mTelephonyManager;
    private TelephonyCallback mTelephonyCallback;

    /**
     * Shared front/back camera capturer, created lazily by whichever of onResume and
     * onPermissionResult needs it first.
     */
    private CameraCapturerCompat mCameraCapturerCompat;

    /**
     * Used from API 31 on. An off-hook state, meaning a phone call is active, ends the video chat
     * through finish.
     */
    public class CustomTelephonyCallback extends TelephonyCallback
            implements TelephonyCallback.CallStateListener {
        @Override
        public void onCallStateChanged(int state) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                finish();
            }
        }
    }

    /**
     * A return from the store is announced to the peer with a chat command, and the peer's
     * receiver maps it to comeBackRemoteVideo. Other results go to the parent class. Fullscreen is
     * reapplied after any result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RC_STORE == requestCode) {
            ApiManager.getInstance().sendChatMessage("command::user comback from store", null);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        setFullscreen();
    }

    /**
     * Handles server pushes relayed as local broadcasts, each carrying a JSON string under "msg".
     * Any parse error is caught and printed, so steps after the failing field are skipped for that
     * message.
     */
    private final BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    String action = intent.getAction();
                    if ("msg.live_chat_ruby_info".equals(action)) {
                        JSONObject json = new JSONObject(intent.getStringExtra("msg"));
                        // able_time is in seconds, so 45 becomes 45000 ms, and the running
                        // schedule is reset to that value.
                        mAbleTime = 1000 * json.getInt("able_time");
                        if (mScheduleManager != null) {
                            mScheduleManager.setScheduleMillis(mAbleTime);
                        }
                        int point;
                        // A guest sees its own remaining points. A host sees the total earned this
                        // call, and its cash becomes the pre-call cash plus that total, for
                        // example 1000 + 250 = 1250. The peer's points are kept in
                        // mRoomData.userData.
                        if (mRoomData.userType == USER_TYPE_GUEST) {
                            mMyUserData.point = json.getInt("charge_user_ruby");
                            point = mMyUserData.point;
                        } else {
                            point = json.getInt("reward_m_total");
                            mMyUserData.cash = mOwnedCash + point;
                            mRoomData.userData.point =
                                    json.getInt("charge_user_ruby");
                        }
                        mPointText.setText(Utils.formatNumber(point));
                    } else if ("msg.live_chat_msg_send".equals(action)) {
                        JSONObject json = new JSONObject(intent.getStringExtra("msg"));
                        UserData userData = new UserData(json.getJSONObject("user"));
                        // Messages echoed back with my own user key are skipped. My own text is
                        // added in onMessageResponse instead.
                        if (mMyUserData.userKey != userData.userKey) {
                            String msg = json.getString("msg");
                            // Strings starting with command:: are control signals sent by the
                            // peer's app for camera toggling and store visits, and they never
                            // reach the chat list.
                            if (msg.equals("command::user camera on")) {
                                mIsUserCameraOff = false;
                                processBlindState();
                            } else if (msg.equals("command::user camera off")) {
                                mIsUserCameraOff = true;
                                processBlindState();
                            } else if (msg.equals("command::user move to store")) {
                                hideRemoteVideo();
                            } else if (msg.equals("command::user comback from store")) {
                                comeBackRemoteVideo();
                            } else {
                                // A normal message clears FLAG_SECURE once and is shown under the
                                // peer's nickname and gender.
                                clearKeepScreenOnFlag();
                                mChattingView.addMessage(mRoomData.userData.nickName,
                                        msg, mRoomData.userData.gender, false);
                                mChattingView.requestLayout();
                            }
                        }
                    } else if ("msg.live_chat_gift_send".equals(action)) {
                        // Only the host reacts to a gift. It updates time and earnings the same
                        // way as a balance push, then plays the gift with -1, the value of
                        // USER_TYPE_HOST.
                        if (mRoomData.userType == USER_TYPE_HOST) {
                            JSONObject json = new JSONObject(intent.getStringExtra("msg"));
                            int ruby = json.getInt("ruby");
                            int rubyTotalCash = json.getInt("reward_m_total");
                            GiftData data = mGiftView.getGiftData(ruby);
                            mAbleTime = 1000 * json.getInt("able_time");
                            if (mScheduleManager != null) {
                                mScheduleManager.setScheduleMillis(mAbleTime);
                            }
                            mMyUserData.cash = mOwnedCash + rubyTotalCash;
                            mRoomData.userData.point =
                                    json.getInt("charge_user_ruby");
                            mPointText.setText(Utils.formatNumber(rubyTotalCash));
                            mGiftView.sendGift(-1, null, data);
                        }
                    } else if ("msg.live_chat_room_close".equals(action)) {
                        // mIsUserOffline makes the end notice and finish happen only once, even if
                        // the close push repeats.
                        if (!mIsUserOffline) {
                            mIsUserOffline = true;
                            Toast.makeText(ActVideoChat.this,
                                    R.string.notice_user_end_call, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else if ("ACTION.OEM.CALL.OFFHOOK".equals(action)) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Sets up everything that does not need permissions, while media and the room connection wait
     * for onPermissionResult. With no intent or no RoomData it shows an error and calls finish,
     * which here also asks the server to close the chat.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays, and
        // FLAG_KEEP_SCREEN_ON stops the screen from sleeping during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        int errId;
        if (intent != null) {
            if ((mRoomData = intent.getParcelableExtra(EXTRA_DATA)) != null) {
                setContentView(R.layout.act_video_chat);
                mMyUserData = ((BaseApplication) getApplication()).getMyUserData();
                mIsRadioMode = !mRoomData.hasVideo;
                mRoomData.userType = mMyUserData.gender == Define.Gender.MALE ? USER_TYPE_GUEST : USER_TYPE_HOST;
                mAudioSwitch = new AudioSwitch(getApplicationContext());
                // Fetches my own profile first. onUserInfoResponse then stores my cash and chains
                // a second fetch for the peer.
                ApiManager.getInstance().requestUserInfo(mMyUserData.userKey,
                        new PermissionResponseHandler(this, mMyUserData, 1));
                // 브로드캐스트 캐스트 리시버 등록
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("msg.live_chat_ruby_info");
                intentFilter.addAction("msg.live_chat_msg_send");
                intentFilter.addAction("msg.live_chat_gift_send");
                intentFilter.addAction("msg.live_chat_room_close");
                LocalBroadcastManager.getInstance(this)
                        .registerReceiver(mLocalBroadcastReceiver, intentFilter);
                setFullscreen();

                RemoteInfo info;

                info = new RemoteInfo();
                info.parent = findViewById(R.id.layout3);
                info.videoView = info.parent.findViewById(R.id.thumbnail_video);
                info.blindView = findViewById(R.id.layout_blind2);
                mRemoteInfos[0] = info;

                info = new RemoteInfo();
                info.parent = findViewById(R.id.layout4);
                info.videoView = info.parent.findViewById(R.id.thumbnail_video);
                info.blindView = findViewById(R.id.layout_blind3);
                mRemoteInfos[1] = info;

                // mIsReverse is still false at this point, so slot 1 (layout4) is picked.
                mRemoteInfo = mIsReverse ? mRemoteInfos[0] : mRemoteInfos[1];

                View v;
                ImageView iv;
                String imageUrl;

                // layout1 shows the peer's avatar and nickname, and layout2 shows mine.
                v = findViewById(R.id.layout1);
                iv = v.findViewById(R.id.iv_profile);
                imageUrl = Define.IMAGE_URL_HOST + mRoomData.userData.profileImage;
                Utils.loadProfileImage(mRoomData.userData.gender, iv, imageUrl);
                ((TextView) v.findViewById(R.id.tv_nickname)).
                        setText(mRoomData.userData.nickName);

                v = findViewById(R.id.layout2);
                iv = v.findViewById(R.id.iv_profile);
                imageUrl = Define.IMAGE_URL_HOST + mMyUserData.profileImage;
                Utils.loadProfileImage(mMyUserData.gender, iv, imageUrl);
                ((TextView) v.findViewById(R.id.tv_nickname)).
                        setText(mMyUserData.nickName);

                // Hides the slot picked above and then shows it again through the same lookup, so
                // the active slot starts visible.
                selectRemoteInfo();

                mSubLayout = new View[]{
                        findViewById(R.id.layout_sub1),
                        findViewById(R.id.layout_sub2),
                        findViewById(R.id.layout_sub3),
                };

                mPrimaryVideoView = findViewById(R.id.primary_video);
                mTimeText = findViewById(R.id.tv_time);
                mPointText = findViewById(R.id.tv_point);
                mChattingView = findViewById(R.id.layout_chatting);
                mGiftView = findViewById(R.id.layout_gift_view);

                // Inner layer of the recharge button's background. The low-time animation in
                // onScheduleProgress tints this layer.
                mRechargeDrawable = ((LayerDrawable) findViewById(R.id.recharge).getBackground())
                        .findDrawableByLayerId(R.id.drawable_inner);
                mRechargeIcon = findViewById(R.id.iv_clock);

                mFloatingView = findViewById(R.id.floating_view);
                mMyVideoController = findViewById(R.id.layout_sub);
                mBlindView = findViewById(R.id.layout_blind1);

                CamMenuLayout layoutMenu = findViewById(R.id.layout_menu);
                ImageView ivRight = findViewById(R.id.iv_point);

                // Chat translation is configured from my language to the peer's.
                mChattingView.setLanguages(mMyUserData.lang, mRoomData.userData.lang);

                layoutMenu.setOnTabUpListener(this);
                mFloatingView.setOnFloatingViewListener(this);
                mChattingView.setOnMessageListener(this);
                mGiftView.setOnGiftListener(this);

                // The host's time comes from the guest's balance: the whole minutes affordable at
                // DEDUCT_RUBY_VIDEO_CHAT per minute, in milliseconds. For example, a divisor of
                // 100 and 250 points give floor(2.5) = 2 minutes = 120000 ms.
                if (mRoomData.userType == USER_TYPE_HOST) {
                    mAbleTime = (long) Math.floor(
                            mRoomData.userData.point / Define.DEDUCT_RUBY_VIDEO_CHAT)
                            * 60 * 1000;
                    // The host cannot send gifts and starts with 0 shown as earned. The point icon
                    // becomes a cash icon and gets no click listener.
                    mFloatingView.setGiftIconVisibility(View.GONE);
                    mFloatingView.setExceptItem(mFloatingView.getItemLength());
                    mPointText.setText(Utils.formatNumber(0));
                    ivRight.setImageResource(R.drawable.ic_cash);
                    Toast toast = Toast.makeText(this, R.string.notice_earn_cash, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // The guest's time is computed the same way, but from the guest's own points.
                    mAbleTime = (long) Math.floor(
                            mMyUserData.point / Define.DEDUCT_RUBY_VIDEO_CHAT)
                            * 60 * 1000;
                    // A male guest receiving a call from a female peer whose pid is 1 gets the
                    // same setExceptItem call that a host gets.
                    if (mMyUserData.gender == Define.Gender.MALE &&
                            mRoomData.callType == CALL_TYPE_RECEIVER &&
                            mRoomData.userData.gender == Define.Gender.FEMALE &&
                            mRoomData.userData.pid == 1) {
                        mFloatingView.setExceptItem(mFloatingView.getItemLength());
                    }
                    mPointText.setText(Utils.formatNumber(mMyUserData.point));
                    // Only the guest can open the store from the point icon.
                    ivRight.setOnClickListener(this);
                    ivRight.setImageResource(R.drawable.ic_payment_point);
                }
                findViewById(R.id.btn_reverse).setOnClickListener(this);
                findViewById(R.id.btn_close).setOnClickListener(this);
                findViewById(R.id.btn_exit).setOnClickListener(this);

                // 권한 요청을 한다.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    // Below API 31 the legacy Bluetooth permissions are requested. From API 31 the
                    // runtime BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions are requested
                    // instead. Either way the outcome arrives in onPermissionResult.
                    requestRuntimePermissions(new String[]{Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_PHONE_STATE});
                } else {
                    requestRuntimePermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_PHONE_STATE});
                }
                // The countdown starts at once, before permissions or connection, with the allowed
                // time computed above. Ticks and the end come back to onScheduleProgress and
                // onScheduleFinished.
                mScheduleManager = new ScheduleManager();
                mScheduleManager.startSchedule(mAbleTime, this);
                return;
            } else {
                errId = R.string.err_incorrect_information;
            }
        } else {
            errId = R.string.err_incorrect_access;
        }
        // Shared error path for a missing intent or missing RoomData. The overridden finish runs
        // with most fields still null and skips them through its null checks.
        Toast.makeText(this, errId, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * When the screen returns with both permissions and no track, the camera track is recreated
     * and attached to the known local view. The track is republished if a room is joined. Radio
     * mode is reapplied so that the track is disabled again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mLocalVideoTrack == null &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {

            if (mCameraCapturerCompat == null) {
                mCameraCapturerCompat = new CameraCapturerCompat(this,
                        CameraCapturerCompat.Source.FRONT_CAMERA);
            }
            // Unlike onPermissionResult, no VideoFormat is passed here, so the library's default
            // capture format is used.
            mLocalVideoTrack = LocalVideoTrack.create(this,
                    true,
                    mCameraCapturerCompat,
                    LOCAL_VIDEO_TRACK_NAME);
            if (mLocalVideoView != null) {
                mLocalVideoTrack.addSink(mLocalVideoView);
            }
        }
        // Republishes on every resume while joined to a room.
        if (mLocalParticipant != null) {
            mLocalParticipant.publishTrack(mLocalVideoTrack);
        }
        if (mIsRadioMode) {
            setVideoState();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order matters: audio routing stops and receivers are unregistered first, then
        // the room is disconnected, and only after that are the tracks released.
        super.onDestroy();

        /*
         * Teardown audio management
         */
        if (mAudioSwitch != null) {
            mAudioSwitch.stop();
        }
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mLocalBroadcastReceiver);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (mTelephonyCallback != null) {
                mTelephonyManager.unregisterTelephonyCallback(mTelephonyCallback);
            }
        }

        /*
         * Disconnect from the room before leaving the Activity.
         */
        if (mRoom != null && mRoom.getState() != Room.State.DISCONNECTED) {
            // The flag tells onDisconnected not to deactivate AudioSwitch, which was already
            // stopped above.
            mRoom.disconnect();
            mDisconnectedFromOnDestroy = true;
        }

        /*
         * Release the local audio and video tracks.
         */
        if (mLocalAudioTrack != null) {
            // Tracks are released after the disconnect and then nulled, so any later null checks
            // skip them.
            mLocalAudioTrack.release();
            mLocalAudioTrack = null;
        }
        if (mLocalVideoTrack != null) {
            mLocalVideoTrack.release();
            mLocalVideoTrack = null;
        }
    }

    /**
     * On denial, a dialog offers to ask again or to leave. On grant, it sets up call-state
     * watching, audio routing, the local tracks and views, and then connects. The connect must
     * come after the tracks exist because they are handed to ConnectOptions.
     */
    @Override
    public void onPermissionResult(int index, boolean hasDeniedPermission, String[] permissions) {
        if (hasDeniedPermission) {
            PopupDialog dialog = new PopupDialog(this);
            dialog.setTitle(R.string.notification);
            dialog.setMessage(R.string.request_required_permission_grant);
            dialog.setPositiveButton(R.string.ok,
                    new PermissionClickListener(this, permissions, 1));
            dialog.setNegativeButton(R.string.cancel,
                    new RoutedDialogClickListener(this, 4));
            dialog.show();
        } else {
            // Call-state watching starts only after READ_PHONE_STATE is granted. finish removes
            // the pre-31 listener, and onDestroy unregisters the API 31 callback.
            mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mTelephonyCallback = new CustomTelephonyCallback();
                mTelephonyManager.registerTelephonyCallback(getMainExecutor(), mTelephonyCallback);
            } else {
                mPhoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                            finish();
                        }
                        super.onCallStateChanged(state, incomingNumber);
                    }
                };
                mTelephonyManager.listen(mPhoneStateListener,
                        PhoneStateListener.LISTEN_CALL_STATE);
            }
            /*
             * Create audio and video tracks
             */
            mAudioSwitch.start(new ChatListHandler(this));
            mLocalAudioTrack = LocalAudioTrack.create(this, true,
                    new AudioOptions.Builder()
                            .audioJitterBufferFastAccelerate(true)
                            .autoGainControl(true)
                            .echoCancellation(true)
                            .noiseSuppression(true)
                            .build(),
                    LOCAL_AUDIO_TRACK_NAME);

            if (mCameraCapturerCompat == null) {
                mCameraCapturerCompat = new CameraCapturerCompat(this,
                        CameraCapturerCompat.Source.FRONT_CAMERA);
            }
            // Captures at 1080p and 30 fps. This replaces any track onResume created earlier.
            mLocalVideoTrack = LocalVideoTrack.create(this, true,
                    mCameraCapturerCompat, new VideoFormat(VideoDimensions.HD_1080P_VIDEO_DIMENSIONS, 30), LOCAL_VIDEO_TRACK_NAME);

            // My camera goes to the active thumbnail, not the primary view. The thumbnail is
            // mirrored only when the capturer uses the front camera.
            mLocalVideoTrack.removeSink(mPrimaryVideoView);
            mLocalVideoTrack.addSink(mRemoteInfo.videoView);
            mLocalVideoView = mRemoteInfo.videoView;
            mRemoteInfo.videoView.setMirror(mCameraCapturerCompat.getCameraSource() ==
                    CameraCapturerCompat.Source.FRONT_CAMERA);

            // Until the first remote frame the primary view is hidden and sub layout 0 shows only
            // the connecting text, because resId 0 clears the icon.
            mPrimaryVideoView.setVisibility(View.GONE);
            setSubLayout(new View[]{mSubLayout[0]}, 0, R.string.connecting);
            // The first frame rendered in the primary view posts ActionRunnable2 to the UI thread.
            mPrimaryVideoView.setListener(new ConnectionCallback() {
                @Override
                public void onFirstFrameRendered() {
                    runOnUiThread(new ActionRunnable2(0, this));
                }

                @Override
                public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

                }
            });
            // Routing and audio focus are activated before connecting, so call audio starts on the
            // selected device.
            mAudioSwitch.activate();
            /*
             * Update the state of the microphone button and try to connect to the room.
             */
            View v = findViewById(R.id.iv_sound);
            // At this point no remote audio track exists yet, so updateMicButton changes nothing.
            // It only acts once mRemoteAudioTrack is set.
            updateMicButton(v);
            // The access token and room name both come from RoomData.
            ConnectOptions.Builder connectOptionsBuilder = new ConnectOptions
                    .Builder(mRoomData.twilioToken)
                    .roomName(mRoomData.chatKey);

            if (mLocalAudioTrack != null) {
                connectOptionsBuilder.audioTracks(Collections.singletonList(mLocalAudioTrack));
            }
            if (mLocalVideoTrack != null) {
                connectOptionsBuilder.videoTracks(Collections.singletonList(mLocalVideoTrack));
            }

            // With automatic subscription, remote tracks arrive through the participant listener
            // without explicit subscribe calls.
            connectOptionsBuilder
                    .preferAudioCodecs(Collections.singletonList(AUDIO_CODEC))
                    .preferVideoCodecs(Collections.singletonList(VIDEO_CODEC))
                    .encodingParameters(ENCODING_PARAMETERS)
                    .enableAutomaticSubscription(true);

            // Video.connect returns immediately, and the outcome is reported through this
            // listener.
            mRoom = Video.connect(this, connectOptionsBuilder.build(), new Room.Listener() {
                @Override
                public void onConnected(@NonNull Room room) {
                    Objects.toString(room);
                    mLocalParticipant = room.getLocalParticipant();
                    // Only the first remote participant already in the room is attached.
                    // Participants who join later arrive through onParticipantConnected.
                    for (RemoteParticipant participant : room.getRemoteParticipants()) {
                        addRemoteParticipant(participant);
                        break;
                    }
                }

                @Override
                public void onReconnecting(@NonNull Room room, @NonNull TwilioException twilioException) {
                    Objects.toString(room);
                    twilioException.getMessage();
                }

                @Override
                public void onReconnected(@NonNull Room room) {
                    Objects.toString(room);
                }

                @Override
                public void onConnectFailure(Room room, TwilioException e) {
                    Objects.toString(room);
                    e.getMessage();
                    // On failure, audio routing is released and the screen closes through the
                    // overridden finish.
                    mAudioSwitch.deactivate();
                    Toast.makeText(ActVideoChat.this, R.string.video_connection_failure,
                            Toast.LENGTH_SHORT).show();
                    ActVideoChat.this.finish();
                }

                @Override
                public void onRecordingStarted(@NonNull Room room) {
                    Objects.toString(room);
                }

                @Override
                public void onRecordingStopped(@NonNull Room room) {
                    Objects.toString(room);
                }


                @Override
                public void onDisconnected(Room room, TwilioException e) {
                    Objects.toString(room);
                    Objects.toString(e);
                    // When onDestroy caused the disconnect, AudioSwitch has already been stopped,
                    // so deactivation is skipped.
                    mLocalParticipant = null;
                    if (!mDisconnectedFromOnDestroy) {
                        mAudioSwitch.deactivate();
                    }
                }

                @Override
                public void onParticipantConnected(@NonNull Room room, @NonNull RemoteParticipant remoteParticipant) {
                    Objects.toString(room);
                    Objects.toString(remoteParticipant);
                    addRemoteParticipant(remoteParticipant);

                }

                @Override
                public void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant) {
                    Objects.toString(room);
                    Objects.toString(remoteParticipant);
                    removeParticipant(remoteParticipant);
                }
            });
        }
    }

    /**
     * Remembers the participant's identity for removeParticipant, attaches its first video track
     * if it is already subscribed, and installs a listener for later track events. Tracks
     * subscribed later reach addRemoteParticipantVideo through onVideoTrackSubscribed.
     */
    public void addRemoteParticipant(RemoteParticipant remoteParticipant) {
        Objects.toString(remoteParticipant);
        mRemoteParticipantIdentity = remoteParticipant.getIdentity();
        if (remoteParticipant.getRemoteVideoTracks().size() > 0) {
            RemoteVideoTrackPublication remoteVideoTrackPublication =
                    remoteParticipant.getRemoteVideoTracks().get(0);
            if (remoteVideoTrackPublication.isTrackSubscribed()) {
                addRemoteParticipantVideo(remoteVideoTrackPublication.getRemoteVideoTrack());
            }
        }
        remoteParticipant.setListener(new RemoteParticipant.Listener() {
            @Override
            public void onAudioTrackPublished(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
                String.format("onAudioTrackPublished: " +
                                "[RemoteParticipant: identity=%s], " +
                                "[RemoteAudioTrackPublication: sid=%s, enabled=%b, " +
                                "subscribed=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteAudioTrackPublication.getTrackSid(),
                        remoteAudioTrackPublication.isTrackEnabled(),
                        remoteAudioTrackPublication.isTrackSubscribed(),
                        remoteAudioTrackPublication.getTrackName());
            }

            @Override
            public void onAudioTrackUnpublished(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
                String.format("onAudioTrackUnpublished: " +
                                "[RemoteParticipant: identity=%s], " +
                                "[RemoteAudioTrackPublication: sid=%s, enabled=%b, " +
                                "subscribed=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteAudioTrackPublication.getTrackSid(),
                        remoteAudioTrackPublication.isTrackEnabled(),
                        remoteAudioTrackPublication.isTrackSubscribed(),
                        remoteAudioTrackPublication.getTrackName());
            }

            @Override
            public void onAudioTrackSubscribed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, RemoteAudioTrack remoteAudioTrack) {
                // Kept so that updateMicButton can mute playback of the peer's audio.
                mRemoteAudioTrack = remoteAudioTrack;
                String.format("onAudioTrackSubscribed: " +
                                "[RemoteParticipant: identity=%s], " +
                                "[RemoteAudioTrack: enabled=%b, playbackEnabled=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteAudioTrack.isEnabled(),
                        remoteAudioTrack.isPlaybackEnabled(),
                        remoteAudioTrack.getName());
            }

            @Override
            public void onAudioTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, TwilioException twilioException) {
                String.format("onAudioTrackSubscriptionFailed: " +
                                "[RemoteParticipant: identity=%s], " +
                                "[RemoteAudioTrackPublication: sid=%b, name=%s]" +
                                "[TwilioException: code=%d, message=%s]",
                        remoteParticipant.getIdentity(),
                        remoteAudioTrackPublication.getTrackSid(),
                        remoteAudioTrackPublication.getTrackName(),
                        twilioException.getCode(),
                        twilioException.getMessage());
            }

            @Override
            public void onAudioTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, RemoteAudioTrack remoteAudioTrack) {
                String.format("onAudioTrackUnsubscribed: " +
                                "[RemoteParticipant: identity=%s], " +
                                "[RemoteAudioTrack: enabled=%b, playbackEnabled=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteAudioTrack.isEnabled(),
                        remoteAudioTrack.isPlaybackEnabled(),
                        remoteAudioTrack.getName());
            }

            @Override
            public void onVideoTrackPublished(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
                String.format("onVideoTrackPublished: " +
                                "[RemoteParticipant: identity=%s], " +
                                "[RemoteVideoTrackPublication: sid=%s, enabled=%b, " +
                                "subscribed=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteVideoTrackPublication.getTrackSid(),
                        remoteVideoTrackPublication.isTrackEnabled(),
                        remoteVideoTrackPublication.isTrackSubscribed(),
                        remoteVideoTrackPublication.getTrackName());
            }

            @Override
            public void onVideoTrackUnpublished(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
                String.format("onVideoTrackUnpublished: " +
                                "[RemoteParticipant: identity=%s], " +
                                "[RemoteVideoTrackPublication: sid=%s, enabled=%b, " +
                                "subscribed=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteVideoTrackPublication.getTrackSid(),
                        remoteVideoTrackPublication.isTrackEnabled(),
                        remoteVideoTrackPublication.isTrackSubscribed(),
                        remoteVideoTrackPublication.getTrackName());
            }

            @Override
            public void onVideoTrackSubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack) {
                String.format("onVideoTrackSubscribed: " +
                                "[RemoteParticipant: identity=%s], " +
                                "[RemoteVideoTrack: enabled=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteVideoTrack.isEnabled(),

                        remoteVideoTrack.getName());
                // A newly subscribed remote video track is routed into the primary view.
                addRemoteParticipantVideo(remoteVideoTrack);
            }

            @Override
            public void onVideoTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, TwilioException twilioException) {
                String.format("onVideoTrackSubscriptionFailed: " +
                                "[RemoteParticipant: identity=%s], " +
                                "[RemoteVideoTrackPublication: sid=%b, name=%s]" +
                                "[TwilioException: code=%d, message=%s]",
                        remoteParticipant.getIdentity(),
                        remoteVideoTrackPublication.getTrackSid(),
                        remoteVideoTrackPublication.getTrackName(),
                        twilioException.getCode(),
                        twilioException.getMessage());
            }

            @Override
            public void onVideoTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack) {
                String.format("onVideoTrackUnsubscribed: " +
                                "[RemoteParticipant: identity=%s], " +
                                "[RemoteVideoTrack: enabled=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteVideoTrack.isEnabled(),
                        remoteVideoTrack.getName());
                // Detaches the track from the primary view only.
                removeParticipantVideo(remoteVideoTrack);
            }

            @Override
            public void onDataTrackPublished(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication) {
                String.format("onDataTrackPublished: " +
                                "[RemoteParticipant: identity=%s], " +
                                "[RemoteDataTrackPublication: sid=%s, enabled=%b, " +
                                "subscribed=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteDataTrackPublication.getTrackSid(),
                        remoteDataTrackPublication.isTrackEnabled(),
                        remoteDataTrackPublication.isTrackSubscribed(),
                        remoteDataTrackPublication.getTrackName());
            }

            @Override
            public void onDataTrackUnpublished(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication) {
                String.format("onDataTrackUnpublished: " +
                                "[RemoteParticipant: identity=%s], " +
                                "[RemoteDataTrackPublication: sid=%s, enabled=%b, " +
                                "subscribed=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteDataTrackPublication.getTrackSid(),
                        remoteDataTrackPublication.isTrackEnabled(),
                        remoteDataTrackPublication.isTrackSubscribed(),
                        remoteDataTrackPublication.getTrackName());
            }

            @Override
            public void onDataTrackSubscribed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, RemoteDataTrack remoteDataTrack) {
                String.format("onDataTrackSubscribed: " +
                                "[RemoteParticipant: identity=%s], " +
                                "[RemoteDataTrack: enabled=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteDataTrack.isEnabled(),
                        remoteDataTrack.getName());
            }

            @Override
            public void onDataTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, TwilioException twilioException) {
                String.format("onDataTrackSubscriptionFailed: " +
                                "[RemoteParticipant: identity=%s], " +
                                "[RemoteDataTrackPublication: sid=%b, name=%s]" +
                                "[TwilioException: code=%d, message=%s]",
                        remoteParticipant.getIdentity(),
                        remoteDataTrackPublication.getTrackSid(),
                        remoteDataTrackPublication.getTrackName(),
                        twilioException.getCode(),
                        twilioException.getMessage());
            }

            @Override
            public void onDataTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, RemoteDataTrack remoteDataTrack) {
                String.format("onDataTrackUnsubscribed: " +
                                "[RemoteParticipant: identity=%s], " +
                                "[RemoteDataTrack: enabled=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteDataTrack.isEnabled(),
                        remoteDataTrack.getName());
            }

            @Override
            public void onAudioTrackEnabled(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
                Objects.toString(remoteParticipant);
                Objects.toString(remoteAudioTrackPublication);
            }

            @Override
            public void onAudioTrackDisabled(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
                Objects.toString(remoteParticipant);
                Objects.toString(remoteAudioTrackPublication);
            }

            @Override
            public void onVideoTrackDisabled(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
                /*
                 * Indicates when a RemoteParticipant has disabled one of their VideoTracks
                 */
                Objects.toString(remoteParticipant);
                Objects.toString(remoteVideoTrackPublication);
                // The peer turning its video off forces radio mode. mIsMyVideoMuted = false marks
                // that the choice was not made here, and onFloatingItemClick then refuses to leave
                // radio mode.
                if (!mIsRadioMode) {
                    mIsRadioMode = true;
                    mIsMyVideoMuted = false;
                    setVideoState();
                }
            }

            @Override
            public void onVideoTrackEnabled(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
                /*
                 * Indicates when a RemoteParticipant has enabled one of their VideoTracks
                 */
                Objects.toString(remoteParticipant);
                Objects.toString(remoteVideoTrackPublication);
                // When the peer's video comes back, radio mode ends no matter which side set it.
                if (mIsRadioMode) {
                    mIsRadioMode = false;
                    setVideoState();
                }
            }
        });
    }

    /**
     * Acts only for the participant whose identity addRemoteParticipant stored, and only on that
     * participant's first video track, which is detached if subscribed.
     */
    public void removeParticipant(RemoteParticipant remoteParticipant) {
        if (remoteParticipant.getIdentity().equals(mRemoteParticipantIdentity) &&
                !remoteParticipant.getRemoteVideoTracks().isEmpty()) {
            RemoteVideoTrackPublication remoteVideoTrackPublication =
                    remoteParticipant.getRemoteVideoTracks().get(0);
            if (remoteVideoTrackPublication.isTrackSubscribed()) {
                removeParticipantVideo(remoteVideoTrackPublication.getRemoteVideoTrack());
            }
        }
    }

    /**
     * Stores the track for view swapping, always sinks it into the primary view, and then shows
     * the floating menu.
     */
    public void addRemoteParticipantVideo(VideoTrack videoTrack) {
        Objects.toString(videoTrack);
        mRemoteVideoTrack = videoTrack;
        videoTrack.addSink(mPrimaryVideoView);
        mFloatingView.setVisibility(View.VISIBLE);
    }

    public void removeParticipantVideo(VideoTrack videoTrack) {
        videoTrack.removeSink(mPrimaryVideoView);
    }

    /**
     * Hides the action bar and the system bars and lets content lay out into display cutouts. Any
     * exception is caught and printed, and the steps that already ran stay in effect.
     */
    public void setFullscreen() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }

            Window window = getWindow();

            // Adds FLAG_SECURE again, including after clearKeepScreenOnFlag removed it.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            window.setStatusBarColor(Color.TRANSPARENT);

            // The cutout mode is set from API 28 on.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                /*
                 * Build.VERSION_CODES.R 한 이하일 경우 코드수행불가
                 */
                WindowCompatHelper.enableDecorFitsSystemWindows(window);
                // From API 30 the bars are hidden through the WindowInsetsController, and the
                // helper sets how they behave when revealed.
                WindowInsetsController controllerCompat = window.getInsetsController();
                if (controllerCompat != null) {
                    controllerCompat.hide(WindowInsets.Type.systemBars());
                    SystemBarsBehaviorHelper.setSystemBarsBehavior(controllerCompat);
                }
            } else {
                // Below API 30 the legacy decor flags are used. SYSTEM_UI_FLAG_IMMERSIVE lets a
                // swipe reveal the bars.
                View decorView = getWindow().getDecorView();
                int uiOption = View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(uiOption);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text is shown locally only after the server accepts it, in onMessageResponse.
     */
    @Override
    public void onMessageSend(String msg) {
        ApiManager.getInstance().sendChatMessage(msg,
                new ChatResponseHandler(this, 3, msg));
    }

    /**
     * Spends data.price. onGiftResponse updates the balance and plays the gift on success.
     */
    @Override
    public void onGiftSelected(View v, GiftData data) {
        ApiManager.getInstance().requestGiftSend(data.price,
                new GiftResponseHandler(this, v, data, 0));
    }

    /**
     * Hides the previous slot and its video, then shows the slot for the current mIsReverse.
     * mRemoteInfo changes here, so callers that move sinks must detach from the old slot's view
     * before calling this.
     */
    public void selectRemoteInfo() {
        if (mRemoteInfo != null) {
            mRemoteInfo.videoView.setVisibility(View.GONE);
            mRemoteInfo.parent.setVisibility(View.GONE);
        }
        mRemoteInfo = mIsReverse ? mRemoteInfos[0] : mRemoteInfos[1];
        mRemoteInfo.videoView.setVisibility(View.VISIBLE);
        mRemoteInfo.parent.setVisibility(View.VISIBLE);
    }

    /**
     * Decides which of the two video views may show. The primary view carries the peer unless the
     * views are swapped, so it hides when the peer's camera is off or blind is on, or, when
     * swapped, when my camera is off. The thumbnail follows the mirror rule and also hides while
     * collapsed. For example, unswapped with the peer's camera off, the primary view is hidden and
     * the thumbnail shown.
     */
    public void showRemoteSpeaker() {
        mRemoteInfo.parent.setVisibility(mIsMyCamHide ? View.GONE : View.VISIBLE);
        boolean primaryVisibility = true, thumbnailVisibility = !mIsMyCamHide;
        if (mIsCameraOff && mIsReverse) {
            primaryVisibility = false;
        }
        if ((mIsUserCameraOff || mIsBlind) && !mIsReverse) {
            primaryVisibility = false;
        }
        if (mIsCameraOff && !mIsReverse) {
            thumbnailVisibility = false;
        }
        if ((mIsUserCameraOff || mIsBlind) && mIsReverse) {
            thumbnailVisibility = false;
        }
        mPrimaryVideoView.setVisibility(primaryVisibility ? View.VISIBLE : View.GONE);
        mRemoteInfo.videoView.setVisibility(thumbnailVisibility ? View.VISIBLE : View.GONE);
        // All three sub layouts get the camera-off icon and caption. They show through wherever a
        // video view is hidden.
        setSubLayout(mSubLayout, R.drawable.ic_camera_off, R.string.camera_off);
    }

    /**
     * Fills each given panel with an icon and a caption. resId 0 puts a transparent image, and
     * textId 0 clears the caption. The user_charge caption gets a second line and a rounded tinted
     * background on both texts. Other captions reset both backgrounds, and only that branch allows
     * tv2 to be missing.
     */
    public void setSubLayout(View[] subLayout, int resId, int textId) {
        for (View v : subLayout) {
            ImageView iv = v.findViewById(R.id.iv);
            if (resId != 0) {
                iv.setImageResource(resId);
            } else {
                iv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            TextView tv = v.findViewById(R.id.tv);
            TextView tv2 = v.findViewById(R.id.tv2);

            if (textId != 0) {
                tv.setText(textId);
                if (textId == R.string.user_charge) {
                    tv2.setText(R.string.user_charge2);
                    tv.setBackground(Utils.createRoundedDrawable(this, 5, 0xCCD9548A));
                    tv2.setBackground(Utils.createRoundedDrawable(this, 5, 0xCCD9548A));
                } else {
                    tv.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    if (tv2 != null) {
                        tv2.setText("");
                        tv2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                }
            } else {
                tv.setText("");
            }
        }
    }

    /**
     * Applies mIsRadioMode. The local camera track is disabled rather than unpublished, every
     * video and blind view is hidden, floating items 2, 3 and 4 are disabled, and sub layout 0
     * shows the radio notice. Leaving radio mode re-enables those items and recomputes visibility
     * through processBlindState.
     */
    public void setVideoState() {
        if (mLocalVideoTrack != null) {
            mLocalVideoTrack.enable(!mIsRadioMode);
        }
        if (mIsRadioMode) {
            mBlindView.setVisibility(View.GONE);
            mPrimaryVideoView.setVisibility(View.GONE);
            mRemoteInfo.videoView.setVisibility(View.GONE);
            mRemoteInfo.parent.setVisibility(View.GONE);
            mFloatingView.setItemsEnabled(new int[]{2, 3, 4}, false);
            mMyVideoController.setVisibility(View.GONE);
            setSubLayout(new View[]{mSubLayout[0]}, R.drawable.ic_radio, R.string.radio_broadcast);
        } else {
            mFloatingView.setItemsEnabled(new int[]{2, 3, 4}, true);
            mMyVideoController.setVisibility(View.VISIBLE);
            processBlindState();
        }
    }

    /**
     * One flag mutes both directions: my microphone track and playback of the peer's audio.
     * Nothing changes, including the icon, until the peer's audio track has been subscribed.
     */
    public void updateMicButton(View v) {
        if (mRemoteAudioTrack != null) {
            mLocalAudioTrack.enable(!mIsAudioMute);
            mRemoteAudioTrack.enablePlayback(!mIsAudioMute);
            ImageView iv = (ImageView) v;
            iv.setImageResource(mIsAudioMute ? R.drawable.icon_sound_off : R.drawable.icon_sound);
        }
    }

    /**
     * Blind covers whichever view carries the peer: the full-screen cover when not swapped, the
     * active slot's cover when swapped.
     */
    public void processBlindState() {
        showRemoteSpeaker();
        mBlindView.setVisibility(mIsBlind && !mIsReverse ?
                View.VISIBLE : View.GONE);
        mRemoteInfo.blindView.setVisibility(mIsBlind && mIsReverse ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Clears FLAG_SECURE, not the keep-screen-on flag, at most once per activity. It runs when the
     * first chat message is shown in either direction. setFullscreen adds the flag back, and the
     * guard keeps this method from clearing it a second time.
     */
    public void clearKeepScreenOnFlag() {
        if (!mIsClearFlag) {
            mIsClearFlag = true;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onTap() {
        /*
         * 채팅창이 보여진 상태에서 화면을 탭하면
         * 채팅창 및 선물창을 내림
         */
        if (mChattingView.isFocused()) {
            mChattingView.setFocus(false);
        }
        if (mGiftView.isShowing()) {
            mGiftView.hide();
        }
        // Besides closing chat and gifts, a tap restores the floating menu and fullscreen.
        mFloatingView.setVisibility(View.VISIBLE);
        setFullscreen();
    }

    @Override
    public void onFloatingViewShown() {
        // While the menu shows, the decor fits the system windows again on API 30 and later.
        mFloatingView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            /*
             * Build.VERSION_CODES.R 한 이하일 경우 코드수행불가
             */
            WindowCompatHelper.enableDecorFitsSystemWindows(getWindow());
        }
    }

    @Override
    public void onFloatingViewHidden() {
    }

    /**
     * Hiding my thumbnail and swapping views both need a connected call. When not connected they
     * break out of the switch and reach the connecting toast at the end, while every other case
     * returns first.
     */
    @Override
    public void onClick(View v) {
        Objects.toString(v);
        switch (v.getId()) {
            case R.id.btn_close: {
                if (!mIsConnected) {
                    break;
                }
                // Hiding collapses my thumbnail and the empty placeholder inside the video
                // controller, and showRemoteSpeaker recomputes the rest.
                mIsMyCamHide = !mIsMyCamHide;
                ((ImageView) v).setImageResource(mIsMyCamHide ?
                        R.drawable.icon_open : R.drawable.icon_close);
                mMyVideoController.findViewById(R.id.empty)
                        .setVisibility(mIsMyCamHide ? View.GONE : View.VISIBLE);
                showRemoteSpeaker();
                return;
            }
            case R.id.btn_exit: {
                PopupDialog dialog = new PopupDialog(this);
                dialog.setTitle(R.string.end_call_title);
                dialog.setMessage(R.string.end_call);
                dialog.setPositiveButton(R.string.ok, new ChatDialogClickListener(this, 0));
                dialog.setNegativeButton(R.string.cancel, null);
                // Confirming goes through ChatDialogClickListener with code 0. The dismiss
                // listener runs whether the user confirmed or cancelled.
                dialog.setOnDismissListener(new ExitDismissListener(1, this));
                dialog.show();
                return;
            }
            case R.id.btn_reverse: {
                if (!mIsConnected) {
                    break;
                }
                // Swapping also needs the room to be joined and a remote video track to exist.
                if (mLocalParticipant != null && mRemoteVideoTrack != null) {
                    mIsReverse = !mIsReverse;
                    ((ImageView) v).setImageResource(mIsReverse ?
                            R.drawable.icon_swap_selected : R.drawable.icon_swap);
                    if (mIsReverse) {
                        // Sinks are detached from the old slot before selectRemoteInfo switches
                        // mRemoteInfo, and attached to the new slot after it. The reverse order
                        // would leave a track drawing into the hidden slot's view.
                        mRemoteVideoTrack.removeSink(mPrimaryVideoView);
                        mLocalVideoTrack.removeSink(mRemoteInfo.videoView);
                        selectRemoteInfo();
                        mRemoteVideoTrack.addSink(mRemoteInfo.videoView);
                        mLocalVideoTrack.addSink(mPrimaryVideoView);
                    } else {
                        mRemoteVideoTrack.removeSink(mRemoteInfo.videoView);
                        mLocalVideoTrack.removeSink(mPrimaryVideoView);
                        selectRemoteInfo();
                        mRemoteVideoTrack.addSink(mPrimaryVideoView);
                        mLocalVideoTrack.addSink(mRemoteInfo.videoView);
                    }
                    processBlindState();
                }
                return;
            }
            case R.id.iv_point:
                // Opening the store tells the peer, whose receiver then calls hideRemoteVideo.
                // onActivityResult sends the matching return command.
                startActivityForResult(new Intent(this, ActPayment.class), RC_STORE);
                ApiManager.getInstance().sendChatMessage("command::user move to store", null);
                return;
            default:
                return;
        }
        // The call is not connected yet
        Toast.makeText(this, R.string.connecting, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFloatingItemClick(View v) {
        Objects.toString(v);
        switch (v.getId()) {
            case R.id.iv_live:
                // Radio mode forced by the peer (mIsMyVideoMuted false) cannot be left from here,
                // so a notice is shown instead.
                if (mIsRadioMode && !mIsMyVideoMuted) {
                    Toast.makeText(this, R.string.notice_request_radiomode, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Radio mode set here is marked with mIsMyVideoMuted = true, so the same button
                // can turn it off again.
                mIsRadioMode = !mIsRadioMode;
                mIsMyVideoMuted = mIsRadioMode;
                ((ImageView) v).setImageResource(mIsRadioMode ?
                        R.drawable.icon_live_off : R.drawable.icon_live2);
                setVideoState();
                break;
            case R.id.iv_camera:
                // Hides my video on this screen and tells the peer through a chat command, which
                // sets mIsUserCameraOff on its side. The local track itself stays enabled.
                mIsCameraOff = !mIsCameraOff;
                processBlindState();
                String msg = mIsCameraOff ? "command::user camera off" :
                        "command::user camera on";
                ApiManager.getInstance().sendChatMessage(msg, null);
                ((ImageView) v).setImageResource(mIsCameraOff ?
                        R.drawable.icon_camera_off : R.drawable.icon_camera);
                break;
            case R.id.iv_blind:
                // Blind only affects how this device shows the peer, and nothing is sent.
                mIsBlind = !mIsBlind;
                processBlindState();
                ((ImageView) v).setImageResource(mIsBlind ?
                        R.drawable.icon_blind_on : R.drawable.icon_blind_off);
                break;
            case R.id.iv_block:
                PopupDialog dialog = new PopupDialog(this);
                dialog.setTitle(R.string.block_friend_title);
                dialog.setMessage(Html.fromHtml(getString(R.string.block_friend_message, mRoomData.userData.nickName)));
                dialog.setPositiveButton(R.string.ok, new ChatDialogClickListener(this, 1));
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.show();
                break;
            case R.id.iv_chat:
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    /*
                     * Build.VERSION_CODES.R 한 이하일 경우 코드수행불가
                     */
                    WindowCompatHelper.enableDecorFitsSystemWindows(getWindow());
                }
                // The menu hides while the chat input has focus. onTap and onBackPressed bring it
                // back.
                mFloatingView.setVisibility(View.GONE);
                mChattingView.setFocus(true);
                break;
            case R.id.iv_sound:
                mIsAudioMute = !mIsAudioMute;
                updateMicButton(v);
                break;
            case R.id.iv_store:
                mFloatingView.setVisibility(View.GONE);
                mGiftView.show();
                break;
            case R.id.iv_switch:
                // switchCamera flips the shared capturer, and the mirroring of both views follows
                // mIsSwitch.
                mIsSwitch = !mIsSwitch;
                ((ImageView) v).setImageResource(mIsSwitch ?
                        R.drawable.icon_camera_back : R.drawable.icon_camera_front);
                mCameraCapturerCompat.switchCamera();
                mRemoteInfo.videoView.setMirror(!mIsSwitch);
                mPrimaryVideoView.setMirror(mIsSwitch);
                break;
            case R.id.iv_report:
                Intent intent = new Intent(this, ActReport.class);
                intent.putExtra("userInfo", mRoomData.userData);
                // A negative request code means onActivityResult is not called for the report
                // screen.
                startActivityForResult(intent, -1);
                break;
        }
    }

    /**
     * The thumbnail slot fades along with the floating view. Above 0.7 the thumbnail video shows
     * and the menu is active, and at or below 0.7 the video is hidden, so 0.8 shows it and 0.5
     * hides it.
     */
    @Override
    public void onAlphaChanged(float f) {
        if (mRemoteInfo != null) {
            mRemoteInfo.parent.setAlpha(f);
            mRemoteInfo.videoView.setVisibility(f > 0.7f ? View.VISIBLE : View.GONE);
            mFloatingView.setActive(f > 0.7f);
            mFloatingView.refresh();
        }
    }

    /**
     * Undoes hideRemoteVideo when the peer returns from the store. It recomputes visibility, or in
     * radio mode puts the radio notice back over the store notice.
     */
    public void comeBackRemoteVideo() {
        if (!mIsRadioMode) {
            processBlindState();
        } else {
            setSubLayout(new View[]{mSubLayout[0]}, R.drawable.ic_radio, R.string.radio_broadcast);
        }
    }

    /**
     * Hides whichever view carries the peer: the thumbnail when swapped, the primary view
     * otherwise. It then puts the store icon and the user_charge caption on sub layouts 0 and 1.
     */
    public void hideRemoteVideo() {
        if (!mIsRadioMode) {
            (mIsReverse ? mRemoteInfo.videoView : mPrimaryVideoView).setVisibility(View.GONE);
        }
        setSubLayout(new View[]{mSubLayout[0], mSubLayout[1]}, R.drawable.ic_store, R.string.user_charge);
    }

    /**
     * Stops the low-time tint and shake and resets the flag, so onScheduleProgress can start them
     * again if the time later drops below 30 s.
     */
    public void stopShakeAnimation() {
        if (mColorAnimator != null) {
            mColorAnimator.cancel();
            mColorAnimator = null;
        }
        Animation animation = mRechargeIcon.getAnimation();
        if (animation != null) {
            animation.cancel();
            mRechargeIcon.clearAnimation();
        }
        mIsShakeAnimationStarted = false;
    }

    /**
     * With chat or gifts open, back only closes them through onTap. Otherwise it asks whether to
     * end the call.
     */
    @Override
    public void onBackPressed() {
        if (!mChattingView.isFocused() &&
                !mGiftView.isShowing()) {
            PopupDialog dialog = new PopupDialog(this);
            dialog.setTitle(R.string.end_call_title);
            dialog.setMessage(R.string.end_call);
            dialog.setPositiveButton(R.string.ok, new MemberClickListener(this, 1));
            dialog.setNegativeButton(R.string.cancel, new BaseClickListener(this, 3));
            dialog.show();
        } else {
            onTap();
        }
    }

    /**
     * Does not close the activity. It stops the schedule and the pre-API-31 phone listener, then
     * asks the server to close the chat. The only call to super.finish is in superFinish, reached
     * through finishActivity. This can run more than once, from call state, time running out, room
     * close and blocking.
     */
    @Override
    public void finish() {
        if (mScheduleManager != null) {
            mScheduleManager.cancel();
        }
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        ApiManager.getInstance().closeLiveChat(new ActivityResponseListener(this, 4));
    }

    /**
     * Static entry point for helper classes to run the real Activity.finish.
     */
    public static void finishActivity(ActVideoChat chat) {
        chat.superFinish();
    }

    private void superFinish() {
        super.finish();
    }

    /**
     * Second step of the fetch chain started in onCreate. On result 1 the JSON is parsed into the
     * given UserData. When that object is my own, my cash is saved as mOwnedCash and the peer's
     * info is requested next. The peer's response parses into mRoomData.userData, fails the
     * identity check and ends the chain.
     */
    public static void onUserInfoResponse(ActVideoChat chat, UserData data, JSONObject object) {
        try {
            if (object.getInt("result") == 1) {
                data.parseJson(object.getJSONObject("user"));
                if (data == chat.mMyUserData) {
                    chat.mOwnedCash = data.cash;
                    UserData userData = chat.mRoomData.userData;
                    ApiManager.getInstance().requestUserInfo(userData.userKey,
                            new PermissionResponseHandler(chat, userData, 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows progress and sends the peer's key to addFriends with 0. onBlockResponse handles the
     * result and receives the dialog to close.
     */
    public static void requestBlock(ActVideoChat chat, DialogInterface dialog) {
        Utils.showProgress(chat);
        ApiManager.getInstance().addFriends(new int[]{chat.mRoomData.userData.userKey}, 0,
                new ChatResponseHandler(chat, 1, dialog));
    }

    /**
     * Progress is hidden on any response. Only result 1 closes the dialog, shows the notice and
     * ends the call.
     */
    public static void onBlockResponse(ActVideoChat chat, DialogInterface dialog, JSONObject object) {
        Utils.hideProgress();
        try {
            if (object.getInt("result") == 1) {
                dialog.dismiss();
                Toast.makeText(chat, chat.getString(R.string.block_friend, chat.mRoomData.userData.nickName),
                        Toast.LENGTH_SHORT).show();
                chat.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result -5 opens the not-enough-points dialog. Result 1 takes the new point balance and
     * able_time from the response, in seconds, so 40 becomes 40000 ms, and plays the gift with my
     * user type. Any other result shows the server's error message.
     */
    public static void onGiftResponse(ActVideoChat chat, View view, GiftData data, JSONObject object) {
        try {
            int result = object.getInt("result");
            if (result == -5) {
                PopupDialog dialog = new PopupDialog(chat, 0);
                dialog.setTitle(R.string.not_enought_point_title);
                dialog.setMessage(R.string.not_enought_point);
                dialog.setPositiveButton(R.string.charge, new BaseClickListener(chat, 5));
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.setOnDismissListener(new ChatDismissListener(chat));
                dialog.show();
            } else if (result == 1) {
                chat.mMyUserData.point = object.getInt("ruby");
                if (chat.mScheduleManager != null) {
                    chat.mScheduleManager.setScheduleMillis(object.getInt("able_time") * 1000);
                }
                chat.mPointText.setText(Utils.formatNumber(chat.mMyUserData.point));
                chat.mGiftView.sendGift(chat.mRoomData.userType, view, data);
            } else {
                ApiManager.showErrorMessage(chat, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * My own message is added to the list only on result 1. It is marked true as mine, where the
     * receiver path passes false for the peer's messages.
     */
    public static void onMessageResponse(ActVideoChat chat, String msg, JSONObject object) {
        try {
            if (object.getInt("result") == 1) {
                chat.clearKeepScreenOnFlag();
                chat.mChattingView.addMessage(chat.mMyUserData.nickName, msg,
                        chat.mMyUserData.gender, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If no device of the three kinds is listed, the current selection is left unchanged.
     */
    public static void selectAudioDevice(ActVideoChat chat, List<AudioDevice> devices) {
        // Prefer a Bluetooth headset, then a wired headset, then the speakerphone.
        for (AudioDevice device : devices) {
            if (device instanceof AudioDevice.BluetoothHeadset) {
                chat.mAudioSwitch.selectDevice(device);
                return;
            }
        }
        for (AudioDevice device : devices) {
            if (device instanceof AudioDevice.WiredHeadset) {
                chat.mAudioSwitch.selectDevice(device);
                return;
            }
        }
        for (AudioDevice device : devices) {
            if (device instanceof AudioDevice.Speakerphone) {
                chat.mAudioSwitch.selectDevice(device);
                return;
            }
        }
    }

    /**
     * Each tick stores the remaining time and counts one more elapsed second. The UI work is
     * posted through runOnUiThread.
     */
    @Override
    public void onScheduleProgress(long remain) {
        mAbleTime = remain;
        mCurrentSeconds++;
        runOnUiThread(() -> {
            mTimeText.setText(Utils.formatDuration(mCurrentSeconds * 1000));
            // Runs once per call, on the 30th tick and later, and only with translation enabled: a
            // centred hint plus a blinking chat icon. Repeat count 7 in REVERSE mode gives 8
            // half-second passes, 4 s in total, after which the icon and alpha are restored.
            if (mChattingView.isTranslateEnabled() &&
                    !mIsShowTranslateToast &&
                    mCurrentSeconds > 29) {
                mIsShowTranslateToast = true;
                Toast toast = Toast.makeText(this, R.string.video_chat_translate, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                ImageView v = findViewById(R.id.iv_chat);
                ValueAnimator alpha = ValueAnimator.ofFloat(0, 1);
                alpha.setDuration(500L);
                alpha.setRepeatCount(7);
                alpha.setRepeatMode(ValueAnimator.REVERSE);
                alpha.addUpdateListener(new AlphaUpdateListener(v));
                alpha.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        v.setImageResource(R.drawable.icon_chat2);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setAlpha(1f);
                        v.setImageResource(R.drawable.icon_chat);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        v.setAlpha(1f);
                        v.setImageResource(R.drawable.icon_chat);
                    }
                });
                alpha.start();
            }
            // Under 30 s left, the recharge button starts pulsing between two colours and the
            // clock icon shakes. The flag keeps them from restarting on every tick. Returning to
            // 30 s or more, for example after a top-up push, stops them.
            if (mAbleTime < 30 * 1000) {
                if (!mIsShakeAnimationStarted) {
                    mIsShakeAnimationStarted = true;

                    float[] from = new float[3];
                    float[] to = new float[3];
                    float[] hsv = new float[3];

                    Color.colorToHSV(Color.parseColor("#7F000000"), from);
                    Color.colorToHSV(Color.parseColor("#FFEE0100"), to);

                    mColorAnimator = ValueAnimator.ofFloat(0, 1);
                    mColorAnimator.setDuration(500);
                    mColorAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    mColorAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    // Hue, saturation and value are interpolated separately by the animated
                    // fraction, and the mixed colour tints the inner layer through SRC_ATOP.
                    mColorAnimator.addUpdateListener(animation -> {
                        float position = animation.getAnimatedFraction();
                        hsv[0] = from[0] + (to[0] - from[0]) * position;
                        hsv[1] = from[1] + (to[1] - from[1]) * position;
                        hsv[2] = from[2] + (to[2] - from[2]) * position;
                        mRechargeDrawable.setColorFilter(Color.HSVToColor(hsv), PorterDuff.Mode.SRC_ATOP);
                    });
                    mColorAnimator.start();
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    mRechargeIcon.startAnimation(shake);
                }

            } else {
                if (mIsShakeAnimationStarted) {
                    stopShakeAnimation();
                }
            }
        });
    }

    @Override
    public void onScheduleFinished() {
        stopShakeAnimation();
        finish();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.getStackTraceString(e);
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mLocalBroadcastReceiver);
        ApiManager.getInstance().closeLiveChat(null);
    }

    /**
     * One thumbnail slot: its container, the video view inside it and the blind cover over it.
     */
    public class RemoteInfo {
        VideoView videoView;
        View parent;
        View blindView;
    }

    /** The primary view's renderer events: the first remote frame marks the call connected. */
    public abstract class ConnectionCallback implements RendererCommon.RendererEvents {
        /**
         * Gives handlers built on this callback access to the enclosing activity.
         */
        public final ActVideoChat outer = ActVideoChat.this;
    }

    /**
     * Enables the swap and hide-thumbnail buttons in onClick.
     */
    public static void setConnected(ActVideoChat chat) {
        chat.mIsConnected = true;
    }

    /**
     * Static accessor used by helper classes.
     */
    public static VideoView getPrimaryVideoView(ActVideoChat chat) {
        return chat.mPrimaryVideoView;
    }

    public static boolean isRadioMode(ActVideoChat chat) {
        return chat.mIsRadioMode;
    }

    /** Shows the call time so far. */
    public static void updateTimer(ActVideoChat chat) {
        chat.mTimeText.setText(Utils.formatDuration(chat.mCurrentSeconds * 1000));
    }
}
