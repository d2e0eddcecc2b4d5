// Stand-in for the app's own server: live verification, lives, their chat rooms and gifts. A user applies to
// become an anchor (can_live "2" while the editors review it, "1" approved, "3" refused: the review is the
// editors' work, done here by review()); an approved anchor gets a chat room, names up to three helpers and
// starts lives in the editors' categories (data/live_categories.json); viewers go online in a live, are listed
// to the room, and send the editors' gifts (data/live_gifts.json) or a red packet, paid from their balance
// (CenterApi.balances, in yuan; the app counts in tenths of a yuan, ten to a 汇豆); the gifts' first entry is
// the red packet, which the app sends as an amount. A live's details list the anchor's earlier lives that ended
// and the live college's courses of its category (FindApi's).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveApi {

    /** How many helpers an anchor may name. */
    private static final int MAX_AIDES = 3;
    /** How many viewers one page of the room's list shows. */
    private static final int VIEWERS_PAGE = 10;

    /** Each user's application to become an anchor, by user_id: realname, identity, identity_images. */
    final Map<String, JSONObject> applications = new ConcurrentHashMap<>();
    /** The helpers each anchor named, by the anchor's user_id. */
    final Map<String, List<String>> aides = new ConcurrentHashMap<>();
    /** The lives by article_id: user_id, title, cat_id, desc, image, enter_pwd, rong_roomid, pushurl, status. */
    final Map<String, JSONObject> lives = new ConcurrentHashMap<>();
    /** Who is in each live, by article_id, then user_id in order of arrival: "1" online, "2" left, "3" kicked out,
     * "4" muted. */
    final Map<String, Map<String, String>> audiences = new ConcurrentHashMap<>();
    /** Every gift and red packet sent: user_id, user_id_send, goods_id, money (tenths of a yuan). */
    final List<JSONObject> rewards = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextArticle = new AtomicInteger(5001);
    private final JSONArray categories = AccountApi.data("live_categories.json");
    private final JSONArray gifts = AccountApi.data("live_gifts.json");

    static void register(LocalServer server) {
        LiveApi api = new LiveApi();
        server.store.put("live", api);
        server.route("rm/api_live_apply/apply", r -> api.apply(server, r));
        server.route("rm/api_liveaide/liveaide_list", r -> api.aideList(server, r));
        server.route("rm/api_liveaide/add_liveaide", r -> api.addAide(server, r));
        server.route("rm/api_liveaide/revoke_liveaide", r -> api.revokeAide(server, r));
        server.route("rm/api_article_cat/art_cat", r -> LocalServer.ok("获取成功", listOf("artCat", api.categories)));
        server.route("rm/api_article/start_live", r -> api.startLive(server, r));
        server.route("rm/api_article/end_live", r -> api.endLive(server, r));
        server.route("rm/api_live/video_info", r -> api.videoInfo(server, r));
        server.route("rm/api_user_center/live_info", r -> api.memberInfo(server, r));
        server.route("rm/api_audience/audience", r -> api.audience(server, r));
        server.route("rm/api_article/link_fans", r -> api.viewers(server, r, true));
        server.route("rm/api_article/live_fans_info", r -> api.viewers(server, r, false));
        server.route("rm/api_goods/goods_list", r -> LocalServer.ok("获取成功", listOf("goods_list", api.gifts)));
        server.route("rm/api_user_center/balance", r -> api.balance(server, r));
        server.route("rm/api_assets/reward", r -> api.reward(server, r));
    }

    /**
     * The editors' review of a user's application: approved, the user may live and gets a chat room of its own;
     * refused, the user may apply again.
     */
    public static void review(LocalServer server, String userId, boolean approved) {
        JSONObject user = ((AccountApi) server.store.get("account")).users.get(userId);
        user.put("can_live", approved ? "1" : "3");
        if (approved) {
            user.put("rong_roomid", "liveroom" + userId);
        }
    }

    /** The application a user sent, or null. */
    public static JSONObject application(LocalServer server, String userId) {
        return ((LiveApi) server.store.get("live")).applications.get(userId);
    }

    /** The live with this id as the server keeps it (status "1" on air, "2" ended), or null. */
    public static JSONObject live(LocalServer server, String articleId) {
        return ((LiveApi) server.store.get("live")).lives.get(articleId);
    }

    /** Every gift and red packet sent, oldest first. */
    public static List<JSONObject> rewards(LocalServer server) {
        return new ArrayList<>(((LiveApi) server.store.get("live")).rewards);
    }

    private static JSONObject listOf(String name, Object list) {
        JSONObject data = new JSONObject(true);
        data.put(name, list);
        return data;
    }

    private Object apply(LocalServer server, LocalServer.Request r) {
        JSONObject user = CenterApi.userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return CenterApi.notLoggedIn();
        }
        if ("1".equals(user.getString("can_live"))) {
            return LocalServer.fail(400, "您已通过直播认证");
        }
        if ("2".equals(user.getString("can_live"))) {
            return LocalServer.fail(400, "认证资料正在审核中");
        }
        if (r.get("realname").isEmpty() || r.get("identity").isEmpty() || r.get("identity_images").isEmpty()) {
            return LocalServer.fail(400, "请填写完整的认证资料");
        }
        JSONObject application = new JSONObject(true);
        application.put("user_id", user.getString("user_id"));
        application.put("realname", r.get("realname"));
        application.put("identity", r.get("identity"));
        application.put("identity_images", r.get("identity_images"));
        applications.put(user.getString("user_id"), application);
        user.put("can_live", "2");
        return LocalServer.ok("提交成功，请等待审核", "");
    }

    private static JSONObject user(LocalServer server, String userId) {
        return userId == null ? null : ((AccountApi) server.store.get("account")).users.get(userId);
    }

    private static String nickname(JSONObject user) {
        String nickname = user.getString("nickname");
        return nickname == null || nickname.isEmpty() ? user.getString("username") : nickname;
    }

    private Object aideList(LocalServer server, LocalServer.Request r) {
        JSONObject anchor = CenterApi.userOfToken(server, r.get("smg_token"));
        if (anchor == null) {
            return CenterApi.notLoggedIn();
        }
        JSONArray list = new JSONArray();
        for (String id : aides.getOrDefault(anchor.getString("user_id"), new ArrayList<String>())) {
            JSONObject aide = user(server, id);
            JSONObject item = new JSONObject(true);
            item.put("user_id", anchor.getIntValue("user_id"));
            item.put("user_id_aide", id);
            item.put("nickname", nickname(aide));
            item.put("sex", aide.getIntValue("sex"));
            item.put("user_type", aide.getIntValue("user_type"));
            item.put("path", aide.getString("head_pic"));
            list.add(item);
        }
        return LocalServer.ok("获取成功", listOf("liveaide_list", list));
    }

    private Object addAide(LocalServer server, LocalServer.Request r) {
        JSONObject anchor = CenterApi.userOfToken(server, r.get("smg_token"));
        if (anchor == null) {
            return CenterApi.notLoggedIn();
        }
        if (!"1".equals(anchor.getString("can_live"))) {
            return LocalServer.fail(400, "您还未通过直播认证");
        }
        JSONObject aide = null;
        for (JSONObject candidate : ((AccountApi) server.store.get("account")).users.values()) {
            if (r.get("username").equals(candidate.getString("username"))
                    || r.get("username").equals(candidate.getString("mobile"))) {
                aide = candidate;
            }
        }
        if (aide == null) {
            return LocalServer.fail(400, "该用户不存在");
        }
        String id = aide.getString("user_id");
        if (id.equals(anchor.getString("user_id"))) {
            return LocalServer.fail(400, "不能添加自己为助手");
        }
        List<String> named = aides.computeIfAbsent(anchor.getString("user_id"), k -> new CopyOnWriteArrayList<>());
        if (named.contains(id)) {
            return LocalServer.fail(400, "该用户已是您的助手");
        }
        if (named.size() >= MAX_AIDES) {
            return LocalServer.fail(400, "最多增加三位助手");
        }
        named.add(id);
        return LocalServer.ok("添加成功", "");
    }

    private Object revokeAide(LocalServer server, LocalServer.Request r) {
        JSONObject anchor = CenterApi.userOfToken(server, r.get("smg_token"));
        if (anchor == null) {
            return CenterApi.notLoggedIn();
        }
        List<String> named = aides.get(anchor.getString("user_id"));
        if (named == null || !named.remove(r.get("user_id_aide"))) {
            return LocalServer.fail(400, "该用户不是您的助手");
        }
        return LocalServer.ok("撤销成功", "");
    }

    private Object startLive(LocalServer server, LocalServer.Request r) {
        JSONObject anchor = CenterApi.userOfToken(server, r.get("smg_token"));
        if (anchor == null) {
            return CenterApi.notLoggedIn();
        }
        if (!"1".equals(anchor.getString("can_live"))) {
            return LocalServer.fail(400, "您还未通过直播认证");
        }
        if (r.get("title").isEmpty() || r.get("image").isEmpty() || r.get("cat_id").isEmpty()) {
            return LocalServer.fail(400, "请填写完整的直播信息");
        }
        String anchorId = anchor.getString("user_id");
        // an anchor is on air in one live at a time: one still on air is ended by the new one
        for (JSONObject earlier : lives.values()) {
            if (anchorId.equals(earlier.getString("user_id")) && "1".equals(earlier.getString("status"))) {
                end(server, earlier);
            }
        }
        String articleId = String.valueOf(nextArticle.getAndIncrement());
        String stream = server.base().replaceFirst("^http", "rtmp") + "live/" + articleId;
        JSONObject live = new JSONObject(true);
        live.put("article_id", articleId);
        live.put("user_id", anchorId);
        live.put("title", r.get("title"));
        live.put("cat_id", r.get("cat_id"));
        live.put("desc", r.get("desc"));
        live.put("image", r.get("image"));
        live.put("enter_pwd", r.get("enter_pwd"));
        live.put("rong_roomid", anchor.getString("rong_roomid"));
        live.put("pushurl", stream);
        live.put("rtmpurl", stream);
        live.put("live_begin", System.currentTimeMillis() / 1000);
        live.put("status", "1");
        lives.put(articleId, live);
        audiences.put(articleId, java.util.Collections.synchronizedMap(new LinkedHashMap<String, String>()));
        ((FindApi) server.store.get("find")).lives.add(listed(live));
        JSONObject data = new JSONObject(true);
        data.put("article_id", articleId);
        data.put("pushurl", stream);
        return LocalServer.ok("开播成功", data);
    }

    /** The live as the find tab lists it (the app's LiveBroadcast.Live). */
    private static JSONObject listed(JSONObject live) {
        JSONObject item = new JSONObject(true);
        item.put("article_id", live.getIntValue("article_id"));
        item.put("user_id", live.getString("user_id"));
        item.put("create_time", live.getLongValue("live_begin"));
        item.put("title", live.getString("title"));
        item.put("path", live.getString("image"));
        item.put("content", live.getString("desc"));
        item.put("pushurl", live.getString("pushurl"));
        item.put("rtmpurl", live.getString("rtmpurl"));
        item.put("enter_pwd", live.getString("enter_pwd").isEmpty() ? 0 : 1);
        item.put("rong_roomid", live.getString("rong_roomid"));
        return item;
    }

    private void end(LocalServer server, JSONObject live) {
        live.put("status", "2");
        live.put("live_end", System.currentTimeMillis() / 1000);
        List<JSONObject> listed = ((FindApi) server.store.get("find")).lives;
        for (JSONObject item : listed) {
            if (item.getIntValue("article_id") == live.getIntValue("article_id")) {
                listed.remove(item);
            }
        }
    }

    private Object endLive(LocalServer server, LocalServer.Request r) {
        JSONObject anchor = CenterApi.userOfToken(server, r.get("smg_token"));
        if (anchor == null) {
            return CenterApi.notLoggedIn();
        }
        JSONObject live = lives.get(r.get("article_id"));
        if (live == null || !anchor.getString("user_id").equals(live.getString("user_id"))) {
            return LocalServer.fail(400, "直播不存在");
        }
        if ("1".equals(live.getString("status"))) {
            end(server, live);
        }
        return LocalServer.ok("直播已结束", "");
    }

    /** A live's details, as the app parses LiveInfo: on air it plays its stream, ended it has no link. */
    Object videoInfo(LocalServer server, LocalServer.Request r) {
        JSONObject live = lives.get(r.get("article_id"));
        if (live == null) {
            return LocalServer.fail(400, "直播不存在");
        }
        JSONObject anchor = user(server, live.getString("user_id"));
        boolean onAir = "1".equals(live.getString("status"));
        JSONObject info = new JSONObject(true);
        info.put("article_id", live.getString("article_id"));
        info.put("user_id", anchor.getIntValue("user_id"));
        info.put("username", nickname(anchor));
        info.put("nickname", nickname(anchor));
        info.put("vip_level", anchor.getIntValue("level"));
        info.put("title", live.getString("title"));
        info.put("desc", live.getString("desc"));
        info.put("path", live.getString("image"));
        info.put("cat_id", live.getIntValue("cat_id"));
        info.put("live_begin", live.getLongValue("live_begin"));
        info.put("live_status", live.getIntValue("status"));
        info.put("total_click", audiences.get(live.getString("article_id")).size());
        info.put("playback", onAir ? 0 : 1);
        info.put("link", onAir ? live.getString("rtmpurl") : "");
        info.put("rong_roomid", live.getString("rong_roomid"));
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        data.put("past_catalog", pastLives(live));
        data.put("liveCollege", ((FindApi) server.store.get("find")).related(live.getIntValue("cat_id"), null));
        return LocalServer.ok("获取成功", data);
    }

    /** The anchor's other lives that have ended, the latest first, as the app parses LiveInfo.PastCatalg. */
    private JSONArray pastLives(JSONObject live) {
        List<JSONObject> ended = new ArrayList<>();
        for (JSONObject other : lives.values()) {
            if (other != live && other.getString("user_id").equals(live.getString("user_id"))
                    && "2".equals(other.getString("status"))) {
                ended.add(other);
            }
        }
        ended.sort(Comparator.comparingInt((JSONObject other) -> other.getIntValue("article_id")).reversed());
        JSONArray past = new JSONArray();
        for (JSONObject other : ended) {
            JSONObject item = new JSONObject(true);
            item.put("article_id", other.getIntValue("article_id"));
            item.put("title", other.getString("title"));
            // a live is not recorded here: it has nothing to play back
            item.put("link", "");
            item.put("live_begin", other.getLongValue("live_begin"));
            item.put("live_end", other.getLongValue("live_end"));
            item.put("live_time", other.getLongValue("live_end") - other.getLongValue("live_begin"));
            past.add(item);
        }
        return past;
    }

    private boolean isAide(String anchorId, String userId) {
        return aides.getOrDefault(anchorId, new ArrayList<String>()).contains(userId);
    }

    /** A room member's card: who it is, whether the asker follows it, and whether the asker helps the anchor. */
    private Object memberInfo(LocalServer server, LocalServer.Request r) {
        JSONObject asker = CenterApi.userOfToken(server, r.get("smg_token"));
        if (asker == null) {
            return CenterApi.notLoggedIn();
        }
        JSONObject member = user(server, r.get("user_id"));
        // the chat room names its members by their chat ids
        for (JSONObject candidate : ((AccountApi) server.store.get("account")).users.values()) {
            member = member == null && r.get("user_id").equals(candidate.getString("rong_id")) ? candidate : member;
        }
        if (member == null) {
            return LocalServer.fail(400, "该用户不存在");
        }
        JSONObject info = new JSONObject(true);
        info.put("user_id", member.getString("user_id"));
        info.put("username", nickname(member));
        info.put("sex", member.getIntValue("sex"));
        info.put("user_type", member.getIntValue("user_type"));
        info.put("path", member.getString("head_pic"));
        info.put("vip_level", member.getIntValue("level"));
        Set<String> followed = ((CenterApi) server.store.get("center")).follows.get(asker.getString("user_id"));
        JSONObject follow = new JSONObject(true);
        follow.put("rela", followed != null && followed.contains(member.getString("user_id")) ? 1 : 0);
        JSONObject live = lives.get(r.get("article_id"));
        JSONObject aide = new JSONObject(true);
        aide.put("status", live != null && isAide(live.getString("user_id"), asker.getString("user_id")) ? 1 : 0);
        JSONObject data = new JSONObject(true);
        data.put("live_info", info);
        data.put("follow", follow);
        data.put("liveaide", aide);
        return LocalServer.ok("获取成功", data);
    }

    /**
     * A viewer goes online (is_leave 1) or leaves (2); the anchor or a helper kicks a member out (3) or mutes it (4).
     * The answer's data is the state that was set.
     */
    private Object audience(LocalServer server, LocalServer.Request r) {
        JSONObject asker = CenterApi.userOfToken(server, r.get("smg_token"));
        if (asker == null) {
            return CenterApi.notLoggedIn();
        }
        JSONObject live = lives.get(r.get("article_id"));
        if (live == null) {
            return LocalServer.fail(400, "直播不存在");
        }
        Map<String, String> room = audiences.get(live.getString("article_id"));
        String askerId = asker.getString("user_id");
        String state = r.get("is_leave");
        if ("1".equals(state) || "2".equals(state)) {
            if ("1".equals(state) && !"1".equals(live.getString("status"))) {
                return LocalServer.fail(400, "主播已经停止直播");
            }
            if ("3".equals(room.get(askerId))) {
                return LocalServer.fail(400, "您已被管理员踢出直播间");
            }
            if (!"4".equals(room.get(askerId)) || "2".equals(state)) {
                room.put(askerId, state);
            }
            return LocalServer.ok("操作成功", state);
        }
        if (!"3".equals(state) && !"4".equals(state)) {
            return LocalServer.fail(400, "参数错误");
        }
        String anchorId = live.getString("user_id");
        if (!askerId.equals(anchorId) && !isAide(anchorId, askerId)) {
            return LocalServer.fail(400, "您没有管理权限");
        }
        String member = r.get("user_id");
        if (member.equals(anchorId) || !room.containsKey(member)) {
            return LocalServer.fail(400, "该用户不在直播间");
        }
        room.put(member, state);
        return LocalServer.ok("操作成功", state);
    }

    /** The viewers online (muted ones too) in a live, a page of them with their pictures, and the anchor's fans. */
    private Object viewers(LocalServer server, LocalServer.Request r, boolean withPage) {
        JSONObject live = lives.get(r.get("article_id"));
        if (live == null) {
            return LocalServer.fail(400, "直播不存在");
        }
        List<String> online = new ArrayList<>();
        Map<String, String> room = audiences.get(live.getString("article_id"));
        Map<String, String> arrived;
        synchronized (room) {
            arrived = new LinkedHashMap<>(room);
        }
        for (Map.Entry<String, String> member : arrived.entrySet()) {
            if ("1".equals(member.getValue()) || "4".equals(member.getValue())) {
                online.add(member.getKey());
            }
        }
        int fans = 0;
        for (Set<String> followed : ((CenterApi) server.store.get("center")).follows.values()) {
            fans += followed.contains(live.getString("user_id")) ? 1 : 0;
        }
        JSONObject data = new JSONObject(true);
        data.put("line_sum", online.size());
        data.put("fans_count", fans);
        if (withPage) {
            int page = Math.max(1, r.get("page").matches("\\d+") ? Integer.parseInt(r.get("page")) : 1);
            JSONArray thumbs = new JSONArray();
            for (int i = (page - 1) * VIEWERS_PAGE; i < Math.min(online.size(), page * VIEWERS_PAGE); i++) {
                JSONObject viewer = user(server, online.get(i));
                JSONObject thumb = new JSONObject(true);
                thumb.put("user_id", viewer.getString("user_id"));
                thumb.put("username", nickname(viewer));
                thumb.put("path", viewer.getString("head_pic"));
                thumbs.add(thumb);
            }
            data.put("fans_thumb", thumbs);
        }
        return LocalServer.ok("获取成功", data);
    }

    /** The balance in tenths of a yuan. */
    private static int tenths(CenterApi center, String userId) {
        return center.balances.getOrDefault(userId, BigDecimal.ZERO).movePointRight(1).intValue();
    }

    private Object balance(LocalServer server, LocalServer.Request r) {
        JSONObject user = CenterApi.userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return CenterApi.notLoggedIn();
        }
        JSONObject data = new JSONObject(true);
        data.put("balance", tenths((CenterApi) server.store.get("center"), user.getString("user_id")));
        return LocalServer.ok("获取成功", data);
    }

    /** A gift (goods_id) or a red packet (money, in tenths of a yuan) to an anchor, paid from the sender's balance. */
    private Object reward(LocalServer server, LocalServer.Request r) {
        JSONObject sender = CenterApi.userOfToken(server, r.get("smg_token"));
        if (sender == null) {
            return CenterApi.notLoggedIn();
        }
        JSONObject anchor = user(server, r.get("user_id_send"));
        if (anchor == null) {
            return LocalServer.fail(400, "主播不存在");
        }
        int cost;
        JSONObject gift = null;
        if (!r.get("goods_id").isEmpty()) {
            for (Object item : gifts) {
                if (r.get("goods_id").equals(((JSONObject) item).getString("goods_id"))) {
                    gift = (JSONObject) item;
                }
            }
            if (gift == null || gift.getIntValue("price") <= 0) {
                return LocalServer.fail(400, "礼物不存在");
            }
            cost = gift.getIntValue("price");
        } else if (r.get("money").matches("\\d{1,9}") && Integer.parseInt(r.get("money")) > 0) {
            cost = Integer.parseInt(r.get("money"));
        } else {
            return LocalServer.fail(400, "请输入正确的汇豆数量");
        }
        CenterApi center = (CenterApi) server.store.get("center");
        String senderId = sender.getString("user_id");
        synchronized (center.balances) {
            BigDecimal balance = center.balances.getOrDefault(senderId, BigDecimal.ZERO);
            BigDecimal price = new BigDecimal(cost).movePointLeft(1);
            if (balance.compareTo(price) < 0) {
                return LocalServer.fail(401, "余额不足，请充值");
            }
            center.balances.put(senderId, balance.subtract(price));
        }
        // what is paid goes to the sender's wallet records (in fen); the anchor holds the gift, a red packet as
        // one 红包 a 汇豆
        center.record(senderId, "RW" + System.currentTimeMillis(), gift == null ? "直播红包" : "直播礼物", cost * 10L,
                CenterApi.EXPEND);
        if (gift == null) {
            JSONObject packet = gifts.getJSONObject(0);
            CenterApi.giftReceived(server, anchor.getString("user_id"), packet.getIntValue("goods_id"),
                    packet.getString("goods_name"), 100, packet.getString("path"), cost / 10);
        } else {
            CenterApi.giftReceived(server, anchor.getString("user_id"), gift.getIntValue("goods_id"),
                    gift.getString("goods_name"), cost * 10, gift.getString("path"), 1);
        }
        JSONObject sent = new JSONObject(true);
        sent.put("user_id", senderId);
        sent.put("user_id_send", anchor.getString("user_id"));
        sent.put("goods_id", gift == null ? "" : gift.getString("goods_id"));
        sent.put("money", cost);
        rewards.add(sent);
        JSONObject data = new JSONObject(true);
        data.put("money", tenths(center, senderId));
        data.put("money_reward", cost);
        data.put("goods_id", gift == null ? "" : gift.getString("goods_id"));
        return LocalServer.ok("赠送成功", data);
    }
}
