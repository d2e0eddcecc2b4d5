// Stand-in for the app's own server: chat groups, their members, names and notices, and teams.
// A group's members are kept here and synced to the IM service (as the server would through RongCloud's
// group interface), which then delivers group messages to them. Users are AccountApi's, found by smg_token.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class GroupApi {

    /** Teams (card groups whose members join by the team's QR code) by team_id: team_id, team_name, head_pic, owner, create_time, expire_time. */
    final Map<String, JSONObject> teams = new ConcurrentHashMap<>();
    /** Each team's members (user_ids) by team_id, in join order. */
    final Map<String, List<String>> teamMembers = new ConcurrentHashMap<>();
    /** Groups by group_id: group_id, group_name, group_notice, head_pic_path, owner (a user_id), create_time. */
    final Map<String, JSONObject> groups = new ConcurrentHashMap<>();
    /** Each group's members by group_id: user_id -> the member's nickname in the group ("" for none), in join order. */
    final Map<String, Map<String, String>> members = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(100);
    private LocalServer server;

    static void register(LocalServer server) {
        GroupApi api = new GroupApi();
        api.server = server;
        server.store.put("group", api);
        server.route("rm/api_group/add_group", r -> api.signedIn(r, api::addGroup));
        server.route("rm/api_group/group_info", r -> api.signedIn(r, api::groupInfo));
        server.route("rm/api_group/group_member", r -> api.signedIn(r, api::groupInfo));
        server.route("rm/api_group/group_member2", r -> api.signedIn(r, api::groupInfo));
        server.route("rm/api_group/my_group", r -> api.signedIn(r, api::myGroups));
        server.route("rm/api_group/user_info", api::userInfo);
        server.route("rm/api_comm/user_info", r -> api.signedIn(r, api::memberInfo));
        server.route("rm/api_comm/get_name_head", api::nameHead);
        server.route("rm/api_group/edit_group_name", r -> api.signedIn(r, (q, u) -> api.ownerEdits(q, u, "group_name", "group_name", "名称")));
        server.route("rm/api_group/edit_group_notice", r -> api.signedIn(r, (q, u) -> api.ownerEdits(q, u, "group_notice", "notice", "公告")));
        server.route("rm/api_group/edit_group_ico", r -> api.signedIn(r, (q, u) -> api.ownerEdits(q, u, "head_pic_path", "head_pic", "头像")));
        server.route("rm/api_group/edit_group_nickname", r -> api.signedIn(r, api::editNickname));
        server.route("rm/api_group/add_member_v2", r -> api.signedIn(r, api::addMembers));
        server.route("rm/api_group/add_member", r -> api.signedIn(r, api::join));
        server.route("rm/api_group/del_member", r -> api.signedIn(r, api::deleteMembers));
        server.route("rm/api_group/quit_group", r -> api.signedIn(r, api::quit));
        server.route("rm/api_group/qrcode", r -> api.qrcode(r.get("group_id")));
        server.route("rm/api_card/create_card_team", r -> api.signedIn(r, api::createTeam));
        server.route("rm/api_card/add_to_card_team", r -> api.signedIn(r, api::joinTeam));
        server.route("rm/api_card/team_member", r -> api.signedIn(r, api::teamMembers));
        server.route("rm/api_card/team_member_v1", r -> api.signedIn(r, api::teamMembersFound));
        server.route("rm/api_card/team_to_group", r -> api.signedIn(r, api::teamToGroup));
        server.route("rm/api_card/update_team_name", r -> api.signedIn(r, (q, u) -> api.teamOwnerEdits(q, u, "team_name", "名称")));
        server.route("rm/api_card/update_team_head_pic", r -> api.signedIn(r, (q, u) -> api.teamOwnerEdits(q, u, "head_pic", "头像")));
        server.route("rm/api_card/team_qrcode", r -> api.teams.containsKey(r.get("team_id"))
                ? qrcodeOf("card_team_id=" + r.get("team_id")) : LocalServer.fail(404, "该团队不存在"));
    }

    private interface SignedIn {
        Object answer(LocalServer.Request request, JSONObject user);
    }

    private Object signedIn(LocalServer.Request r, SignedIn api) {
        return CenterApi.signedIn(server, r, (user, q) -> api.answer(q, user));
    }

    private AccountApi account() {
        return (AccountApi) server.store.get("account");
    }

    /** The user with this user_id, or with this chat id (the IM service names users by rong_id). */
    private JSONObject user(String id) {
        JSONObject user = account().users.get(id);
        if (user == null) {
            for (JSONObject u : account().users.values()) {
                if (id.equals(u.getString("rong_id"))) {
                    return u;
                }
            }
        }
        return user;
    }

    /** The group's members as the IM service knows them. */
    private void sync(String groupId) {
        List<String> chatIds = new ArrayList<>();
        Map<String, String> in = members.get(groupId);
        if (in != null) {
            for (String id : in.keySet()) {
                chatIds.add(user(id).getString("rong_id"));
            }
        }
        io.rong.imlib.RongIMClient.syncGroup(groupId, chatIds);
    }

    /** The known users of a comma list of user_ids, in order, each once. */
    private List<String> usersOf(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) {
            id = id.trim();
            if (!id.isEmpty() && account().users.containsKey(id) && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    private boolean isOwner(JSONObject group, JSONObject user) {
        return group.getString("owner").equals(user.getString("user_id"));
    }

    /** The group of the request that the user is a member of; null when there is none. */
    private JSONObject memberGroup(LocalServer.Request r, JSONObject user) {
        JSONObject group = groups.get(r.get("group_id"));
        return group != null && members.get(group.getString("group_id")).containsKey(user.getString("user_id")) ? group : null;
    }

    private Object addGroup(LocalServer.Request r, JSONObject user) {
        List<String> ids = usersOf(r.get("user_id_list"));
        ids.remove(user.getString("user_id"));
        if (ids.isEmpty()) {
            return LocalServer.fail(400, "请选择群成员");
        }
        if (r.get("group_name").trim().isEmpty()) {
            return LocalServer.fail(400, "群名称不能为空");
        }
        String id = String.valueOf(nextId.incrementAndGet());
        long now = System.currentTimeMillis() / 1000;
        JSONObject group = new JSONObject(true);
        group.put("group_id", id);
        group.put("group_name", r.get("group_name"));
        group.put("group_notice", "");
        group.put("head_pic_path", "");
        group.put("owner", user.getString("user_id"));
        group.put("create_time", now);
        groups.put(id, group);
        Map<String, String> in = new LinkedHashMap<>();
        in.put(user.getString("user_id"), "");
        for (String member : ids) {
            in.put(member, "");
        }
        members.put(id, java.util.Collections.synchronizedMap(in));
        sync(id);
        JSONObject made = new JSONObject(true);
        made.put("type", r.get("type").isEmpty() ? 1 : Integer.parseInt(r.get("type")));
        made.put("group_id", id);
        made.put("group_name", group.getString("group_name"));
        made.put("user_id", Integer.parseInt(user.getString("user_id")));
        made.put("update_time", now);
        made.put("create_time", now);
        JSONObject data = new JSONObject(true);
        data.put("user_id", user.getString("user_id"));
        data.put("group", made);
        return LocalServer.ok("创建成功", data);
    }

    private JSONObject member(JSONObject group, String userId) {
        JSONObject user = user(userId);
        String nickname = members.get(group.getString("group_id")).get(userId);
        JSONObject member = new JSONObject(true);
        member.put("user_id", Integer.parseInt(userId));
        member.put("username", user.getString("username"));
        member.put("nickname", user.getString("nickname"));
        member.put("group_nickname", nickname == null || nickname.isEmpty() ? user.getString("nickname") : nickname);
        member.put("head_pic_path", user.getString("head_pic"));
        member.put("path", user.getString("head_pic"));
        member.put("role", group.getString("owner").equals(userId) ? 1 : 0);
        member.put("level", user.getIntValue("level"));
        member.put("status", 1);
        return member;
    }

    /** group_info, group_member and (paged) group_member2: the group, its owner and its members. */
    private Object groupInfo(LocalServer.Request r, JSONObject user) {
        JSONObject group = groups.get(r.get("group_id"));
        if (group == null) {
            return LocalServer.fail(400, "该群不存在或已解散");
        }
        List<String> ids = new ArrayList<>(members.get(group.getString("group_id")).keySet());
        int from = 0;
        int to = ids.size();
        if (!r.get("page").isEmpty()) {
            int size = r.get("pagesize").isEmpty() ? 20 : Integer.parseInt(r.get("pagesize"));
            from = Math.min(ids.size(), (Integer.parseInt(r.get("page")) - 1) * size);
            to = Math.min(ids.size(), from + size);
        }
        JSONArray list = new JSONArray();
        for (String id : ids.subList(from, to)) {
            list.add(member(group, id));
        }
        JSONObject data = new JSONObject(true);
        data.put("group_id", Integer.parseInt(group.getString("group_id")));
        data.put("group_name", group.getString("group_name"));
        data.put("group_notice", group.getString("group_notice"));
        data.put("head_pic_path", group.getString("head_pic_path"));
        data.put("count", ids.size());
        data.put("qrcode", server.base() + "rm/api_group/qrcode?group_id=" + group.getString("group_id"));
        String mine = members.get(group.getString("group_id")).get(user.getString("user_id"));
        data.put("my_group_name", mine == null || mine.isEmpty() ? user.getString("nickname") : mine);
        data.put("group_king", member(group, group.getString("owner")));
        data.put("member_list", list);
        return LocalServer.ok("获取成功", data);
    }

    private Object myGroups(LocalServer.Request r, JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject group : groups.values()) {
            Map<String, String> in = members.get(group.getString("group_id"));
            if (in.containsKey(user.getString("user_id"))) {
                JSONObject item = new JSONObject(true);
                item.put("group_id", Integer.parseInt(group.getString("group_id")));
                item.put("group_name", group.getString("group_name"));
                item.put("group_notice", group.getString("group_notice"));
                item.put("head_pic_path", group.getString("head_pic_path"));
                item.put("count", in.size());
                item.put("role", isOwner(group, user) ? 1 : 0);
                list.add(item);
            }
        }
        list.sort((a, b) -> Integer.compare(((JSONObject) a).getIntValue("group_id"), ((JSONObject) b).getIntValue("group_id")));
        JSONObject data = new JSONObject(true);
        data.put("group_list", list);
        return LocalServer.ok("获取成功", data);
    }

    /** A user's chat profile, asked for by user_id or by the chat id that the IM service shows. */
    private Object userInfo(LocalServer.Request r) {
        JSONObject user = r.get("user_id").isEmpty() ? null : user(r.get("user_id"));
        if (user == null) {
            return LocalServer.fail(400, "用户不存在");
        }
        JSONObject info = new JSONObject(true);
        info.put("user_id", Integer.parseInt(user.getString("user_id")));
        info.put("rong_id", user.getString("rong_id"));
        info.put("username", user.getString("username"));
        info.put("nickname", user.getString("nickname"));
        info.put("head_pic_path", user.getString("head_pic"));
        JSONObject data = new JSONObject(true);
        data.put("user_info", info);
        return LocalServer.ok("获取成功", data);
    }

    /** A user's profile as the asking user sees it (a group member's picture tapped, one's own before going live): is_friend from the friendships kept. */
    private Object memberInfo(LocalServer.Request r, JSONObject me) {
        JSONObject user = r.get("user_id").isEmpty() ? null : user(r.get("user_id"));
        if (user == null) {
            return LocalServer.fail(400, "用户不存在");
        }
        JSONObject info = new JSONObject(true);
        info.put("user_id", Integer.parseInt(user.getString("user_id")));
        info.put("username", user.getString("username"));
        info.put("nickname", user.getString("nickname"));
        info.put("head_pic_path", user.getString("head_pic"));
        info.put("is_friend", ((FriendApi) server.store.get("friend")).areFriends(me.getString("user_id"), user.getString("user_id")) ? 1 : 0);
        info.put("can_live", user.getIntValue("can_live"));
        info.put("vip_level", user.getIntValue("level"));
        JSONObject data = new JSONObject(true);
        data.put("userinfo", info);
        return LocalServer.ok("获取成功", data);
    }

    /** The name and picture of a chat's other side (type 1: a user, asked for by user_id or chat id). */
    private Object nameHead(LocalServer.Request r) {
        JSONObject user = "1".equals(r.get("type")) && !r.get("obj_id").isEmpty() ? user(r.get("obj_id")) : null;
        if (user == null) {
            return LocalServer.fail(400, "用户不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("user_id", Integer.parseInt(user.getString("user_id")));
        data.put("nickname", user.getString("nickname"));
        data.put("head_pic", user.getString("head_pic"));
        return LocalServer.ok("获取成功", data);
    }

    /** The owner changes the group's name, notice or picture; a name can't be empty. */
    private Object ownerEdits(LocalServer.Request r, JSONObject user, String field, String param, String what) {
        JSONObject group = memberGroup(r, user);
        if (group == null || !isOwner(group, user)) {
            return LocalServer.fail(400, "只有群主才可以修改群" + what);
        }
        if ("group_name".equals(field) && r.get(param).trim().isEmpty()) {
            return LocalServer.fail(400, "群名称不能为空");
        }
        group.put(field, r.get(param));
        return LocalServer.ok("修改成功", null);
    }

    private Object editNickname(LocalServer.Request r, JSONObject user) {
        JSONObject group = memberGroup(r, user);
        if (group == null) {
            return LocalServer.fail(400, "您不在该群中");
        }
        members.get(group.getString("group_id")).put(user.getString("user_id"), r.get("group_nickname"));
        return LocalServer.ok("修改成功", null);
    }

    /** A member adds other users (add_member_v2). */
    private Object addMembers(LocalServer.Request r, JSONObject user) {
        JSONObject group = memberGroup(r, user);
        if (group == null) {
            return LocalServer.fail(400, "您不在该群中");
        }
        Map<String, String> in = members.get(group.getString("group_id"));
        List<String> ids = usersOf(r.get("user_id_list"));
        ids.removeAll(in.keySet());
        if (ids.isEmpty()) {
            return LocalServer.fail(400, "请选择要添加的成员");
        }
        for (String id : ids) {
            in.put(id, "");
        }
        sync(group.getString("group_id"));
        return LocalServer.ok("添加成功", null);
    }

    /** A user joins by the group's QR code (add_member with the user's own id). */
    private Object join(LocalServer.Request r, JSONObject user) {
        JSONObject group = groups.get(r.get("group_id"));
        if (group == null) {
            return LocalServer.fail(400, "该群不存在或已解散");
        }
        Map<String, String> in = members.get(group.getString("group_id"));
        if (in.containsKey(user.getString("user_id"))) {
            return LocalServer.fail(400, "您已在该群中");
        }
        in.put(user.getString("user_id"), "");
        sync(group.getString("group_id"));
        return LocalServer.ok("加入成功", null);
    }

    private Object deleteMembers(LocalServer.Request r, JSONObject user) {
        JSONObject group = memberGroup(r, user);
        if (group == null || !isOwner(group, user)) {
            return LocalServer.fail(400, "只有群主才可以删除群成员");
        }
        Map<String, String> in = members.get(group.getString("group_id"));
        List<String> ids = usersOf(r.get("user_id_list"));
        ids.remove(user.getString("user_id"));
        ids.retainAll(in.keySet());
        if (ids.isEmpty()) {
            return LocalServer.fail(400, "请选择要删除的成员");
        }
        for (String id : ids) {
            in.remove(id);
        }
        sync(group.getString("group_id"));
        return LocalServer.ok("删除成功", null);
    }

    /** A member leaves; the owner's leaving dissolves the group. */
    private Object quit(LocalServer.Request r, JSONObject user) {
        JSONObject group = memberGroup(r, user);
        if (group == null) {
            return LocalServer.fail(400, "您不在该群中");
        }
        String id = group.getString("group_id");
        if (isOwner(group, user)) {
            groups.remove(id);
            members.remove(id);
        } else {
            members.get(id).remove(user.getString("user_id"));
        }
        sync(id);
        return LocalServer.ok(isOwner(group, user) ? "群已解散" : "已退出该群", null);
    }

    /** The group's QR code: "group_id=<id>", the text that a scan of it joins by. */
    private Object qrcode(String groupId) {
        if (!groups.containsKey(groupId)) {
            return LocalServer.fail(404, "该群不存在或已解散");
        }
        return qrcodeOf("group_id=" + groupId);
    }

    private static Object qrcodeOf(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return LocalServer.png(image);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- teams ----

    private Object createTeam(LocalServer.Request r, JSONObject user) {
        if (r.get("team_name").trim().isEmpty()) {
            return LocalServer.fail(400, "请输入群名称");
        }
        String id = String.valueOf(nextId.incrementAndGet());
        long now = System.currentTimeMillis() / 1000;
        JSONObject team = new JSONObject(true);
        team.put("team_id", Integer.parseInt(id));
        team.put("team_name", r.get("team_name"));
        team.put("head_pic", r.get("head_pic"));
        team.put("owner", user.getString("user_id"));
        team.put("create_time", now);
        // a team is kept for a year
        team.put("expire_time", now + 365L * 24 * 3600);
        teams.put(id, team);
        teamMembers.put(id, java.util.Collections.synchronizedList(new ArrayList<>(java.util.Collections.singletonList(user.getString("user_id")))));
        JSONObject data = new JSONObject(true);
        data.putAll(team);
        data.put("qrcode", server.base() + "rm/api_card/team_qrcode?team_id=" + id);
        return LocalServer.ok("创建成功", data);
    }

    private Object joinTeam(LocalServer.Request r, JSONObject user) {
        List<String> in = teamMembers.get(r.get("team_id"));
        if (in == null) {
            return LocalServer.fail(400, "该团队不存在");
        }
        if (in.contains(user.getString("user_id"))) {
            return LocalServer.fail(400, "您已在该团队中");
        }
        in.add(user.getString("user_id"));
        return LocalServer.ok("加入成功", null);
    }

    /** A team member as the team's list shows him: his card, or his name where he has none. */
    private JSONObject teamMember(String teamId, String userId) {
        JSONObject user = user(userId);
        JSONObject card = ((CardApi) server.store.get("card")).cards.get(userId);
        JSONObject member = new JSONObject(true);
        member.put("id", Integer.parseInt(userId));
        member.put("user_id", Integer.parseInt(userId));
        member.put("team_id", Integer.parseInt(teamId));
        member.put("card_id", card == null ? 0 : card.getIntValue("card_id"));
        member.put("realname", card == null || card.getString("realname") == null ? user.getString("nickname") : card.getString("realname"));
        member.put("position", card == null ? "" : card.getString("position"));
        member.put("mobile", card == null ? user.getString("mobile") : card.getString("mobile"));
        member.put("card_name", card == null ? "" : card.getString("card_name"));
        member.put("corp_name", card == null ? "" : card.getString("corp_name"));
        member.put("head_pic_path", card == null ? user.getString("head_pic") : card.getString("head_pic_path"));
        return member;
    }

    private Object teamMembers(LocalServer.Request r, JSONObject user) {
        JSONObject team = teams.get(r.get("team_id"));
        if (team == null) {
            return LocalServer.fail(400, "该团队不存在");
        }
        JSONArray list = new JSONArray();
        for (String id : new ArrayList<>(teamMembers.get(r.get("team_id")))) {
            list.add(teamMember(r.get("team_id"), id));
        }
        JSONObject data = new JSONObject(true);
        data.put("team_id", team.getIntValue("team_id"));
        data.put("team_name", team.getString("team_name"));
        data.put("head_pic", team.getString("head_pic"));
        data.put("qrcode", server.base() + "rm/api_card/team_qrcode?team_id=" + r.get("team_id"));
        data.put("card_list", list);
        return LocalServer.ok("获取成功", data);
    }

    /** The team's members whose card is in the area and the industry asked for (0 for any), a page of pagesize. */
    private Object teamMembersFound(LocalServer.Request r, JSONObject user) {
        if (!teams.containsKey(r.get("team_id"))) {
            return LocalServer.fail(400, "该团队不存在");
        }
        CardApi cards = (CardApi) server.store.get("card");
        int trade = CardApi.number(r.get("corp_trade"));
        List<JSONObject> found = new ArrayList<>();
        for (String id : new ArrayList<>(teamMembers.get(r.get("team_id")))) {
            JSONObject card = cards.cards.get(id);
            if (card != null && (trade == 0 || card.getIntValue("corp_trade") == trade)
                    && cards.inArea(card.getIntValue("area_id"), CardApi.number(r.get("area_id")))) {
                JSONObject member = teamMember(r.get("team_id"), id);
                JSONObject person = user(id);
                member.put("nickname", person.getString("nickname"));
                member.put("username", person.getString("username"));
                found.add(member);
            }
        }
        int size = CardApi.number(r.get("pagesize"));
        JSONObject data = new JSONObject(true);
        data.put("record_total", found.size());
        data.put("card_list", LocalServer.page(found, r.get("page"), size > 0 ? size : 20));
        return LocalServer.ok("获取成功", data);
    }

    /** The team's members become a chat group of the team's name, the asking member its owner. */
    private Object teamToGroup(LocalServer.Request r, JSONObject user) {
        JSONObject team = teams.get(r.get("team_id"));
        if (team == null || !teamMembers.get(r.get("team_id")).contains(user.getString("user_id"))) {
            return LocalServer.fail(400, "您不在该团队中");
        }
        r.params.put("user_id_list", String.join(",", teamMembers.get(r.get("team_id"))));
        r.params.put("group_name", team.getString("team_name"));
        return addGroup(r, user);
    }

    /** The team's creator changes its name or picture; a name can't be empty. */
    private Object teamOwnerEdits(LocalServer.Request r, JSONObject user, String field, String what) {
        JSONObject team = teams.get(r.get("team_id"));
        if (team == null || !team.getString("owner").equals(user.getString("user_id"))) {
            return LocalServer.fail(400, "只有创建者才可以修改" + what);
        }
        if ("team_name".equals(field) && r.get(field).trim().isEmpty()) {
            return LocalServer.fail(400, "请输入群名称");
        }
        team.put(field, r.get(field));
        return LocalServer.ok("修改成功", null);
    }

    /** A team's members (user_ids); empty when there is no such team. */
    public static List<String> teamMembersOf(LocalServer server, String teamId) {
        List<String> in = ((GroupApi) server.store.get("group")).teamMembers.get(teamId);
        return in == null ? new ArrayList<>() : new ArrayList<>(in);
    }

    /** The chat groups whose name is the given one. */
    public static List<String> groupsNamed(LocalServer server, String name) {
        List<String> found = new ArrayList<>();
        for (JSONObject group : ((GroupApi) server.store.get("group")).groups.values()) {
            if (name.equals(group.getString("group_name"))) {
                found.add(group.getString("group_id"));
            }
        }
        return found;
    }

    /** The members of a group (user_ids), as the server keeps them; empty when there is no such group. */
    public static List<String> membersOf(LocalServer server, String groupId) {
        Map<String, String> in = ((GroupApi) server.store.get("group")).members.get(groupId);
        return in == null ? new ArrayList<>() : new ArrayList<>(in.keySet());
    }

    /** A group's name and notice as the server keeps them; null when there is no such group. */
    public static JSONObject group(LocalServer server, String groupId) {
        return ((GroupApi) server.store.get("group")).groups.get(groupId);
    }
}
