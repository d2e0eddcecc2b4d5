// Stand-in for the app's own server: users' dynamics (posts), their comments and praises.
// Dynamics are kept oldest first, each with its author, text, uploaded pictures or video, circles and place; a
// forward keeps the id of the dynamic it forwards. Comments, their replies and every praise are kept beside them,
// and each list is answered as the signed-in user (smg_token) sees it: whether he praised it, his circles joined.
// The report reasons are the editors' list in data/dynamic_report_types.json. Circles are the chat groups
// (GroupApi's): joining one makes the user a member of its group; the card groups to mention friends from are
// FriendApi's friend groups.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DynamicApi {

    private static final int PAGE_SIZE = 10;

    private final LocalServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** Dynamics, oldest first: dynamic_id, user_id, dynamic_type, release_type, content, image_list, media_list,
     *  circle_ids, location, longitude, latitude, create_time, and forward_id for a forward. */
    public final List<JSONObject> dynamics = new CopyOnWriteArrayList<>();
    /** Comments, oldest first: discuss_id, dynamic_id, user_id, content, create_time. */
    final List<JSONObject> discusses = new CopyOnWriteArrayList<>();
    /** Replies to comments, oldest first: reply_id, discuss_id, user_id, reply_user_id ("" for the comment's own), content. */
    final List<JSONObject> replies = new CopyOnWriteArrayList<>();
    /** Who praised what, by "dynamic:id", "discuss:id" or "reply:id". */
    final Map<String, Set<String>> praises = new ConcurrentHashMap<>();
    /** Reports of dynamics: dynamic_id, user_id, title, content. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    final JSONArray reportTypes = AccountApi.data("dynamic_report_types.json");

    private DynamicApi(LocalServer server) {
        this.server = server;
    }

    static void register(LocalServer server) {
        DynamicApi api = new DynamicApi(server);
        server.store.put("dynamic", api);
        server.route("v2/relation/dynamic/index", r -> api.signedIn(r, api::index));
        server.route("v2/relation/dynamic/create", r -> api.signedIn(r, api::create));
        server.route("v2/relation/dynamic/forward", r -> api.signedIn(r, api::forward));
        server.route("v2/relation/dynamic/info", r -> api.signedIn(r, api::info));
        server.route("v2/relation/dynamic/del_dynamic", r -> api.signedIn(r, api::deleteDynamic));
        server.route("v2/relation/dynamic/praise", r -> api.signedIn(r, (me, q) -> api.praise(me, q, true)));
        server.route("v2/relation/dynamic/cancel_praise", r -> api.signedIn(r, (me, q) -> api.praise(me, q, false)));
        server.route("v2/relation/dynamic/discuss", r -> api.signedIn(r, api::discuss));
        server.route("v2/relation/dynamic/get_discuss", r -> api.signedIn(r, api::discussList));
        server.route("v2/relation/dynamic/del_discuss", r -> api.signedIn(r, api::deleteDiscuss));
        server.route("v2/relation/dynamic/reply", r -> api.signedIn(r, api::reply));
        server.route("v2/relation/dynamic/get_reply", r -> api.signedIn(r, api::replyList));
        server.route("v2/relation/dynamic/del_reply", r -> api.signedIn(r, api::deleteReply));
        server.route("v2/relation/circle/index", r -> api.signedIn(r, api::circles));
        server.route("v2/relation/circle/join", r -> api.signedIn(r, api::join));
        server.route("v2/relation/circle/user", r -> api.signedIn(r, api::circleUsers));
        server.route("v2/card/group/user", r -> api.signedIn(r, api::cardGroups));
        server.route("v2/common/report", r -> LocalServer.ok("获取成功", listOf(api.reportTypes)));
        server.route("v2/common/report/dynamic", r -> api.signedIn(r, api::report));
    }

    private Object signedIn(LocalServer.Request r, CenterApi.SignedById endpoint) {
        return CenterApi.signedInById(server, r, endpoint);
    }

    private static JSONObject listOf(Object list) {
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    private static <T> List<T> page(List<T> all, String page) {
        return LocalServer.page(all, page, PAGE_SIZE);
    }

    private static JSONObject find(List<JSONObject> items, String key, String id) {
        for (JSONObject item : items) {
            if (item.getString(key).equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The author as posts and comments show him: his card's name, company and position, else his nickname. */
    JSONObject userView(String userId) {
        JSONObject account = ((AccountApi) server.store.get("account")).users.get(userId);
        JSONObject card = ((CardApi) server.store.get("card")).cards.get(userId);
        JSONObject user = new JSONObject(true);
        user.put("user_id", Integer.parseInt(userId));
        String name = card != null ? card.getString("realname") : null;
        user.put("realname", name != null && !name.isEmpty() ? name : account == null ? "" : account.getString("nickname"));
        String head = card != null ? card.getString("head_pic_path") : null;
        user.put("head_pic", head != null && !head.isEmpty() ? head : account == null ? "" : account.getString("head_pic"));
        user.put("position", card != null && card.getString("position") != null ? card.getString("position") : "");
        user.put("corp_name", card != null && card.getString("corp_name") != null ? card.getString("corp_name") : "");
        user.put("trade_name", card != null && card.getString("trade_name") != null ? card.getString("trade_name") : "");
        user.put("vip_level", account == null ? 0 : account.getIntValue("level"));
        return user;
    }

    private Set<String> praisers(String what) {
        return praises.computeIfAbsent(what, k -> ConcurrentHashMap.newKeySet());
    }

    private int count(List<JSONObject> items, String key, String id) {
        int n = 0;
        for (JSONObject item : items) {
            n += id.equals(item.getString(key)) ? 1 : 0;
        }
        return n;
    }

    /** How the user relates to another (FriendApi's friends and handed cards): 3 friends or himself, 1 card handed to him, else 0. */
    private int relation(String me, String other) {
        FriendApi friends = (FriendApi) server.store.get("friend");
        Map<String, JSONObject> mine = friends.friends.get(me);
        boolean sent = false;
        for (JSONObject request : friends.requests) {
            sent |= me.equals(request.getString("from")) && other.equals(request.getString("to"));
        }
        return me.equals(other) || mine != null && mine.containsKey(other) ? 3 : sent ? 1 : 0;
    }

    /** A dynamic as a list shows it to a user: counts, his praise, its author, and the forwarded original. */
    private JSONObject dynamicView(JSONObject dynamic, String me) {
        JSONObject view = new JSONObject(true);
        String id = dynamic.getString("dynamic_id");
        for (String key : new String[]{"dynamic_id", "dynamic_type", "release_type", "content", "image_list",
                "media_list", "location", "longitude", "latitude", "create_time"}) {
            view.put(key, dynamic.get(key));
        }
        view.put("remind_list", "");
        view.put("distance", "");
        view.put("relation", relation(me, dynamic.getString("user_id")));
        view.put("total_discuss", count(discusses, "dynamic_id", id));
        view.put("total_praise", praisers("dynamic:" + id).size());
        view.put("self_praise", praisers("dynamic:" + id).contains(me));
        view.put("forward_number", count(dynamics, "forward_id", id));
        view.put("user", userView(dynamic.getString("user_id")));
        if (dynamic.containsKey("forward_id")) {
            JSONObject original = find(dynamics, "dynamic_id", dynamic.getString("forward_id"));
            // a deleted original shows without content
            JSONObject shown = new JSONObject(true);
            shown.put("dynamic_type", 0);
            shown.put("image_list", new JSONArray());
            shown.put("media_list", new JSONArray());
            view.put("forward_original", original == null ? shown : dynamicView(original, me));
        }
        return view;
    }

    /** type member (user_id), circle (circle_id), or every dynamic; newest first, a page of ten. */
    private Object index(String me, LocalServer.Request r) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = dynamics.size() - 1; i >= 0; i--) {
            JSONObject dynamic = dynamics.get(i);
            boolean shown = "member".equals(r.get("type")) ? r.get("user_id").equals(dynamic.getString("user_id"))
                    : "circle".equals(r.get("type")) ? dynamic.getJSONArray("circle_ids").contains(r.get("circle_id"))
                    : true;
            if (shown) {
                found.add(dynamicView(dynamic, me));
            }
        }
        return LocalServer.ok("获取成功", listOf(page(found, r.get("page"))));
    }

    private static JSONArray ids(String commaSeparated) {
        JSONArray ids = new JSONArray();
        for (String id : commaSeparated.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** A new dynamic (or forward) of the user with the request's text, circles and place. */
    private JSONObject newDynamic(String me, LocalServer.Request r) {
        JSONObject dynamic = new JSONObject(true);
        dynamic.put("dynamic_id", nextId.getAndIncrement());
        dynamic.put("user_id", me);
        dynamic.put("content", r.get("content"));
        dynamic.put("circle_ids", ids(r.get("circle_ids")));
        dynamic.put("location", r.get("location"));
        dynamic.put("longitude", r.get("longitude"));
        dynamic.put("latitude", r.get("latitude"));
        dynamic.put("create_time", now());
        dynamic.put("image_list", new JSONArray());
        dynamic.put("media_list", new JSONArray());
        return dynamic;
    }

    /** The addresses of uploaded files by their ids; null when one of them was never uploaded. */
    private JSONArray uploaded(String fileIds) {
        UploadApi upload = (UploadApi) server.store.get("upload");
        JSONArray paths = new JSONArray();
        for (Object id : ids(fileIds)) {
            JSONObject file = String.valueOf(id).matches("\\d+") ? upload.files.get(Integer.parseInt((String) id)) : null;
            if (file == null) {
                return null;
            }
            paths.add(file.getString("path"));
        }
        return paths;
    }

    /** dynamic_type 1: a video (media_ids), 2: pictures (image_ids). */
    private Object create(String me, LocalServer.Request r) {
        if (r.get("content").trim().isEmpty()) {
            return LocalServer.fail(400, "请输入动态内容");
        }
        JSONArray images = uploaded(r.get("image_ids"));
        JSONArray media = uploaded(r.get("media_ids"));
        if (images == null || media == null) {
            return LocalServer.fail(400, "文件不存在，请重新上传");
        }
        JSONObject dynamic = newDynamic(me, r);
        dynamic.put("dynamic_type", r.get("dynamic_type").matches("\\d+") ? Integer.parseInt(r.get("dynamic_type")) : 0);
        dynamic.put("release_type", 1);
        dynamic.put("image_list", images);
        dynamic.put("media_list", media);
        dynamics.add(dynamic);
        JSONObject data = new JSONObject();
        data.put("dynamic_id", dynamic.get("dynamic_id"));
        return LocalServer.ok("发布成功", data);
    }

    private Object forward(String me, LocalServer.Request r) {
        JSONObject original = find(dynamics, "dynamic_id", r.get("dynamic_id"));
        if (original == null) {
            return LocalServer.fail(400, "动态不存在或已被删除");
        }
        // a forward of a forward forwards its original
        String originalId = original.containsKey("forward_id") ? original.getString("forward_id") : original.getString("dynamic_id");
        JSONObject dynamic = newDynamic(me, r);
        dynamic.put("dynamic_type", 0);
        dynamic.put("release_type", 2);
        dynamic.put("forward_id", originalId);
        dynamics.add(dynamic);
        JSONObject data = new JSONObject();
        data.put("dynamic_id", dynamic.get("dynamic_id"));
        return LocalServer.ok("转发成功", data);
    }

    /** The detail: the list's fields, its circles, who praised it and its first comments. */
    private Object info(String me, LocalServer.Request r) {
        JSONObject dynamic = find(dynamics, "dynamic_id", r.get("dynamic_id"));
        if (dynamic == null) {
            return LocalServer.fail(400, "动态不存在或已被删除");
        }
        JSONObject info = dynamicView(dynamic, me);
        JSONArray circles = new JSONArray();
        for (Object circleId : dynamic.getJSONArray("circle_ids")) {
            JSONObject circle = circle(String.valueOf(circleId), me);
            if (circle != null) {
                circles.add(circle);
            }
        }
        info.put("circle", circles);
        JSONArray heads = new JSONArray();
        for (String userId : praisers("dynamic:" + dynamic.getString("dynamic_id"))) {
            heads.add(userView(userId).getString("head_pic"));
        }
        info.put("praise_user_list", heads);
        info.put("discuss_list", page(discussViews(dynamic.getString("dynamic_id"), me), "1"));
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        return LocalServer.ok("获取成功", data);
    }

    private Object deleteDynamic(String me, LocalServer.Request r) {
        JSONObject dynamic = find(dynamics, "dynamic_id", r.get("dynamic_id"));
        if (dynamic == null) {
            return LocalServer.fail(400, "动态不存在或已被删除");
        }
        if (!me.equals(dynamic.getString("user_id"))) {
            return LocalServer.fail(400, "只能删除自己的动态");
        }
        dynamics.remove(dynamic);
        return LocalServer.ok("删除成功", null);
    }

    /** type dynamic (dynamic_id), discuss (discuss_id) or reply (reply_id); praises or takes the praise back. */
    private Object praise(String me, LocalServer.Request r, boolean praise) {
        String type = r.get("type");
        List<JSONObject> items = "dynamic".equals(type) ? dynamics : "discuss".equals(type) ? discusses
                : "reply".equals(type) ? replies : null;
        if (items == null || find(items, type + "_id", r.get(type + "_id")) == null) {
            return LocalServer.fail(400, "内容不存在或已被删除");
        }
        Set<String> who = praisers(type + ":" + r.get(type + "_id"));
        if (praise && !who.add(me)) {
            return LocalServer.fail(400, "已经赞过了");
        }
        if (!praise && !who.remove(me)) {
            return LocalServer.fail(400, "还没有赞过");
        }
        return LocalServer.ok(praise ? "点赞成功" : "已取消点赞", null);
    }

    private Object discuss(String me, LocalServer.Request r) {
        if (find(dynamics, "dynamic_id", r.get("dynamic_id")) == null) {
            return LocalServer.fail(400, "动态不存在或已被删除");
        }
        if (r.get("content").trim().isEmpty()) {
            return LocalServer.fail(400, "请输入评论内容");
        }
        JSONObject discuss = new JSONObject(true);
        discuss.put("discuss_id", nextId.getAndIncrement());
        discuss.put("dynamic_id", r.get("dynamic_id"));
        discuss.put("user_id", me);
        discuss.put("content", r.get("content"));
        discuss.put("create_time", now());
        discusses.add(discuss);
        return LocalServer.ok("评论成功", null);
    }

    /** A dynamic's comments, newest first, as a user sees them. */
    private List<JSONObject> discussViews(String dynamicId, String me) {
        List<JSONObject> views = new ArrayList<>();
        for (int i = discusses.size() - 1; i >= 0; i--) {
            JSONObject discuss = discusses.get(i);
            if (dynamicId.equals(discuss.getString("dynamic_id"))) {
                String id = discuss.getString("discuss_id");
                JSONObject view = new JSONObject(true);
                view.put("discuss_id", discuss.get("discuss_id"));
                view.put("content", discuss.get("content"));
                view.put("total_praise", praisers("discuss:" + id).size());
                view.put("total_reply", count(replies, "discuss_id", id));
                view.put("self_praise", praisers("discuss:" + id).contains(me));
                view.put("create_time", String.valueOf(discuss.get("create_time")));
                view.put("user", userView(discuss.getString("user_id")));
                views.add(view);
            }
        }
        return views;
    }

    private Object discussList(String me, LocalServer.Request r) {
        if (find(dynamics, "dynamic_id", r.get("dynamic_id")) == null) {
            return LocalServer.fail(400, "动态不存在或已被删除");
        }
        return LocalServer.ok("获取成功", listOf(page(discussViews(r.get("dynamic_id"), me), r.get("page"))));
    }

    private Object deleteDiscuss(String me, LocalServer.Request r) {
        JSONObject discuss = find(discusses, "discuss_id", r.get("discuss_id"));
        if (discuss == null) {
            return LocalServer.fail(400, "评论不存在或已被删除");
        }
        if (!me.equals(discuss.getString("user_id"))) {
            return LocalServer.fail(400, "只能删除自己的评论");
        }
        discusses.remove(discuss);
        replies.removeIf(reply -> discuss.getString("discuss_id").equals(reply.getString("discuss_id")));
        return LocalServer.ok("删除成功", null);
    }

    /** A reply to a comment, or (parent_id) to another reply under it. */
    private Object reply(String me, LocalServer.Request r) {
        JSONObject discuss = find(discusses, "discuss_id", r.get("discuss_id"));
        if (discuss == null) {
            return LocalServer.fail(400, "评论不存在或已被删除");
        }
        JSONObject parent = r.get("parent_id").isEmpty() ? null : find(replies, "reply_id", r.get("parent_id"));
        if (!r.get("parent_id").isEmpty() && parent == null) {
            return LocalServer.fail(400, "回复不存在或已被删除");
        }
        if (r.get("content").trim().isEmpty()) {
            return LocalServer.fail(400, "请输入回复内容");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("reply_id", nextId.getAndIncrement());
        reply.put("discuss_id", discuss.getString("discuss_id"));
        reply.put("user_id", me);
        reply.put("reply_user_id", parent == null ? "" : parent.getString("user_id"));
        reply.put("content", r.get("content"));
        replies.add(reply);
        return LocalServer.ok("回复成功", null);
    }

    /** A comment's replies, oldest first; reply_user names whom a reply answers (no realname: the comment). */
    private Object replyList(String me, LocalServer.Request r) {
        if (find(discusses, "discuss_id", r.get("discuss_id")) == null) {
            return LocalServer.fail(400, "评论不存在或已被删除");
        }
        JSONArray list = new JSONArray();
        for (JSONObject reply : replies) {
            if (r.get("discuss_id").equals(reply.getString("discuss_id"))) {
                String id = reply.getString("reply_id");
                JSONObject view = new JSONObject(true);
                view.put("reply_id", reply.get("reply_id"));
                view.put("content", reply.get("content"));
                view.put("total_praise", praisers("reply:" + id).size());
                view.put("self_praise", praisers("reply:" + id).contains(me));
                view.put("user", userView(reply.getString("user_id")));
                view.put("reply_user", reply.getString("reply_user_id").isEmpty() ? new JSONObject()
                        : userView(reply.getString("reply_user_id")));
                list.add(view);
            }
        }
        return LocalServer.ok("获取成功", listOf(list));
    }

    private Object deleteReply(String me, LocalServer.Request r) {
        JSONObject reply = find(replies, "reply_id", r.get("reply_id"));
        if (reply == null) {
            return LocalServer.fail(400, "回复不存在或已被删除");
        }
        if (!me.equals(reply.getString("user_id"))) {
            return LocalServer.fail(400, "只能删除自己的回复");
        }
        replies.remove(reply);
        return LocalServer.ok("删除成功", null);
    }

    private Object report(String me, LocalServer.Request r) {
        if (find(dynamics, "dynamic_id", r.get("dynamic_id")) == null) {
            return LocalServer.fail(400, "动态不存在或已被删除");
        }
        boolean known = false;
        for (Object type : reportTypes) {
            known |= r.get("title").equals(((JSONObject) type).getString("title"));
        }
        if (!known) {
            return LocalServer.fail(400, "请选择举报标签");
        }
        JSONObject report = new JSONObject(true);
        report.put("dynamic_id", r.get("dynamic_id"));
        report.put("user_id", me);
        report.put("title", r.get("title"));
        report.put("content", r.get("content"));
        reports.add(report);
        return LocalServer.ok("举报成功", null);
    }

    // ---- circles: the chat groups (GroupApi's), which dynamics are posted in ----

    /** A circle as the lists show it to a user, or null when there is no group of that id. */
    private JSONObject circle(String circleId, String me) {
        GroupApi groups = (GroupApi) server.store.get("group");
        JSONObject group = groups.groups.get(circleId);
        if (group == null) {
            return null;
        }
        List<String> members = GroupApi.membersOf(server, circleId);
        int total = 0;
        int today = 0;
        for (JSONObject dynamic : dynamics) {
            boolean in = dynamic.getJSONArray("circle_ids").contains(circleId);
            total += in ? 1 : 0;
            today += in && dynamic.getLongValue("create_time") / 86400 == now() / 86400 ? 1 : 0;
        }
        JSONObject circle = new JSONObject(true);
        circle.put("circle_id", Integer.parseInt(circleId));
        circle.put("circle_name", group.getString("group_name"));
        circle.put("circle_image", group.getString("head_pic_path"));
        circle.put("circle_notice", group.getString("group_notice"));
        circle.put("join_number", String.valueOf(members.size()));
        circle.put("self_join", members.contains(me));
        circle.put("total_dynamic", total);
        circle.put("new_dynamic", today);
        return circle;
    }

    /** type my: the circles the user is in (all of them); recommend: the others, ten a page. */
    private Object circles(String me, LocalServer.Request r) {
        List<String> ids = new ArrayList<>(((GroupApi) server.store.get("group")).groups.keySet());
        ids.sort((a, b) -> Integer.compare(Integer.parseInt(a), Integer.parseInt(b)));
        List<JSONObject> found = new ArrayList<>();
        for (String id : ids) {
            JSONObject circle = circle(id, me);
            if (circle.getBooleanValue("self_join") == "my".equals(r.get("type"))) {
                found.add(circle);
            }
        }
        return LocalServer.ok("获取成功", listOf("my".equals(r.get("type")) ? found : page(found, r.get("page"))));
    }

    /** The user joins a circle: he becomes a member of its group, as the IM service then knows too. */
    private Object join(String me, LocalServer.Request r) {
        JSONObject circle = circle(r.get("circle_id"), me);
        if (circle == null) {
            return LocalServer.fail(400, "圈子不存在或已解散");
        }
        if (circle.getBooleanValue("self_join")) {
            return LocalServer.fail(400, "您已加入该圈子");
        }
        ((GroupApi) server.store.get("group")).members.get(r.get("circle_id")).put(me, "");
        List<String> chatIds = new ArrayList<>();
        for (String member : GroupApi.membersOf(server, r.get("circle_id"))) {
            chatIds.add(((AccountApi) server.store.get("account")).users.get(member).getString("rong_id"));
        }
        io.rong.imlib.RongIMClient.syncGroup(r.get("circle_id"), chatIds);
        return LocalServer.ok("加入成功", null);
    }

    /** A circle's members, in join order, ten a page: their card, how they relate to the user, their friends count. */
    private Object circleUsers(String me, LocalServer.Request r) {
        if (circle(r.get("circle_id"), me) == null) {
            return LocalServer.fail(400, "圈子不存在或已解散");
        }
        FriendApi friends = (FriendApi) server.store.get("friend");
        List<JSONObject> found = new ArrayList<>();
        for (String member : GroupApi.membersOf(server, r.get("circle_id"))) {
            JSONObject card = ((CardApi) server.store.get("card")).cards.get(member);
            JSONObject item = new JSONObject(true);
            item.put("card_id", card == null ? 0 : card.getIntValue("card_id"));
            item.put("relation", relation(me, member));
            item.put("relation_number", friends.friends.containsKey(member) ? friends.friends.get(member).size() : 0);
            item.put("user", userView(member));
            found.add(item);
        }
        return LocalServer.ok("获取成功", listOf(page(found, r.get("page"))));
    }

    // ---- the user's card groups (FriendApi's friend groups) and the friends in each, to mention ----

    private Object cardGroups(String me, LocalServer.Request r) {
        FriendApi friends = (FriendApi) server.store.get("friend");
        List<JSONObject> groups = friends.groups.getOrDefault(me, new ArrayList<>());
        Map<String, JSONObject> mine = friends.friends.getOrDefault(me, new ConcurrentHashMap<>());
        JSONArray list = new JSONArray();
        for (JSONObject group : groups) {
            JSONArray users = new JSONArray();
            for (Map.Entry<String, JSONObject> friend : mine.entrySet()) {
                if (group.getString("friendgroup_id").equals(friend.getValue().getString("friendgroup_id"))) {
                    users.add(userView(friend.getKey()));
                }
            }
            JSONObject item = new JSONObject(true);
            item.put("group_id", group.getIntValue("friendgroup_id"));
            item.put("group_name", group.getString("group_name"));
            item.put("group_number", users.size());
            item.put("user_list", users);
            list.add(item);
        }
        return LocalServer.ok("获取成功", listOf(list));
    }
}
