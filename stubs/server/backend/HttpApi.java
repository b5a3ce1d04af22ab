/*
 * Stand-in for the app's backend (the real server can't be had): the 13 HTTP web services.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import phone.Carrier;

final class HttpApi {
    static final String[] NAMES = {"web.user.USER_CHECK_EXIST.ws", "web.user.USER_CHECK_ENJOY.ws",
            "web.user.USER_CALL_SMS.ws", "web.user.USER_CALL_SMS_CHECK.ws", "web.user.USER_PWD_UPDATE.ws",
            "web.site.SITE_INFO2.ws", "web.util.FILE_UPLOAD.ws", "web.site.SITE_NOTICE_LIST.ws",
            "web.site.SITE_NOTICE_DAY_LIST.ws", "web.site.SITE_PROFILE_MSG_LIST.ws", "web.user.USER_PROFILE_IMG_LIST.ws",
            "web.user.USER_PUSH_DEVICE.ws", "web.util.TRANSLATE.ws"};
    private static final String[][] TERMS = {{"서비스 이용약관", "1"}, {"개인정보 처리방침", "1"}, {"마케팅 정보 수신 동의", "0"}};
    private static final Random RANDOM = new Random();

    private HttpApi() {
    }

    static JSONObject handle(Backend backend, String name, Map<String, String> p) throws Exception {
        State s = backend.state;
        JSONObject r = new JSONObject().put("result", 1);
        State.User user = p.containsKey("user_id") ? find(s, p.get("user_id")) : null;
        switch (name) {
            case "web.user.USER_CHECK_EXIST.ws":
                return user == null ? r.put("result", -1) : r;
            case "web.user.USER_CHECK_ENJOY.ws":
                if (user == null) {
                    if (!p.containsKey("nick")) {
                        return fail(r, -1, "가입되지 않은 회원입니다.");
                    }
                    user = new State.User(s.key());
                    user.userId = p.get("user_id");
                    user.loginString = java.util.UUID.randomUUID().toString();
                    s.users.put(user.key, user);
                    s.byLogin.put(user.loginString, user);
                }
                if (p.containsKey("nick")) {
                    user.nick = p.get("nick");
                    user.sex = Integer.parseInt(p.getOrDefault("sex", "1"));
                    user.age = Integer.parseInt(p.getOrDefault("age", "20"));
                    user.area = p.getOrDefault("area", "");
                    user.profileImg = p.getOrDefault("profile_img", "");
                    user.profileMsg = p.getOrDefault("profile_msg", "");
                    user.phone = p.getOrDefault("phone_no", "");
                    user.country = p.getOrDefault("country", "kr");
                    user.lang = p.getOrDefault("lang", "ko");
                    user.consent = Integer.parseInt(p.getOrDefault("info_consent_yn", "0"));
                }
                return r.put("login_user_string", user.loginString);
            case "web.user.USER_CALL_SMS.ws": {
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                s.smsCodes.put(p.get("phone_no"), code);
                Carrier.send(p.get("phone_no"), "인증번호 [" + code + "]를 입력해 주세요.");
                return r;
            }
            case "web.user.USER_CALL_SMS_CHECK.ws":
                if (p.get("sms_code") == null || !p.get("sms_code").equals(s.smsCodes.get(p.get("phone_no")))) {
                    return fail(r, 0, "인증번호가 일치하지 않습니다.");
                }
                s.smsCodes.remove(p.get("phone_no"));
                return r;
            case "web.user.USER_PWD_UPDATE.ws":
                return user == null ? fail(r, -1, "가입되지 않은 회원입니다.") : r;
            case "web.site.SITE_INFO2.ws": {
                JSONArray policys = new JSONArray();
                for (int i = 0; i < TERMS.length; i++) {
                    String path = "/NOT_REMOVE/terms/" + i + ".html";
                    backend.files.putIfAbsent(path, ("<html><body><h3>" + TERMS[i][0] + "</h3></body></html>")
                            .getBytes(StandardCharsets.UTF_8));
                    policys.put(new JSONObject().put("title", TERMS[i][0]).put("content", path)
                            .put("required", Integer.parseInt(TERMS[i][1])));
                }
                for (Map.Entry<String, Integer> e : s.config.entrySet()) {
                    r.put(e.getKey(), e.getValue());
                }
                return r.put("policys", policys);
            }
            case "web.util.FILE_UPLOAD.ws":
                return p.containsKey("__file") ? r.put("file", p.get("__file")) : fail(r, 0, "파일이 없습니다.");
            case "web.site.SITE_NOTICE_LIST.ws": {
                int page = Integer.parseInt(p.getOrDefault("page", "1")), size = 10;
                List<JSONObject> rows = new ArrayList<>();
                for (int i = s.notices.size() - 1; i >= 0; i--) {
                    rows.add(new JSONObject(s.notices.get(i).toString()).put("no", i + 1));
                }
                r.put("list", State.page(rows, (page - 1) * size, size, new JSONObject()));
                return r.put("current_page", page).put("page_count", Math.max(1, (rows.size() + size - 1) / size));
            }
            case "web.site.SITE_NOTICE_DAY_LIST.ws": {
                String today = State.now().substring(0, 8);
                JSONArray list = new JSONArray();
                for (JSONObject n : s.notices) {
                    if (n.getString("reg_dt").startsWith(today)) {
                        list.put(new JSONObject().put("sn_title", n.getString("sn_title")));
                    }
                }
                return r.put("list", list);
            }
            case "web.site.SITE_PROFILE_MSG_LIST.ws":
                return r.put("profile_msg_list", new JSONArray(s.topics));
            case "web.user.USER_PROFILE_IMG_LIST.ws": {
                String folder = "2".equals(p.get("sex")) ? "woman" : "man";
                JSONArray list = new JSONArray();
                for (int i = 1; i <= 6; i++) {
                    String path = "/NOT_REMOVE/profile/" + folder + "/" + i + ".png";
                    list.put(path);
                    backend.placeholder(path, "profile/" + folder + ".png");
                }
                return r.put("list", list);
            }
            case "web.user.USER_PUSH_DEVICE.ws": {
                State.User u = s.users.get(Integer.parseInt(p.getOrDefault("user_key", "0")));
                if (u != null) {
                    u.fcmToken = p.getOrDefault("device_id", "");
                }
                String version = p.getOrDefault("version", "");
                if (State.compareVersions(version, s.appVersion) < 0) {
                    r.put("result", 2).put("version", s.appVersion).put("msg", s.updateMessage).put("url", s.storeUrl)
                            .put("must_yn", State.compareVersions(version, s.lowestAppVersion) < 0 ? 1 : 0);
                }
                return r;
            }
            case "web.util.TRANSLATE.ws": {
                // no translation engine here: the text comes back marked with the target language
                String msg = p.getOrDefault("msg", "").replace("&", "&amp;").replace("<", "&lt;");
                return r.put("extra", p.getOrDefault("extra", "")).put("tmsg", "(" + p.get("tlang") + ") " + msg);
            }
            default:
                return fail(r, 0, "unknown");
        }
    }

    static JSONObject fail(JSONObject r, int result, String message) throws Exception {
        return r.put("result", result).put("error_msg", message);
    }

    private static State.User find(State s, String userId) {
        for (State.User u : s.users.values()) {
            if (userId.equals(u.userId) && !u.removed) {
                return u;
            }
        }
        return null;
    }
}
