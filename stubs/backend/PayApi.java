// Stand-in for the app's own server: the payment orders (order number, then the Alipay / WeChat order
// strings that the payment apps would take, or a payment from the balance with the pay password). The payment
// services are outside: nothing here marks an Alipay or WeChat order paid; an order stays unpaid unless a
// test's own call (SMGPayEx.setPaid, and notifyPaid for the service's notice to the server) pays it.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PayApi {

    /** What each fixed-price item costs, in fen (as the app's amounts are), by the point_key the app sends. */
    private static final Map<String, String> PRICES = new ConcurrentHashMap<>();

    static {
        PRICES.put("rmb_partner", "20000");
        PRICES.put("rmb_voip_month", "2900");
        PRICES.put("rmb_voip_season", "6800");
        PRICES.put("rmb_voip_year", "19900");
    }

    /** orders by order number: point_key, user_id, amount, "paid" ("1" only once paid from the balance or through a test's notifyPaid). */
    final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    static void register(LocalServer server) {
        PayApi api = new PayApi();
        server.store.put("pay", api);
        server.route("rm/api_comm/order_sn", r -> api.orderNumber(server, r));
        server.route("pay/api_pay/ali_app_pay", api::aliOrder);
        server.route("pay/api_pay/wx_app_pay", api::wechatOrder);
        server.route("rm/api_rechange/balance_pay", r -> api.balancePay(server, r));
    }

    /** The price in fen of a recharge (the amount asked for) or of a VIP level; null for an unknown item. */
    private static String price(LocalServer server, LocalServer.Request r) {
        String key = r.get("point_key");
        if (key.equals("rmb_rechage")) {
            return r.get("account").matches("[1-9]\\d{0,9}") ? r.get("account") : null;
        }
        String vip = ((CenterApi) server.store.get("center")).vipPrice(key);
        return vip != null ? vip : PRICES.get(key);
    }

    private Object orderNumber(LocalServer server, LocalServer.Request r) {
        String price = price(server, r);
        if (price == null) {
            return LocalServer.fail(400, "未知的付费项目");
        }
        if (r.get("user_id").isEmpty()) {
            return LocalServer.fail(400, "缺少参数=user_id");
        }
        String orderNo = "RM" + System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 4);
        JSONObject order = new JSONObject(true);
        order.put("point_key", r.get("point_key"));
        order.put("user_id", r.get("user_id"));
        order.put("account", price);
        order.put("paid", "0");
        orders.put(orderNo, order);
        JSONObject data = new JSONObject(true);
        data.put("order_no", orderNo);
        data.put("account", price);
        data.put("callback_url", "pay/api_notify/notify");
        return LocalServer.ok("获取成功", data);
    }

    private JSONObject order(LocalServer.Request r) {
        JSONObject order = orders.get(r.get("out_trade_no"));
        return order != null && order.getString("account").equals(r.get("amt")) ? order : null;
    }

    private Object aliOrder(LocalServer.Request r) {
        if (order(r) == null) {
            return LocalServer.fail(400, "订单不存在");
        }
        JSONObject data = new JSONObject();
        // This order string holds only the order number, amount and subject, with no app id or
        // signature, unlike an Alipay app-pay order string, which carries both and which the
        // Alipay SDK checks.
        data.put("orderStr", "out_trade_no=" + r.get("out_trade_no") + "&total_amount=" + r.get("amt")
                + "&subject=" + r.get("body"));
        return LocalServer.ok("获取成功", data);
    }

    private Object wechatOrder(LocalServer.Request r) {
        if (order(r) == null) {
            return LocalServer.fail(400, "订单不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("appid", "wx0000000000000000");
        data.put("partnerid", "1000000000");
        data.put("prepayid", "wx" + r.get("out_trade_no"));
        data.put("package", "Sign=WXPay");
        data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is empty and the appid and partnerid are fixed, unlike a WeChat Pay app order,
        // whose parameters are signed by the merchant's key and which the WeChat app checks before
        // paying.
        data.put("sign", "");
        return LocalServer.ok("获取成功", data);
    }

    /** What a paid order gives: a recharge raises the balance, a VIP level is the user's from then on, call time is added. */
    private static void deliver(LocalServer server, String orderNo, JSONObject order) {
        CenterApi center = (CenterApi) server.store.get("center");
        String userId = order.getString("user_id");
        String key = order.getString("point_key");
        order.put("paid", "1");
        if (key.equals("rmb_rechage")) {
            center.balances.merge(userId, new java.math.BigDecimal(order.getString("account")).movePointLeft(2),
                    java.math.BigDecimal::add);
            center.record(userId, orderNo, "充值", Long.parseLong(order.getString("account")), CenterApi.INCOME);
        } else if (key.matches("(rmb|hyb)_vip_\\d")) {
            JSONObject user = ((AccountApi) server.store.get("account")).users.get(userId);
            if (user != null) {
                user.put("level", key.substring(key.length() - 1));
            }
        } else if (key.startsWith("rmb_voip_")) {
            // VOIP time: a month, a season or a year more, from now or from the end of the time left
            JSONObject user = ((AccountApi) server.store.get("account")).users.get(userId);
            long days = key.endsWith("month") ? 30 : key.endsWith("season") ? 90 : 365;
            long end = Math.max(System.currentTimeMillis() / 1000, Long.parseLong(user.getString("voip_end")));
            user.put("voip_end", String.valueOf(end + days * 24 * 3600));
        }
    }

    /**
     * What the payment service's notice to the server does once a user has paid: the user's newest unpaid
     * order is paid and delivered. Only a test calls it (the services can't be reached here).
     */
    public static void notifyPaid(LocalServer server, String userId) {
        PayApi api = (PayApi) server.store.get("pay");
        String newest = null;
        for (Map.Entry<String, JSONObject> order : api.orders.entrySet()) {
            if (order.getValue().getString("user_id").equals(userId) && "0".equals(order.getValue().getString("paid"))
                    && (newest == null || order.getKey().compareTo(newest) > 0)) {
                newest = order.getKey();
            }
        }
        if (newest != null) {
            deliver(server, newest, api.orders.get(newest));
        }
    }

    /** An order of the user paid from the balance, with the pay password. */
    private Object balancePay(LocalServer server, LocalServer.Request r) {
        JSONObject user = CenterApi.userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return CenterApi.notLoggedIn();
        }
        String userId = user.getString("user_id");
        JSONObject order = order(r);
        if (order == null || !order.getString("user_id").equals(userId) || !"0".equals(order.getString("paid"))) {
            return LocalServer.fail(400, "订单不存在");
        }
        CenterApi center = (CenterApi) server.store.get("center");
        String refused = center.payPasswordRefused(userId, r.get("pay_pwd"));
        if (refused != null) {
            return refused;
        }
        java.math.BigDecimal cost = new java.math.BigDecimal(order.getString("account")).movePointLeft(2);
        synchronized (center.balances) {
            java.math.BigDecimal balance = center.balances.getOrDefault(userId, java.math.BigDecimal.ZERO);
            if (balance.compareTo(cost) < 0) {
                return LocalServer.fail(400, "余额不足");
            }
            center.balances.put(userId, balance.subtract(cost));
        }
        center.record(userId, r.get("out_trade_no"), "余额支付", Long.parseLong(order.getString("account")), CenterApi.EXPEND);
        deliver(server, r.get("out_trade_no"), order);
        return LocalServer.ok("支付成功", "");
    }
}
