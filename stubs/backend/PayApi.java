// Stand-in for the app's own server: the payment orders (order number, then the Alipay / WeChat order
// strings that the payment apps would take). The payment services are outside: nothing here marks an order
// paid; an order stays unpaid unless a test's own call (SMGPayEx.setPaid) has the payment answer paid.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PayApi {

    /** What each paid item costs, in yuan, by the point_key the app sends. */
    private static final Map<String, String> PRICES = new ConcurrentHashMap<>();

    static {
        PRICES.put("rmb_partner", "200.00");
    }

    /** orders by order number: point_key, user_id, amount, "paid" (always "0" here). */
    final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    static void register(LocalServer server) {
        PayApi api = new PayApi();
        server.store.put("pay", api);
        server.route("rm/api_comm/order_sn", api::orderNumber);
        server.route("pay/api_pay/ali_app_pay", api::aliOrder);
        server.route("pay/api_pay/wx_app_pay", api::wechatOrder);
    }

    private Object orderNumber(LocalServer.Request r) {
        String price = PRICES.get(r.get("point_key"));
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
        data.put("sign", "");
        return LocalServer.ok("获取成功", data);
    }
}
