/*
 * Maps Java names to the exact key strings used for API parameters, grouped loosely by topic. Only
 * the string values appear in the data, so a constant can be renamed freely. Editing a value
 * changes the key sent or read and breaks matching with the other side. Several names differ from
 * their values, so search by value when tracing a key.
 */
package com.priratec.glamcam.config;

/**
 * API Parameters
 *
 */
@SuppressWarnings("WeakerAccess")
public class Param {

    /**
     * Keys are case-sensitive and written mostly in lower snake case, unlike the upper-case Java
     * names.
     */
    public static final String ITEM_COUNT = "item_count";
    public static final String USER_KEY = "user_key";
    public static final String USER_ID = "user_id";
    public static final String USER_PASSWORD = "user_pwd";
    public static final String PASSWORD = "pwd";
    /**
     * This key is device_type, while BuildVars.DEVICE_TYPE holds a value, A; they are different
     * things despite the shared name.
     */
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_TYPE = "device_type";
    public static final String LANGUAGE = "lang";
    public static final String COUNTRY = "country";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String PHONE_NUMBER = "phone_no";
    public static final String AMOUNT = "amount";
    public static final String VERSION = "version";
    public static final String PACKAGE = "package";
    public static final String PID = "pid";
    public static final String PAGE = "page";
    public static final String NICK_NAME = "nick";
    public static final String GENDER = "sex";
    public static final String AGE = "age";
    public static final String AGE1 = "age1";
    public static final String AGE2 = "age2";
    public static final String AREA = "area";
    public static final String PRICE = "price";
    public static final String HAS_NEXT = "has_next";
    /**
     * TOPIC maps to profile_msg, not to a key named topic.
     */
    public static final String TOPIC = "profile_msg";
    public static final String PROFILE_IMAGE = "profile_img";
    public static final String LIST = "list";
    public static final String LIST_COUNT = "list_count";
    public static final String COUNT = "count";
    /**
     * Short keys ending in _key, such as lb_key, lh_key, tb_key and tg_key, are distinct fields;
     * copy them exactly, as they have no longer form.
     */
    public static final String LB_KEY = "lb_key";
    public static final String LIVE_TYPE = "l_type";
    public static final String LIVE_HISTORY_KEY = "lh_key";
    public static final String TB_KEY = "tb_key";
    public static final String REGISTERED_DATE = "reg_dt";
    public static final String COMMENTS = "comments";
    public static final String CONTENT = "content";
    public static final String IMAGE = "img";
    public static final String IMAGE_1 = "img1";
    public static final String IMAGE_2 = "img2";
    public static final String IMAGE_3 = "img3";
    public static final String VIDEO = "video";
    /**
     * Flag keys end in _yn, as do new_yn, free_yn, hide_yn and must_yn below, even where the Java
     * name starts with IS_ or FREE_.
     */
    public static final String IS_LOGIN = "login_yn";
    public static final String AGORA_TOKEN = "agora_token";
    public static final String TWILIO_TOKEN = "twilio_token";
    public static final String LIVE_TIME = "l_time";
    public static final String IS_NEW = "new_yn";
    /**
     * BUSY is sent as on_tel.
     */
    public static final String BUSY = "on_tel";
    public static final String HAS_VIDEO = "has_video";
    public static final String DISTANCE = "distance";
    public static final String TG_KEY = "tg_key";
    public static final String RUBY = "ruby";
    public static final String VOICE = "voice";
    public static final String C_TYPE = "ctype";
    public static final String CHAT_KEY = "chat_key";
    public static final String TITLE = "title";
    public static final String MESSAGE = "msg";
    public static final String ERROR_MSG = "error_msg";
    public static final String JOIN_TYPE = "join_type";
    public static final String MESSAGE_USER_KEY = "msg_user_key";
    public static final String MESSAGE_TYPE = "msg_type";
    public static final String NREAD_TALK = "nread_talk";
    public static final String NREAD_LIVE = "nread_live";
    public static final String URL = "url";
    public static final String ONLY_IMAGE = "only_img";
    public static final String RESULT = "result";
    public static final String REQUEST_CODE = "r_code";
    public static final String FREE_YN = "free_yn";
    /**
     * MILEAGE is the one-letter key m, so searching a payload for mileage will not find it.
     */
    public static final String MILEAGE = "m";
    public static final String TIME_STAMP = "timestamp";
    public static final String FROM_USER = "from_user";
    public static final String START_DATE = "start_dt";
    public static final String END_DATE = "end_dt";
    public static final String SITE_KEY = "site_key";
    public static final String FRIEND = "friend";
    public static final String INQUIRY_CONTENT = "so_content";
    public static final String INQUIRY_TYPE = "so_type";
    public static final String INQUIRY_KEY = "so_key";
    public static final String CUBIC = "cubic";
    public static final String USER = "user";
    public static final String FRIEND_TYPE = "f_type";
    public static final String SORT_TYPE = "sort_type";
    /**
     * The ranking and time keys pair INCOMING with recv and OUTGOING with send, and the talk
     * ranking pair uses the same recv and send wording.
     */
    public static final String INCOMING_RANKING = "live_recv_rank";
    public static final String OUTGOING_RANKING = "live_send_rank";
    public static final String INCOMING_TIME = "recv_time";
    public static final String OUTGOING_TIME = "send_time";
    public static final String TALK_RECEIVE_RANKING = "talk_recv_rank";
    public static final String TALK_SEND_RANKING = "talk_send_rank";
    public static final String TM_KEY = "tm_key";
    public static final String END_TM_KEY = "end_tm_key";
    public static final String RANK = "rank";
    public static final String IS_FIRST_TALK = "first_talk";
    public static final String IS_FIRST_LIVE = "first_live";
    public static final String IS_USER_HIDE = "hide_yn";
    public static final String IS_MUST = "must_yn";
    public static final String COLOR = "color";
    public static final String SMS_CODE = "sms_code";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String MULTI_MESSAGE = "multi_msg";
    public static final String LIST_UP = "list_up";

