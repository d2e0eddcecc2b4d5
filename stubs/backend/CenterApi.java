// Stand-in for the app's own server: the "my" tab's user centre (the logged-in user's own info, fans,
// follows and received gifts), found by the session token that the login handed out; the user's profile,
// login password, bound phone and pay password; the wallet (balance, bank cards, withdrawals, the order
// records) and the feedback. The banks, VIP levels and feedback labels are the editors' content in data/ (the
// agreement and statement pages the settings, recharge and VIP screens show are AppApi's).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class CenterApi {

    private static final int PAGE_SIZE = 10;
    /** Order records of the wallet: money paid out, and money coming in (OrderInfoActivity's values). */
    static final int EXPEND = 1;
    static final int INCOME = 2;

    final JSONArray banks = AccountApi.data("center_banks.json");
    final JSONArray vipLevels = AccountApi.data("center_vip_levels.json");
    final JSONArray feedbackLabels = AccountApi.data("center_feedback_labels.json");

    /** Whom each user follows, by user_id. */
    final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    /** How many gifts each user has received, by user_id. */
    final Map<String, Integer> gifts = new ConcurrentHashMap<>();
    /** The gifts each user holds, by user_id, then goods_id: goods_id, goods_name, shop_price, count, path. */
    final Map<String, Map<String, JSONObject>> giftsHeld = new ConcurrentHashMap<>();
    /** Each user's balance in yuan, by user_id: raised only by a paid recharge, lowered by what is paid from it. */
    final Map<String, java.math.BigDecimal> balances = new ConcurrentHashMap<>();
    /** Each user's pay password, by user_id (the login data only says whether one is set: "paypwd" 1). */
    final Map<String, String> payPasswords = new ConcurrentHashMap<>();
    /** Each user's bank cards, by user_id: bank_id, bank_name, bank_type, bank_no, icon, and what was typed. */
    final Map<String, List<JSONObject>> bankCards = new ConcurrentHashMap<>();
    private final AtomicInteger nextBankId = new AtomicInteger(1);
    /** Each user's wallet records, oldest first: order_no, title, money (fen), income, create_time (seconds). */
    final Map<String, List<JSONObject>> records = new ConcurrentHashMap<>();
    /** The users whose old phone passed its SMS check, until they bind the new one. */
    final Set<String> phoneChecked = ConcurrentHashMap.newKeySet();
    /** The feedback users sent: user_id, feedback_label, feedback_desc, image. */
    final List<JSONObject> feedback = new CopyOnWriteArrayList<>();

    private final LocalServer server;

    private CenterApi(LocalServer server) {
        this.server = server;
    }

    static void register(LocalServer server) {
        CenterApi api = new CenterApi(server);
        server.store.put("center", api);
        server.route("rm/api_user_center/user_index", r -> api.userIndex(server, r.get("smg_token")));
        server.route("member/api_users_center/change_info", api::changeInfo);
        server.route("member/api_users_center/reppwd", api::changePassword);
        server.route("member/api_users_center/check_mobile", api::checkMobile);
        server.route("member/api_users_center/update_mobile", api::updateMobile);
        server.route("member/api_users_center/set_pay_pwd", api::setPayPassword);
        server.route("member/api_users_center/reset_pay_pwd", api::resetPayPassword);
        server.route("rm/api_fans/follow", api::follow);
        server.route("rm/api_fans/my_fans", api::fans);
        server.route("rm/api_fans/my_follow", api::followed);
        server.route("rm/api_assets/assets_goods", api::giftList);
        server.route("rm/api_assets/gift_cash", api::giftCash);
        server.route("member/api_bank/bank_list_a", api::bankList);
        server.route("member/api_bank/add_bank", api::addBank);
        server.route("member/api_bank/del_bank", api::deleteBank);
        server.route("rm/api_rechange/drawing", api::withdraw);
        server.route("rm/api_rechange/record", api::recordPage);
        server.route("rm/api_comm/vip_level1", r -> api.levels());
        server.route("rm/api_comm/feedback_label", r -> {
            JSONObject data = new JSONObject();
            data.put("feedback_label", api.feedbackLabels);
            return LocalServer.ok("获取成功", data);
        });
        server.route("rm/api_comm/feedback", api::sendFeedback);
        // the banks are one of the editors' code lists that basic/api_comm/get_code answers by type (3: banks)
        for (Object bank : api.banks) {
            JSONObject code = new JSONObject(true);
            code.putAll((JSONObject) bank);
            code.put("type", "3");
            ((FriendApi) server.store.get("friend")).codeLists.add(code);
        }
    }

    /** An endpoint for the user whose log-in handed out the request's token. */
    interface Signed {
        Object answer(JSONObject user, LocalServer.Request r);
    }

    /** An endpoint for the signed-in user, named by user_id. */
    interface SignedById {
        Object answer(String me, LocalServer.Request r);
    }

    /** Answers as the user of the request's token, or refuses a request without a valid one. */
    static Object signedIn(LocalServer server, LocalServer.Request r, Signed endpoint) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        return user == null ? notLoggedIn() : endpoint.answer(user, r);
    }

    /** {@link #signedIn} for an endpoint that needs only the user's id. */
    static Object signedInById(LocalServer server, LocalServer.Request r, SignedById endpoint) {
        return signedIn(server, r, (user, q) -> endpoint.answer(user.getString("user_id"), q));
    }

    /** The user whose login handed out the token, or null. */
    static JSONObject userOfToken(LocalServer server, String token) {
        AccountApi account = (AccountApi) server.store.get("account");
        if (token.isEmpty()) {
            return null;
        }
        for (JSONObject user : account.users.values()) {
            if (token.equals(user.getString("smg_token"))) {
                return user;
            }
        }
        return null;
    }

    /** A user's balance in fen, as the wallet screens read it. */
    long balanceFen(String userId) {
        return balances.getOrDefault(userId, BigDecimal.ZERO).movePointRight(2).longValue();
    }

    /** Adds a record to a user's wallet history. */
    void record(String userId, String orderNo, String title, long fen, int income) {
        JSONObject record = new JSONObject(true);
        record.put("order_no", orderNo);
        record.put("title", title);
        record.put("money", fen);
        record.put("income", income);
        record.put("create_time", System.currentTimeMillis() / 1000);
        records.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(record);
    }

    /** A gift given to a user (the live shows' reward): kept with the gifts the user holds. */
    public static void giftReceived(LocalServer server, String userId, int goodsId, String name, int shopPrice,
                                    String path, int count) {
        CenterApi api = (CenterApi) server.store.get("center");
        JSONObject held = api.giftsHeld.computeIfAbsent(userId, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(String.valueOf(goodsId), k -> {
                    JSONObject goods = new JSONObject(true);
                    goods.put("goods_id", goodsId);
                    goods.put("goods_name", name);
                    goods.put("shop_price", shopPrice);
                    goods.put("count", 0);
                    goods.put("path", path);
                    return goods;
                });
        held.put("count", held.getIntValue("count") + count);
        api.gifts.merge(userId, count, Integer::sum);
    }

    private JSONObject account(String userId) {
        return ((AccountApi) server.store.get("account")).users.get(userId);
    }

    /** The answer to a request without a valid token. */
    static String notLoggedIn() {
        return LocalServer.fail(400, "登录已失效，请重新登录");
    }

    /** The SMS code sent to the mobile under the uniqid, used up when it matches. */
    private boolean smsUsed(LocalServer.Request r, String mobile) {
        Map<String, String> sms = ((AccountApi) server.store.get("account")).smsCodes;
        String sent = sms.get(r.get("sms_uniqid"));
        if (sent == null || r.get("sms_code").isEmpty() || !sent.equals(mobile + ":" + r.get("sms_code"))) {
            return false;
        }
        sms.remove(r.get("sms_uniqid"));
        return true;
    }

    private Object userIndex(LocalServer server, String token) {
        JSONObject user = userOfToken(server, token);
        if (user == null) {
            return notLoggedIn();
        }
        String id = user.getString("user_id");
        int fans = 0;
        for (Set<String> followed : follows.values()) {
            fans += followed.contains(id) ? 1 : 0;
        }
        JSONObject index = new JSONObject(true);
        index.put("user_id", Integer.parseInt(id));
        index.put("nickname", user.getString("nickname"));
        index.put("path", user.getString("head_pic"));
        index.put("sex", user.getIntValue("sex"));
        index.put("user_type", user.getIntValue("user_type"));
        index.put("position", user.containsKey("position") ? user.getString("position") : "");
        index.put("vip_level", user.containsKey("level") ? user.getString("level") : "0");
        index.put("voip_id", user.containsKey("voip_id") ? user.getString("voip_id") : "");
        index.put("voip_end", user.containsKey("voip_end") ? user.getString("voip_end") : "0");
        index.put("can_live", user.containsKey("can_live") ? user.getString("can_live") : "0");
        JSONObject data = new JSONObject(true);
        data.put("user_index", index);
        data.put("my_fans", fans);
        data.put("follow", follows.containsKey(id) ? follows.get(id).size() : 0);
        data.put("goods", gifts.getOrDefault(id, 0));
        return LocalServer.ok("获取成功", data);
    }

    // ---- profile and security ----

    private Object changeInfo(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        if (r.get("nickname").isEmpty()) {
            return LocalServer.fail(400, "昵称不能为空");
        }
        user.put("nickname", r.get("nickname"));
        // the chat service titles his pushes with the new name
        io.rong.imlib.RongIMClient.refreshUserInfo(user.getString("rong_id"), r.get("nickname"));
        if (r.params.containsKey("sex")) {
            user.put("sex", r.get("sex"));
        }
        user.put("desc", r.get("desc"));
        return LocalServer.ok("修改成功", "");
    }

    private Object changePassword(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        if (!user.getString("password").equals(r.get("old_pwd"))) {
            return LocalServer.fail(400, "原密码错误");
        }
        if (r.get("new_pwd").length() < 6) {
            return LocalServer.fail(400, "密码长度不少于6位");
        }
        user.put("password", r.get("new_pwd"));
        return LocalServer.ok("密码修改成功", "");
    }

    /** The old phone proves itself by SMS code before a new one is bound. */
    private Object checkMobile(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        if (!r.get("mobile").equals(user.getString("mobile"))) {
            return LocalServer.fail(400, "手机号与绑定的手机号不一致");
        }
        if (!smsUsed(r, r.get("mobile"))) {
            return LocalServer.fail(400, "短信验证码错误");
        }
        phoneChecked.add(user.getString("user_id"));
        return LocalServer.ok("验证成功", "");
    }

    private Object updateMobile(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        if (!phoneChecked.contains(user.getString("user_id"))) {
            return LocalServer.fail(400, "请先验证原手机号");
        }
        String mobile = r.get("mobile");
        for (JSONObject other : ((AccountApi) server.store.get("account")).users.values()) {
            if (mobile.equals(other.getString("mobile"))) {
                return LocalServer.fail(400, "该手机号已注册");
            }
        }
        if (!smsUsed(r, mobile)) {
            return LocalServer.fail(400, "短信验证码错误");
        }
        phoneChecked.remove(user.getString("user_id"));
        user.put("mobile", mobile);
        return LocalServer.ok("手机号绑定成功", "");
    }

    private Object setPayPassword(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        if (!user.getString("password").equals(r.get("log_pwd"))) {
            return LocalServer.fail(400, "登录密码错误");
        }
        return payPasswordSet(user, r.get("pay_pwd"));
    }

    private Object resetPayPassword(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        if (!smsUsed(r, user.getString("mobile"))) {
            return LocalServer.fail(400, "短信验证码错误");
        }
        return payPasswordSet(user, r.get("pay_pwd"));
    }

    private Object payPasswordSet(JSONObject user, String payPassword) {
        if (!payPassword.matches("\\d{6}")) {
            return LocalServer.fail(400, "支付密码为6位数字");
        }
        payPasswords.put(user.getString("user_id"), payPassword);
        user.put("paypwd", 1);
        return LocalServer.ok("支付密码设置成功", "");
    }

    /** Checks the pay password a payment sends: null when it is right, else the refusal. */
    String payPasswordRefused(String userId, String payPassword) {
        String set = payPasswords.get(userId);
        if (set == null) {
            return LocalServer.fail(400, "请先设置支付密码");
        }
        return set.equals(payPassword) ? null : LocalServer.fail(400, "支付密码错误");
    }

    // ---- fans and follows ----

    private JSONObject person(String userId) {
        JSONObject user = account(userId);
        JSONObject person = new JSONObject(true);
        person.put("user_id", Integer.parseInt(userId));
        person.put("nickname", user.getString("nickname"));
        person.put("desc", user.containsKey("desc") ? user.getString("desc") : "");
        person.put("sex", user.getIntValue("sex"));
        person.put("path", user.getString("head_pic"));
        return person;
    }

    private Object follow(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        String me = user.getString("user_id");
        String other = r.get("user_id_b");
        if (account(other) == null) {
            return LocalServer.fail(400, "用户不存在");
        }
        if (other.equals(me)) {
            return LocalServer.fail(400, "不能关注自己");
        }
        Set<String> mine = follows.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet());
        if ("1".equals(r.get("rela"))) {
            mine.add(other);
            return LocalServer.ok("关注成功", "1");
        }
        mine.remove(other);
        return LocalServer.ok("已取消关注", "0");
    }

    private Object fans(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        String me = user.getString("user_id");
        Set<String> mine = follows.getOrDefault(me, ConcurrentHashMap.newKeySet());
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Set<String>> entry : follows.entrySet()) {
            if (entry.getValue().contains(me) && account(entry.getKey()) != null) {
                JSONObject fan = person(entry.getKey());
                fan.put("rela", mine.contains(entry.getKey()) ? 1 : 0);
                list.add(fan);
            }
        }
        JSONObject data = new JSONObject();
        data.put("my_follow", list);
        return LocalServer.ok("获取成功", data);
    }

    private Object followed(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        String me = user.getString("user_id");
        JSONArray list = new JSONArray();
        for (String other : follows.getOrDefault(me, ConcurrentHashMap.newKeySet())) {
            if (account(other) != null) {
                JSONObject person = person(other);
                person.put("user_id", Integer.parseInt(me));
                person.put("user_id_b", Integer.parseInt(other));
                list.add(person);
            }
        }
        JSONObject data = new JSONObject();
        data.put("my_follow", list);
        return LocalServer.ok("获取成功", data);
    }

    // ---- gifts ----

    private long giftValue(String userId) {
        long value = 0;
        for (JSONObject goods : giftsHeld.getOrDefault(userId, new LinkedHashMap<>()).values()) {
            value += (long) goods.getIntValue("shop_price") * goods.getIntValue("count");
        }
        return value;
    }

    private Object giftList(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        String id = user.getString("user_id");
        Map<String, JSONObject> held = giftsHeld.getOrDefault(id, new LinkedHashMap<>());
        if (held.isEmpty()) {
            return LocalServer.fail(400, "您还没有收到礼物");
        }
        JSONObject data = new JSONObject(true);
        data.put("assets_goods", new ArrayList<>(held.values()));
        data.put("money_count", giftValue(id));
        return LocalServer.ok("获取成功", data);
    }

    /** All the gifts a user holds are cashed out; they leave the list. */
    private Object giftCash(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        String id = user.getString("user_id");
        long value = giftValue(id);
        if (value == 0) {
            return LocalServer.fail(400, "没有可以提现的礼物");
        }
        giftsHeld.remove(id);
        record(id, "GC" + System.currentTimeMillis(), "礼物提现", value, INCOME);
        return LocalServer.ok("提现申请已提交", "");
    }

    // ---- bank cards and the wallet ----

    private Object bankList(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        String id = user.getString("user_id");
        JSONArray list = new JSONArray();
        for (JSONObject card : bankCards.getOrDefault(id, new ArrayList<>())) {
            JSONObject shown = new JSONObject(true);
            for (String key : new String[]{"bank_id", "bank_name", "bank_type", "bank_no", "icon"}) {
                shown.put(key, card.get(key));
            }
            list.add(shown);
        }
        JSONObject data = new JSONObject(true);
        data.put("bank_list", list);
        data.put("money", balanceFen(id));
        return LocalServer.ok("获取成功", data);
    }

    private Object addBank(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        String bankName = null;
        for (int i = 0; i < banks.size(); i++) {
            if (banks.getJSONObject(i).getString("code_id").equals(r.get("bank_code"))) {
                bankName = banks.getJSONObject(i).getString("value");
            }
        }
        if (bankName == null) {
            return LocalServer.fail(400, "请选择开户银行");
        }
        if (!r.get("bank_no").matches("\\d{16,19}")) {
            return LocalServer.fail(400, "银行卡号不正确");
        }
        List<JSONObject> cards = bankCards.computeIfAbsent(user.getString("user_id"), k -> new CopyOnWriteArrayList<>());
        for (JSONObject card : cards) {
            if (card.getString("bank_no").equals(r.get("bank_no"))) {
                return LocalServer.fail(400, "该银行卡已添加");
            }
        }
        JSONObject card = new JSONObject(true);
        card.put("bank_id", nextBankId.getAndIncrement());
        card.put("bank_name", bankName);
        card.put("bank_type", "储蓄卡");
        card.put("bank_no", r.get("bank_no"));
        card.put("icon", "");
        card.put("name", r.get("name"));
        card.put("identity", r.get("identity"));
        card.put("bank_of_area", r.get("bank_of_area"));
        card.put("bank_mobile", r.get("bank_mobile"));
        cards.add(card);
        return LocalServer.ok("添加成功", "");
    }

    private JSONObject cardOf(String userId, String bankId) {
        for (JSONObject card : bankCards.getOrDefault(userId, new ArrayList<>())) {
            if (card.getString("bank_id").equals(bankId)) {
                return card;
            }
        }
        return null;
    }

    private Object deleteBank(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject card = cardOf(user.getString("user_id"), r.get("bank_id"));
        if (card == null) {
            return LocalServer.fail(400, "银行卡不存在");
        }
        bankCards.get(user.getString("user_id")).remove(card);
        return LocalServer.ok("删除成功", "");
    }

    /** A withdrawal of whole fen from the balance to one of the user's bank cards. */
    private Object withdraw(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        String id = user.getString("user_id");
        JSONObject card = cardOf(id, r.get("bank_id"));
        if (card == null) {
            return LocalServer.fail(400, "请选择银行卡");
        }
        if (!r.get("account").matches("[1-9]\\d{0,11}")) {
            return LocalServer.fail(400, "提现金额不正确");
        }
        long fen = Long.parseLong(r.get("account"));
        synchronized (balances) {
            if (fen > balanceFen(id)) {
                return LocalServer.fail(400, "余额不足");
            }
            balances.put(id, balances.get(id).subtract(BigDecimal.valueOf(fen, 2)));
        }
        String no = card.getString("bank_no");
        record(id, "WD" + System.currentTimeMillis(), "提现到" + card.getString("bank_name") + "(" + no.substring(no.length() - 4) + ")",
                fen, EXPEND);
        JSONObject data = new JSONObject();
        data.put("balance", balanceFen(id));
        return LocalServer.ok("提现申请已提交，将在1-3个工作日内到账", data);
    }

    /** One page of the user's records, newest first; record_total is the number of pages. */
    private Object recordPage(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        List<JSONObject> all = new ArrayList<>(records.getOrDefault(user.getString("user_id"), new ArrayList<>()));
        java.util.Collections.reverse(all);
        int page = r.get("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("page"))) : 1;
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        JSONObject data = new JSONObject(true);
        data.put("record", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
        data.put("record_total", pages);
        data.put("page", page);
        return LocalServer.ok("获取成功", data);
    }

    // ---- VIP and feedback ----

    private Object levels() {
        JSONObject data = new JSONObject();
        data.put("level", vipLevels);
        return LocalServer.ok("获取成功", data);
    }

    /** The price in fen of a VIP level by the point_key of its order (rmb_vip_N, or hyb_vip_N from the balance). */
    String vipPrice(String pointKey) {
        for (int i = 0; i < vipLevels.size(); i++) {
            JSONObject level = vipLevels.getJSONObject(i);
            String n = level.getString("level");
            if (pointKey.equals("rmb_vip_" + n) || pointKey.equals("hyb_vip_" + n)) {
                return level.getString("value");
            }
        }
        return null;
    }

    private Object sendFeedback(LocalServer.Request r) {
        JSONObject user = userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return notLoggedIn();
        }
        boolean known = false;
        for (int i = 0; i < feedbackLabels.size(); i++) {
            known |= feedbackLabels.getJSONObject(i).getString("code_id").equals(r.get("feedback_label"));
        }
        if (!known) {
            return LocalServer.fail(400, "请选择一个问题标签");
        }
        if (r.get("feedback_desc").trim().isEmpty()) {
            return LocalServer.fail(400, "请填写您的反馈意见");
        }
        JSONObject sent = new JSONObject(true);
        sent.put("user_id", user.getString("user_id"));
        sent.put("feedback_label", r.get("feedback_label"));
        sent.put("feedback_desc", r.get("feedback_desc"));
        sent.put("image", r.get("image"));
        feedback.add(sent);
        return LocalServer.ok("提交成功，感谢您的反馈", "");
    }
}
