/*
 * Stand-in for the app's backend (the real server can't be had): the state it keeps in memory.
 * Written from the client code and survey/PROTOCOL.md.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Users, notes, posts, calls, ledgers and site content, all in memory. Guarded by its own lock. */
public final class State {
    /** Site config of SITE_INFO2; prices and limits the client keeps in Define. */
    public final Map<String, Integer> config = new LinkedHashMap<>();
    public final Map<Integer, User> users = new HashMap<>();
    public final Map<String, User> byLogin = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<Integer, TalkGroup> groups = new HashMap<>();
    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final Map<String, Call> calls = new HashMap<>();
    public final List<History> history = new ArrayList<>();
    public final List<Inquiry> inquiries = new ArrayList<>();
    public final List<JSONObject> notices = new ArrayList<>();
    public final List<JSONObject> popups = new ArrayList<>();
    public final List<JSONObject> products = new ArrayList<>();
    public final Set<String> receipts = new HashSet<>();
    public final List<JSONObject> reports = new ArrayList<>();
    public final List<String> topics = new ArrayList<>();
    /** App versions: the current one, the lowest still accepted, and the update notice with its store link. */
    public String appVersion = "1.21", lowestAppVersion = "1.0", updateMessage = "새 버전이 출시되었습니다.",
            storeUrl = "market://details?id=com.priratec.glamcam";
    /** The call engine that call replies name (use_token): 1 Agora, 0 Twilio; -Dbackend.use_token sets it for a run. */
    public int useToken = Integer.getInteger("backend.use_token", 1);
    int nextKey = 1000;

    State() {
        String[] names = {"RECEIVER_TEL_RANK_SHOW_YN", "LIVE_WAIT_TIME", "TALK_EXPIRY_PERIOD", "LIVE_EXPIRY_PERIOD",
                "LIVE_KEEP_COUNT", "FIRST_TALK_BOARD_GIFT_POINT", "FIRST_LIVE_BOARD_GIFT_POINT", "CHECK_ATTEND_GIFT_POINT",
                "MILEAGE_EXCHANGE_ALERT_POINT", "DEDUCT_RUBY_ADD_VOICE", "DEDUCT_RUBY_COLOR_TITLE", "DEDUCT_RUBY_LIST_UP",
                "DEDUCT_RUBY_TALK_FIRST", "DEDUCT_RUBY_VIDEO_CHAT", "MILEAGE_EXCHANGE_RUBY_1000", "MILEAGE_EXCHANGE_RUBY_5000",
                "MILEAGE_EXCHANGE_RUBY_30000", "DEDUCT_REWARD_PERCENT", "DEDUCT_POINT_VIDEO_CHAT", "DEDUCT_POINT_AUDIO_CHAT",
                "MILEAGE_WON_PERCENT"};
        int[] defaults = {1, 30, 30, 30, 50, 10, 10, 10, 10000, 10, 10, 10, 18, 20, 300, 1500, 9000, 30, 1800, 1800, 150};
        for (int i = 0; i < names.length; i++) {
            config.put(names[i], defaults[i]);
        }
        topics.add("안녕하세요, 반가워요");
        topics.add("영상통화 해요");
        topics.add("대화 친구 찾아요");
        for (int i = 1; i <= 3; i++) {
            notices.add(new JSONObject(Map.of("sn_key", i, "sn_title", "공지사항 " + i,
                    "sn_content", "<p>공지 내용 " + i + "</p>", "reg_dt", now())));
        }
        popups.add(new JSONObject(Map.of("sp_key", 1, "sp_type", "PR", "sp_point", 50, "title", "출석 이벤트",
                "img", "/NOT_REMOVE/event/1.png", "url", "", "ppi_id", 0, "reg_dt", now())));
        int[][] catalogue = {{1100, 100, 0, 0}, {5500, 500, 50, 10}, {11000, 1000, 150, 15}, {33000, 3000, 600, 20}};
        for (int[] p : catalogue) {
            products.add(new JSONObject(Map.of("productId", "ruby_" + p[1], "point", p[1], "amount", p[0],
                    "bonus", p[2], "bonus_percent", p[3], "ppi_id", 0, "top_img", "")));
        }
        products.add(new JSONObject(Map.of("productId", "event_ruby_2000", "point", 2000, "amount", 11000,
                "bonus", 1000, "bonus_percent", 50, "ppi_id", 7, "top_img", "/NOT_REMOVE/event/package.png")));
    }

