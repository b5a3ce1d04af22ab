/*
 * String keys for app values such as the login account, phone number, update details, popup and
 * notice flags, user key, three settings toggles and a debug flag. Keeping them in one place lets
 * writers and readers use the same text.
 */
package com.priratec.glamcam.config;

public class SharedKey {

    public static final String LOGIN_USER_STRING = "userLoginAccount";
    public static final String USER_PHONE_NUMBER = "userPhoneNumber";
    public static final String APP_UPDATE_VERSION = "appUpdateVersion";
    public static final String APP_UPDATE_AVAILABLE = "appUpdateAvailable";
    public static final String APP_UPDATE_MESSAGE = "appUpdateMessage";
    public static final String APP_UPDATE_URL = "appUpdateUrl";
    public static final String SHOW_SPLASH = "SHOW_SPLASH";
    public static final String EVENT_HIDE_POPUP_KEYS = "eventPopup";
    public static final String NOTE_MESSAGE = "noteMessage";
    public static final String ATTENDANCE = "attendance";
    /**
     * Keep this text exactly as it is; changing it would leave any value stored under the old text
     * unreadable under the new one.
     */
    public static final String THIRD_PARTY_AGREE = "thirdPartyArgee";
    public static final String USER_KEY = "userKey";
    public static final String SETTINGS_KEY_1 = "type1_yn";
    public static final String SETTINGS_KEY_2 = "type2_yn";
    public static final String SETTINGS_KEY_3 = "type3_yn";
    public static final String SHOW_PERMISSION_NOTICE = "show_permission_notice";

    public static final String IS_DEBUG = "is_debug";
}
