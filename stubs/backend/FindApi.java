// Stand-in for the app's own server: the find tab's endpoints (articles, live videos, ads, live broadcasts,
// a user's home page, reports). Editors' articles, ads, categories, broadcasts and report types are data files
// (data/articles.json, data/ads.json, data/discover_*.json), their pictures drawn on request; the articles users
// write are kept here, as drafts until published (approved at once: no editor reviews them here), with each
// article's visitors; live videos are the ones that anchors have started (none until one is stored).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class FindApi {

    /** How many of the newest articles the find page lists. */
    private static final int FIND_PAGE_ARTICLES = 5;

    final JSONArray ads = AccountApi.data("ads.json");
    final List<JSONObject> articles = new CopyOnWriteArrayList<>();
    /** Live videos by anchors, newest last; each is the object the app parses as LiveBroadcast.Live. */
    final List<JSONObject> lives = new CopyOnWriteArrayList<>();
    /** How many items a page of a list holds. */
    private static final int PAGE_SIZE = 10;
    final JSONArray articleTypes = AccountApi.data("discover_article_types.json");
    final JSONArray liveTypes = AccountApi.data("discover_live_types.json");
    /** The live courses that editors put on (the live college), each with its password and past sessions. */
    final JSONArray broadcasts = AccountApi.data("discover_broadcasts.json");
    final JSONArray reportTypes = AccountApi.data("discover_report_types.json");
    /** Each article's visitors by article_id: user_id to the visitor, the latest visit last. */
    final Map<Integer, Map<String, JSONObject>> visitors = new ConcurrentHashMap<>();
    /** The reports users sent: obj_id, type, report_label, report_reason, user_id. */
    final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextArticleId = new AtomicInteger(1000);
    private LocalServer server;

    static void register(LocalServer server) {
        FindApi api = new FindApi();
        api.server = server;
        for (Object article : AccountApi.data("articles.json")) {
            api.articles.add((JSONObject) article);
        }
        server.store.put("find", api);
        server.route("rm/Api_article/soft_wen", r -> api.softWen());
        server.route("rm/Api_article/live_video", r -> api.liveVideo());
        server.route("rm/api_ad/get_ad", api::ad);
        server.route("rm/Api_article_cat/soft_type", r -> LocalServer.ok("获取成功", categories(api.articleTypes)));
        server.route("rm/Api_article/soft_wen_list", api::softWenList);
        server.route("rm/Api_article/soft_wen_info", api::softWenInfo);
        server.route("rm/api_article_visitor/add_visitor", api::addVisitor);
        server.route("rm/api_article_visitor/visitor", api::visitor);
        server.route("rm/wx_article/get_con", api::wxContent);
        server.route("rm/Api_article/add_soft_wen", r -> api.saveSoftWen(r, false));
        server.route("rm/Api_article/update_soft_wen", r -> api.saveSoftWen(r, true));
        server.route("rm/Api_article/delete_soft_wen", api::deleteSoftWen);
        server.route("rm/api_article/is_upload", api::publishSoftWen);
        server.route("rm/Api_article/my_soft_wen", api::mySoftWen);
        server.route("rm/api_article/ta_home_page", api::homePage);
        server.route("rm/Api_article_cat/article_cat", r -> LocalServer.ok("获取成功", categories(api.liveTypes)));
        server.route("rm/Api_article/live_college", api::liveCollege);
        server.route("rm/Api_article/live_info", api::liveInfo);
        server.route("rm/api_comm/get_report_label", r -> LocalServer.ok("获取成功", api.reportTypes));
        server.route("rm/api_comm/sub_report", api::report);
        for (Object item : api.ads) {
            JSONObject ad = (JSONObject) item;
            if (!ad.getString("ad_pic").isEmpty()) {
                server.route("public/" + ad.getString("ad_pic"), r -> picture(ad.getString("ad_name"), 600, 300));
            }
            if (!ad.getString("ad_link").isEmpty()) {
                server.route(ad.getString("ad_link"), r -> webPage(r, ad.getString("ad_name")));
            }
        }
        for (Object item : api.broadcasts) {
            JSONObject live = (JSONObject) item;
            server.route("public/" + live.getString("path"), r -> picture(live.getString("title"), 500, 400));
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
        data.put("liveCollege", page(courses(0), "1"));
        return LocalServer.ok("获取成功", data);
    }

    /** The shown ads (status 1) of one seat: as a list of pictures, and their texts joined for a text seat. */
    private Object ad(LocalServer.Request r) {
        JSONArray list = new JSONArray();
        StringBuilder content = new StringBuilder();
        for (Object item : ads) {
            JSONObject ad = (JSONObject) item;
            if (ad.getString("seat_id").equals(r.get("seat_id")) && ad.getIntValue("status") == 1) {
                JSONObject shown = (JSONObject) ad.clone();
                if (!ad.getString("ad_link").isEmpty()) {
                    // the web page an ad opens: its address on this server
                    shown.put("ad_link", server.base() + ad.getString("ad_link"));
                }
                list.add(shown);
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

    /** Categories in the shape the app parses them (Broadcast): {"articleCat": [{cat_id, cat_name}]}. */
    private static JSONObject categories(JSONArray types) {
        JSONObject data = new JSONObject();
        data.put("articleCat", types);
        return data;
    }

    /** One page (numbered from 1) of a list. */
    private static List<JSONObject> page(List<JSONObject> all, String page) {
        int number = page.isEmpty() ? 1 : Math.max(1, Integer.parseInt(page));
        int from = Math.min(all.size(), (number - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static final Comparator<JSONObject> NEWEST_FIRST =
            Comparator.comparingLong((JSONObject a) -> a.getLongValue("create_time")).reversed();

    private JSONObject article(String id) {
        for (JSONObject article : articles) {
            if (article.getString("article_id").equals(id)) {
                return article;
            }
        }
        return null;
    }

    /** The approved articles of a category (0: all of them, the "推荐" tab), newest first, a page at a time. */
    private Object softWenList(LocalServer.Request r) {
        int cat = r.get("cat_id").isEmpty() ? 0 : Integer.parseInt(r.get("cat_id"));
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject article : articles) {
            if (article.getIntValue("status") == 1 && (cat == 0 || article.getIntValue("cat_id") == cat)) {
                shown.add(article);
            }
        }
        shown.sort(NEWEST_FIRST);
        JSONObject data = new JSONObject();
        data.put("shotwen", page(shown, r.get("page")));
        return LocalServer.ok("获取成功", data);
    }

    private Object softWenInfo(LocalServer.Request r) {
        JSONObject article = article(r.get("article_id"));
        if (article == null) {
            return LocalServer.fail(400, "文章不存在");
        }
        JSONObject data = new JSONObject();
        data.put("SoftWenInfo", article);
        return LocalServer.ok("获取成功", data);
    }

    /** The reader of an article becomes its latest visitor. */
    private Object addVisitor(LocalServer.Request r) {
        JSONObject user = CenterApi.userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return CenterApi.notLoggedIn();
        }
        JSONObject article = article(r.get("article_id"));
        if (article == null) {
            return LocalServer.fail(400, "文章不存在");
        }
        JSONObject visitor = new JSONObject(true);
        visitor.put("user_id", user.getIntValue("user_id"));
        visitor.put("nickname", user.getString("nickname"));
        visitor.put("head_pic", user.getString("head_pic"));
        JSONObject card = ((CardApi) server.store.get("card")).cards.get(user.getString("user_id"));
        visitor.put("position", card == null ? "" : card.getString("position"));
        visitor.put("corp_name", card == null ? "" : card.getString("corp_name"));
        Map<String, JSONObject> seen = visitors.computeIfAbsent(article.getIntValue("article_id"), k -> new LinkedHashMap<>());
        synchronized (seen) {
            seen.remove(user.getString("user_id"));
            seen.put(user.getString("user_id"), visitor);
        }
        return LocalServer.ok("添加成功", null);
    }

    /** An article's visitors, the latest first, a page at a time, and how many there are; is_friend: the reader's friend. */
    private Object visitor(LocalServer.Request r) {
        Map<String, JSONObject> seen = visitors.getOrDefault(Integer.parseInt("0" + r.get("article_id")), new LinkedHashMap<>());
        List<JSONObject> latestFirst;
        synchronized (seen) {
            latestFirst = new ArrayList<>(seen.values());
        }
        java.util.Collections.reverse(latestFirst);
        JSONObject reader = CenterApi.userOfToken(server, r.get("smg_token"));
        FriendApi friends = (FriendApi) server.store.get("friend");
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject visitor : page(latestFirst, r.get("page"))) {
            JSONObject row = (JSONObject) visitor.clone();
            row.put("is_friend", reader != null && friends.areFriends(reader.getString("user_id"), visitor.getString("user_id")));
            shown.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("record_total", latestFirst.size());
        data.put("visitor", shown);
        return LocalServer.ok("获取成功", data);
    }

    /**
     * Imports an article from its link. Pages of other sites can't be read from here; the link of an article
     * shared from this server (its share page, "...article_id=N") gives that article's title, summary and body.
     */
    private Object wxContent(LocalServer.Request r) {
        Matcher id = Pattern.compile("article_id=(\\d+)").matcher(r.get("wx_url"));
        JSONObject article = id.find() ? article(id.group(1)) : null;
        if (article == null) {
            return LocalServer.fail(400, "无法读取该链接的文章");
        }
        JSONObject data = new JSONObject(true);
        data.put("title", article.getString("title"));
        data.put("desc", article.getString("desc"));
        data.put("content", article.getString("content"));
        return LocalServer.ok("获取成功", data);
    }

    /** A new article is the writer's draft; an update changes the writer's own article. */
    private Object saveSoftWen(LocalServer.Request r, boolean update) {
        JSONObject user = CenterApi.userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return CenterApi.notLoggedIn();
        }
        JSONObject article;
        if (update) {
            article = article(r.get("article_id"));
            if (article == null || !article.getString("user_id").equals(user.getString("user_id"))) {
                return LocalServer.fail(400, "文章不存在");
            }
        } else {
            article = new JSONObject(true);
            article.put("article_id", nextArticleId.incrementAndGet());
            article.put("create_time", System.currentTimeMillis() / 1000);
            article.put("status", 3);
            article.put("is_mydraft", 1);
            article.put("user_id", user.getIntValue("user_id"));
        }
        if (r.get("title").trim().isEmpty()) {
            return LocalServer.fail(400, "标题不能为空");
        }
        String catName = "";
        for (Object type : articleTypes) {
            if (((JSONObject) type).getString("cat_id").equals(r.get("cat_id"))) {
                catName = ((JSONObject) type).getString("cat_name");
            }
        }
        article.put("cat_id", Integer.parseInt("0" + r.get("cat_id")));
        article.put("cat_name", catName);
        article.put("title", r.get("title"));
        article.put("desc", r.get("desc"));
        article.put("content", r.get("content"));
        article.put("image_list", r.get("image_list"));
        // the cover: an upload the app recorded (by its id), or an address
        String cover = r.get("image_list").split(",")[0];
        JSONObject upload = cover.matches("\\d+") ? ((UploadApi) server.store.get("upload")).files.get(Integer.parseInt(cover)) : null;
        article.put("path", upload != null ? upload.getString("path") : cover);
        article.put("nickname", user.getString("nickname"));
        article.put("head_pic", user.getString("head_pic"));
        if (!update) {
            articles.add(article);
        }
        JSONObject data = new JSONObject();
        data.put("article_id", article.getIntValue("article_id"));
        return LocalServer.ok(update ? "修改成功" : "提交成功", data);
    }

    /** The writer's own article, or null. */
    private JSONObject ownArticle(LocalServer.Request r) {
        JSONObject user = CenterApi.userOfToken(server, r.get("smg_token"));
        JSONObject article = article(r.get("article_id"));
        return user != null && article != null && article.getString("user_id").equals(user.getString("user_id")) ? article : null;
    }

    private Object deleteSoftWen(LocalServer.Request r) {
        JSONObject article = ownArticle(r);
        if (article == null) {
            return LocalServer.fail(400, "文章不存在");
        }
        articles.remove(article);
        visitors.remove(article.getIntValue("article_id"));
        return LocalServer.ok("删除成功", null);
    }

    /** A draft is published: it leaves the drafts for the articles, approved (no editor reviews it here). */
    private Object publishSoftWen(LocalServer.Request r) {
        JSONObject article = ownArticle(r);
        if (article == null) {
            return LocalServer.fail(400, "文章不存在");
        }
        article.put("is_mydraft", 2);
        article.put("status", 1);
        return LocalServer.ok("发布成功", null);
    }

    /** The user's drafts (is_mydraft 1) or published articles (2), newest first. */
    private Object mySoftWen(LocalServer.Request r) {
        JSONObject user = CenterApi.userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return CenterApi.notLoggedIn();
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject article : articles) {
            if (article.getString("user_id").equals(user.getString("user_id"))
                    && article.getString("is_mydraft").equals(r.get("is_mydraft"))) {
                mine.add(article);
            }
        }
        mine.sort(NEWEST_FIRST);
        JSONObject data = new JSONObject();
        data.put("MySoftWen", mine);
        return LocalServer.ok("获取成功", data);
    }

    /** A user's home page: who they are, whether the viewer follows them, and their lives. */
    private Object homePage(LocalServer.Request r) {
        JSONObject user = ((AccountApi) server.store.get("account")).users.get(r.get("user_id"));
        if (user == null) {
            return LocalServer.fail(400, "用户不存在");
        }
        JSONObject viewer = CenterApi.userOfToken(server, r.get("smg_token"));
        Set<String> followed = viewer == null ? null
                : ((CenterApi) server.store.get("center")).follows.get(viewer.getString("user_id"));
        String id = user.getString("user_id");
        JSONObject intro = new JSONObject(true);
        intro.put("user_id", user.getIntValue("user_id"));
        intro.put("user_type", user.getIntValue("user_type"));
        intro.put("vip_level", user.getIntValue("level"));
        intro.put("sex", user.getIntValue("sex"));
        intro.put("nickname", user.getString("nickname"));
        intro.put("username", user.getString("nickname"));
        intro.put("desc", user.getString("desc"));
        intro.put("path", user.getString("head_pic"));
        intro.put("rela", followed != null && followed.contains(id) ? 1 : 0);
        JSONArray seeding = new JSONArray();
        for (JSONObject live : lives) {
            if (id.equals(live.getString("user_id"))) {
                JSONObject shown = new JSONObject(true);
                shown.put("user_id", user.getIntValue("user_id"));
                shown.put("title", live.getString("title"));
                shown.put("link", live.getString("rtmpurl"));
                shown.put("live_begin", live.getLongValue("create_time"));
                Map<String, String> came = ((LiveApi) server.store.get("live")).audiences.get(live.getString("article_id"));
                shown.put("total_click", came == null ? 0 : came.size());
                shown.put("path", live.getString("path"));
                seeding.add(shown);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("introduction", intro);
        data.put("direct_seeding", seeding);
        return LocalServer.ok("获取成功", data);
    }

    private JSONObject broadcast(String id) {
        for (Object item : broadcasts) {
            if (((JSONObject) item).getString("article_id").equals(id)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The live courses of a category (0: all), newest first, a page at a time, as LiveBroadcast.Live. */
    private Object liveCollege(LocalServer.Request r) {
        int cat = r.get("cat_id").isEmpty() ? 0 : Integer.parseInt(r.get("cat_id"));
        JSONObject data = new JSONObject();
        data.put("liveCollege", page(courses(cat), r.get("page")));
        return LocalServer.ok("获取成功", data);
    }

    /** The live courses of a category (0: all), newest first, as LiveBroadcast.Live. */
    private List<JSONObject> courses(int cat) {
        List<JSONObject> shown = new ArrayList<>();
        for (Object item : broadcasts) {
            JSONObject course = (JSONObject) item;
            if (cat == 0 || course.getIntValue("cat_id") == cat) {
                JSONObject live = new JSONObject(true);
                live.put("article_id", course.getIntValue("article_id"));
                live.put("user_id", course.getString("user_id"));
                live.put("create_time", course.getLongValue("create_time"));
                live.put("title", course.getString("title"));
                live.put("path", course.getString("path"));
                live.put("type", "");
                live.put("content", course.getString("desc"));
                live.put("thumb", course.getString("path"));
                live.put("enter_pwd", course.getIntValue("enter_pwd"));
                live.put("rong_roomid", course.getString("rong_roomid"));
                shown.add(live);
            }
        }
        shown.sort(NEWEST_FIRST);
        return shown;
    }

    /** How many times each live course was opened, beyond its editors' count. */
    private final Map<String, AtomicInteger> clicks = new ConcurrentHashMap<>();

    /** One course: its info (a course with a password opens only with it), its past sessions and related courses. */
    private Object liveInfo(LocalServer.Request r) {
        JSONObject course = broadcast(r.get("article_id"));
        JSONObject anchorsLive = LiveApi.live(server, r.get("article_id"));
        if (course == null && anchorsLive != null) {
            // an anchor's live, as the find tab lists it: it opens with the password its anchor set
            if (!anchorsLive.getString("enter_pwd").isEmpty() && !anchorsLive.getString("enter_pwd").equals(r.get("enter_pwd"))) {
                return LocalServer.fail(400, "密码错误");
            }
            return ((LiveApi) server.store.get("live")).videoInfo(server, r);
        }
        if (course == null) {
            return LocalServer.fail(400, "直播不存在");
        }
        if (course.getIntValue("enter_pwd") == 1 && !course.getString("password").equals(r.get("enter_pwd"))) {
            return LocalServer.fail(400, "密码错误");
        }
        int opened = clicks.computeIfAbsent(r.get("article_id"), k -> new AtomicInteger()).incrementAndGet();
        JSONObject info = new JSONObject(true);
        info.put("article_id", course.getString("article_id"));
        info.put("user_id", course.getIntValue("user_id"));
        JSONObject author = ((AccountApi) server.store.get("account")).users.get(course.getString("user_id"));
        info.put("vip_level", author == null ? 0 : author.getIntValue("level"));
        info.put("nickname", course.getString("nickname"));
        info.put("username", course.getString("nickname"));
        info.put("title", course.getString("title"));
        info.put("desc", course.getString("desc"));
        info.put("remark", course.getString("desc"));
        info.put("path", course.getString("path"));
        info.put("link", course.getString("link"));
        info.put("live_begin", course.getLongValue("live_begin"));
        info.put("create_time", course.getLongValue("create_time"));
        info.put("total_click", course.getIntValue("total_click") + opened);
        info.put("cat_id", course.getIntValue("cat_id"));
        info.put("playback", course.getIntValue("playback"));
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        data.put("past_catalog", course.getJSONArray("past_catalog"));
        data.put("liveCollege", related(course.getIntValue("cat_id"), course));
        return LocalServer.ok("获取成功", data);
    }

    /** The live courses of a category but the one shown (null: none), as the app parses LiveInfo.LiveCollege. */
    JSONArray related(int catId, JSONObject shownCourse) {
        JSONArray related = new JSONArray();
        for (Object item : broadcasts) {
            JSONObject other = (JSONObject) item;
            if (other != shownCourse && other.getIntValue("cat_id") == catId) {
                JSONObject shown = new JSONObject(true);
                shown.put("article_id", other.getIntValue("article_id"));
                shown.put("title", other.getString("title"));
                shown.put("path", other.getString("path"));
                shown.put("link", other.getString("link"));
                shown.put("user_id", other.getIntValue("user_id"));
                shown.put("username", other.getString("nickname"));
                shown.put("userThumb", "");
                related.add(shown);
            }
        }
        return related;
    }

    /** A report of something (obj_id, of a type), with one of the report types and the reporter's words. */
    private Object report(LocalServer.Request r) {
        JSONObject user = CenterApi.userOfToken(server, r.get("smg_token"));
        if (user == null) {
            return CenterApi.notLoggedIn();
        }
        boolean known = false;
        for (Object type : reportTypes) {
            known |= ((JSONObject) type).getString("code_id").equals(r.get("report_label"));
        }
        if (!known) {
            return LocalServer.fail(400, "请选择举报标签");
        }
        JSONObject report = new JSONObject(true);
        report.put("obj_id", r.get("obj_id"));
        report.put("type", r.get("type"));
        report.put("report_label", r.get("report_label"));
        report.put("report_reason", r.get("report_reason"));
        report.put("user_id", user.getString("user_id"));
        reports.add(report);
        return LocalServer.ok("举报成功", null);
    }

    /** The web page that an ad opens. */
    private static String webPage(LocalServer.Request r, String title) {
        r.answerHeaders.put("Content-Type", "text/html; charset=utf-8");
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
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