    public static final String PREV_RANK = "prev_rank";

    /**
     * sex_type is a different key from GENDER's sex; the two are not interchangeable.
     */
    public static final String GENDER_TYPE = "sex_type";

    public static final String SEARCH_TYPE = "search_type";
    public static final String SEARCH_TEXT = "search";

    /**
     * This has the same name as SharedKey.LOGIN_USER_STRING but a different string,
     * login_user_string versus userLoginAccount, so the two cannot be swapped.
     */
    public static final String LOGIN_USER_STRING = "login_user_string";
    public static final String LOGIN_DATE = "login_dt";

    /**
     * The payment keys share the d_ prefix. d_productId is the one key here with an upper-case
     * letter, and d_dv is named PRODUCT_TYPE.
     */
    public static final String DEPOSITOR_NAME = "d_name";
    public static final String PAYMENT_TYPE = "d_type";
    public static final String DEPOSITOR_PHONE = "d_phone";
    public static final String PAYMENT_AMOUNT = "d_amount";
    public static final String PAYMENT_PRODUCT_ID = "d_productId";
    public static final String PAYMENT_POINT = "d_point";
    public static final String PAYMENT_RECEIPT = "d_receipt";
    public static final String PRODUCT_TYPE = "d_dv";

    /**
     * Ruby keys, each a separate field: charge_ruby, use_gift_ruby, use_tel_ruby and
     * charge_ruby_total. charge_ruby_total is its own key and is not computed from the others
     * here.
     */
    public static final String CHARGE_RUBY = "charge_ruby";
    public static final String USE_GIFT_RUBY = "use_gift_ruby";
    public static final String USE_TEL_RUBY = "use_tel_ruby";
    public static final String CHARGE_RUBY_TOTAL = "charge_ruby_total";
    public static final String CHECK_ATTEND = "check_attend";

    public static final String NEED_RUBY = "need_ruby";

    /**
     * NOT_READ_COUNT uses not_read_count, a different key from the nread_talk and nread_live
     * unread keys above.
     */
    public static final String NOT_READ_COUNT = "not_read_count";
}
