/*
 * Gathers static helpers used across the app: phone number, date, duration and number formatting,
 * Glide image loading, notification building and routing, app-state checks and user alerts. One
 * progress dialog at a time is kept in mProgress, which showProgress replaces and hideProgress
 * dismisses. Dialogs and activity starts that need a window go through the top activity tracked by
 * BaseApplication. Notification taps lead to ActMain when an app task exists and to ActIntro
 * otherwise, carrying the action and data as extras.
 */
package com.priratec.glamcam.util;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;


import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.view.UserPopupDialog;
import com.priratec.glamcam.R;
import com.priratec.glamcam.TaskService;
import com.priratec.glamcam.act.ActIntro;
import com.priratec.glamcam.act.ActMain;
import com.priratec.glamcam.act.ActPayment;
import com.priratec.glamcam.act.UserDialogClickListener;
import com.priratec.glamcam.config.OnResultListener;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.payment.PaymentUtils;
import com.priratec.glamcam.view.PopupDialog;



import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;




public class Utils {
    /**
     * The dialog currently shown by showProgress, or null after hideProgress.
     */
    private static Progress mProgress;
    /**
     * Reads the SIM's line number and turns it into a local form; returns null when the telephony
     * call throws, for example without phone-state permission.
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String phoneNo = tMgr.getLine1Number();
            if (!TextUtils.isEmpty(phoneNo)) {
                // A number containing +82 loses its first three characters and gains a leading 0;
                // a number with no + and no leading 0 just gains a 0.
                if (phoneNo.indexOf("+82") != -1) {
                    phoneNo = "0" + phoneNo.substring(3);
                } else if (phoneNo.indexOf("+") == -1 && !phoneNo.startsWith("0")) {
                    phoneNo = "0" + phoneNo;
                }
            }
            else{
                // When the SIM reports nothing, the number saved earlier under userPhoneNumber is
                // used, which may be null.
                phoneNo =  SharedPref.getInstance().getString(context, "userPhoneNumber", null);
            }
            return phoneNo;
        } catch (SecurityException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the 14-digit yyyyMMddHHmmss strings given to getTimeAgoFromString, in the device's
     * default time zone.
     */
    private final static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Turns a string starting yyyyMMddHHmm into yyyy.MM.dd, a line break, then a 12-hour time with
     * AM or PM; a string shorter than 12 characters throws.
     */
    public final static String formatDateTime(String s) {
        StringBuilder sb = new StringBuilder();

        sb.append(s.subSequence(0, 4)).append(".")
                .append(s.subSequence(4, 6)).append(".")
                .append(s.subSequence(6, 8)).append("\n");

        int hourOfDay = Integer.parseInt(s.substring(8, 10));
        // Hours 0 to 11 are AM and 12 to 23 PM; only hours above 12 are reduced, so 14 becomes 2
        // PM, 12 stays 12 PM and 0 stays 0 AM.
        String ampm = hourOfDay < 12 ? "AM" : "PM";
        if (hourOfDay > 12) {
            hourOfDay -= 12;
        }

        // Hours below 10 are passed with a "0" to PaymentUtils.concat; larger ones are appended as
        // numbers.
        sb.append(hourOfDay < 10 ? PaymentUtils.concat("0", hourOfDay) : hourOfDay)
                .append(":")
                .append(s.substring(10, 12))
                .append(" ").append(ampm);

        return sb.toString();
    }

    /**
     * Loads the url into the view with Glide, cropped to fill it, without the fade-in animation
     * and without hardware bitmaps.
     */
    public static void loadImage(final String url, final ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(url);
        RequestBuilder<Drawable> mRequestOptions = request.dontAnimate().disallowHardwareConfig();
        mRequestOptions.centerCrop().into(imageView);
    }

    /**
     * defaultImage picks the placeholder shown while loading; any value other than 1 gives the
     * female image.
     */
    public static void loadProfileImage(final int defaultImage, final ImageView imageView, final String url) {
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(url);
        // placeholder depends on gender: 1 is male
        RequestBuilder<Drawable> mRequestOptions = request.dontAnimate().disallowHardwareConfig()
                .placeholder(defaultImage == 1 ? R.drawable.default_image_male : R.drawable.default_image_female);
        mRequestOptions.centerCrop().into(imageView);
    }

