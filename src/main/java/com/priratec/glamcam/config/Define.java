/*
 * Holds app-wide constants and tunable values: notification channel IDs, prices and payouts in
 * ruby and point units, exchange rates, intent extra and action strings, command messages and
 * gender codes. Most numeric fields are non-final statics with defaults, so other code can
 * overwrite them at run time and every reader then sees the new value. IMAGE_URL_HOST, the two
 * expiry periods and terms have no initializer, so they read as null or 0 until something sets
 * them.
 */
package com.priratec.glamcam.config;

import com.priratec.glamcam.data.TermsData;

import java.util.List;

public class Define {

    public static final String CALL_NOTIFICATION_CHANNEL_ID = "call.GlamCam";
    public static final String NOTIFICATION_CHANNEL_ID = "GlamCam";
    public static final String SERVICE_NOTIFICATION_CHANNEL_ID = "service.GlamCam";

    public static final int RC_REPORT = 79;

    public static String IMAGE_URL_HOST;

    /**
     * 30000 milliseconds, that is 30 seconds.
     */
    public static final long VIDEO_CHAT_NOTIFICATION_MILLIS = 30000;
    public static boolean RECEIVER_TEL_RANK_SHOW_YN = false;

    public static int LIVE_EXPIRY_PERIOD; // 이미지 만료기간
    public static int TALK_EXPIRY_PERIOD; // 쪽지 이미지 만료 기간
    public static int DEDUCT_REWARD_PERCENT = 30; // 출금 시 본사 보유기금 공제비율

    public static int DEDUCT_RUBY_VIDEO_CHAT = 20; // 비디오 채팅 결제 금액
    public static int DEDUCT_RUBY_LIST_UP = 200; // 리스트 업 결제 금액
    public static int DEDUCT_RUBY_ADD_VOICE = 50; // 답장 음성 결제 금액
    public static int DEDUCT_RUBY_TALK_FIRST = 18; // 쪽지 첫 발송 결제 금액
    public static int DEDUCT_RUBY_COLOR_TITLE = 40; // 컬러 타이틀 결제 금액

    public static int DEDUCT_POINT_VIDEO_CHAT = 1800; // 비디오 채팅 대가 지급 금액(신고, 부재중 등 차감 전)
    public static int DEDUCT_POINT_AUDIO_CHAT = 1800; // 음성 채팅 대가 지급 금액(신고, 부재중 등 차감 전)

    public static int LIVE_KEEP_COUNT = 50;
    public static int LIVE_WAIT_TIME = 30;

    /**
     * All three exchanges keep the same ratio: 300 for 1000, 1500 for 5000 and 9000 for 30000 are
     * each 30 percent.
     */
    public static int MILEAGE_EXCHANGE_RUBY_1000 = 300;
    public static int MILEAGE_EXCHANGE_RUBY_5000 = 1500;
    public static int MILEAGE_EXCHANGE_RUBY_30000 = 9000;
    public static int MILEAGE_EXCHANGE_ALERT_POINT = 20000;

    // DEDUCT 선물 포인트 차감 금액
    public static int MILEAGE_WON_PERCENT = 150;
    public static int FIRST_TALK_BOARD_GIFT_POINT = 10;
    public static int FIRST_LIVE_BOARD_GIFT_POINT = 10;
    public static int CHECK_ATTEND_GIFT_POINT = 10;

    public static List<TermsData> terms;

    /**
     * The five values 123 to 127 are distinct; keep them distinct when adding one, since two kinds
     * sharing an ID could not be told apart.
     */
    public class NotificationId {

        public static final int ADD_FRIEND = 123;
        public static final int NOTICE = 124;
        public static final int QNA = 125;
        public static final int CALCULATE = 126;
        public static final int ADMIN = 127;
    }

    /**
     * Negative codes from -99 to -96, all different from each other; code that matches a reason
     * must compare against these exact values.
     */
    public class Reason {

        public static final int SECEDE = -99;
        public static final int PENALTY = -98;
        public static final int DUPLICATION_SESSION = -97;
        public static final int RESTART_APP = -96;
    }

    /**
     * Extra keys and Action strings are matched as exact text, so a changed value no longer
     * matches anything sent under the old one.
     */
    public class Extra {

        public static final String DATA = "EXTRA.DATA";
        public static final String REASON = "EXTRA.REASON";
        public static final String EVENT = "EXTRA.EVENT";
        public static final String ACTION = "EXTRA.ACTION";
        public static final String USER_INFO = "EXTRA.USER_INFO";
    }

    public class Action {

        public static final String RECEIVE_FCM = "ACTION.RECEIVE.FCM";
        public static final String RECEIVE_ALERT = "ACTION.RECEIVE.ALERT";
        public static final String RECEIVE_ADMIN = "ACTION.RECEIVE.ADMIN";
        public static final String RECEIVE_CALCULATE = "ACTION.RECEIVE.CALCULATE";
        public static final String RECEIVE_NOTICE = "ACTION.RECEIVE.NOTICE";
        public static final String RECEIVE_QNA = "ACTION.RECEIVE.QNA";

        public static final String REFRESH = "ACTION.REFRESH";
        public static final String SOCKET_DISCONNECT = "ACTION.SOCKET.DISCONNECT";
        public static final String FINISH = "ACTION.FINISH";
        public static final String REQUEST_PERMISSION = "ACTION.REQUEST.PERMISSION";
        public static final String VIDEO_CHAT = "ACTION.VIDEO.CHAT";
        public static final String VIDEO_CHAT_NOTIFICATION = "ACTION.VIDEO.CHAT.NOTIFICATION";
        public static final String OFFHOOK = "ACTION.OEM.CALL.OFFHOOK";
        /**
         * The name says POINT_CHANGED but the string is ACTION.RESOURCE.CHANGED; anything matching
         * this action must use the string.
         */
        public static final String POINT_CHANGED = "ACTION.RESOURCE.CHANGED";
        public static final String REQUEST_INVITE = "ACTION.REQUEST.INVITE";
        public static final String NOTE_COUNT_CHANGED = "ACTION.NOTE.COUNT.CHANGED";
    }

    public class Command {

        /**
         * Command strings are compared as full text, including spaces and spelling, so change a
         * value only together with every place that sends or checks it.
         */
        public static final String USER_CAMERA_OFF = "command::user camera off";
        public static final String USER_CAMERA_ON = "command::user camera on";
        public static final String USER_MOVE_TO_STORE = "command::user move to store";
        public static final String USER_COMEBACK_FROM_STORE = "command::user comback from store";
    }

    public class Gender {

        public static final int MALE = 1;
        public static final int FEMALE = 2;
    }

    public static final int DEFAULT_REQUEST_LIST_COUNT = 50;
}
