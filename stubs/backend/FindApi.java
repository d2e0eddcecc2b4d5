// Stand-in for the app's own server: the find tab's endpoints (articles, live videos, ads). Articles and ads
// are the editors' content from data/articles.json and data/ads.json, their pictures drawn on request; live
// videos are the ones that anchors have started (none until one is stored).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


public class FindApi {

    /** How many of the newest articles the find page lists. */
    private static final int FIND_PAGE_ARTICLES = 5;

    final JSONArray ads = AccountApi.data("ads.json");
    final List<JSONObject> articles = new CopyOnWriteArrayList<>();
    /** Live videos by anchors, newest last; each is the object the app parses as LiveBroadcast.Live. */
    final List<JSONObject> lives = new CopyOnWriteArrayList<>();

    static void register(LocalServer server) {
        FindApi api = new FindApi();
        for (Object article : AccountApi.data("articles.json")) {
            api.articles.add((JSONObject) article);
        }
        server.store.put("find", api);
        server.route("rm/Api_article/soft_wen", r -> api.softWen());
        server.route("rm/Api_article/live_video", r -> api.liveVideo());
        server.route("rm/api_ad/get_ad", api::ad);
        for (Object item : api.ads) {
            JSONObject ad = (JSONObject) item;
            if (!ad.getString("ad_pic").isEmpty()) {
                server.route("public/" + ad.getString("ad_pic"), r -> picture(ad.getString("ad_name"), 600, 300));
            }
        }
        for (JSONObject article : api.articles) {
            if (!article.getString("path").isEmpty()) {
                server.route("public/" + article.getString("path"), r -> picture(article.getString("title"), 500, 400));
            }
        }
    }

    /** The newest approved articles (status 1). */
    private Object softWen() {
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject article : articles) {
            if (article.getIntValue("status") == 1) {
                shown.add(article);
            }
        }
        shown.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("create_time")).reversed());
        JSONObject data = new JSONObject();
        data.put("shotwen", shown.subList(0, Math.min(FIND_PAGE_ARTICLES, shown.size())));
        return LocalServer.ok("获取成功", data);
    }

    private Object liveVideo() {
        List<JSONObject> newestFirst = new ArrayList<>(lives);
        java.util.Collections.reverse(newestFirst);
        JSONObject data = new JSONObject();
        data.put("LiveVideo", newestFirst);
        data.put("liveCollege", new JSONArray());
        return LocalServer.ok("获取成功", data);
    }

    /** The shown ads (status 1) of one seat: as a list of pictures, and their texts joined for a text seat. */
    private Object ad(LocalServer.Request r) {
        JSONArray list = new JSONArray();
        StringBuilder content = new StringBuilder();
        for (Object item : ads) {
            JSONObject ad = (JSONObject) item;
            if (ad.getString("seat_id").equals(r.get("seat_id")) && ad.getIntValue("status") == 1) {
                list.add(ad);
                if (!ad.getString("content").isEmpty()) {
                    content.append(content.length() > 0 ? "    " : "").append(ad.getString("content"));
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("count", list.size());
        data.put("ad_list", list);
        data.put("content", content.toString());
        return LocalServer.ok("获取成功", data);
    }

    /** A picture as the editors would upload it: a plain banner with its title. */
    static byte[] picture(String title, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x35, 0xba, 0xff));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height / 10));
        g.drawString(title, width / 12, height / 2);
        g.dispose();
        return LocalServer.png(image);
    }
}
