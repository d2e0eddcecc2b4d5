// Stand-in for the app's own server: the app's version check, answering the released version of the asked
// platform from data/app_version.json (one entry per platform, the newest last), with the address of its
// package file, which it serves; and the web pages the app opens (the pacts), from data/pages.json.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class AppApi {

    /** The released versions, as the editors publish them; a newer one is added last. */
    public final JSONArray versions = AccountApi.data("app_version.json");

    static void register(LocalServer server) {
        AppApi api = new AppApi();
        server.store.put("app", api);
        server.route("rm/api_comm/app_update", r -> api.version(server, r.get("app_type")));
        server.route("public/app/*", api::packageFile);
        for (Object page : AccountApi.data("pages.json")) {
            JSONObject html = (JSONObject) page;
            server.route(html.getString("path"), r -> {
                r.answerHeaders.put("Content-Type", "text/html; charset=utf-8");
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html.getString("title")
                        + "</title></head><body><h3>" + html.getString("title") + "</h3>" + html.getString("body") + "</body></html>";
            });
        }
    }

    /** The newest version of the platform; its package's address is below this server's when the data names a path. */
    private Object version(LocalServer server, String appType) {
        JSONObject found = null;
        for (Object version : versions) {
            if (appType.equals(((JSONObject) version).getString("app_type"))) {
                found = (JSONObject) version;
            }
        }
        if (found == null) {
            return LocalServer.fail(400, "没有该平台的版本");
        }
        JSONObject version = new JSONObject(true);
        version.putAll(found);
        if (!found.getString("down_url").startsWith("http")) {
            version.put("down_url", server.base() + found.getString("down_url"));
        }
        JSONObject data = new JSONObject(true);
        data.put("app_version", version);
        return LocalServer.ok("获取成功", data);
    }

    /** A released version's package file. */
    private Object packageFile(LocalServer.Request r) {
        for (Object version : versions) {
            if (r.path.equalsIgnoreCase(((JSONObject) version).getString("down_url"))) {
                return ("package of version " + ((JSONObject) version).getString("app_version")).getBytes(StandardCharsets.UTF_8);
            }
        }
        r.status = 404;
        return LocalServer.fail(404, "文件不存在");
    }
}
