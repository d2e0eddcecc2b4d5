// Stand-in for the app's own server: friends, friend requests, friend groups and remarks between users, a
// user's card as another user sees it (with the friendship between them), and the business circle's posts
// (a user's shared articles and cards, their praises, comments and reports).
// A friendship is kept on both sides, each in a friend group of its own user; every user has the group
// "我的好友" from the start. A request (add_friend, or a card handed over with v2/card/friend/send) waits until
// the other user accepts it (verify_friend, or handing his card back). Report reasons are the editors' list in
// data/friend_report_types.json.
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

public class FriendApi {

    private static final int PAGE_SIZE = 10;

    private final LocalServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** Each user's friend groups by user_id, in their order: friendgroup_id, group_name. */
    final Map<String, List<JSONObject>> groups = new ConcurrentHashMap<>();
    /** Each user's friends by user_id: the friend's user_id -> friendgroup_id, remark, create_time. */
    final Map<String, Map<String, JSONObject>> friends = new ConcurrentHashMap<>();
    /** Requests not answered yet, oldest first: msg_id, from, to, msg, friendgroup_id, create_time. */
    final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    /** Business circle posts, oldest first: blog_id, user_id, type, desc, share_id, title, thumb, create_time. */
    final List<JSONObject> blogs = new CopyOnWriteArrayList<>();
    /** Comments on posts, oldest first: reply_id, blog_id, user_id, content, reply_user_id, create_time. */
    final List<JSONObject> replies = new CopyOnWriteArrayList<>();
    /** Who praised each post, by blog_id. */
    final Map<String, Set<String>> praises = new ConcurrentHashMap<>();
    /** Reports of posts: blog_id, user_id, type, report_reason. */
    final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** The editors' code lists that basic/api_comm/get_code answers, each code with its type. */
    final JSONArray codeLists = AccountApi.data("friend_report_types.json");

    private FriendApi(LocalServer server) {
        this.server = server;
    }

    static void register(LocalServer server) {
        FriendApi api = new FriendApi(server);
        server.store.put("friend", api);
        server.route("rm/api_friend/my_friend_group", r -> api.signedIn(r, api::myGroups));
        server.route("rm/api_friend/my_friend", r -> api.signedIn(r, api::myFriends));
        server.route("rm/api_friend/add_friend", r -> api.signedIn(r, api::addFriend));
        server.route("rm/api_friend/verify_friend", r -> api.signedIn(r, api::verifyFriend));
        server.route("rm/api_friend/del_friend", r -> api.signedIn(r, api::deleteFriend));
        server.route("rm/api_friend/move_friend", r -> api.signedIn(r, api::moveFriend));
        server.route("rm/api_msg/msg_list", r -> api.signedIn(r, api::messages));
        server.route("v2/card/base/info", r -> api.signedIn(r, api::cardInfo));
        server.route("v2/card/friend/send", r -> api.signedIn(r, api::sendCard));
        server.route("v2/card/friend/delivery", r -> api.signedIn(r, api::delivered));
        server.route("v2/card/friend/relation", r -> api.signedIn(r, api::relations));
        server.route("v2/card/friend/remark", r -> api.signedIn(r, api::remark));
        server.route("rm/api_blog/myblog", r -> api.signedIn(r, api::userBlogs));
        server.route("rm/api_blog/share_blog", r -> api.signedIn(r, api::shareBlog));
        server.route("rm/api_blog/del_blog", r -> api.signedIn(r, api::deleteBlog));
        server.route("rm/api_blog/add_praise", r -> api.signedIn(r, (me, q) -> api.praise(me, q, true)));
        server.route("rm/api_blog/del_praise", r -> api.signedIn(r, (me, q) -> api.praise(me, q, false)));
        server.route("rm/api_blog/add_reply", r -> api.signedIn(r, api::addReply));
        server.route("rm/api_blog/del_reply", r -> api.signedIn(r, api::deleteReply));
        server.route("rm/api_blog/blog_report", r -> api.signedIn(r, api::report));
        server.route("basic/api_comm/get_code", api::codes);
    }

