// Stand-in for the app's own server: the app's version check, answering the released version of the asked
// platform from data/app_version.json (one entry per platform).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AppApi {

    static void register(LocalServer server) {
        JSONArray versions = AccountApi.data("app_version.json");
        server.route("rm/api_comm/app_update", r -> {
            for (Object version : versions) {
                if (r.get("app_type").equals(((JSONObject) version).getString("app_type"))) {
                    JSONObject data = new JSONObject(true);
                    data.put("app_version", version);
                    return LocalServer.ok("获取成功", data);
                }
            }
            return LocalServer.fail(400, "没有该平台的版本");
        });
    }
}
