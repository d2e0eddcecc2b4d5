// Stand-in for the app's own server: the "my" tab's user centre (the logged-in user's own info, fans,
// follows and received gifts), found by the session token that the login handed out.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CenterApi {

    /** Whom each user follows, by user_id. */
    final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    /** How many gifts each user has received, by user_id. */
    final Map<String, Integer> gifts = new ConcurrentHashMap<>();
    /** Each user's balance in yuan, by user_id: raised only by a paid recharge, lowered by what is paid from it. */
    final Map<String, java.math.BigDecimal> balances = new ConcurrentHashMap<>();

    static void register(LocalServer server) {
        CenterApi api = new CenterApi();
        server.store.put("center", api);
        server.route("rm/api_user_center/user_index", r -> api.userIndex(server, r.get("smg_token")));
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

    private Object userIndex(LocalServer server, String token) {
        JSONObject user = userOfToken(server, token);
        if (user == null) {
            return LocalServer.fail(400, "登录已失效，请重新登录");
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
}
