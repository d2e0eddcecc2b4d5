/*
 * Drives the app's friend flows end to end under Robolectric, against a local server that every
 * test reaches through AppRun. Each test signs up fresh users and prepares cards, friendships or
 * posts through direct API posts (giveCard, befriend). It then opens the main screen for one user,
 * walks through the app's screens by clicks and menu taps, and checks toasts, view visibility and
 * the server's own lists. After AppRun.mainScreen, MyApplication.getUserInfo() holds the signed-in
 * user, and tests read that user's user_id and smg_token from it. Other users act through their
 * smg_token from AppRun.logIn, so their side of a flow never needs a screen.
 */
package com.beldano.hznt;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldano.hznt.ui.activity.MainActivity;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.hznt.ui.activity.card.FriendRemarksActivity;
import com.beldano.hznt.ui.activity.card.FriendSocial;
import com.beldano.hznt.ui.activity.card.MoveFriend;
import com.beldano.hznt.ui.activity.card.MyFriendList;
import com.beldano.hznt.ui.activity.card.PersonChatInfo;
import com.beldano.hznt.ui.activity.card.ReportPost;
import com.beldano.hznt.ui.activity.card.ReportTypeList;
import com.beldano.hznt.ui.activity.card.ShareBlog;
import com.beldano.hznt.ui.activity.find.SoftWenInfo;
import com.beldano.hznt.ui.fragment.FragmentFind;
import com.beldano.hznt.ui.fragment.FragmentSendBusiness;
import com.beldano.pay.SMGPayEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The friend jobs, each from the main screen (or a chat's portrait) through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FriendTest {

    /**
     * Every user here is signed up with this password, and giveCard and befriend log in with it,
     * so a user signed up with another password would fail in those helpers.
     */
    private static final String PASSWORD = "abc123";

    /**
     * Runs before each test and resets the server, the device and SMGPayEx's paid flag, so that no
     * sign-up, card or payment state carries from one test into the next.
     */
    @Before
    public void freshApp() throws Exception {
        AppRun.server();
        AppRun.freshDevice();
        SMGPayEx.setPaid(false);
    }

    @Test
    public void aHandedCardHandedBackMakesFriendsOnBothSides() throws Exception {
        // Only the other user gets a card, so his name is what the card page must show; the
        // signed-in user needs none to hand a card.
        String me = AppRun.signUp(PASSWORD);
        String other = AppRun.signUp(PASSWORD);
        String otherId = giveCard(other, "王五", "销售经理");
        // From here MyApplication.getUserInfo() is the signed-in user, which is where myId is
        // read.
        Activity main = AppRun.mainScreen(me, PASSWORD);
        String myId = MyApplication.getUserInfo().getUser_id();

        Activity card = cardFromChat(main, otherId, "王五");
        assertEquals(CardInfoActivity.class, card.getClass());
        assertTrue(AppRun.texts(card).toString(), AppRun.texts(card).contains("王五"));
        // send_card must be visible before the tap and send_card_already after it, so both the
        // toast and the view switch are checked.
        assertEquals(View.VISIBLE, card.findViewById(R.id.send_card).getVisibility());
        AppRun.click(card, R.id.send_card);
        AppRun.settle();
        assertEquals("名片已递出", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, card.findViewById(R.id.send_card_already).getVisibility());

        // the other user's app lists the card handed to him and hands his back
        String token = AppRun.logIn(other, PASSWORD).getString("smg_token");
        // The other user's delivery list, page 1, is read straight from the server, and its first
        // entry must come from the sender's user_id.
        JSONArray handed = AppRun.post("v2/card/friend/delivery", "smg_token", token, "page", "1")
                .getJSONObject("data").getJSONArray("list");
        assertEquals(myId, handed.getJSONObject(0).getJSONObject("user").getString("user_id"));
        assertEquals(2, handed.getJSONObject(0).getIntValue("relation"));
        // Handing his card back goes through the send endpoint with his token, and code 200 is the
        // server accepting it.
        assertEquals(200, AppRun.post("v2/card/friend/send", "smg_token", token, "to_user_id", myId).getIntValue("code"));

        // A new card page is opened from the current one so that it shows the relation after the
        // hand-back: calls and messages (bottom_layout) and no send_card.
        card = cardFromChat(card, otherId, "王五");
        assertEquals("friends call and message each other", View.VISIBLE, card.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.send_card).getVisibility());
        // friendsOf merges all of his groups, so exactly one friend in total is required, and it
        // must be the signed-in user.
        assertEquals(1, friendsOf(token).size());
        assertEquals(myId, friendsOf(token).getJSONObject(0).getString("user_id_b"));
    }

    @Test
    public void myFriendsAreListedByTheirFirstLetterAndMyCardIsSentToOne() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        String li = AppRun.signUp(PASSWORD);
        // The signed-in user needs a card of his own, because the card a friend receives is
        // checked by its realname.
        giveCard(me, "赵六", "总经理");
        befriend(me, AppRun.signUp(PASSWORD), "张三");
        befriend(me, li, "李四");
        Activity main = AppRun.mainScreen(me, PASSWORD);

        assertEquals(AppRun.texts(main).toString(), MainActivity.class, main.getClass());
        // The 商务 tab must show a loaded card before its send_card button opens the friend list.
        cardTab(main);
        AppRun.click(main, R.id.send_card);
        Activity list = AppRun.follow(main);
        assertEquals(MyFriendList.class, list.getClass());
        List<String> texts = AppRun.texts(list);
        // The friends come out ordered by initial letter, with 李四 under L before 张三 under Z, and
        // the section letters are shown as texts of their own.
        assertTrue(texts.toString(), texts.indexOf("李四") >= 0 && texts.indexOf("李四") < texts.indexOf("张三"));
        assertTrue(texts.toString(), texts.contains("L") && texts.contains("Z"));

        // a tap on a friend sends him my card: it is in his card holder
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        AppRun.settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The list closes itself once the card is sent.
        assertTrue(list.isFinishing());
        String hisToken = AppRun.logIn(li, PASSWORD).getString("smg_token");
        // The first card of his first group must be the sender's card, so its realname is the one
        // giveCard gave it.
        JSONObject held = AppRun.post("rm/api_card/my_card_group", "smg_token", hisToken).getJSONObject("data")
                .getJSONArray("card_group_list").getJSONObject(0);
        assertEquals("赵六", held.getJSONArray("card_list").getJSONObject(0).getString("realname"));
    }

    @Test
    public void aFriendGetsARemarkFromHisCard() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        // befriend returns the friend's user_id, which the chat needs to open his card.
        String otherId = befriend(me, AppRun.signUp(PASSWORD), "孙七");
        Activity main = AppRun.mainScreen(me, PASSWORD);

        Activity card = cardFromChat(main, otherId, "孙七");
        // Menu item 0 of the card's "more" menu opens the remark screen. Item 1 deletes the friend
        // and item 2 opens the friend settings, as the other tests use them.
        menuItem(card, 0);
        Activity remarks = AppRun.follow(card);
        assertEquals(FriendRemarksActivity.class, remarks.getClass());
        // The remark field starts from the friend's current name.
        assertTrue("the name shown is the remark to start from", AppRun.texts(remarks).contains("孙七"));
        AppRun.type(remarks, R.id.screens_et_name, "老孙");
        AppRun.click(remarks, R.id.right_tv);
        AppRun.settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(remarks.isFinishing());
        // The remark is checked in the server's friend list for the signed-in user, who has this
        // one friend.
        assertEquals("老孙", friendsOf(MyApplication.getUserInfo().getSmg_token()).getJSONObject(0).getString("remark"));

        // The card page is still open after the remark screen finished, so its menu is used again.
        menuItem(card, 2);
        Activity settings = AppRun.follow(card);
        assertEquals(PersonChatInfo.class, settings.getClass());
        assertTrue(AppRun.texts(settings).contains("好友设置"));
    }

    @Test
    public void aFriendDeletedFromHisCardIsGoneOnBothSides() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        String other = AppRun.signUp(PASSWORD);
        String otherId = befriend(me, other, "钱九");
        Activity main = AppRun.mainScreen(me, PASSWORD);

        Activity card = cardFromChat(main, otherId, "钱九");
        // Deleting asks for confirmation first, and the dialog's post button confirms it.
        menuItem(card, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.post).performClick();
        AppRun.settle();
        // Deletion closes the card page and empties the friend lists of both users, the other's
        // read with his own token.
        assertTrue(card.isFinishing());
        assertEquals(0, friendsOf(MyApplication.getUserInfo().getSmg_token()).size());
        assertEquals(0, friendsOf(AppRun.logIn(other, PASSWORD).getString("smg_token")).size());
    }

    @Test
    public void anArticleSharedToTheCircleShowsInMyFeedAndIsPraised() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        String myId = giveCard(me, "周八", "设计师");
        Activity main = AppRun.mainScreen(me, PASSWORD);

        // re_contact_list shows the find tab, whose FragmentFind holds the article list.
        AppRun.click(main, R.id.re_contact_list);
        AppRun.settle();
        ListView articles = null;
        // The loop keeps the last FragmentFind among the fragments. If there is none, articles
        // stays null and the click below fails on it.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            articles = fragment instanceof FragmentFind ? (ListView) fragment.getView().findViewById(R.id.listView) : articles;
        }
        // below the list's header, the editors' newest article
        articles.performItemClick(null, 1, 1);
        Activity article = AppRun.follow(main);
        assertEquals(SoftWenInfo.class, article.getClass());
        // The share button opens a panel whose circle option opens the ShareBlog screen.
        AppRun.click(article, R.id.share);
        article.findViewById(R.id.circle).performClick();
        Activity share = AppRun.follow(article);
        assertEquals(ShareBlog.class, share.getClass());
        AppRun.type(share, R.id.desc, "值得一读");
        AppRun.click(share, R.id.btn_send);
        AppRun.settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // myFeed reopens the 商务 tab and the feed from it, so the new post is loaded.
        Activity feed = myFeed(main);
        List<String> texts = AppRun.texts(feed);
        // The post row shows the sharer's card name, the typed description and the shared
        // article's title.
        assertTrue(texts.toString(), texts.contains("周八") && texts.contains("值得一读") && texts.contains("中小企业数字化办公观察"));
        ((ListView) feed.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.zan).performClick();
        AppRun.settle();
        // The praise is checked on the server: the first post of the user's own blog list, page 1,
        // lists the user first in praise_list.
        JSONObject post = AppRun.post("rm/api_blog/myblog", "smg_token", MyApplication.getUserInfo().getSmg_token(),
                "user_id", myId, "page", "1").getJSONObject("data").getJSONArray("blog_list").getJSONObject(0);
        assertEquals(myId, post.getJSONArray("praise_list").getJSONObject(0).getString("user_id"));

        // he drags his feed up and lets go: the list scrolls, with nothing in focus to take the keyboard from
        ListView list = feed.findViewById(R.id.listView);
        // A drag built from three events with one down time: down at y 300, a move to y 100 after
        // 50 ms, and up at 100 ms. The test only requires that the feed stays open afterwards.
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        AppRun.settle();
        org.junit.Assert.assertFalse(feed.isFinishing());
    }

    @Test
    public void aPostInMyFeedIsReportedWithAReason() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        giveCard(me, "吴十", "顾问");
        // a post the user shared before, from his other device
        AppRun.post("rm/api_blog/share_blog", "smg_token", AppRun.logIn(me, PASSWORD).getString("smg_token"),
                "type", "4", "share_id", "1", "desc", "看看这篇");
        // The post already exists on the server before the main screen loads, so the feed shows it
        // as its first row.
        Activity main = AppRun.mainScreen(me, PASSWORD);

        Activity feed = myFeed(main);
        ((ListView) feed.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.report).performClick();
        Activity types = AppRun.follow(feed);
        assertEquals(ReportTypeList.class, types.getClass());
        assertTrue(AppRun.texts(types).contains("虚假信息"));
        ListView reasons = types.findViewById(R.id.listView);
        // The fourth reason is picked by its own row view, passed along with its position.
        reasons.performItemClick(reasons.getChildAt(3), 3, 3);
        Activity report = AppRun.follow(types);
        assertEquals(ReportPost.class, report.getClass());
        // The empty reason is refused on the tap itself, before any settle, so this refusal never
        // reaches the server.
        AppRun.click(report, R.id.post);
        assertEquals("an empty reason is refused", "请输入举报的原因", ShadowToast.getTextOfLatestToast());
        AppRun.type(report, R.id.report_reason, "标题党");
        AppRun.click(report, R.id.post);
        AppRun.settle();
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        // The report just made is the last one in the server's report list.
        JSONObject stored = (JSONObject) reports().get(reports().size() - 1);
        assertEquals("4", stored.getString("type"));
        assertEquals("标题党", stored.getString("report_reason"));
    }

    @Test
    public void aUserFromASharedCardIsAskedIntoAFriendGroupAndAccepts() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        String other = AppRun.signUp(PASSWORD);
        // The other user needs a card, since it is his card_id that is shared; the signed-in user
        // gets one so that his feed can be opened from the 商务 tab.
        String otherId = giveCard(other, "郑一", "采购");
        giveCard(me, "冯二", "销售");
        // the other's card, shared to the user's circle from his other device
        AppRun.post("rm/api_blog/share_blog", "smg_token", AppRun.logIn(me, PASSWORD).getString("smg_token"),
                "type", "5", "share_id", cardIdOf(otherId), "desc", "推荐一位采购");
        Activity main = AppRun.mainScreen(me, PASSWORD);
        String myId = MyApplication.getUserInfo().getUser_id();

        Activity feed = myFeed(main);
        ((ListView) feed.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.card_layout).performClick();
        Activity card = AppRun.follow(feed);
        assertEquals(CardAllInfo.class, card.getClass());
        // Add friend opens the group chooser, and group 0 is 我的好友.
        addFriendMenu(card);
        Activity groups = AppRun.follow(card);
        assertEquals(MoveFriend.class, groups.getClass());
        assertTrue(AppRun.texts(groups).toString(), AppRun.texts(groups).contains("我的好友"));
        ListView list = groups.findViewById(R.id.listView);
        // Picking a group sends the request and closes the chooser.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRun.settle();
        assertEquals("好友申请已发送，等待对方验证", ShadowToast.getTextOfLatestToast());
        assertTrue(groups.isFinishing());

        // the other user's app shows the request and accepts it
        String token = AppRun.logIn(other, PASSWORD).getString("smg_token");
        // The other user's messages with status 2, page 1: the first is the request, and its
        // msg_id goes with the acceptance.
        JSONObject asked = AppRun.post("rm/api_msg/msg_list", "smg_token", token, "status", "2", "page", "1")
                .getJSONObject("data").getJSONArray("msg_list").getJSONObject(0);
        assertEquals(myId, asked.getString("send_user_id"));
        // The acceptance names the requester and the message it answers.
        assertEquals(200, AppRun.post("rm/api_friend/verify_friend", "smg_token", token, "user_id_b", myId,
                "rela", "1", "msg_id", asked.getString("msg_id")).getIntValue("code"));
        // After acceptance each side's first friend is the other user.
        assertEquals(myId, friendsOf(token).getJSONObject(0).getString("user_id_b"));
        assertEquals(otherId, friendsOf(MyApplication.getUserInfo().getSmg_token()).getJSONObject(0).getString("user_id_b"));

        // asked again from his card, he is a friend already
        card.finish();
        ((ListView) feed.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.card_layout).performClick();
        // A new card page from the same row; add friend now only shows the toast.
        card = AppRun.follow(feed);
        addFriendMenu(card);
        assertEquals("你们已经是好友了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFanWithoutACardIsNotAskedToBeAFriend() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        // The main screen is not up yet, so the user_id comes from a login response.
        String myId = AppRun.logIn(me, PASSWORD).getString("user_id");
        // A fresh user with no card follows the signed-in user and becomes his fan.
        AppRun.post("rm/api_fans/follow", "smg_token", AppRun.logIn(AppRun.signUp(PASSWORD), PASSWORD).getString("smg_token"),
                "user_id_b", myId, "rela", "1");
        Activity main = AppRun.mainScreen(me, PASSWORD);
        // The profile tab's my-fans entry opens the fans list, and its first fan's card page is
        // opened.
        AppRun.click(main, R.id.re_profile);
        AppRun.settle();
        AppRun.click(main, R.id.rl_my_fans);
        Activity fans = AppRun.follow(main);
        ((ListView) fans.findViewById(R.id.lv_fans_list)).performItemClick(null, 0, 0);
        Activity card = AppRun.follow(fans);
        assertEquals(CardAllInfo.class, card.getClass());
        addFriendMenu(card);
        // AppRun.follow is expected to return the same page when nothing new was started.
        assertEquals("the page stays, and nothing opens", card, AppRun.follow(card));
    }

    @Test
    public void myOwnCardOffersNoCardToHand() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        Activity main = AppRun.mainScreen(me, PASSWORD);
        // The user opens a chat with himself so that the portrait tap shows his own card page.
        String myId = MyApplication.getUserInfo().getUser_id();

        Activity card = cardFromChat(main, myId, "me");
        assertEquals(CardInfoActivity.class, card.getClass());
        // On his own card the more-menu button is gone, send_card is invisible and the card's code
        // is shown.
        assertEquals(View.GONE, card.findViewById(R.id.dgn).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.send_card).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_code).getVisibility());
    }

    @Test
    public void aCardHandedTwiceIsRefusedWithTheServersMessage() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        // The other user has no card, and his user_id comes from his login.
        String otherId = AppRun.logIn(AppRun.signUp(PASSWORD), PASSWORD).getString("user_id");
        Activity main = AppRun.mainScreen(me, PASSWORD);

        Activity card = cardFromChat(main, otherId, "other");
        // meanwhile the card was handed from the user's other device
        AppRun.post("v2/card/friend/send", "smg_token", MyApplication.getUserInfo().getSmg_token(), "to_user_id", otherId);
        AppRun.click(card, R.id.send_card);
        AppRun.settle();
        assertEquals("名片已递出，等待对方回递", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** Opens a private chat with the user and taps his portrait there, as RongCloud's chat screen calls in. */
    private static Activity cardFromChat(Activity from, String userId, String name) throws Exception {
        // The portrait tap goes through the behaviour listener set on RongIM, which opens the card
        // page returned by the second follow.
        RongIM.getInstance().startPrivateChat(from, userId, name);
        Activity chat = AppRun.follow(from);
        RongIM.getConversationBehaviorListener().onUserPortraitClick(chat, Conversation.ConversationType.PRIVATE,
                new UserInfo(userId, name, null));
        return AppRun.follow(chat);
    }

    /**
     * Shows the 商务 tab with the user's card loaded: the tab loads the card again when it is shown after the card
     * changed (the flag the card's editors set), once its card page is in place.
     */
    private static void cardTab(Activity main) throws Exception {
        FragmentSendBusiness.upload_card = 1;
        AppRun.click(main, R.id.my_book);
        AppRun.settle();
        AppRun.click(main, R.id.re_weixin);
        AppRun.settle();
    }

    /** The user's own posts, opened from his card on the 商务 tab. */
    private static Activity myFeed(Activity main) throws Exception {
        cardTab(main);
        // The card page's blog button opens the user's own feed, FriendSocial.
        AppRun.click(main, R.id.blog);
        Activity feed = AppRun.follow(main);
        assertEquals(FriendSocial.class, feed.getClass());
        return feed;
    }

    /** Taps "add friend" in the add menu of a card's page. */
    private static void addFriendMenu(Activity card) throws Exception {
        AppRun.click(card, R.id.add);
        // The add menu is the page's popupWindow field, read by AppRun.field. Item 0 of its
        // lv_menu list is add friend.
        ListView items = ((PopupWindow) AppRun.field(card, "popupWindow")).getContentView().findViewById(R.id.lv_menu);
        items.performItemClick(null, 0, 0);
        AppRun.settle();
    }

    /**
     * Reads a user's card_id through card_info, which is posted without a token. The id becomes a
     * share's share_id.
     */
    private static String cardIdOf(String userId) throws Exception {
        return AppRun.post("rm/api_comm/card_info", "user_id", userId).getJSONObject("data")
                .getJSONObject("card_info").getString("card_id");
    }

    /** Taps an item of a card's "more" menu. */
    private static void menuItem(Activity card, int position) throws Exception {
        AppRun.click(card, R.id.dgn);
        // The "more" menu sits two fields deep: the page's mPopWindowUtils, then that object's
        // popupWindow, whose content view is the ListView itself.
        Object menu = AppRun.field(card, "mPopWindowUtils");
        ListView items = (ListView) ((PopupWindow) AppRun.field(menu, "popupWindow")).getContentView();
        items.performItemClick(null, position, position);
        AppRun.settle();
    }

    /** The user's card, made as his card editor makes it; returns his user_id. */
    private static String giveCard(String phone, String realname, String position) throws Exception {
        // The card is made with the user's token and his phone as its mobile. On failure the whole
        // server reply is the assertion message.
        JSONObject user = AppRun.logIn(phone, PASSWORD);
        JSONObject made = AppRun.post("rm/api_card/make_card", "smg_token", user.getString("smg_token"), "temp_id", "1",
                "realname", realname, "mobile", phone, "position", position, "corp_name", "汇智科技");
        assertEquals(made.toJSONString(), 200, made.getIntValue("code"));
        return user.getString("user_id");
    }

    /** Makes two users friends as their apps do (a request and its acceptance); returns the other's user_id. */
    private static String befriend(String me, String other, String otherName) throws Exception {
        // The friend gets a card first, so that his name is set. Then the signed-in user requests,
        // and the friend accepts with rela 1 and no msg_id.
        giveCard(other, otherName, "");
        JSONObject them = AppRun.logIn(other, PASSWORD);
        JSONObject mine = AppRun.logIn(me, PASSWORD);
        AppRun.post("rm/api_friend/add_friend", "smg_token", mine.getString("smg_token"),
                "user_id_b", them.getString("user_id"), "msg", "请求添加好友", "friendgroup_id", "");
        AppRun.post("rm/api_friend/verify_friend", "smg_token", them.getString("smg_token"),
                "user_id_b", mine.getString("user_id"), "rela", "1");
        return them.getString("user_id");
    }

    /** Every friend of the token's user, as his friend list gets them. */
    private static JSONArray friendsOf(String token) throws Exception {
        // Each group's friend_list is appended in group order. A user with no groups gets an empty
        // array, which the deletion test counts as zero.
        JSONArray all = new JSONArray();
        for (Object group : AppRun.post("rm/api_friend/my_friend", "smg_token", token).getJSONObject("data")
                .getJSONArray("friend_group_list")) {
            all.addAll(((JSONObject) group).getJSONArray("friend_list"));
        }
        return all;
    }

    private static List<?> reports() throws Exception {
        // The reports are read from the server's "friend" store by its reports field, through
        // AppRun.field.
        return (List<?>) AppRun.field(AppRun.server().store.get("friend"), "reports");
    }
}