    private Object signedIn(LocalServer.Request r, CenterApi.SignedById endpoint) {
        return CenterApi.signedInById(server, r, endpoint);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static <T> List<T> page(List<T> all, String page) {
        return LocalServer.page(all, page, PAGE_SIZE);
    }

    private JSONObject account(String userId) {
        return ((AccountApi) server.store.get("account")).users.get(userId);
    }

    private JSONObject card(String userId) {
        return ((CardApi) server.store.get("card")).cards.get(userId);
    }

    private static String text(JSONObject from, String key) {
        String value = from == null ? null : from.getString(key);
        return value == null ? "" : value;
    }

    /** The user's name as others see it: the name on his card, else his nickname. */
    private String name(String userId) {
        String realname = text(card(userId), "realname");
        return !realname.isEmpty() ? realname : text(account(userId), "nickname");
    }

    private String headPic(String userId) {
        String pic = text(card(userId), "head_pic_path");
        return !pic.isEmpty() ? pic : text(account(userId), "head_pic");
    }

    // ---- friends and their groups ----

    /** The user's friend groups, "我的好友" first. */
    private List<JSONObject> groupsOf(String userId) {
        return groups.computeIfAbsent(userId, k -> {
            List<JSONObject> made = new CopyOnWriteArrayList<>();
            JSONObject first = new JSONObject(true);
            first.put("friendgroup_id", nextId.getAndIncrement());
            first.put("group_name", "我的好友");
            made.add(first);
            return made;
        });
    }

    private JSONObject groupOf(String userId, String friendgroupId) {
        for (JSONObject group : groupsOf(userId)) {
            if (group.getString("friendgroup_id").equals(friendgroupId)) {
                return group;
            }
        }
        return null;
    }

    private Map<String, JSONObject> friendsOf(String userId) {
        return friends.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
    }

    boolean areFriends(String a, String b) {
        return friendsOf(a).containsKey(b);
    }

    /** Makes two users friends, each in the given group of his own (else his first). */
    private void befriend(String a, String groupOfA, String b, String groupOfB) {
        requests.removeIf(q -> q.getString("from").equals(a) && q.getString("to").equals(b)
                || q.getString("from").equals(b) && q.getString("to").equals(a));
        friendsOf(a).put(b, friendship(a, groupOfA));
        friendsOf(b).put(a, friendship(b, groupOfB));
    }

    private JSONObject friendship(String userId, String friendgroupId) {
        JSONObject group = groupOf(userId, friendgroupId);
        JSONObject friendship = new JSONObject(true);
        friendship.put("friendgroup_id", (group != null ? group : groupsOf(userId).get(0)).getIntValue("friendgroup_id"));
        friendship.put("remark", "");
        friendship.put("create_time", now());
        return friendship;
    }

    private JSONObject request(String from, String to) {
        for (JSONObject request : requests) {
            if (request.getString("from").equals(from) && request.getString("to").equals(to)) {
                return request;
            }
        }
        return null;
    }

    /** A friend as the friend lists show him (MyBookAll.MyBookAllInfo). */
    private JSONObject friendView(String friendId, JSONObject friendship) {
        JSONObject account = account(friendId);
        JSONObject view = new JSONObject(true);
        view.put("user_id_b", Integer.parseInt(friendId));
        view.put("friend_id", Integer.parseInt(friendId));
        view.put("user_id", Integer.parseInt(friendId));
        view.put("nickname", name(friendId));
        view.put("username", text(account, "username"));
        view.put("realname", text(card(friendId), "realname"));
        view.put("head_pic_path", headPic(friendId));
        view.put("mobile", text(account, "mobile"));
        view.put("remark", friendship.getString("remark"));
        view.put("vip_level", account == null ? 0 : account.getIntValue("level"));
        return view;
    }

    private Object myGroups(String me, LocalServer.Request r) {
        JSONArray list = new JSONArray();
        for (JSONObject group : groupsOf(me)) {
            JSONObject shown = new JSONObject(true);
            shown.putAll(group);
            shown.put("count", friendsIn(me, group).size());
            list.add(shown);
        }
        JSONObject data = new JSONObject(true);
        data.put("group_list", list);
        return LocalServer.ok("获取成功", data);
    }

    private JSONArray friendsIn(String me, JSONObject group) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONObject> friend : friendsOf(me).entrySet()) {
            if (friend.getValue().getString("friendgroup_id").equals(group.getString("friendgroup_id"))) {
                list.add(friendView(friend.getKey(), friend.getValue()));
            }
        }
        return list;
    }

    /** Every friend group of the user with the friends in it. */
    private Object myFriends(String me, LocalServer.Request r) {
        JSONArray list = new JSONArray();
        for (JSONObject group : groupsOf(me)) {
            JSONObject shown = new JSONObject(true);
            shown.putAll(group);
            JSONArray inGroup = friendsIn(me, group);
            shown.put("count", inGroup.size());
            shown.put("friend_list", inGroup);
            list.add(shown);
        }
        JSONObject data = new JSONObject(true);
        data.put("friend_group_list", list);
        data.put("cache_time", now());
        return LocalServer.ok("获取成功", data);
    }

    /** Why a request to the other user can't be made, or null. */
    private String refusal(String me, String other) {
        if (other.equals(me)) {
            return "不能添加自己为好友";
        }
        if (account(other) == null) {
            return "用户不存在";
        }
        return areFriends(me, other) ? "你们已经是好友了" : null;
    }

    /** Asks the other user to be friends; the friend goes into the chosen group once he accepts. */
    private Object addFriend(String me, LocalServer.Request r) {
        String other = r.get("user_id_b");
        String refused = refusal(me, other);
        if (refused != null) {
            return LocalServer.fail(400, refused);
        }
        if (request(other, me) != null) {
            befriend(me, r.get("friendgroup_id"), other, request(other, me).getString("friendgroup_id"));
            return LocalServer.ok("你们已经成为好友", null);
        }
        requests.remove(request(me, other));
        newRequest(me, other, r.get("msg"), r.get("friendgroup_id"));
        return LocalServer.ok("好友申请已发送，等待对方验证", null);
    }

    private void newRequest(String from, String to, String msg, String friendgroupId) {
        JSONObject request = new JSONObject(true);
        request.put("msg_id", nextId.getAndIncrement());
        request.put("from", from);
        request.put("to", to);
        request.put("msg", msg);
        request.put("friendgroup_id", friendgroupId);
        request.put("create_time", now());
        requests.add(request);
    }

    /** The asked user answers a request: rela 1 accepts it, 2 refuses it. */
    private Object verifyFriend(String me, LocalServer.Request r) {
        JSONObject request = request(r.get("user_id_b"), me);
        if (request == null) {
            return LocalServer.fail(400, "该好友申请已处理");
        }
        if ("1".equals(r.get("rela"))) {
            befriend(request.getString("from"), request.getString("friendgroup_id"), me, "");
            return LocalServer.ok("已同意好友申请", null);
        }
        requests.remove(request);
        return LocalServer.ok("已拒绝好友申请", null);
    }

    private Object deleteFriend(String me, LocalServer.Request r) {
        String other = r.get("user_id_b");
        if (!areFriends(me, other)) {
            return LocalServer.fail(400, "对方不是你的好友");
        }
        friendsOf(me).remove(other);
        friendsOf(other).remove(me);
        return LocalServer.ok("已解除好友关系", null);
    }

    private Object moveFriend(String me, LocalServer.Request r) {
        JSONObject friendship = friendsOf(me).get(r.get("user_id_b"));
        if (friendship == null) {
            return LocalServer.fail(400, "对方不是你的好友");
        }
        if (groupOf(me, r.get("friendgroup_id")) == null) {
            return LocalServer.fail(400, "分组不存在");
        }
        friendship.put("friendgroup_id", Integer.parseInt(r.get("friendgroup_id")));
        return LocalServer.ok("移动成功", null);
    }

    /** The friend requests made to the user, newest first, as notifications (Msg.MsgList). */
    private Object messages(String me, LocalServer.Request r) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = requests.size() - 1; i >= 0; i--) {
            JSONObject request = requests.get(i);
            if (request.getString("to").equals(me)) {
                String from = request.getString("from");
                JSONObject content = new JSONObject(true);
                JSONObject card = card(from);
                content.put("card_id", card == null ? 0 : card.getIntValue("card_id"));
                content.put("user_id", Integer.parseInt(from));
                content.put("nickname", name(from));
                content.put("icon", headPic(from));
                JSONObject msg = new JSONObject(true);
                msg.put("msg_id", request.getIntValue("msg_id"));
                msg.put("user_id", Integer.parseInt(me));
                msg.put("send_user_id", Integer.parseInt(from));
                msg.put("msg_type", 1);
                msg.put("status", 0);
                msg.put("msg_content", content.toJSONString());
                msg.put("path", headPic(from));
                msg.put("create_time", request.getLongValue("create_time"));
                found.add(msg);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("record_total", found.size());
        data.put("record_total_noread", found.size());
        data.put("msg_list", page(found, r.get("page")));
        return LocalServer.ok("获取成功", data);
    }

    // ---- a user's card as another user sees it ----

    /** 0: none, 1: my card was handed to him, 2: his card was handed to me, 3: friends. */
    private int relation(String me, String other) {
        if (areFriends(me, other)) {
            return 3;
        }
        return request(me, other) != null ? 1 : request(other, me) != null ? 2 : 0;
    }

    private String userOfCard(String cardId) {
        for (Map.Entry<String, JSONObject> card : ((CardApi) server.store.get("card")).cards.entrySet()) {
            if (card.getValue().getString("card_id") != null && card.getValue().getString("card_id").equals(cardId)) {
                return card.getKey();
            }
        }
        return null;
    }

    private int dynamicCount(String userId) {
        int count = 0;
        for (JSONObject dynamic : ((DynamicApi) server.store.get("dynamic")).dynamics) {
            count += userId.equals(dynamic.getString("user_id")) ? 1 : 0;
        }
        return count;
    }

    /** The card of view_user_id (or view_card_id) with the relation between the two users (CardInfo20). */
    private Object cardInfo(String me, LocalServer.Request r) {
        String userId = !r.get("view_user_id").isEmpty() ? r.get("view_user_id") : userOfCard(r.get("view_card_id"));
        if (userId == null || account(userId) == null) {
            return LocalServer.fail(400, "名片不存在");
        }
        JSONObject card = card(userId);
        JSONObject account = account(userId);
        JSONObject info = new JSONObject(true);
        info.put("card_id", card == null ? 0 : card.getIntValue("card_id"));
        info.put("user_id", Integer.parseInt(userId));
        info.put("realname", name(userId));
        info.put("position", text(card, "position"));
        info.put("mobile", card != null && !text(card, "mobile").isEmpty() ? text(card, "mobile") : text(account, "mobile"));
        info.put("email", text(card, "email"));
        info.put("address", text(card, "corp_address"));
        info.put("corp_name", text(card, "corp_name"));
        info.put("corp_desc", text(card, "corp_desc"));
        info.put("corp_trade", card == null ? 0 : card.getIntValue("corp_trade"));
        info.put("corp_trade_name", text(card, "corp_trade_name"));
        info.put("head_pic", headPic(userId));
        info.put("qrcode_url", CardApi.qrcodeAddress(server, userId));
        info.put("friend_type", userId.equals(me) ? 0 : relation(me, userId));
        info.put("privacy", card == null ? 0 : card.getIntValue("privacy"));
        info.put("total_dynamic", dynamicCount(userId));
        info.put("relation_number", friendsOf(userId).size());
        CardApi cards = (CardApi) server.store.get("card");
        JSONArray pictures = card == null ? new JSONArray() : cards.picturesOf(card);
        JSONArray videos = card == null ? new JSONArray() : cards.videosOf(card);
        info.put("image_list", paths(pictures));
        info.put("video_list", paths(videos));
        info.put("image_list_obj", pictures);
        info.put("video_list_obj", videos);
        info.put("template_info", cards.templateInfo(card));
        JSONObject share = new JSONObject(true);
        share.put("share_real_name", name(userId));
        share.put("share_title", name(userId) + "的名片");
        share.put("share_describe", text(card, "corp_name"));
        share.put("share_image", headPic(userId));
        share.put("share_url", card == null ? "" : CardApi.pageAddress(server, card.getIntValue("card_id")));
        share.put("share_wx_app_id", "");
        share.put("share_wx_url", "");
        share.put("share_qr_code_url", CardApi.qrcodeAddress(server, userId));
        share.put("share_wx_image", "");
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        data.put("share", share);
        return LocalServer.ok("获取成功", data);
    }

    /** The addresses of a card's pictures or videos. */
    private static JSONArray paths(JSONArray items) {
        JSONArray paths = new JSONArray();
        for (Object item : items) {
            paths.add(((JSONObject) item).getString("path"));
        }
        return paths;
    }

    /** Hands the user's card to another: a request, or, when the other handed his first, the friendship. */
    private Object sendCard(String me, LocalServer.Request r) {
        String other = r.get("to_user_id");
        if (other.equals(me)) {
            return LocalServer.fail(400, "不能给自己递名片");
        }
        String refused = refusal(me, other);
        if (refused != null) {
            return LocalServer.fail(400, refused);
        }
        if (request(other, me) != null) {
            befriend(me, "", other, request(other, me).getString("friendgroup_id"));
            return LocalServer.ok("交换名片成功，你们已经成为好友", null);
        }
        if (request(me, other) != null) {
            return LocalServer.fail(400, "名片已递出，等待对方回递");
        }
        newRequest(me, other, "", "");
        return LocalServer.ok("名片已递出", null);
    }

    /** A user as the card lists show him (HandCard / RMZList user). */
    private JSONObject userView(String userId) {
        JSONObject user = new JSONObject(true);
        user.put("user_id", Integer.parseInt(userId));
        user.put("realname", name(userId));
        user.put("position", text(card(userId), "position"));
        user.put("corp_name", text(card(userId), "corp_name"));
        user.put("head_pic", headPic(userId));
        return user;
    }

    /** The cards handed to the user and not answered yet, newest first. */
    private Object delivered(String me, LocalServer.Request r) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = requests.size() - 1; i >= 0; i--) {
            JSONObject request = requests.get(i);
            if (request.getString("to").equals(me)) {
                String from = request.getString("from");
                JSONObject item = new JSONObject(true);
                item.put("relation", relation(me, from));
                item.put("relation_number", friendsOf(from).size());
                item.put("create_time", request.getLongValue("create_time"));
                item.put("user", userView(from));
                found.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", page(found, r.get("page")));
        return LocalServer.ok("获取成功", data);
    }

    /** The friends of view_user_id, with how many friends each has. */
    private Object relations(String me, LocalServer.Request r) {
        List<JSONObject> found = new ArrayList<>();
        for (String friend : friendsOf(r.get("view_user_id")).keySet()) {
            JSONObject item = new JSONObject(true);
            item.put("relation_number", friendsOf(friend).size());
            item.put("user", userView(friend));
            found.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", page(found, r.get("page")));
        return LocalServer.ok("获取成功", data);
    }

    /** The user's remark of a friend, and the card group he keeps him in. */
    private Object remark(String me, LocalServer.Request r) {
        JSONObject friendship = friendsOf(me).get(r.get("to_user_id"));
        if (friendship == null) {
            return LocalServer.fail(400, "对方不是你的好友");
        }
        friendship.put("remark", r.get("remark"));
        friendship.put("group_id", r.get("group_id"));
        return LocalServer.ok("设置成功", null);
    }

    // ---- the business circle ----

    private JSONObject blog(String blogId) {
        for (JSONObject blog : blogs) {
            if (blog.getString("blog_id").equals(blogId)) {
                return blog;
            }
        }
        return null;
    }

    private Set<String> praisers(String blogId) {
        return praises.computeIfAbsent(blogId, k -> ConcurrentHashMap.newKeySet());
    }

    /** A post as the circle shows it (Blog.BlogList): its author, praises and comments. */
    private JSONObject blogView(JSONObject blog) {
        JSONObject view = new JSONObject(true);
        view.putAll(blog);
        String id = blog.getString("blog_id");
        view.put("nickname", name(blog.getString("user_id")));
        view.put("head_pic", headPic(blog.getString("user_id")));
        JSONArray praiseList = new JSONArray();
        for (String praiser : praisers(id)) {
            JSONObject praise = new JSONObject(true);
            praise.put("blog_id", Integer.parseInt(id));
            praise.put("user_id", Integer.parseInt(praiser));
            praise.put("nickname", name(praiser));
            praiseList.add(praise);
        }
        JSONArray discussList = new JSONArray();
        for (JSONObject reply : replies) {
            if (reply.getString("blog_id").equals(id)) {
                JSONObject shown = new JSONObject(true);
                shown.putAll(reply);
                shown.put("nickname", name(reply.getString("user_id")));
                shown.put("reply_user_nickname", reply.getIntValue("reply_user_id") == 0 ? ""
                        : name(reply.getString("reply_user_id")));
                discussList.add(shown);
            }
        }
        view.put("praise_list", praiseList);
        view.put("total_praise", praiseList.size());
        view.put("discuss_list", discussList);
        view.put("total_discuss", discussList.size());
        return view;
    }

    /** The posts of user_id, newest first, a page of ten. */
    private Object userBlogs(String me, LocalServer.Request r) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = blogs.size() - 1; i >= 0; i--) {
            if (blogs.get(i).getString("user_id").equals(r.get("user_id"))) {
                found.add(blogView(blogs.get(i)));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("record_total", found.size());
        data.put("blog_list", page(found, r.get("page")));
        return LocalServer.ok("获取成功", data);
    }

    /** Shares something to the user's circle with his words: an article (type 4), a card (type 5), a live... */
    private Object shareBlog(String me, LocalServer.Request r) {
        String shareId = r.get("share_id");
        String title = "";
        String thumb = "";
        if (!r.get("type").matches("\\d+") || !shareId.matches("\\d+")) {
            return LocalServer.fail(400, "分享的内容不存在");
        }
        if ("4".equals(r.get("type"))) {
            JSONObject article = null;
            for (JSONObject each : ((FindApi) server.store.get("find")).articles) {
                article = each.getString("article_id").equals(shareId) ? each : article;
            }
            if (article == null) {
                return LocalServer.fail(400, "分享的文章不存在");
            }
            title = article.getString("title");
            thumb = article.getString("path");
        } else if ("5".equals(r.get("type"))) {
            String owner = userOfCard(shareId);
            if (owner == null) {
                return LocalServer.fail(400, "分享的名片不存在");
            }
            title = name(owner);
            thumb = headPic(owner);
        }
        JSONObject blog = new JSONObject(true);
        blog.put("blog_id", nextId.getAndIncrement());
        blog.put("user_id", Integer.parseInt(me));
        blog.put("type", Integer.parseInt(r.get("type")));
        blog.put("share_id", Integer.parseInt(shareId));
        blog.put("title", title);
        blog.put("desc", r.get("desc"));
        blog.put("content", r.get("desc"));
        blog.put("thumb", thumb);
        blog.put("media_list", "");
        blog.put("image_list", "");
        blog.put("status", 1);
        blog.put("create_time", now());
        blogs.add(blog);
        return LocalServer.ok("分享成功", null);
    }

    private Object deleteBlog(String me, LocalServer.Request r) {
        JSONObject blog = blog(r.get("blog_id"));
        if (blog == null) {
            return LocalServer.fail(400, "动态不存在");
        }
        if (!blog.getString("user_id").equals(me)) {
            return LocalServer.fail(400, "只能删除自己的动态");
        }
        blogs.remove(blog);
        replies.removeIf(reply -> reply.getString("blog_id").equals(r.get("blog_id")));
        praises.remove(r.get("blog_id"));
        return LocalServer.ok("删除成功", null);
    }

    private Object praise(String me, LocalServer.Request r, boolean add) {
        if (blog(r.get("blog_id")) == null) {
            return LocalServer.fail(400, "动态不存在");
        }
        if (add) {
            praisers(r.get("blog_id")).add(me);
        } else {
            praisers(r.get("blog_id")).remove(me);
        }
        return LocalServer.ok(add ? "点赞成功" : "已取消点赞", null);
    }

    private Object addReply(String me, LocalServer.Request r) {
        if (blog(r.get("blog_id")) == null) {
            return LocalServer.fail(400, "动态不存在");
        }
        if (r.get("content").trim().isEmpty()) {
            return LocalServer.fail(400, "请输入评论内容");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("reply_id", nextId.getAndIncrement());
        reply.put("blog_id", Integer.parseInt(r.get("blog_id")));
        reply.put("user_id", Integer.parseInt(me));
        reply.put("content", r.get("content"));
        reply.put("reply_user_id", r.get("reply_user_id").matches("\\d+") ? Integer.parseInt(r.get("reply_user_id")) : 0);
        reply.put("create_time", now());
        replies.add(reply);
        JSONObject data = new JSONObject(true);
        data.put("reply_id", reply.getIntValue("reply_id"));
        return LocalServer.ok("评论成功", data);
    }

    private Object deleteReply(String me, LocalServer.Request r) {
        for (JSONObject reply : replies) {
            if (reply.getString("reply_id").equals(r.get("reply_id"))) {
                if (!reply.getString("user_id").equals(me)) {
                    return LocalServer.fail(400, "只能删除自己的评论");
                }
                replies.remove(reply);
                return LocalServer.ok("删除成功", null);
            }
        }
        return LocalServer.fail(400, "评论不存在");
    }

    private Object report(String me, LocalServer.Request r) {
        if (blog(r.get("blog_id")) == null) {
            return LocalServer.fail(400, "动态不存在");
        }
        JSONObject report = new JSONObject(true);
        report.put("blog_id", r.get("blog_id"));
        report.put("user_id", me);
        report.put("type", r.get("type"));
        report.put("report_reason", r.get("report_reason"));
        reports.add(report);
        return LocalServer.ok("举报成功", null);
    }

    /** The editors' codes of a type (5: the reasons to report a post), each with its code_id and value. */
    private Object codes(LocalServer.Request r) {
        JSONArray list = new JSONArray();
        for (Object each : codeLists) {
            JSONObject code = (JSONObject) each;
            if (code.getString("type").equals(r.get("type"))) {
                JSONObject shown = new JSONObject(true);
                shown.putAll(code);
                shown.remove("type");
                list.add(shown);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("code_list", list);
        return LocalServer.ok("获取成功", data);
    }
}
