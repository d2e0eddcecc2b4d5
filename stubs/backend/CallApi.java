// Stand-in for the call service (HttpTools' addresses, "xy-voip-mobile-api"): the VoIP accounts of the app's users
// (registered by their phone, each with the auth token its calls carry and the login token of the calling
// service), and the calls they dial, kept as records. A call goes through only while the caller's VOIP time,
// the user's "voip_end" (seconds; "0" for none), has not run out; VOIP time is bought with a payment, which
// stays unpaid here: only a test's own call gives it.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallApi {

    private static final String API = "xy-voip-mobile-api/";

    /** The VoIP accounts by phone: auth_token, loginToken, clientNumber. */
    public final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /** The calls dialled: caller, called, callId, time (ms). */
    public final List<JSONObject> calls = new CopyOnWriteArrayList<>();

    static void register(LocalServer server) {
        CallApi api = new CallApi();
        server.store.put("call", api);
        server.route(API + "100001/user/register", r -> api.register(server, r));
        server.route(API + "100001/user/register_v2", r -> api.register(server, r));
        server.route(API + "100006/dial", r -> api.dial(server, r));
    }

    /** The app user whose phone this is, or null. */
    private static JSONObject userOfPhone(LocalServer server, String phone) {
        AccountApi account = (AccountApi) server.store.get("account");
        for (JSONObject user : account.users.values()) {
            if (!phone.isEmpty() && phone.equals(user.getString("mobile"))) {
                return user;
            }
        }
        return null;
    }

    private static String answer(String code, String message, JSONObject fields) {
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("message", message);
        if (fields != null) {
            json.putAll(fields);
        }
        return json.toJSONString();
    }

    /** Registers (or logs in again) the account of an app user's phone: "0" new, "2" already registered. */
    private Object register(LocalServer server, LocalServer.Request r) {
        String phone = r.get("phone");
        if (userOfPhone(server, phone) == null) {
            return answer("1", "该手机号未注册", null);
        }
        boolean known = accounts.containsKey(phone);
        JSONObject account = known ? accounts.get(phone) : new JSONObject(true);
        if (!known) {
            account.put("clientNumber", String.valueOf(60000000 + accounts.size() + 1));
            accounts.put(phone, account);
        }
        account.put("auth_token", UUID.randomUUID().toString().replace("-", ""));
        account.put("loginToken", UUID.randomUUID().toString().replace("-", ""));
        com.yzxtcp.UCSManager.registerToken(account.getString("loginToken"), account.getString("clientNumber"));
        return answer(known ? "2" : "0", known ? "已注册" : "注册成功", account);
    }

    /**
     * Dials a number for the caller whose auth token the request carries: "0" a VoIP call is placed, "5" the
     * caller's VOIP time has run out, "1" refused (not signed in, or not a number).
     */
    private Object dial(LocalServer server, LocalServer.Request r) {
        String caller = r.get("callerPhone");
        JSONObject account = accounts.get(caller);
        if (account == null || !account.getString("auth_token").equals(r.headers.get("auth_token"))) {
            return answer("1", "请先登录通话服务", null);
        }
        String called = r.get("calledPhone");
        if (!called.matches("\\d{3,20}")) {
            return answer("1", "被叫号码错误", null);
        }
        JSONObject user = userOfPhone(server, caller);
        if (user == null || Long.parseLong(user.getString("voip_end")) * 1000 <= System.currentTimeMillis()) {
            return answer("5", "余额不足请充值", null);
        }
        JSONObject call = new JSONObject(true);
        call.put("caller", caller);
        call.put("called", called);
        call.put("callId", UUID.randomUUID().toString().replace("-", ""));
        call.put("time", System.currentTimeMillis());
        calls.add(call);
        return answer("0", "呼叫成功", call);
    }
}