    /**
     * Builds and posts an auto-cancelling notification whose tap target depends on action, and
     * returns the Intent it built. For a video chat notice while the app task runs on API levels
     * above O, it instead starts TaskService in the foreground and posts nothing.
     */
    public static Intent showNotification(Context context, String title, String text, String subText, int notificationID, String action, String data) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "GlamCam");

        if(!TextUtils.isEmpty(subText)){
            try
            {
                // subText is an image url, loaded synchronously as the large icon
                RequestManager requestManager = Glide.with(context);
                // get() blocks until the bitmap arrives; any failure is caught and the
                // notification goes out without a large icon.
                FutureTarget<Bitmap> target = requestManager.asBitmap().load(subText).submit();
                mBuilder.setLargeIcon(target.get());
                Glide.with(context).clear(target);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        mBuilder.setContentTitle(title);
        mBuilder.setContentText(text);

        int appIcon = R.mipmap.ic_launcher_round;
        mBuilder.setSmallIcon(appIcon);

        mBuilder.setAutoCancel(true);
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        mBuilder.setWhen(System.currentTimeMillis());

        int intentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        Intent intent;
        // A calculate action opens the data string as a URI in whatever app handles ACTION_VIEW,
        // and no category is set.
        if("ACTION.RECEIVE.CALCULATE".equals(action)){
            intent =  new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(data));
            mBuilder.setContentIntent(PendingIntent.getActivity(context, notificationID, intent, PendingIntent.FLAG_IMMUTABLE));
        } else {
            // Only on API levels above O does a running task send a video chat notice to
            // TaskService; on O and below it falls through to the normal notification.
            if("ACTION.VIDEO.CHAT.NOTIFICATION".equals(action) && isAppTaskRunning(context)){
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O){
                    intent = new Intent(context, TaskService.class);
                    intent.putExtra("title", title);
                    intent.putExtra("msg", text);
                    intent.putExtra("EXTRA.ACTION", action);
                    intent.putExtra("EXTRA.DATA", data);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        context.startForegroundService(intent);
                    }
                    return intent;
                }
            }

            // With a live task, ActMain is used with FLAG_ACTIVITY_RESET_TASK_IF_NEEDED; otherwise
            // ActIntro is opened.
            if(isAppTaskRunning(context)){
                intent = new Intent(context, ActMain.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
            else{
                intent = new Intent(context, ActIntro.class);
            }
            // Empty actions and null data are left off the intent.
            if(!TextUtils.isEmpty(action)){
                intent.putExtra("EXTRA.ACTION", action);
            }
            if(data != null){
                intent.putExtra("EXTRA.DATA", data);
            }
            // notificationID doubles as the PendingIntent request code, so each id keeps its own
            // tap intent, and FLAG_UPDATE_CURRENT refreshes the extras when the same id is posted
            // again.
            mBuilder.setContentIntent(PendingIntent.getActivity(context, notificationID, intent, PendingIntent.FLAG_IMMUTABLE | intentFlag));

            mBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        }

        // Posting with an id already shown replaces that notification.
        NotificationManagerCompat.from(context).notify(notificationID, mBuilder.build());
        return intent;
    }

    /**
     * Dismisses any previous dialog first, so at most one tracked progress dialog exists; the
     * spinner is tinted with a fixed color.
     */
    public static void showProgress(Context context) {
        hideProgress();
        Progress progress = new Progress(context);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLargeInverse);
        Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
        indeterminateDrawable.setColorFilter(Color.parseColor("#cf424b"), PorterDuff.Mode.SRC_IN);
        try {
            progress.setTitle("");
            progress.addContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            progress.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        mProgress = progress;
    }

    /**
     * Shows the user's popup from which a video chat can be requested; the top screen, when it
     * handles invitations, gets the request.
     */
    public static void showUserProfile(Context context, UserData userData) {
        UserPopupDialog dialog = new UserPopupDialog(context);
        Activity top = ((BaseApplication) context.getApplicationContext()).getTopActivity();
        if (top instanceof UserPopupDialog.OnInviteListener) {
            dialog.setOnInviteListener((UserPopupDialog.OnInviteListener) top);
        }
        dialog.showForViewType(UserPopupDialog.VIEW_TYPE_INVITE, userData);
        dialog.show();
    }

    public static void showBlockFriendDialog(Context context, UserData userData, OnResultListener listener) {
        // The dialog is built on the top activity rather than the given context; the nickname is
        // inserted into an HTML string resource and rendered by Html.fromHtml.
        PopupDialog popupDialog = new PopupDialog(((BaseApplication) context.getApplicationContext()).getTopActivity());
        popupDialog.setTitle(R.string.block_friend_title);
        String msg = context.getString(R.string.block_friend_message, userData.nickName);
        popupDialog.setMessage(Html.fromHtml(msg));
        // OK hands the user and listener to UserDialogClickListener with code 1; cancel only
        // closes the dialog.
        popupDialog.setPositiveButton(R.string.ok, new UserDialogClickListener(context, userData, listener, 1));
        popupDialog.setNegativeButton(R.string.cancel, null);
        popupDialog.show();
    }


    /**
     * Converts using the screen density and truncates: 10 dp at density 2.75 gives 27.5, returned
     * as 27.
     */
    public static int dpToPx(Context context, final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Does nothing when no dialog is tracked; if dismissing throws IllegalArgumentException, the
     * error is logged and mProgress stays set.
     */
    public static void hideProgress() {
        try {
            if (mProgress != null) {
                if (mProgress.isShowing())
                    mProgress.dismiss();
                mProgress = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an age band id to {min, max} in years: 1 is 20–25, 2 to 8 are five-year bands up to
     * 56–60, 9 is 61–120, and any other id is the whole range 20–120.
     */
    public static int[] getAgeRange(int id) {
        int[] ageRange;
        switch (id) {
            case 1:
                ageRange = new int[]{20, 25};
                break;
            case 2:
                ageRange = new int[]{26, 30};
                break;
            case 3:
                ageRange = new int[]{31, 35};
                break;
            case 4:
                ageRange = new int[]{36, 40};
                break;
            case 5:
                ageRange = new int[]{41, 45};
                break;
            case 6:
                ageRange = new int[]{46, 50};
                break;
            case 7:
                ageRange = new int[]{51, 55};
                break;
            case 8:
                ageRange = new int[]{56, 60};
                break;
            case 9:
                ageRange = new int[]{61, 120};
                break;
            default:
                ageRange = new int[]{20, 120};
                break;
        }
        return ageRange;
    }

    /**
     * Picks the largest unit that fits the elapsed time, using 30-day months and 360-day years,
     * and fills the matching string resource with the truncated count: 90,000 ms gives 1 minute,
     * 50 hours gives 2 days.
     */
    public static String getTimeAgo(Context context, long time) {
        try {
            long diff = System.currentTimeMillis() - time;
            if (diff < 60 * 1000) {
                // A time in the future gives a negative difference, which lands here and is shown
                // as 0 seconds.
                return context.getResources().getString(R.string.seconds_ago, Math.max(diff / 1000, 0));
            } else if (diff < 60 * 60 * 1000) {
                return context.getResources().getString(R.string.minutes_ago, diff / (60 * 1000));
            } else if (diff < 24 * 60 * 60 * 1000) {
                return context.getResources().getString(R.string.hours_ago, diff / (60 * 60 * 1000));
            } else if (diff < 30 * 24 * 60 * 60 * 1000l) {
                return context.getResources().getString(R.string.days_ago, diff / (24 * 60 * 60 * 1000));
            } else if (diff < 12 * 30 * 24 * 60 * 60 * 1000l) {
                return context.getResources().getString(R.string.months_ago, diff / (30 * 24 * 60 * 60 * 1000l));
            } else {
                return context.getResources().getString(R.string.years_ago, diff / (12 * 30 * 24 * 60 * 60 * 1000l));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getString(R.string.long_ago);
    }

    /**
     * A date that fails to parse, including null, yields the long ago text.
     */
    public static String getTimeAgoFromString(Context context, String date) {
        try {
            return getTimeAgo(context, simpleDateFormat.parse(date).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return context.getString(R.string.long_ago);
    }

    /**
     * Returns the installed versionName, or null if the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Expects at least eight characters in yyyyMMdd order and returns yyyy.MM.dd; shorter input
     * throws.
     */
    public final static String formatDate(String s) {
        StringBuilder sb = new StringBuilder();

        sb.append(s.subSequence(0, 4)).append(".")
                .append(s.subSequence(4, 6)).append(".")
                .append(s.subSequence(6, 8));
        return sb.toString();
    }

    /**
     * Null or empty input gives an empty string, so callers can append the result without checks.
     */
    public static String wrapInParentheses(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        return "(" + string + ")";
    }

    /**
     * Maps region ids 1 to 20 to fixed Korean region names; any other id returns null.
     */
    public static String getRegionName(int id) {
        String region;
        switch (id) {
            case 1:
                region = "서울";
                break;
            case 2:
                region = "경기";
                break;
            case 3:
                region = "인천";
                break;
            case 4:
                region = "경남";
                break;
            case 5:
                region = "경북";
                break;
            case 6:
                region = "부산";
                break;
            case 7:
                region = "울산";
                break;
            case 8:
                region = "대구";
                break;
            case 9:
                region = "충남";
                break;
            case 10:
                region = "충북";
                break;
            case 11:
                region = "대전";
                break;
            case 12:
                region = "청주";
                break;
            case 13:
                region = "전남";
                break;
            case 14:
                region = "전북";
                break;
            case 15:
                region = "광주";
                break;
            case 16:
                region = "전주";
                break;
            case 17:
                region = "강원도";
                break;
            case 18:
                region = "춘천";
                break;
            case 19:
                region = "제주";
                break;
            case 20:
                region = "해외";
                break;
            default:
                region = null;
        }
        return region;
    }

    /**
     * Returns the default locale's language code, such as en.
     */
    public static String getLanguage()
    {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        return language;
    }

    /**
     * Groups digits in threes with the default locale's separator, so 1234567 becomes 1,234,567 in
     * an English locale.
     */
    private static final DecimalFormat mDecimalFormat = new DecimalFormat("###,###");

    public static String formatNumber(int paramInt)
    {
        return mDecimalFormat.format(paramInt);
    }

    /**
     * Builds a solid color drawable whose corner radius is cornerDp converted to pixels.
     */
    public static PaintDrawable createRoundedDrawable(Context context, int cornerDp, int color){
        int cornerPx = Utils.dpToPx(context, cornerDp);
        PaintDrawable drawable = new PaintDrawable(color);
        drawable.setCornerRadius(cornerPx);
        return drawable;
    }

    /**
     * Formats milliseconds as mm:ss, prefixed by hh: only when at least an hour has passed: 65,000
     * gives 01:05 and 3,725,000 gives 01:02:05.
     */
    public static String formatDuration(long duration) {
        StringBuilder sb = new StringBuilder();
        long hour = duration / (60 * 60 * 1000);
        long min = duration / (60 * 1000) % 60;
        long sec = duration / 1000 % 60;
        if (hour > 0) {
            if (hour < 10) {
                sb.append("0");
            }
            sb.append(hour);
            sb.append(":");
        }

        if (min < 10) {
            sb.append("0");
        }
        sb.append(min);
        sb.append(":");
        if (sec < 10) {
            sb.append("0");
        }
        sb.append(sec);

        return sb.toString();
    }

    /**
     * True only when the screen is on and the first running process listed belongs to this package
     * with foreground or visible importance; a null list gives false.
     */
    public static boolean isAppInForeground(Context context) {
        boolean ret = false;
        boolean isScreenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        if (!isScreenOn) {
            return false;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();
        if(runningProcesses != null){
            ActivityManager.RunningAppProcessInfo info = runningProcesses.get(0);
            if(info != null){
                String packageName = context.getPackageName();
                if(packageName.equals(info.processName)){
                    ret = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                            info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                }
            }
        }
        return ret;
    }
    /**
     * True when any of this app's tasks counts as live: above API P that means isRunning,
     * otherwise a task id other than -1. Once one task matches, the rest are skipped.
     */
    @TargetApi(21)
    public static boolean isAppTaskRunning(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
        if(tasks != null && tasks.size() > 0){
            tasks.size();
            boolean ret = false;
            for(ActivityManager.AppTask task : tasks){
                ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                if(ret){
                    continue;
                }
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                    ret = info.isRunning;
                }
                else{
                    ret = info.id != -1;
                }
            }
            return ret;
        }
        return false;
    }

    public static void startPaymentActivity(Context context){
        context.startActivity(new Intent(context, ActPayment.class));
    }

    /**
     * Same as showNotification with no image url, so no bitmap is fetched.
     */
    public static void showTextNotification(Context context, String title, String text, int notificationID, String action, String data) {
        showNotification(context, title, text, null, notificationID, action, data);
    }
    /**
     * Vibrate mode plays two 250 ms pulses 250 ms apart, once, and normal mode plays the default
     * notification sound; silent mode does nothing.
     */
    public static void alertUser(Context context){
        int ringerMode = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        switch(ringerMode)
        {
            case 1://vibration mode:
                try
                {
                    long[] vibPattern = new long[]{0, 250, 250, 250};
                    Vibrator mVibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                    // API levels above N_MR1 use VibrationEffect; older ones take the raw pattern,
                    // where -1 means no repeat.
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1){
                        VibrationEffect mVibEffect = VibrationEffect.createWaveform(vibPattern, -1);
                        mVibrator.vibrate(mVibEffect);
                    }else mVibrator.vibrate(vibPattern, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2://normal mode:
                try{
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    RingtoneManager.getRingtone(context, notification).play();
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the user under EXTRA.USER_INFO as an in-process local broadcast with action
     * ACTION.REQUEST.INVITE, reaching only receivers registered with LocalBroadcastManager.
     */
    public static void sendInviteBroadcast(Context context, UserData userData) {
        Intent intent = new Intent("ACTION.REQUEST.INVITE");
        intent.putExtra("EXTRA.USER_INFO", userData);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