    public int key() {
        return ++nextKey;
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public int conf(String name) {
        return config.get(name);
    }

    /** Compares dotted versions number by number (no digits counts as 0): negative when a is older than b. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt("0" + (i < x.length ? x[i] : "").replaceAll("\\D", ""))
                    - Integer.parseInt("0" + (i < y.length ? y[i] : "").replaceAll("\\D", ""));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** A member. Relations: target user key to f_type (1 friend, anything else block). */
    public static final class User {
        public final int key;
        public String userId, loginString, nick = "", profileImg = "", profileMsg = "", area = "", lang = "ko", country = "kr",
                phone = "", fcmToken = "", attendDate = "";
        /** A penalty: its reason and its end (yyyyMMddHHmmss); none while penaltyEnd is null. */
        public String penaltyReason, penaltyEnd;
        public int sex = 1, age = 20, ruby, chargeRuby, m, consent;
        public boolean firstTalk = true, removed, onTel;
        public double lat = Double.NaN, lng = Double.NaN;
        public int[] pushYn = {1, 1, 1};
        public final Map<Integer, Integer> relations = new LinkedHashMap<>();
        public final Map<Integer, Long> relationTime = new HashMap<>();
        public final List<JSONObject> rubyLedger = new ArrayList<>();
        public final List<JSONObject> mLedger = new ArrayList<>();

        public User(int key) {
            this.key = key;
        }

        boolean blocks(User other) {
            Integer t = relations.get(other.key);
            return t != null && t != 1;
        }

        /** UserData keys, as seen by viewer (distance and friend flag). */
        JSONObject json(User viewer) throws JSONException {
            JSONObject o = new JSONObject();
            o.put("user_key", key).put("nick", nick).put("profile_img", profileImg).put("profile_msg", profileMsg)
                    .put("area", area).put("lang", lang).put("country", country).put("sex", sex).put("age", age)
                    .put("site_key", 1).put("pid", 103).put("on_tel", onTel ? 1 : 0).put("first_talk", firstTalk ? 1 : 0);
            if (viewer == this) {
                o.put("ruby", ruby).put("charge_ruby", chargeRuby).put("m", m);
            }
            o.put("distance", viewer == null ? -1 : distance(viewer));
            o.put("friend", viewer != null && Integer.valueOf(1).equals(viewer.relations.get(key)) ? 1 : 0);
            return o;
        }

        int distance(User viewer) {
            if (Double.isNaN(lat) || Double.isNaN(viewer.lat)) {
                return -1;
            }
            double p = Math.PI / 180, a = 0.5 - Math.cos((viewer.lat - lat) * p) / 2
                    + Math.cos(lat * p) * Math.cos(viewer.lat * p) * (1 - Math.cos((viewer.lng - lng) * p)) / 2;
            return (int) Math.round(12742 * Math.asin(Math.sqrt(a)));
        }

        /** Changes ruby and writes the ledger row; ctype 0 purchase, 1 use, 2 refund or gift. */
        void addRuby(int delta, int ctype, int amount, String comments) throws JSONException {
            ruby += delta;
            rubyLedger.add(0, new JSONObject().put("reg_dt", now()).put("ctype", ctype).put("amount", amount)
                    .put("comments", comments).put("ruby", delta));
        }

        void addCash(int delta, String nick, int seconds, String comments) throws JSONException {
            m += delta;
            mLedger.add(0, new JSONObject().put("reg_dt", now()).put("nick", nick).put("l_time", seconds)
                    .put("m", delta).put("comments", comments));
        }
    }

    /** A note thread between two members; deleted holds who hid it. */
    public static final class TalkGroup {
        public final int key;
        public final int a, b;
        public final List<JSONObject> messages = new ArrayList<>();
        public final Map<Integer, Integer> readUpTo = new HashMap<>();
        public final Set<Integer> deleted = new HashSet<>();

        TalkGroup(int key, int a, int b) {
            this.key = key;
            this.a = a;
            this.b = b;
        }

        int other(int me) {
            return me == a ? b : a;
        }

        int unread(int me) throws JSONException {
            int upTo = readUpTo.getOrDefault(me, 0), n = 0;
            for (JSONObject msg : messages) {
                if (msg.getInt("tm_key") > upTo && msg.getInt("msg_user_key") != me) {
                    n++;
                }
            }
            return n;
        }
    }

    public static final class Post {
        public final int key, userKey;
        public String title, regDt = now();
        public final String[] images = new String[3];

        Post(int key, int userKey) {
            this.key = key;
            this.userKey = userKey;
        }
    }

    /** A call: requested until its deadline, then accepted (a room) or closed. */
    public static final class Call {
        public final String chatKey;
        public final int lbKey, caller, callee;
        public final long deadline;
        public boolean accepted, closed;
        public long startMs;
        public int charged, reward;

        Call(String chatKey, int lbKey, int caller, int callee, long deadline) {
            this.chatKey = chatKey;
            this.lbKey = lbKey;
            this.caller = caller;
            this.callee = callee;
            this.deadline = deadline;
        }
    }

    /** One live-history row of owner: other party, seconds, 1 outgoing / 2 incoming. */
    public static final class History {
        public final int key, owner, other, seconds, type;
        public final long at = System.currentTimeMillis();
        public final String regDt = now();

        History(int key, int owner, int other, int seconds, int type) {
            this.key = key;
            this.owner = owner;
            this.other = other;
            this.seconds = seconds;
            this.type = type;
        }
    }

    public static final class Inquiry {
        public final int key, userKey, type;
        public final String content, regDt = now();

        Inquiry(int key, int userKey, int type, String content) {
            this.key = key;
            this.userKey = userKey;
            this.type = type;
            this.content = content;
        }
    }

    static JSONArray page(List<JSONObject> rows, int offset, int count, JSONObject reply) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = offset; i < rows.size() && i < offset + count; i++) {
            list.put(rows.get(i));
        }
        reply.put("has_next", offset + count < rows.size() ? 1 : 0);
        return list;
    }
}
