/*
 * Stand-in for the app's backend (the real server can't be had): the /wsock socket services,
 * their pushes, the expiry of unanswered call requests and the per-minute billing of calls.
 */
package backend;

import io.javalin.websocket.WsContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Services {
    private final Backend backend;
    private final State s;

    Services(Backend backend) {
        this.backend = backend;
        this.s = backend.state;
    }

    /** One request frame: the reply carries the same service, return_code equal to result. */
    void onFrame(WsContext ctx, String text) throws Exception {
        JSONObject frame = new JSONObject(text);
        String service = frame.getString("service");
        JSONObject p = frame.optJSONObject("param");
        JSONObject r = new JSONObject().put("result", 1);
        synchronized (s) {
            State.User me = s.users.get(backend.sessions.getOrDefault(ctx, 0));
            if (service.equals("webs.user.USER_LOGIN")) {
                login(ctx, p, r);
            } else if (me == null) {
                r.put("result", -1).put("error_msg", "로그인이 필요합니다.");
            } else {
                handle(me, service.substring(service.indexOf('.') + 1), p == null ? new JSONObject() : p, r);
            }
        }
        ctx.send(new JSONObject().put("service", service).put("return_code", r.getInt("result")).put("param", r).toString());
    }

    private void login(WsContext ctx, JSONObject p, JSONObject r) throws Exception {
        State.User me = s.byLogin.get(p.optString("login_user_string"));
        if (me == null || me.removed) {
            r.put("result", 0).put("error_msg", "로그인 정보가 없습니다.");
            return;
        }
        if (me.penaltyEnd != null && me.penaltyEnd.compareTo(State.now()) > 0) {
            r.put("result", 2).put("msg", me.penaltyReason).put("end_dt", me.penaltyEnd);
            return;
        }
        for (Map.Entry<WsContext, Integer> e : backend.sessions.entrySet()) {
            if (e.getValue() == me.key && e.getKey() != ctx) {
                backend.sessions.remove(e.getKey());
                e.getKey().send(push("msg.session_event", new JSONObject().put("evnet_code", 9999)
                        .put("event_msg", "다른 기기에서 로그인되었습니다.")));
            }
        }
        backend.sessions.put(ctx, me.key);
        String today = State.now().substring(0, 8);
        r.put("popup", "").put("user", me.json(me)).put("check_attend", today.equals(me.attendDate) ? 0 : 1);
        for (Map.Entry<Integer, Integer> e : me.relations.entrySet()) {
            State.User friendOf = s.users.get(e.getKey());
            if (e.getValue() == 1 && friendOf != null && Integer.valueOf(1).equals(friendOf.relations.get(me.key))) {
                backend.push(friendOf.key, "msg.user_login", new JSONObject().put("nick", me.nick).put("user_key", me.key));
            }
        }
    }

    private String push(String type, JSONObject json) throws Exception {
        return new JSONObject().put("service", "msg").put("param", new JSONObject().put("msg_type", type).put("json", json)).toString();
    }

    private void handle(State.User me, String name, JSONObject p, JSONObject r) throws Exception {
        State.User target = s.users.get(p.optInt("user_key", -1));
        switch (name) {
            case "user.USER_INFO":
                if (target == null) {
                    fail(r, 0, "회원 정보가 없습니다.");
                } else {
                    r.put("user", target.json(me));
                }
                break;
            case "user.USER_LOCATION_UPDATE":
                me.lat = p.getDouble("latitude");
                me.lng = p.getDouble("longitude");
                break;
            case "user.USER_LANG_UPDATE":
                me.lang = p.getString("lang");
                break;
            case "user.USER_PUSH_YN_LIST":
                r.put("type1_yn", me.pushYn[0]).put("type2_yn", me.pushYn[1]).put("type3_yn", me.pushYn[2]);
                break;
            case "user.USER_PUSH_YN_UPDATE":
                me.pushYn = new int[]{p.getInt("type1_yn"), p.getInt("type2_yn"), p.getInt("type3_yn")};
                break;
            case "user.USER_PROFILE_UPDATE":
                me.nick = p.optString("nick", me.nick);
                me.sex = p.optInt("sex", me.sex);
                me.age = p.optInt("age", me.age);
                me.area = p.optString("area", me.area);
                me.profileMsg = p.optString("profile_msg", me.profileMsg);
                me.profileImg = p.optString("profile_img", me.profileImg);
                r.put("user", me.json(me));
                break;
            case "user.USER_CHECK_ATTEND": {
                String today = State.now().substring(0, 8);
                if (today.equals(me.attendDate)) {
                    fail(r, 0, "오늘은 이미 출석했습니다.");
                } else {
                    me.attendDate = today;
                    me.addRuby(s.conf("CHECK_ATTEND_GIFT_POINT"), 2, 0, "출석 체크");
                    r.put("ruby", me.ruby);
                }
                break;
            }
            case "user.USER_NREAD_COUNT": {
                int n = 0;
                for (State.TalkGroup g : s.groups.values()) {
                    if ((g.a == me.key || g.b == me.key) && !g.deleted.contains(me.key)) {
                        n += g.unread(me.key);
                    }
                }
                r.put("nread_talk", n).put("nread_live", 0);
                break;
            }
            case "user.USER_FRIEND_ADD": {
                JSONArray keys = p.getJSONArray("user_key"), refused = new JSONArray();
                int type = p.getInt("f_type") == 1 ? 1 : 0;
                for (int i = 0; i < keys.length(); i++) {
                    State.User u = s.users.get(keys.getInt(i));
                    if (u == null || u == me || Integer.valueOf(type).equals(me.relations.get(u.key))) {
                        refused.put(keys.getInt(i));
                        continue;
                    }
                    me.relations.put(u.key, type);
                    me.relationTime.put(u.key, System.currentTimeMillis());
                    if (type == 1) {
                        backend.push(u.key, "msg.user_friend_add", new JSONObject().put("nick", me.nick).put("user_key", me.key));
                    }
                }
                r.put("not_user_key", refused);
                break;
            }
            case "user.USER_FRIEND_DELETE": {
                JSONArray keys = p.getJSONArray("user_key");
                for (int i = 0; i < keys.length(); i++) {
                    me.relations.remove(keys.getInt(i));
                }
                break;
            }
            case "user.USER_FRIEND_LIST": {
                int type = p.optInt("f_type", 1);
                List<JSONObject> rows = new ArrayList<>();
                for (Map.Entry<Integer, Integer> e : me.relations.entrySet()) {
                    State.User u = s.users.get(e.getKey());
                    if (u != null && !u.removed && (e.getValue() == 1) == (type == 1)) {
                        rows.add(0, u.json(me).put("reg_dt", me.relationTime.get(u.key)));
                    }
                }
                r.put("list", State.page(rows, p.optInt("item_count"), p.optInt("list_count", 50), r));
                break;
            }
            case "user.USER_RANK_LIST":
                rank(me, p.getString("r_code"), r);
                break;
            case "user.USER_REMOVE":
                me.removed = true;
                s.byLogin.remove(me.loginString);
                break;
            case "user.REPORT_ADMIN":
                s.reports.add(new JSONObject().put("from", me.key).put("user_key", p.optInt("user_key")).put("content", p.optString("content")));
                break;
            case "user.adPOPcornReward": {
                int reward = p.optInt("quantity");
                me.addRuby(reward, 2, 0, "광고 보상");
                backend.push(me.key, "msg.point_reward_result", new JSONObject().put("result", 1).put("ruby", me.ruby)
                        .put("m", me.m).put("reward", reward));
                break;
            }
            case "talk.TALK_WRITE":
                writeNote(me, p, r);
                break;
            case "talk.TALK_LIST": {
                List<State.TalkGroup> mine = new ArrayList<>();
                for (State.TalkGroup g : s.groups.values()) {
                    if ((g.a == me.key || g.b == me.key) && !g.deleted.contains(me.key) && !g.messages.isEmpty()) {
                        mine.add(g);
                    }
                }
                mine.sort(Comparator.comparingInt((State.TalkGroup g) -> last(g).optInt("tm_key")).reversed());
                List<JSONObject> rows = new ArrayList<>();
                for (State.TalkGroup g : mine) {
                    JSONObject row = s.users.get(g.other(me.key)).json(me);
                    JSONObject lastMsg = last(g);
                    for (String k : new String[]{"tg_key", "tm_key", "msg_user_key", "msg_type", "msg", "reg_dt"}) {
                        row.put(k, lastMsg.get(k));
                    }
                    rows.add(row.put("not_read_count", g.unread(me.key)));
                }
                r.put("list", State.page(rows, p.optInt("item_count"), p.optInt("list_count", 50), r));
                break;
            }
            case "talk.TALK_READ_LIST": {
                State.TalkGroup g = group(me, p.optInt("tg_key"));
                if (g == null) {
                    fail(r, 0, "쪽지가 없습니다.");
                    break;
                }
                int end = p.optInt("end_tm_key"), count = p.optInt("list_count", 50);
                List<JSONObject> older = new ArrayList<>();
                for (JSONObject m : g.messages) {
                    if (end == 0 || m.getInt("tm_key") < end) {
                        older.add(m);
                    }
                }
                int from = Math.max(0, older.size() - count);
                JSONArray list = new JSONArray();
                for (JSONObject m : older.subList(from, older.size())) {
                    list.put(s.users.get(m.getInt("msg_user_key")).json(me).put("tm_key", m.get("tm_key")).put("tg_key", g.key)
                            .put("msg_user_key", m.get("msg_user_key")).put("msg_type", m.get("msg_type")).put("msg", m.get("msg"))
                            .put("reg_dt", m.get("reg_dt")));
                }
                r.put("list", list).put("has_next", from > 0 ? 1 : 0);
                break;
            }
            case "talk.TALK_READ_UPDATE": {
                State.TalkGroup g = group(me, p.optInt("tg_key"));
                if (g == null) {
                    fail(r, -2, "");
                } else {
                    g.readUpTo.put(me.key, Math.max(g.readUpTo.getOrDefault(me.key, 0), p.optInt("tm_key")));
                    backend.push(g.other(me.key), "msg.talk_read_update", new JSONObject().put("tg_key", g.key));
                }
                break;
            }
            case "talk.TALK_DELETE": {
                State.TalkGroup g = group(me, p.optInt("tg_key"));
                if (g == null) {
                    fail(r, 0, "쪽지가 없습니다.");
                } else {
                    g.deleted.add(me.key);
                    backend.push(g.other(me.key), "msg.talk_delete", new JSONObject().put("tg_key", g.key).put("user_key", me.key));
                }
                break;
            }
            case "talk.TALK_WRITE_FILTERTEXT":
                if (p.optString("title").trim().isEmpty()) {
                    fail(r, 0, "내용을 입력해 주세요.");
                } else {
                    r.put("title", p.optString("title").replaceAll("(?i)(씨발|fuck)", "**"));
                }
                break;
            case "talk.TALK_BOARD_WRITE":
            case "talk.TALK_BOARD_UPDATE": {
                if (p.optString("title").trim().isEmpty()) {
                    fail(r, 0, "내용을 입력해 주세요.");
                    break;
                }
                State.Post post = name.endsWith("UPDATE") ? s.posts.get(p.optInt("tb_key")) : new State.Post(s.key(), me.key);
                if (post == null || post.userKey != me.key) {
                    fail(r, 0, "글이 없습니다.");
                    break;
                }
                post.title = p.optString("title");
                for (int i = 0; i < 3; i++) {
                    post.images[i] = p.optString("img" + (i + 1), null);
                }
                if (!s.posts.containsKey(post.key)) {
                    s.posts.put(post.key, post);
                    if (me.firstTalk) {
                        me.firstTalk = false;
                        me.addRuby(s.conf("FIRST_TALK_BOARD_GIFT_POINT"), 2, 0, "첫 토크 등록");
                    }
                }
                copy(post(post, me), r);
                break;
            }
            case "talk.TALK_BOARD_LIST": {
                List<JSONObject> rows = new ArrayList<>();
                List<State.Post> all = new ArrayList<>(s.posts.values());
                if (p.optInt("sort_type") == 1) {
                    all.sort(Comparator.comparingInt(post -> {
                        int d = s.users.get(post.userKey).distance(me);
                        return d < 0 ? Integer.MAX_VALUE : d;
                    }));
                } else {
                    java.util.Collections.reverse(all);
                }
                for (State.Post post : all) {
                    State.User u = s.users.get(post.userKey);
                    if (u.removed || me.blocks(u) || u.blocks(me) || u.age < p.optInt("age1", 0) || u.age > p.optInt("age2", 200)
                            || (p.optInt("sex_type") > 0 && u.sex != p.optInt("sex_type"))
                            || (p.optInt("only_img") == 1 && post.images[0] == null)) {
                        continue;
                    }
                    rows.add(post(post, me));
                }
                r.put("list", State.page(rows, p.optInt("item_count"), p.optInt("list_count", 50), r));
                break;
            }
            case "talk.TALK_BOARD_LIST_MY": {
                List<JSONObject> rows = new ArrayList<>();
                for (State.Post post : s.posts.values()) {
                    if (post.userKey == me.key) {
                        rows.add(0, post(post, me));
                    }
                }
                r.put("list", State.page(rows, p.optInt("item_count"), p.optInt("list_count", 50), r));
                break;
            }
            case "talk.TALK_BOARD_DELETE": {
                State.Post post = s.posts.get(p.optInt("tb_key"));
                if (post == null || post.userKey != me.key) {
                    fail(r, 0, "글이 없습니다.");
                } else {
                    s.posts.remove(post.key);
                }
                break;
            }
            case "live.LIVE_BOARD_LIST": {
                List<JSONObject> rows = new ArrayList<>();
                int sex = p.optInt("sex_type", me.sex == 1 ? 2 : 1);
                List<State.User> online = new ArrayList<>();
                for (int key : backend.sessions.values()) {
                    State.User u = s.users.get(key);
                    if (u != null && u != me && !online.contains(u) && u.sex == sex && !me.blocks(u) && !u.blocks(me)) {
                        online.add(u);
                    }
                }
                if (p.optInt("sort_type", 3) == 2) {
                    online.sort(Comparator.comparingInt(u -> u.distance(me) < 0 ? Integer.MAX_VALUE : u.distance(me)));
                } else {
                    online.sort(Comparator.comparingInt((State.User u) -> u.key).reversed());
                }
                for (State.User u : online) {
                    rows.add(u.json(me));
                }
                r.put("list", State.page(rows, p.optInt("item_count"), p.optInt("list_count", 51), r));
                break;
            }
            case "live.LIVE_CHAT_REQUEST":
                requestCall(me, target, r);
                break;
            case "live.LIVE_CHAT_REQUEST_OK": {
                State.Call call = pending(target == null ? -1 : target.key, me.key);
                if (call == null) {
                    fail(r, 0, "통화 요청이 종료되었습니다.");
                    break;
                }
                call.accepted = true;
                call.startMs = System.currentTimeMillis();
                me.onTel = target.onTel = true;
                room(call, r).put("chat_key", call.chatKey);
                backend.push(call.caller, "msg.live_chat_request_ok", new JSONObject().put("to_user", me.json(target))
                        .put("chat_key", call.chatKey).put("has_video", 1));
                break;
            }
            case "live.LIVE_CHAT_REQUEST_OK2": {
                State.Call call = s.calls.get(p.optString("chat_key"));
                if (call == null || call.closed || !call.accepted || call.caller != me.key) {
                    fail(r, 0, "통화가 종료되었습니다.");
                } else {
                    room(call, r);
                }
                break;
            }
            case "live.LIVE_CHAT_REQUEST_CANCEL": {
                State.Call call = pending(me.key, target == null ? -1 : target.key);
                if (call == null) {
                    call = pending(target == null ? -1 : target.key, me.key);
                }
                if (call != null) {
                    end(call, 0);
                    backend.push(call.caller == me.key ? call.callee : call.caller, "msg.live_chat_request_cancel", new JSONObject());
                }
                break;
            }
            case "live.LIVE_CHAT_MSG_SEND": {
                State.Call call = room(me.key);
                if (call == null) {
                    fail(r, 0, "통화 중이 아닙니다.");
                    break;
                }
                JSONObject json = new JSONObject().put("user", new JSONObject().put("user_key", me.key).put("nick", me.nick))
                        .put("msg", p.optString("msg"));
                backend.push(call.caller, "msg.live_chat_msg_send", json);
                backend.push(call.callee, "msg.live_chat_msg_send", json);
                break;
            }
            case "live.LIVE_CHAT_GIFT_SEND": {
                State.Call call = room(me.key);
                int price = p.optInt("ruby");
                if (call == null) {
                    fail(r, 0, "통화 중이 아닙니다.");
                } else if (me.ruby < price) {
                    fail(r, -5, "루비가 부족합니다.");
                } else {
                    State.User host = s.users.get(call.caller == me.key ? call.callee : call.caller);
                    me.addRuby(-price, 1, 0, "선물 " + host.nick);
                    int reward = price * (100 - s.conf("DEDUCT_REWARD_PERCENT")) / 100;
                    host.addCash(reward, me.nick, 0, "선물");
                    call.reward += reward;
                    int able = ableTime(me);
                    r.put("ruby", me.ruby).put("charge_user_ruby", me.ruby).put("able_time", able);
                    backend.push(host.key, "msg.live_chat_gift_send", new JSONObject().put("ruby", price)
                            .put("reward_m_total", call.reward).put("able_time", able).put("charge_user_ruby", me.ruby));
                }
                break;
            }
            case "live.LIVE_CHAT_CLOSE": {
                State.Call call = room(me.key);
                if (call != null) {
                    end(call, (int) ((System.currentTimeMillis() - call.startMs) / 1000));
                    backend.push(call.caller == me.key ? call.callee : call.caller, "msg.live_chat_room_close", new JSONObject());
                }
                break;
            }
            case "live.LIVE_HISTORY_LIST": {
                List<JSONObject> rows = new ArrayList<>();
                for (State.History h : s.history) {
                    if (h.owner == me.key) {
                        rows.add(0, s.users.get(h.other).json(me).put("lh_key", h.key).put("l_time", h.seconds)
                                .put("l_type", h.type).put("reg_dt", h.regDt));
                    }
                }
                r.put("list", State.page(rows, p.optInt("item_count"), s.conf("LIVE_KEEP_COUNT"), r));
                break;
            }
            case "live.LIVE_HISTORY_DELETE":
                if (!s.history.removeIf(h -> h.owner == me.key && h.key == p.optInt("lh_key"))) {
                    fail(r, 0, "기록이 없습니다.");
                }
                break;
            case "site.SITE_ONENONE_WRITE":
                s.inquiries.add(new State.Inquiry(s.key(), me.key, p.optInt("so_type"), p.optString("so_content")));
                break;
            case "site.SITE_ONENONE_LIST": {
                List<JSONObject> rows = new ArrayList<>();
                for (State.Inquiry q : s.inquiries) {
                    if (q.userKey == me.key) {
                        rows.add(0, new JSONObject().put("so_key", q.key).put("so_type", q.type).put("so_content", q.content)
                                .put("reg_dt", q.regDt).put("so_reply", "").put("reply_dt", ""));
                    }
                }
                for (int i = 0; i < rows.size(); i++) {
                    rows.get(i).put("no", rows.size() - i);
                }
                int page = p.optInt("page", 1);
                r.put("list", State.page(rows, (page - 1) * 10, 10, new JSONObject())).put("current_page", page)
                        .put("page_count", Math.max(1, (rows.size() + 9) / 10));
                break;
            }
            case "site.SITE_ONENONE_DELETE":
                if (!s.inquiries.removeIf(q -> q.userKey == me.key && q.key == p.optInt("so_key"))) {
                    fail(r, 0, "문의가 없습니다.");
                }
                break;
            case "site.SITE_POPUP_LIST":
                for (JSONObject popup : s.popups) {
                    backend.placeholder(popup.getString("img"), "event/popup.png");
                }
                r.put("list", Backend.array(s.popups));
                break;
            case "site.SITE_POPUP_EVENT_REQ": {
                String claimed = "popup:" + p.optInt("sp_key") + ":" + me.key;
                for (JSONObject popup : s.popups) {
                    if (popup.getInt("sp_key") == p.optInt("sp_key") && s.receipts.add(claimed)) {
                        if ("PM".equals(popup.getString("sp_type"))) {
                            me.addCash(popup.getInt("sp_point"), me.nick, 0, popup.getString("title"));
                        } else if ("PR".equals(popup.getString("sp_type"))) {
                            me.addRuby(popup.getInt("sp_point"), 2, 0, popup.getString("title"));
                        }
                        backend.push(me.key, "msg.point_reward_result", new JSONObject().put("result", 1).put("ruby", me.ruby)
                                .put("m", me.m).put("reward", popup.getInt("sp_point")));
                    }
                }
                break;
            }
            case "deposit.PURCHASE_LIST": {
                JSONArray list = new JSONArray(), hidden = new JSONArray();
                for (JSONObject product : s.products) {
                    (product.getInt("ppi_id") == p.optInt("ppi_id") ? list : hidden).put(product);
                }
                r.put("list", list).put("list2", hidden);
                break;
            }
            case "deposit.PURCHASE_REQ": {
                if (!s.receipts.add("receipt:" + p.optString("d_receipt"))) {
                    fail(r, -2, "이미 처리된 결제입니다.");
                    break;
                }
                int point = p.optInt("d_point");
                me.chargeRuby += point;
                me.addRuby(point, 0, p.optInt("d_amount"), p.optString("d_productId"));
                backend.push(me.key, "msg.point_purchase_result", new JSONObject().put("result", 1).put("ruby", me.ruby)
                        .put("m", me.m).put("charge_ruby", me.chargeRuby).put("d_point", point));
                break;
            }
            case "deposit.EXCHANGE_RUBY": {
                int cash = p.optInt("m");
                int ruby = cash >= 30000 ? s.conf("MILEAGE_EXCHANGE_RUBY_30000") * (cash / 30000)
                        : cash >= 5000 ? s.conf("MILEAGE_EXCHANGE_RUBY_5000") * (cash / 5000)
                        : s.conf("MILEAGE_EXCHANGE_RUBY_1000") * (cash / 1000);
                if (cash <= 0 || cash > me.m || ruby == 0) {
                    fail(r, 0, "환전할 수 없는 금액입니다.");
                    break;
                }
                me.addCash(-cash, me.nick, 0, "루비 환전");
                me.addRuby(ruby, 2, 0, "캐시 환전");
                r.put("ruby", me.ruby).put("m", me.m);
                break;
            }
            case "uselist.RUBY_USE_LIST": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject row : me.rubyLedger) {
                    if (row.getInt("ctype") == p.optInt("ctype")) {
                        rows.add(row);
                    }
                }
                r.put("ruby", me.ruby).put("list", State.page(rows, p.optInt("item_count"), p.optInt("list_count", 50), r));
                break;
            }
            case "uselist.M_USE_LIST":
                r.put("m", me.m).put("list", State.page(me.mLedger, p.optInt("item_count"), p.optInt("list_count", 50), r));
                break;
            default:
                fail(r, 0, "알 수 없는 요청입니다.");
        }
    }

    private void writeNote(State.User me, JSONObject p, JSONObject r) throws Exception {
        State.TalkGroup g;
        if (p.has("tg_key")) {
            g = group(me, p.getInt("tg_key"));
        } else {
            State.User to = s.users.get(p.optInt("user_key", -1));
            g = null;
            if (to != null && to != me) {
                for (State.TalkGroup each : s.groups.values()) {
                    if ((each.a == me.key && each.b == to.key) || (each.a == to.key && each.b == me.key)) {
                        g = each;
                    }
                }
                if (g == null) {
                    g = new State.TalkGroup(s.key(), me.key, to.key);
                    s.groups.put(g.key, g);
                }
            }
        }
        if (g == null) {
            fail(r, 0, "받는 사람이 없습니다.");
            return;
        }
        State.User to = s.users.get(g.other(me.key));
        if (to.blocks(me) || me.blocks(to)) {
            fail(r, 0, "차단된 회원입니다.");
            return;
        }
        if (p.optInt("free_yn") == 0 && me.sex == 1) {
            int price = s.conf("DEDUCT_RUBY_TALK_FIRST");
            if (me.ruby < price) {
                fail(r, -5, "루비가 부족합니다.");
                return;
            }
            me.addRuby(-price, 1, 0, "쪽지 " + to.nick);
        }
        g.deleted.clear();
        JSONObject msg = new JSONObject().put("tm_key", s.key()).put("tg_key", g.key).put("msg_user_key", me.key)
                .put("msg_type", p.optInt("msg_type")).put("msg", p.optString("msg")).put("reg_dt", State.now());
        g.messages.add(msg);
        g.readUpTo.put(me.key, msg.getInt("tm_key"));
        r.put("ruby", me.ruby).put("tg_key", g.key);
        for (int key : new int[]{me.key, to.key}) {
            JSONObject json = new JSONObject(msg.toString()).put("not_read_count", g.unread(key)).put("user", me.json(s.users.get(key)));
            backend.push(key, "msg.talk_write", json);
        }
    }

    private void requestCall(State.User me, State.User target, JSONObject r) throws Exception {
        if (target == null || target.removed) {
            fail(r, 0, "회원 정보가 없습니다.");
        } else if (target.onTel || !backend.sessions.containsValue(target.key)) {
            fail(r, 0, "상대방이 통화할 수 없는 상태입니다.");
        } else if (target.blocks(me) || me.blocks(target)) {
            fail(r, 0, "차단된 회원입니다.");
        } else if (me.sex == 1 && me.ruby < s.conf("DEDUCT_RUBY_VIDEO_CHAT")) {
            fail(r, -5, "루비가 부족합니다.");
        } else {
            long deadline = System.currentTimeMillis() + s.conf("LIVE_WAIT_TIME") * 1000L;
            State.Call call = new State.Call(UUID.randomUUID().toString(), s.key(), me.key, target.key, deadline);
            s.calls.put(call.chatKey, call);
            r.put("timestamp", deadline);
            backend.push(target.key, "msg.live_chat_request", new JSONObject().put("from_user", me.json(target))
                    .put("timestamp", deadline).put("lb_key", call.lbKey));
        }
    }

    private JSONObject room(State.Call call, JSONObject r) throws Exception {
        // In this stub the agora_token and twilio_token values are only the chat key with a fixed
        // prefix. Tokens issued for Agora or Twilio are signed access tokens, and those services
        // check them before a client may join a channel or room, so these values cannot open a
        // real media session.
        return r.put("use_token", s.useToken).put("has_video", 1).put("agora_token", "agora-" + call.chatKey)
                .put("twilio_token", "twilio-" + call.chatKey);
    }

    private State.Call pending(int caller, int callee) {
        for (State.Call c : s.calls.values()) {
            if (c.caller == caller && c.callee == callee && !c.accepted && !c.closed) {
                return c;
            }
        }
        return null;
    }

    private State.Call room(int userKey) {
        for (State.Call c : s.calls.values()) {
            if (c.accepted && !c.closed && (c.caller == userKey || c.callee == userKey)) {
                return c;
            }
        }
        return null;
    }

    private void end(State.Call call, int seconds) {
        call.closed = true;
        State.User a = s.users.get(call.caller), b = s.users.get(call.callee);
        a.onTel = b.onTel = false;
        s.history.add(new State.History(s.key(), a.key, b.key, seconds, 1));
        s.history.add(new State.History(s.key(), b.key, a.key, seconds, 2));
    }

    /** Seconds of paid time the paying member's ruby buys. */
    private int ableTime(State.User payer) {
        return payer.sex == 1 ? payer.ruby / s.conf("DEDUCT_RUBY_VIDEO_CHAT") * 60 : 3600;
    }

    /** Each second: expire unanswered requests; bill each running call once per billing period. */
    void tick() {
        synchronized (s) {
            try {
                long now = System.currentTimeMillis();
                for (State.Call call : new ArrayList<>(s.calls.values())) {
                    if (!call.accepted && !call.closed && now > call.deadline) {
                        end(call, 0);
                        backend.push(call.callee, "msg.live_chat_request_cancel", new JSONObject());
                    } else if (call.accepted && !call.closed
                            && (now - call.startMs) / 1000 / backend.billingSeconds > call.charged) {
                        bill(call);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bill(State.Call call) throws Exception {
        call.charged++;
        State.User payer = s.users.get(call.caller), host = s.users.get(call.callee);
        if (payer.sex != 1 && host.sex == 1) {
            State.User t = payer;
            payer = host;
            host = t;
        }
        int price = s.conf("DEDUCT_RUBY_VIDEO_CHAT");
        if (payer.sex == 1) {
            if (payer.ruby < price) {
                end(call, (int) ((System.currentTimeMillis() - call.startMs) / 1000));
                backend.push(payer.key, "msg.live_chat_room_close", new JSONObject());
                backend.push(host.key, "msg.live_chat_room_close", new JSONObject());
                return;
            }
            payer.addRuby(-price, 1, 0, "영상통화 " + host.nick);
            int reward = price * (100 - s.conf("DEDUCT_REWARD_PERCENT")) / 100;
            host.addCash(reward, payer.nick, backend.billingSeconds, "영상통화");
            call.reward += reward;
        }
        JSONObject json = new JSONObject().put("able_time", ableTime(payer)).put("charge_user_ruby", payer.ruby)
                .put("reward_m_total", call.reward);
        backend.push(payer.key, "msg.live_chat_ruby_info", json);
        backend.push(host.key, "msg.live_chat_ruby_info", json);
    }

    private void rank(State.User me, String code, JSONObject r) throws Exception {
        String[] parts = code.split("_");
        int sex = "WOMAN".equals(parts[2]) ? 2 : 1;
        long day = 24L * 3600 * 1000, span = "DAY".equals(parts[4]) ? day : "WEEK".equals(parts[4]) ? 7 * day : 30 * day;
        long now = System.currentTimeMillis();
        Map<Integer, Integer> current = new HashMap<>(), previous = new HashMap<>();
        for (State.History h : s.history) {
            boolean counts = "ALL".equals(parts[3]) || ("RECV".equals(parts[3]) ? h.type == 2 : h.type == 1);
            State.User owner = s.users.get(h.owner);
            if (!counts || owner.sex != sex || owner.removed || h.seconds <= 0) {
                continue;
            }
            Map<Integer, Integer> bucket = now - h.at < span ? current : now - h.at < 2 * span ? previous : null;
            if (bucket != null) {
                bucket.merge(h.owner, h.seconds, Integer::sum);
            }
        }
        List<Integer> order = new ArrayList<>(current.keySet()), before = new ArrayList<>(previous.keySet());
        order.sort(Comparator.comparingInt((Integer k) -> current.get(k)).reversed());
        before.sort(Comparator.comparingInt((Integer k) -> previous.get(k)).reversed());
        JSONArray list = new JSONArray();
        for (int i = 0; i < order.size() && i < 100; i++) {
            int prev = before.indexOf(order.get(i));
            list.put(s.users.get(order.get(i)).json(me).put("rank", i + 1).put("prev_rank", prev < 0 ? 0 : prev + 1));
        }
        r.put("list", list);
    }

    private State.TalkGroup group(State.User me, int key) {
        State.TalkGroup g = s.groups.get(key);
        return g != null && (g.a == me.key || g.b == me.key) ? g : null;
    }

    private static JSONObject last(State.TalkGroup g) {
        return g.messages.get(g.messages.size() - 1);
    }

    private JSONObject post(State.Post post, State.User viewer) throws Exception {
        JSONObject o = s.users.get(post.userKey).json(viewer).put("tb_key", post.key).put("title", post.title)
                .put("reg_dt", post.regDt).put("new_yn", State.now().substring(0, 8).equals(post.regDt.substring(0, 8)) ? 1 : 0);
        for (int i = 0; i < 3; i++) {
            if (post.images[i] != null) {
                o.put("img" + (i + 1), post.images[i]);
            }
        }
        return o;
    }

    private static void copy(JSONObject from, JSONObject to) throws Exception {
        for (java.util.Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            to.put(k, from.get(k));
        }
    }

    private static void fail(JSONObject r, int result, String message) throws Exception {
        r.put("result", result).put("error_msg", message);
    }
}
