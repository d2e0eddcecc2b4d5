// Stand-in for the app's own server: the business card endpoints. Each user's default card is kept by its
// owner's user_id (the card others see); a user's second card waits in another store until it is made the
// default. Cards are made and edited (make_card), listed, set default or private, and deleted; each card keeps
// its videos (card_art_list, add_art, del_art), its web page and QR code; other users' cards are collected into
// card groups, or sent there by their owners. The lists that only the server's editors keep (areas, industries,
// card templates, company tags) are data files. The speech service behind the voice-to-text screen is outside: a plain stand-in here.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class CardApi {

    private static final int PAGE_SIZE = 10;
    private static final int MOST_CARDS = 2;

    private final LocalServer server;
    private final AtomicInteger nextId = new AtomicInteger(1001);
    /** Each user's card by user_id: the object the app parses as CardInfo.Card. */
    final Map<String, JSONObject> cards = new ConcurrentHashMap<>();
    /** A user's cards besides the default one, by card_id. */
    final Map<Integer, JSONObject> otherCards = new ConcurrentHashMap<>();
    /** Each card's videos, oldest first: art_id, card_id, user_id, title, link, media_list_id, media_list, thumb. */
    final List<JSONObject> arts = new CopyOnWriteArrayList<>();
    /** Each user's card groups by user_id: cardgroup_id, group_name. */
    final Map<String, List<JSONObject>> groups = new ConcurrentHashMap<>();
    /** Other users' cards each user collected: collect_id, user_id, card_id, cardgroup_id. */
    final List<JSONObject> collects = new CopyOnWriteArrayList<>();
    /** The paid card templates each user bought, by user_id. */
    final Map<String, Set<Integer>> boughtTemplates = new ConcurrentHashMap<>();

    final JSONArray areas = AccountApi.data("areas.json");
    final JSONArray trades = AccountApi.data("card_trades.json");
    final JSONArray templates = AccountApi.data("card_templates.json");
    final JSONArray tags = AccountApi.data("card_tags.json");

    private CardApi(LocalServer server) {
        this.server = server;
    }

    static void register(LocalServer server) {
        CardApi api = new CardApi(server);
        server.store.put("card", api);
        server.route("basic/api_comm/select_area", api::selectArea);
        server.route("basic/api_comm/select_trade", api::selectTrade);
        server.route("basic/api_comm/select_trade_v2", api::selectTradeV2);
        server.route("rm/api_comm/card_info", r -> api.cardOfUser(r.get("user_id"), r.get("smg_token")));
        server.route("rm/api_card/card_info", api::cardInfo);
        server.route("rm/api_card/card_model_list", api::templateList);
        server.route("rm/api_card/tag_list", r -> api.tagList());
        server.route("rm/api_card/make_card", r -> api.signedIn(r, api::makeCard));
        server.route("rm/api_card/user_card", r -> api.signedIn(r, api::userCards));
        server.route("rm/api_card/set_deafult", r -> api.ownCard(r, api::setDefault));
        server.route("rm/api_card/set_card_privacy", r -> api.ownCard(r, api::setPrivacy));
        server.route("v2/card/base/set_privacy", r -> api.signedIn(r, api::setDefaultCardPrivacy));
        server.route("rm/api_card/del_card", r -> api.ownCard(r, api::deleteCard));
        server.route("rm/api_card/save_card_bg_pic", r -> api.ownCard(r, api::saveBackground));
        server.route("rm/api_card/card_art_list", api::artList);
        server.route("rm/api_card/add_art", r -> api.ownCard(r, api::saveArt));
        server.route("rm/api_card/del_art", r -> api.signedIn(r, api::deleteArt));
        server.route("rm/api_card/my_card_group", r -> api.signedIn(r, api::cardGroups));
        server.route("rm/api_card/scan_add_card", r -> api.signedIn(r, api::collect));
        server.route("rm/api_card/send_card", r -> api.ownCard(r, api::send));
        server.route("rm/api_card/move_card", r -> api.signedIn(r, api::moveCollect));
        server.route("rm/api_card/my_card_qrcode", r -> api.signedIn(r, api::myQrcode));
        server.route("public/card_qrcode.png", api::qrcodePicture);
        server.route("public/mobi/rm/view/card/card_mod.html", api::cardPage);
        server.route("rm/api_voice/transcription", CardApi::transcription);
        for (Object template : api.templates) {
            JSONObject t = (JSONObject) template;
            byte[] png = plainPng(Color.decode(t.getString("color")));
            server.route("public/card_model/" + t.getIntValue("cardmodel_id") + ".png", r -> png);
        }
    }

    /** An endpoint on one of the signed-in user's own cards (the request's card_id). */
    private interface Owned {
        Object answer(JSONObject user, JSONObject card, LocalServer.Request r);
    }

    /** Answers for the user whose log-in handed out the request's token; refuses without one. */
    private Object signedIn(LocalServer.Request r, CenterApi.Signed endpoint) {
        return CenterApi.signedIn(server, r, endpoint);
    }

    /** Answers on the user's own card of the request's card_id; refuses another's card or none. */
    private Object ownCard(LocalServer.Request r, Owned endpoint) {
        return signedIn(r, (user, request) -> {
            JSONObject card = myCard(user, r.get("card_id"));
            return card == null ? LocalServer.fail(400, "名片不存在") : endpoint.answer(user, card, r);
        });
    }

    private static byte[] plainPng(Color color) {
        BufferedImage image = new BufferedImage(180, 100, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 180, 100);
        g.dispose();
        return LocalServer.png(image);
    }

    // ---- the editors' lists ----

    /** The areas below area_id (the provinces for 0); be_add_all=1 puts a row for the whole area first. */
    private Object selectArea(LocalServer.Request r) {
        int parent = number(r.get("area_id"));
        JSONArray children = parent == 0 ? areas : null;
        String parentName = "";
        if (children == null) {
            JSONObject area = findArea(areas, parent);
            if (area == null) {
                return LocalServer.fail(400, "地区不存在");
            }
            children = area.containsKey("children") ? area.getJSONArray("children") : new JSONArray();
            parentName = area.getString("areaname");
        }
        JSONArray list = new JSONArray();
        if ("1".equals(r.get("be_add_all"))) {
            JSONObject all = new JSONObject(true);
            all.put("id", parent);
            all.put("areaname", parent == 0 ? "全部" : parentName);
            all.put("shortname", "全部");
            list.add(all);
        }
        for (Object child : children) {
            JSONObject area = new JSONObject(true);
            area.put("id", ((JSONObject) child).getIntValue("id"));
            area.put("areaname", ((JSONObject) child).getString("areaname"));
            area.put("shortname", ((JSONObject) child).getString("shortname"));
            list.add(area);
        }
        JSONObject data = new JSONObject(true);
        data.put("area_list", list);
        return LocalServer.ok("获取成功", data);
    }

    /** Whether the area is the one asked for or lies within it; 0 asks for any. */
    boolean inArea(int areaId, int asked) {
        JSONObject area = findArea(areas, asked);
        JSONArray within = new JSONArray();
        if (area != null) {
            within.add(area);
        }
        return asked == 0 || findArea(within, areaId) != null;
    }

    private static JSONObject findArea(JSONArray in, int id) {
        for (Object item : in) {
            JSONObject area = (JSONObject) item;
            if (area.getIntValue("id") == id) {
                return area;
            }
            if (area.containsKey("children")) {
                JSONObject found = findArea(area.getJSONArray("children"), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A trade as SelectTrade parses it: id, trade_id, value, code and its sub-trades. */
    private static JSONObject trade(JSONObject from) {
        JSONObject trade = new JSONObject(true);
        trade.put("id", from.getIntValue("trade_id"));
        trade.put("trade_id", from.getIntValue("trade_id"));
        trade.put("value", from.getString("name"));
        trade.put("code", from.getString("code"));
        return trade;
    }

    /**
     * The industries with their sub-industries (be_add_all=1 puts the whole industry first among them), or
     * with trade_name the sub-industries whose name has it.
     */
    private Object selectTrade(LocalServer.Request r) {
        JSONArray list = new JSONArray();
        String name = r.get("trade_name").trim();
        for (Object item : trades) {
            JSONObject top = (JSONObject) item;
            if (!name.isEmpty()) {
                for (Object sub : top.getJSONArray("children")) {
                    if (((JSONObject) sub).getString("name").contains(name)) {
                        list.add(trade((JSONObject) sub));
                    }
                }
                continue;
            }
            JSONObject trade = trade(top);
            JSONArray subs = new JSONArray();
            if ("1".equals(r.get("be_add_all"))) {
                subs.add(trade(top));
            }
            for (Object sub : top.getJSONArray("children")) {
                subs.add(trade((JSONObject) sub));
            }
            trade.put("trade", subs);
            list.add(trade);
        }
        JSONObject data = new JSONObject(true);
        data.put("trade_list", list);
        return LocalServer.ok("获取成功", data);
    }

    /** A trade as TradeObj parses it: trade_id, trade_name, parent_id, ico. */
    private static JSONObject tradeV2(JSONObject from, int parent) {
        JSONObject trade = new JSONObject(true);
        trade.put("trade_id", from.getIntValue("trade_id"));
        trade.put("trade_name", from.getString("name"));
        trade.put("parent_id", parent);
        trade.put("ico", "");
        return trade;
    }

    /** The industries each with its sub-industries as child (trade_id 0), or the sub-industries of one. */
    private Object selectTradeV2(LocalServer.Request r) {
        int parent = number(r.get("trade_id"));
        JSONArray list = new JSONArray();
        boolean found = parent == 0;
        for (Object item : trades) {
            JSONObject top = (JSONObject) item;
            if (parent != 0 && top.getIntValue("trade_id") != parent) {
                continue;
            }
            found = true;
            JSONArray children = new JSONArray();
            for (Object sub : top.getJSONArray("children")) {
                children.add(tradeV2((JSONObject) sub, top.getIntValue("trade_id")));
            }
            if (parent != 0) {
                list.addAll(children);
            } else {
                JSONObject trade = tradeV2(top, 0);
                trade.put("child", children);
                list.add(trade);
            }
        }
        if (!found) {
            return LocalServer.fail(400, "行业不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return LocalServer.ok("获取成功", data);
    }

    /** The name of a trade or sub-trade, "" when there is none. */
    private String tradeName(int id) {
        for (Object item : trades) {
            JSONObject top = (JSONObject) item;
            if (top.getIntValue("trade_id") == id) {
                return top.getString("name");
            }
            for (Object sub : top.getJSONArray("children")) {
                if (((JSONObject) sub).getIntValue("trade_id") == id) {
                    return ((JSONObject) sub).getString("name");
                }
            }
        }
        return "";
    }

    private JSONObject templateOf(int id) {
        for (Object item : templates) {
            if (((JSONObject) item).getIntValue("cardmodel_id") == id) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** Whether a user may put a template on a card: a free one, or a paid one the user bought. */
    private boolean mayUse(String userId, JSONObject template) {
        return template.getLongValue("model_price") == 0
                || boughtTemplates.getOrDefault(userId, java.util.Collections.emptySet()).contains(template.getIntValue("cardmodel_id"));
    }

    /** The card templates, a page at a time, each marked is_use 1 where the user may use it. */
    private Object templateList(LocalServer.Request r) {
        JSONObject user = CenterApi.userOfToken(server, r.get("smg_token"));
        String userId = user == null ? "" : user.getString("user_id");
        int page = Math.max(1, number(r.get("page")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(templates.size(), page * PAGE_SIZE); i++) {
            JSONObject template = templates.getJSONObject(i);
            JSONObject model = new JSONObject(true);
            model.put("cardmodel_id", template.getIntValue("cardmodel_id"));
            model.put("cardmodel_name", template.getString("cardmodel_name"));
            model.put("thumb", thumbOf(template));
            model.put("hd_thumb", thumbOf(template));
            model.put("is_use", mayUse(userId, template) ? 1 : 0);
            model.put("type", template.getIntValue("type"));
            model.put("model_price", template.getLongValue("model_price"));
            list.add(model);
        }
        JSONObject data = new JSONObject(true);
        data.put("cardmodel_list", list);
        return LocalServer.ok("获取成功", data);
    }

    private static String thumbOf(JSONObject template) {
        return "card_model/" + template.getIntValue("cardmodel_id") + ".png";
    }

    private Object tagList() {
        JSONArray list = new JSONArray();
        for (Object item : tags) {
            JSONObject tag = new JSONObject(true);
            tag.putAll((JSONObject) item);
            tag.put("tag", 0);
            list.add(tag);
        }
        JSONObject data = new JSONObject(true);
        data.put("tag_list", list);
        return LocalServer.ok("获取成功", data);
    }

    // ---- cards ----

    /** All of a user's cards, the default one first. */
    List<JSONObject> cardsOf(String userId) {
        List<JSONObject> mine = new ArrayList<>();
        if (cards.containsKey(userId)) {
            mine.add(cards.get(userId));
        }
        for (JSONObject card : otherCards.values()) {
            if (userId.equals(card.getString("user_id"))) {
                mine.add(card);
            }
        }
        return mine;
    }

    /** The card of that id, whoever's it is, or null. */
    JSONObject cardOfId(int cardId) {
        if (otherCards.containsKey(cardId)) {
            return otherCards.get(cardId);
        }
        for (JSONObject card : cards.values()) {
            if (card.getIntValue("card_id") == cardId) {
                return card;
            }
        }
        return null;
    }

    /** The user's own card of that id, or null. */
    private JSONObject myCard(JSONObject user, String cardId) {
        JSONObject card = cardOfId(number(cardId));
        return card != null && card.getString("user_id").equals(user.getString("user_id")) ? card : null;
    }

    /** A card's answer as the card pages parse it: its fields, the card itself as card_info, its template. */
    private JSONObject cardData(JSONObject card, String viewerId) {
        JSONObject info = new JSONObject(true);
        info.putAll(card);
        String owner = card.getString("user_id");
        boolean collected = false;
        for (JSONObject collect : collects) {
            collected |= collect.getString("user_id").equals(viewerId) && collect.getIntValue("card_id") == card.getIntValue("card_id");
        }
        info.put("is_collect", collected);
        info.put("is_friend", isFriend(viewerId, owner));
        JSONObject data = new JSONObject(true);
        data.putAll(info);
        JSONObject user = userOf(owner);
        data.put("nickname", user == null ? "" : user.getString("nickname"));
        data.put("username", user == null ? "" : user.getString("nickname"));
        data.put("user_pic", user == null ? "" : user.getString("head_pic"));
        data.put("card_info", info);
        JSONObject template = templateOf(number(card.getString("temp_id")));
        if (template != null) {
            JSONObject model = new JSONObject(true);
            model.put("cardmodel_id", template.getIntValue("cardmodel_id"));
            model.put("cardmodel_name", template.getString("cardmodel_name"));
            model.put("thumb", thumbOf(template));
            model.put("cardmodel_url", pageAddress(server, card.getIntValue("card_id")));
            data.put("card_model", model);
        }
        return data;
    }

    private boolean isFriend(String viewerId, String owner) {
        Object friendApi = server.store.get("friend");
        if (!(friendApi instanceof FriendApi) || viewerId.isEmpty()) {
            return false;
        }
        Map<String, JSONObject> friends = ((FriendApi) friendApi).friends.get(viewerId);
        return friends != null && friends.containsKey(owner);
    }

    private JSONObject userOf(String userId) {
        return ((AccountApi) server.store.get("account")).users.get(userId);
    }

    private static String viewerOf(LocalServer server, String token) {
        JSONObject viewer = CenterApi.userOfToken(server, token);
        return viewer == null ? "" : viewer.getString("user_id");
    }

    /** A user's default card: its fields, and the card itself as card_info; without card_info when none. */
    private Object cardOfUser(String userId, String token) {
        JSONObject card = cards.get(userId);
        if (card == null) {
            return LocalServer.ok("暂无名片", new JSONObject(true));
        }
        return LocalServer.ok("获取成功", cardData(card, viewerOf(server, token)));
    }

    /** A card by card_id (or a user's default card by user_id). */
    private Object cardInfo(LocalServer.Request r) {
        if (r.get("card_id").isEmpty() && !r.get("user_id").isEmpty()) {
            return cardOfUser(r.get("user_id"), r.get("smg_token"));
        }
        JSONObject card = cardOfId(number(r.get("card_id")));
        if (card == null) {
            return LocalServer.fail(400, "名片不存在");
        }
        return LocalServer.ok("获取成功", cardData(card, viewerOf(server, r.get("smg_token"))));
    }

    /** The address an upload id was recorded with, "" when there is none. */
    private String uploadPath(String id) {
        Object uploads = server.store.get("upload");
        if (!(uploads instanceof UploadApi) || number(id) == 0) {
            return "";
        }
        JSONObject file = ((UploadApi) uploads).files.get(number(id));
        return file == null ? "" : file.getString("path");
    }

    private static final String[] TEXT_FIELDS = {"realname", "position", "mobile", "phone", "email", "wechat", "website",
            "qq", "remark", "corp_name", "corp_address", "corp_shortname", "corp_turnover", "corp_size", "corp_desc",
            "area_name"};

    /**
     * Makes a card (without card_id) or saves the user's card of that card_id: the fields sent, the pictures by
     * their upload ids, the industry, area, tags and template.
     */
    private Object makeCard(JSONObject user, LocalServer.Request r) {
        String userId = user.getString("user_id");
        JSONObject card;
        if (number(r.get("card_id")) != 0) {
            card = myCard(user, r.get("card_id"));
            if (card == null) {
                return LocalServer.fail(400, "名片不存在");
            }
        } else {
            if (cardsOf(userId).size() >= MOST_CARDS) {
                return LocalServer.fail(400, "最多只能制作" + MOST_CARDS + "张名片");
            }
            card = null;
        }
        JSONObject template = templateOf(number(r.params.containsKey("temp_id") || card == null ? r.get("temp_id")
                : card.getString("temp_id")));
        if (template == null) {
            return LocalServer.fail(400, "请选择名片模板");
        }
        if (!mayUse(userId, template)) {
            return LocalServer.fail(400, "该模板需购买后才能使用");
        }
        String realname = r.params.containsKey("realname") || card == null ? r.get("realname").trim() : card.getString("realname");
        String mobile = r.params.containsKey("mobile") || card == null ? r.get("mobile").trim() : card.getString("mobile");
        if (realname.isEmpty()) {
            return LocalServer.fail(400, "请填写姓名");
        }
        if (mobile.isEmpty()) {
            return LocalServer.fail(400, "请填写手机号码");
        }
        if (card == null) {
            card = new JSONObject(true);
            card.put("card_id", nextId.getAndIncrement());
            card.put("user_id", Integer.parseInt(userId));
            card.put("privacy", 0);
            card.put("create_time", System.currentTimeMillis() / 1000);
            for (String key : TEXT_FIELDS) {
                card.put(key, "");
            }
            card.put("head_pic", 0);
            card.put("head_pic_path", "");
            card.put("corp_pic", 0);
            card.put("corp_pic_path", "");
            card.put("corp_logo", "");
            card.put("corp_logo_path", "");
            card.put("bg_pic", "");
            card.put("bg_pic_path", "");
            card.put("corp_product", "");
            card.put("corp_product_list", "");
            card.put("corp_trade", 0);
            card.put("trade_name", "");
            card.put("corp_trade_name", "");
            card.put("area_id", 0);
            card.put("tag_list", new JSONArray());
            if (cards.containsKey(userId)) {
                card.put("be_default", 0);
                otherCards.put(card.getIntValue("card_id"), card);
            } else {
                card.put("be_default", 1);
                cards.put(userId, card);
            }
        }
        for (String key : TEXT_FIELDS) {
            if (r.params.containsKey(key)) {
                card.put(key, r.get(key).trim());
            }
        }
        card.put("realname", realname);
        card.put("mobile", mobile);
        card.put("temp_id", String.valueOf(template.getIntValue("cardmodel_id")));
        card.put("card_name", template.getString("cardmodel_name"));
        card.put("corp_introduce", card.getString("corp_desc"));
        if (r.params.containsKey("head_pic") && !uploadPath(r.get("head_pic")).isEmpty()) {
            card.put("head_pic", number(r.get("head_pic")));
            card.put("head_pic_path", uploadPath(r.get("head_pic")));
        }
        if (r.params.containsKey("corp_pic")) {
            card.put("corp_pic", number(r.get("corp_pic")));
            card.put("corp_pic_path", uploadPath(r.get("corp_pic")));
        }
        if (r.params.containsKey("corp_logo")) {
            card.put("corp_logo", r.get("corp_logo"));
            card.put("corp_logo_path", uploadPath(r.get("corp_logo")));
        }
        if (r.params.containsKey("corp_product")) {
            List<String> ids = new ArrayList<>();
            List<String> paths = new ArrayList<>();
            for (String id : r.get("corp_product").split(",")) {
                if (!uploadPath(id).isEmpty()) {
                    ids.add(id.trim());
                    paths.add(uploadPath(id));
                }
            }
            card.put("corp_product", String.join(",", ids));
            card.put("corp_product_list", String.join(",", paths));
        }
        if (r.params.containsKey("corp_trade")) {
            card.put("corp_trade", number(r.get("corp_trade")));
            card.put("trade_name", tradeName(number(r.get("corp_trade"))));
            card.put("corp_trade_name", card.getString("trade_name"));
        }
        if (r.params.containsKey("area_id")) {
            card.put("area_id", number(r.get("area_id")));
        }
        if (r.params.containsKey("tag_list")) {
            JSONArray chosen = new JSONArray();
            for (String id : r.get("tag_list").split(",")) {
                for (Object item : tags) {
                    if (((JSONObject) item).getIntValue("tag_id") == number(id)) {
                        JSONObject tag = new JSONObject(true);
                        tag.putAll((JSONObject) item);
                        tag.put("parent_id", 0);
                        chosen.add(tag);
                    }
                }
            }
            card.put("tag_list", chosen);
        }
        card.put("update_time", System.currentTimeMillis() / 1000);
        JSONObject data = new JSONObject(true);
        data.put("card_id", card.getIntValue("card_id"));
        data.put("user_id", Integer.parseInt(userId));
        data.put("temp_id", card.getString("temp_id"));
        data.put("realname", realname);
        data.put("nickname", user.getString("nickname"));
        data.put("username", user.getString("nickname"));
        data.put("mobile", mobile);
        data.put("position", card.getString("position"));
        data.put("head_pic_path", card.getString("head_pic_path"));
        return LocalServer.ok("提交成功", data);
    }

    /** The user's cards, the default one first. */
    private Object userCards(JSONObject user, LocalServer.Request r) {
        JSONArray list = new JSONArray();
        for (JSONObject card : cardsOf(user.getString("user_id"))) {
            list.add(card);
        }
        JSONObject data = new JSONObject(true);
        data.put("card_list", list);
        return LocalServer.ok("获取成功", data);
    }

    /** Makes one of the user's cards the default one, the card others see. */
    private Object setDefault(JSONObject user, JSONObject card, LocalServer.Request r) {
        String userId = user.getString("user_id");
        JSONObject former = cards.get(userId);
        if (former != card) {
            otherCards.remove(card.getIntValue("card_id"));
            former.put("be_default", 0);
            otherCards.put(former.getIntValue("card_id"), former);
            card.put("be_default", 1);
            cards.put(userId, card);
        }
        return LocalServer.ok("设置成功", null);
    }

    /** privacy 2 keeps the card's phone and place from others, 0 shows them. */
    private Object setPrivacy(JSONObject user, JSONObject card, LocalServer.Request r) {
        card.put("privacy", number(r.get("privacy")));
        return LocalServer.ok("设置成功", null);
    }

    /** The same for the user's card others see (the card page's switch). */
    private Object setDefaultCardPrivacy(JSONObject user, LocalServer.Request r) {
        JSONObject card = cards.get(user.getString("user_id"));
        return card == null ? LocalServer.fail(400, "请先创建名片") : setPrivacy(user, card, r);
    }

    /** Deletes one of the user's cards with its videos; the other card, if any, becomes the default. */
    private Object deleteCard(JSONObject user, JSONObject card, LocalServer.Request r) {
        String userId = user.getString("user_id");
        int cardId = card.getIntValue("card_id");
        if (otherCards.remove(cardId) == null) {
            cards.remove(userId);
            for (JSONObject other : cardsOf(userId)) {
                otherCards.remove(other.getIntValue("card_id"));
                other.put("be_default", 1);
                cards.put(userId, other);
                break;
            }
        }
        arts.removeIf(art -> art.getIntValue("card_id") == cardId);
        collects.removeIf(collect -> collect.getIntValue("card_id") == cardId);
        return LocalServer.ok("删除成功", null);
    }

    private Object saveBackground(JSONObject user, JSONObject card, LocalServer.Request r) {
        card.put("bg_pic", r.get("bg_pic"));
        card.put("bg_pic_path", uploadPath(r.get("bg_pic")));
        return LocalServer.ok("保存成功", null);
    }

    // ---- videos ----

    private Object artList(LocalServer.Request r) {
        int cardId = number(r.get("card_id"));
        JSONArray list = new JSONArray();
        for (JSONObject art : arts) {
            if (art.getIntValue("card_id") == cardId) {
                list.add(art);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("count", list.size());
        data.put("art_list", list);
        return LocalServer.ok("获取成功", data);
    }

    /** Adds a video to the user's card (media_list: its upload id, link: its address), or edits one (art_id). */
    private Object saveArt(JSONObject user, JSONObject card, LocalServer.Request r) {
        if (r.get("title").trim().isEmpty()) {
            return LocalServer.fail(400, "请输入标题");
        }
        String link = r.get("link").trim();
        if (link.isEmpty()) {
            return LocalServer.fail(400, "请上传视频");
        }
        JSONObject art = null;
        if (number(r.get("art_id")) != 0) {
            for (JSONObject mine : arts) {
                if (mine.getIntValue("art_id") == number(r.get("art_id")) && mine.getIntValue("card_id") == card.getIntValue("card_id")) {
                    art = mine;
                }
            }
            if (art == null) {
                return LocalServer.fail(400, "视频不存在");
            }
        } else {
            art = new JSONObject(true);
            art.put("art_id", nextId.getAndIncrement());
            art.put("user_id", Integer.parseInt(user.getString("user_id")));
            art.put("card_id", card.getIntValue("card_id"));
            art.put("type", 2);
            art.put("desc", "");
            art.put("image_list", "");
            art.put("content", "");
            art.put("create_time", System.currentTimeMillis() / 1000);
            arts.add(art);
        }
        art.put("title", r.get("title").trim());
        art.put("link", link);
        art.put("media_list_id", r.get("media_list"));
        art.put("media_list", link);
        art.put("thumb", link);
        return LocalServer.ok("保存成功", null);
    }

    private Object deleteArt(JSONObject user, LocalServer.Request r) {
        boolean removed = arts.removeIf(art -> art.getIntValue("art_id") == number(r.get("art_id"))
                && art.getString("user_id").equals(user.getString("user_id")));
        return removed ? LocalServer.ok("删除成功", null) : LocalServer.fail(400, "视频不存在");
    }

    // ---- collected cards ----

    /** The user's card groups, a first one made on the first ask, with the cards collected in each. */
    private List<JSONObject> groupsOf(String userId) {
        return groups.computeIfAbsent(userId, id -> {
            List<JSONObject> made = new CopyOnWriteArrayList<>();
            JSONObject group = new JSONObject(true);
            group.put("cardgroup_id", nextId.getAndIncrement());
            group.put("group_name", "我的收藏");
            made.add(group);
            return made;
        });
    }

    private Object cardGroups(JSONObject user, LocalServer.Request r) {
        String userId = user.getString("user_id");
        JSONArray list = new JSONArray();
        for (JSONObject group : groupsOf(userId)) {
            JSONObject item = new JSONObject(true);
            item.putAll(group);
            JSONArray members = new JSONArray();
            for (JSONObject collect : collects) {
                JSONObject card = cardOfId(collect.getIntValue("card_id"));
                if (card != null && collect.getString("user_id").equals(userId)
                        && collect.getIntValue("cardgroup_id") == group.getIntValue("cardgroup_id")) {
                    JSONObject member = new JSONObject(true);
                    member.putAll(card);
                    member.put("collect_id", collect.getIntValue("collect_id"));
                    member.put("tag_list", "");
                    members.add(member);
                }
            }
            item.put("record_total", members.size());
            item.put("card_list", members);
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("card_group_list", list);
        return LocalServer.ok("获取成功", data);
    }

    private JSONObject myGroup(String userId, String groupId) {
        for (JSONObject group : groupsOf(userId)) {
            if (group.getIntValue("cardgroup_id") == number(groupId)) {
                return group;
            }
        }
        return null;
    }

    /** Collects another user's card into one of the user's groups. */
    private Object collect(JSONObject user, LocalServer.Request r) {
        String userId = user.getString("user_id");
        JSONObject card = cardOfId(number(r.get("card_id")));
        if (card == null) {
            return LocalServer.fail(400, "名片不存在");
        }
        if (card.getString("user_id").equals(userId)) {
            return LocalServer.fail(400, "不能收藏自己的名片");
        }
        if (myGroup(userId, r.get("cardgroup_id")) == null) {
            return LocalServer.fail(400, "分组不存在");
        }
        for (JSONObject collect : collects) {
            if (collect.getString("user_id").equals(userId) && collect.getIntValue("card_id") == card.getIntValue("card_id")) {
                return LocalServer.fail(400, "你已经收藏了该名片");
            }
        }
        JSONObject collect = new JSONObject(true);
        collect.put("collect_id", nextId.getAndIncrement());
        collect.put("user_id", userId);
        collect.put("card_id", card.getIntValue("card_id"));
        collect.put("cardgroup_id", number(r.get("cardgroup_id")));
        collects.add(collect);
        return LocalServer.ok("收藏成功", null);
    }

    /** Sends one of the user's cards to another user: it lands in the first of that user's card groups. */
    private Object send(JSONObject user, JSONObject card, LocalServer.Request r) {
        String to = r.get("user_id_b");
        if (userOf(to) == null) {
            return LocalServer.fail(400, "该用户不存在");
        }
        for (JSONObject collect : collects) {
            if (collect.getString("user_id").equals(to) && collect.getIntValue("card_id") == card.getIntValue("card_id")) {
                return LocalServer.ok("发送成功", null);
            }
        }
        JSONObject collect = new JSONObject(true);
        collect.put("collect_id", nextId.getAndIncrement());
        collect.put("user_id", to);
        collect.put("card_id", card.getIntValue("card_id"));
        collect.put("cardgroup_id", groupsOf(to).get(0).getIntValue("cardgroup_id"));
        collects.add(collect);
        return LocalServer.ok("发送成功", null);
    }

    /** Moves a collected card to another of the user's groups. */
    private Object moveCollect(JSONObject user, LocalServer.Request r) {
        String userId = user.getString("user_id");
        if (myGroup(userId, r.get("cardgroup_id")) == null) {
            return LocalServer.fail(400, "分组不存在");
        }
        for (JSONObject collect : collects) {
            if (collect.getString("user_id").equals(userId) && collect.getIntValue("collect_id") == number(r.get("collect_id"))) {
                collect.put("cardgroup_id", number(r.get("cardgroup_id")));
                return LocalServer.ok("移动成功", null);
            }
        }
        return LocalServer.fail(400, "名片不存在");
    }

    // ---- sharing ----

    /** The address of a card's web page; its QR code holds it, so that a scan ends in card_id=N. */
    static String pageAddress(LocalServer server, int cardId) {
        return server.base() + "public/mobi/rm/view/card/card_mod.html?card_id=" + cardId;
    }

    /** The address of the QR code of a user's card (the one others see), "" when he has none: for the share screens. */
    public static String qrcodeAddress(LocalServer server, String userId) {
        JSONObject card = ((CardApi) server.store.get("card")).cards.get(userId);
        return card == null ? "" : server.base() + "public/card_qrcode.png?card_id=" + card.getIntValue("card_id");
    }

    // ---- a card as the card pages (v2/card/base/info) show it ----

    /** The pictures on a card (its product pictures): id, path, and create_time, when the card was saved last. */
    JSONArray picturesOf(JSONObject card) {
        JSONArray list = new JSONArray();
        String[] ids = card.getString("corp_product").split(",");
        String[] paths = card.getString("corp_product_list").split(",");
        for (int i = 0; i < paths.length; i++) {
            if (!paths[i].isEmpty()) {
                JSONObject picture = new JSONObject(true);
                picture.put("id", number(ids[i]));
                picture.put("path", paths[i]);
                picture.put("create_time", card.getLongValue("update_time"));
                list.add(picture);
            }
        }
        return list;
    }

    /** The videos of a card, oldest first: id (its art_id), path (its address), create_time. */
    JSONArray videosOf(JSONObject card) {
        JSONArray list = new JSONArray();
        for (JSONObject art : arts) {
            if (art.getIntValue("card_id") == card.getIntValue("card_id")) {
                JSONObject video = new JSONObject(true);
                video.put("id", art.getIntValue("art_id"));
                video.put("path", art.getString("link"));
                video.put("create_time", art.getLongValue("create_time"));
                list.add(video);
            }
        }
        return list;
    }

    /**
     * The template a card shows (the first one without a card): its id, its picture behind the card, and the
     * font colour that reads on the template's colour.
     */
    JSONObject templateInfo(JSONObject card) {
        JSONObject template = templateOf(card == null ? 1 : number(card.getString("temp_id")));
        Color color = Color.decode(template.getString("color"));
        String font = color.getRed() * 299 + color.getGreen() * 587 + color.getBlue() * 114 > 128000 ? "#333333" : "#FFFFFF";
        JSONObject info = new JSONObject(true);
        info.put("template_id", template.getIntValue("cardmodel_id"));
        info.put("background_image", thumbOf(template));
        info.put("card_background_image", thumbOf(template));
        info.put("card_realname_font_color", font);
        info.put("card_position_font_color", font);
        info.put("card_corp_name_font_color", font);
        info.put("corp_icon", "");
        info.put("email_icon", "");
        info.put("address_icon", "");
        return info;
    }

    /** The QR code of the user's card, and his name on it. */
    private Object myQrcode(JSONObject user, LocalServer.Request r) {
        JSONObject card = cards.get(user.getString("user_id"));
        if (card == null) {
            return LocalServer.fail(400, "请先创建名片");
        }
        JSONObject data = new JSONObject(true);
        data.put("card_id", card.getIntValue("card_id"));
        data.put("realname", card.getString("realname"));
        data.put("qrcode", qrcodeAddress(server, user.getString("user_id")));
        return LocalServer.ok("获取成功", data);
    }

    private Object qrcodePicture(LocalServer.Request r) {
        JSONObject card = cardOfId(number(r.get("card_id")));
        return card == null ? LocalServer.fail(404, "名片不存在") : LocalServer.qrcode(pageAddress(server, card.getIntValue("card_id")));
    }

    /** The card's web page: its template's name and the card's fields (a private card keeps its phones back). */
    private Object cardPage(LocalServer.Request r) {
        JSONObject card = cardOfId(number(r.get("card_id")));
        r.answerHeaders.put("Content-Type", "text/html; charset=utf-8");
        if (card == null) {
            return "<html><body><p>名片不存在</p></body></html>";
        }
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(card.getString("realname"))).append("</title></head><body><div class=\"card\" data-template=\"")
                .append(escape(card.getString("card_name"))).append("\">");
        String[] shown = card.getIntValue("privacy") > 0
                ? new String[]{"realname", "position", "corp_name"}
                : new String[]{"realname", "position", "corp_name", "mobile", "phone", "email", "corp_address"};
        for (String key : shown) {
            page.append("<p class=\"").append(key).append("\">").append(escape(card.getString(key))).append("</p>");
        }
        return page.append("</div></body></html>").toString();
    }

    /**
     * The speech service that turns a voice message into text (outside, a plain stand-in): a task is taken for
     * the voice's address, and asked about (id) it has finished without recognising any words.
     */
    private static Object transcription(LocalServer.Request r) {
        JSONObject task = new JSONObject(true);
        task.put("id", r.get("id").isEmpty() ? java.util.UUID.randomUUID().toString() : r.get("id"));
        task.put("status", r.get("id").isEmpty() ? "RUNNING" : "SUCCEED");
        task.put("result", new JSONArray());
        return task.toJSONString();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
