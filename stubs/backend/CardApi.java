// Stand-in for the app's own server: the business card endpoints. Cards are kept by their owner's user_id;
// a user who has saved none gets an answer without card_info.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CardApi {

    /** Each user's card by user_id: the object the app parses as CardInfo.Card. */
    final Map<String, JSONObject> cards = new ConcurrentHashMap<>();

    static void register(LocalServer server) {
        CardApi api = new CardApi();
        server.store.put("card", api);
        server.route("rm/api_comm/card_info", r -> api.cardOfUser(r.get("user_id")));
    }

    /** A user's card: its fields, and the card itself as card_info. */
    private Object cardOfUser(String userId) {
        JSONObject card = cards.get(userId);
        JSONObject data = new JSONObject(true);
        if (card == null) {
            return LocalServer.ok("暂无名片", data);
        }
        data.putAll(card);
        data.put("card_info", card);
        return LocalServer.ok("获取成功", data);
    }
}
