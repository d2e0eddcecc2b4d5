/*
 * Robolectric tests that drive the app's dynamics screens the way a user would. Each test first
 * builds server data with AppRun.post calls: users, dynamics, circles and friendships. It then
 * reaches the screens from the main screen: a chat portrait tap opens CardInfoActivity, and from
 * there the test walks to the detail, circle intro, publish, map and picker screens. The helpers
 * near the end chain these steps, and returnResult hands a finished screen's result back to its
 * caller. Assertions read toasts, view texts, adapter counts and the records kept in the server's
 * "dynamic" store.
 */
package com.beldano.hznt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.hznt.ui.activity.home.ChooseCardActivity;
import com.beldano.hznt.ui.activity.home.ChooseGroupActivity;
import com.beldano.hznt.ui.activity.home.DynamicDetailActivity;
import com.beldano.hznt.ui.activity.home.DynamicReportActivity;
import com.beldano.hznt.ui.activity.home.GroupUsersActivity;
import com.beldano.hznt.ui.activity.home.TranspondActivity;
import com.beldano.hznt.ui.activity.home.GroupIntroDetailActivity;
import com.beldano.hznt.ui.activity.home.PublishActivity;
import com.beldano.hznt.ui.activity.home.SelectMapLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dynamics jobs, from a user's card page (opened from a chat portrait) through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DynamicTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        AppRun.settle();
        MyApplication.init();
    }

    @Test
    public void aUsersDynamicsArePagedOnHisCardPage() throws Exception {
        JSONObject owner = user();
        // Twelve dynamics, two more than the ten rows the first page shows.
        for (int i = 1; i <= 12; i++) {
            post(owner, "动态" + i);
        }
        Activity card = cardPage(user(), owner);
        RecyclerView list = dynamics(card);
        // Only ten of the twelve are loaded at first. "动态12" being among them shows that the
        // newest posts come first.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(list).contains("动态12"));
        // the user scrolls to the end of the page and pulls up for more, then pulls down at the top
        list.scrollToPosition(9);
        AppRun.settle();
        // A negative dy drags upward, which asks for the next page. That adds the two remaining
        // dynamics, so the count becomes 10 + 2 = 12.
        drag((View) list.getParent(), -300);
        AppRun.settle();
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(11);
        AppRun.settle();
        // The oldest dynamic sits at position 11, the end of the list.
        assertTrue(AppRun.texts(list).contains("动态1"));
        list.scrollToPosition(0);
        AppRun.settle();
        // A pull-down at the top refreshes the list, which drops it back to a single first page of
        // ten.
        drag((View) list.getParent(), 300);
        AppRun.settle();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void aPraiseOnTheListStaysWhenItsRowIsScrolledAwayAndBack() throws Exception {
        JSONObject owner = user();
        for (int i = 1; i <= 10; i++) {
            post(owner, "动态" + i);
        }
        RecyclerView list = dynamics(cardPage(user(), owner));
        // Tapping the count view of row 0 praises that dynamic.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_hot_count).performClick();
        AppRun.settle();
        // the user scrolls to the end of the list and back
        list.scrollBy(0, 3000);
        AppRun.settle();
        list.scrollBy(0, -3000);
        AppRun.settle();
        // The holder is fetched again because the one used for the tap may have been rebound to
        // another row.
        TextView praises = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_hot_count);
        assertEquals("1", praises.getText().toString());
        // a second tap takes the praise back
        praises.performClick();
        AppRun.settle();
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDynamicsDetailTakesPraisesCommentsAndReplies() throws Exception {
        JSONObject owner = user();
        post(owner, "今天开业");
        JSONObject viewer = user();
        // The viewer is a different user from the owner, so the detail is someone else's dynamic.
        Activity detail = detail(cardPage(viewer, owner), 0);
        assertTrue(AppRun.texts(detail).contains("今天开业"));

        // The praise on the detail's header updates its summary text to "1赞".
        AppRun.click(detail, R.id.iv_zan);
        AppRun.settle();
        assertTrue(AppRun.texts(detail).contains("1赞"));

        AppRun.click(detail, R.id.tv_publish_comment);
        // The comment box opens as a popup window, not a view of the activity, so it is found as
        // the last window added.
        View popup = latestWindow(detail);
        ((EditText) popup.findViewById(R.id.ed_content)).setText("恭喜开业");
        popup.findViewById(R.id.tv_publish).performClick();
        AppRun.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        List<String> texts = AppRun.texts(detail);
        // The texts are passed as the failure message so a mismatch shows what the screen held.
        assertTrue(texts.toString(), texts.contains("1条评论") && texts.contains("恭喜开业"));

        // the comment is praised on its row, then its replies show it praised and take the praise back;
        // a reply to it, then the comment is deleted by its author (a long press)
        View row = ((RecyclerView) detail.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.iv_zan).performClick();
        AppRun.settle();
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_zan)).getText().toString());
        View comment = row.findViewById(R.id.ll_all);
        comment.performClick();
        AppRun.settle();
        // Tapping the comment's body opens its replies as another popup. There the comment already
        // shows as praised, so one tap on its praise takes it back.
        View replies = latestWindow(detail);
        replies.findViewById(R.id.iv_zan).performClick();
        AppRun.settle();
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
        // The row is looked up again because the list is redrawn after the change. Its count reads
        // "0" once the praise is taken back.
        row = ((RecyclerView) detail.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_zan)).getText().toString());
        ((EditText) replies.findViewById(R.id.ed_reply_content)).setText("谢谢捧场");
        replies.findViewById(R.id.tv_send).performClick();
        AppRun.settle();
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(replies).toString(), AppRun.texts(replies).contains("谢谢捧场"));
        // The replies popup is closed before the long press, so the delete dialog opens over the
        // detail itself.
        replies.findViewById(R.id.iv_close).performClick();
        comment.performLongClick();
        // The long press offers a dialog; the entry with the text "删除" is tapped by its label.
        AppRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        AppRun.settle();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertFalse(AppRun.texts(detail).contains("恭喜开业"));
    }

    @Test
    public void aForwardShowsOnTheForwardersCardPageWhereHeDeletesIt() throws Exception {
        JSONObject owner = user();
        post(owner, "招聘设计师");
        JSONObject viewer = user();
        Activity detail = detail(cardPage(viewer, owner), 0);
        // The share button opens TranspondActivity for the forward.
        AppRun.click(detail, R.id.iv_share);
        Activity forward = AppRun.follow(detail);
        assertEquals(TranspondActivity.class, forward.getClass());
        AppRun.type(forward, R.id.ed_content, "推荐给朋友们");
        AppRun.click(forward, R.id.tv_publish);
        AppRun.settle();
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        // On success the forward screen finishes itself.
        assertTrue(forward.isFinishing());

        // The viewer opens his own card page, where the forward now appears as one of his
        // dynamics.
        RecyclerView mine = dynamics(cardPage(viewer, viewer));
        List<String> texts = AppRun.texts(mine);
        // The forwarded row carries both the forwarder's words and the original dynamic's content.
        assertTrue(texts.toString(), texts.contains("推荐给朋友们") && texts.contains("招聘设计师"));
        // and no chat or card exchange with himself
        List<String> row = AppRun.texts(mine.findViewHolderForAdapterPosition(0).itemView);
        // Row 0 is his own, so none of the chat or card-exchange labels may appear on it.
        assertFalse(row.toString(), row.contains("聊天") || row.contains("互递名片") || row.contains("已发送"));

        // his own dynamic has a delete button: asked to confirm, then gone
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        // The confirmation dialog's button with id post carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.post).performClick();
        AppRun.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The forward was the viewer's only dynamic, so the list ends empty.
        assertEquals(0, mine.getAdapter().getItemCount());
    }

    @Test
    public void aDynamicIsReportedWithAReason() throws Exception {
        JSONObject owner = user();
        // The id returned by post is kept to match against the stored report below.
        String id = post(owner, "低价代办证件");
        Activity detail = detail(cardPage(user(), owner), 0);
        // The right-hand button opens a popup menu holding a list. Its first item leads to the
        // report screen.
        AppRun.click(detail, R.id.iv_right);
        ListView menu = findList(latestWindow(detail));
        // The item view is built from the adapter and passed to performItemClick, as a real tap on
        // row 0 would do.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        Activity report = AppRun.follow(detail);
        assertEquals(DynamicReportActivity.class, report.getClass());
        // Submitting before any reason is picked is refused with a toast. No settle is needed
        // before the assertion, so the refusal happens at once.
        AppRun.click(report, R.id.right_tv);
        assertEquals("请选择举报标签", ShadowToast.getTextOfLatestToast());
        AppRun.clickText(report.findViewById(R.id.radioGroup), "虚假信息");
        AppRun.type(report, R.id.report_content, "冒充官方");
        AppRun.click(report, R.id.right_tv);
        AppRun.settle();
        // Success is shown in a dialog, not a toast, so the dialog's texts are searched.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功"));
        // The report just submitted is the last one the server stored.
        JSONObject stored = dynamicStore().reports.get(dynamicStore().reports.size() - 1);
        // The three fields are joined and compared in one go. For example, an id of "5" must give
        // "5虚假信息冒充官方".
        assertEquals(id + "虚假信息冒充官方", stored.getString("dynamic_id") + stored.getString("title") + stored.getString("content"));
    }

    @Test
    public void aCirclesIntroIsJoinedAndListsItsUsers() throws Exception {
        JSONObject owner = user();
        JSONObject member = user();
        // The extra pair ties the dynamic to a circle made by the owner with one member.
        post(owner, "周末聚会", "circle_ids", circle(owner, "读书会", member));
        JSONObject viewer = user();
        Activity detail = detail(cardPage(viewer, owner), 0);
        AppRun.click(detail, R.id.tv_group_name);
        Activity intro = AppRun.follow(detail);
        List<String> texts = AppRun.texts(intro);
        // "2人加入>" counts the owner and the member before the viewer joins, and the join button
        // still shows "+加入".
        assertTrue(texts.toString(), texts.contains("读书会") && texts.contains("2人加入>") && texts.contains("+加入"));
        AppRun.click(intro, R.id.rl_group_state);
        AppRun.settle();
        assertEquals("加入圈子成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(intro).contains("已加入"));
        AppRun.click(intro, R.id.rl_group_intro);
        Activity users = AppRun.follow(intro);
        assertEquals(GroupUsersActivity.class, users.getClass());
        texts = AppRun.texts(users);
        assertTrue(texts.toString(), texts.contains(owner.getString("phone")) && texts.contains(member.getString("phone")));
        RecyclerView list = users.findViewById(R.id.recyclerView);
        // The three rows are the owner, the member and the viewer, who has just joined.
        assertEquals(3, list.getAdapter().getItemCount());
        // the others offer him the card exchange; his own row, the last to join, doesn't
        assertEquals("[互递名片]", status(list, 0));
        // The last row, index 2, is the viewer himself, who joined last.
        assertTrue(AppRun.texts(list.findViewHolderForAdapterPosition(2).itemView).contains(viewer.getString("phone")));
        assertEquals("[发起聊天]", status(list, 2));
    }

    @Test
    public void aCirclesUserWhoIsAFriendIsChattedWith() throws Exception {
        JSONObject owner = user();
        JSONObject member = user();
        post(owner, "周末聚会", "circle_ids", circle(owner, "读书会", member));
        JSONObject viewer = user();
        // A friendship takes two calls: the viewer asks, then the member confirms it with rela "1"
        // using his own token.
        AppRun.post("rm/api_friend/add_friend", "smg_token", viewer.getString("smg_token"), "user_id_b", member.getString("user_id"));
        AppRun.post("rm/api_friend/verify_friend", "smg_token", member.getString("smg_token"), "user_id_b", viewer.getString("user_id"), "rela", "1");
        RecyclerView list = joinedCirclesUsers(viewer, owner).findViewById(R.id.recyclerView);
        // the member, his friend: 发起聊天 opens their chat
        assertEquals("[发起聊天]", status(list, 1));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_status).performClick();
        // The chat is started through the application, so its intent is read from the
        // application's shadow.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("a chat was opened", chat != null);
        assertEquals("com.beldano.hznt.ui.activity.card.ConversationActivity",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        // The chat's data URI names its partner in the targetId query parameter.
        assertEquals(member.getString("user_id"), chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void aCardSentToACirclesUserStaysSentWhenTheListIsDrawnAgain() throws Exception {
        JSONObject owner = user();
        JSONObject member = user();
        post(owner, "周末聚会", "circle_ids", circle(owner, "读书会", member));
        Activity users = joinedCirclesUsers(user(), owner);
        RecyclerView list = users.findViewById(R.id.recyclerView);
        // Row 0 is the owner, who is not a friend, so tapping the button sends him the viewer's
        // card.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_status).performClick();
        AppRun.settle();
        assertEquals("[已发送]", status(list, 0));
        // a pull-up asks for more members (there are none) and draws the rows again
        ((com.scwang.smartrefresh.layout.listener.OnLoadmoreListener) users)
                .onLoadmore((com.scwang.smartrefresh.layout.api.RefreshLayout) users.findViewById(R.id.srl));
        AppRun.settle();
        // No members are added, so the reload must not duplicate the three rows.
        assertEquals(3, list.getAdapter().getItemCount());
        // The sent state has to survive the rows being drawn again, while row 1 still offers the
        // exchange.
        assertEquals("[已发送]", status(list, 0));
        assertEquals("[互递名片]", status(list, 1));
    }

    /** The viewer opens the owner's first dynamic's circle from his card page, joins it and opens its users. */
    private static Activity joinedCirclesUsers(JSONObject viewer, JSONObject owner) throws Exception {
        // The viewer joins before opening the users list, so he is one of its rows.
        Activity detail = detail(cardPage(viewer, owner), 0);
        AppRun.click(detail, R.id.tv_group_name);
        Activity intro = AppRun.follow(detail);
        AppRun.click(intro, R.id.rl_group_state);
        AppRun.settle();
        AppRun.click(intro, R.id.rl_group_intro);
        return AppRun.follow(intro);
    }

    @Test
    public void anEmptyCommentIsRefusedAndOneOnADeletedDynamicTooByTheServer() throws Exception {
        JSONObject owner = user();
        String id = post(owner, "限时优惠");
        Activity card = cardPage(user(), owner);
        Activity detail = detail(card, 0);
        // Opening the comment box from the detail's comment button.
        AppRun.click(detail, R.id.tv_publish_comment);
        View popup = latestWindow(detail);
        ((EditText) popup.findViewById(R.id.ed_content)).setText("  ");
        popup.findViewById(R.id.tv_publish).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        // The owner deletes the dynamic on the server while the viewer's popup is still open.
        AppRun.post("v2/relation/dynamic/del_dynamic", "smg_token", owner.getString("smg_token"), "dynamic_id", id);
        ((EditText) popup.findViewById(R.id.ed_content)).setText("还有吗");
        popup.findViewById(R.id.tv_publish).performClick();
        AppRun.settle();
        // The server, not the app, refuses this comment; its message comes back as the toast.
        assertEquals("动态不存在或已被删除", ShadowToast.getTextOfLatestToast());

        // opened again from the card page, the deleted dynamic's detail says so, and its praise takes no tap
        Activity gone = detail(card, 0);
        assertEquals("动态不存在或已被删除", ShadowToast.getTextOfLatestToast());
        AppRun.click(gone, R.id.iv_zan);
        AppRun.settle();
        // A praise tap on the gone dynamic must neither crash nor close the screen.
        assertFalse(gone.isFinishing());
    }

    @Test
    public void aDynamicWithPicturesAndAPlaceIsPublishedInACircle() throws Exception {
        JSONObject owner = user();
        JSONObject viewer = user();
        // The viewer is the circle's other member, so he can publish in it.
        String circle = circle(owner, "创业圈", viewer);
        post(owner, "圈子开张", "circle_ids", circle);
        Activity detail = detail(cardPage(viewer, owner), 0);
        AppRun.click(detail, R.id.tv_group_name);
        Activity intro = AppRun.follow(detail);
        assertEquals(GroupIntroDetailActivity.class, intro.getClass());
        // The intro screen lists the circle's dynamics, including the owner's.
        assertTrue(AppRun.texts(intro).contains("圈子开张"));
        // The intro's right-hand button opens PublishActivity with this circle already chosen.
        AppRun.click(intro, R.id.iv_right);
        Activity publish = AppRun.follow(intro);
        assertEquals(PublishActivity.class, publish.getClass());
        assertTrue(AppRun.texts(publish).contains("创业圈"));
        AppRun.type(publish, R.id.ed_content, "新品发布会");

        AppRun.click(publish, R.id.iv_choose_photo);
        // The photo popup's image option starts a picker for a result with ACTION_GET_CONTENT.
        latestWindow(publish).findViewById(R.id.select_image).performClick();
        Intent chooser = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // The picker's answer is a file URI to a JPEG written by picture(), fed back as the
        // result.
        shadowOf(publish).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        AppRun.click(publish, R.id.ll_location);
        Activity map = AppRun.follow(publish);
        assertEquals(SelectMapLocationActivity.class, map.getClass());
        // The search screen is opened from the map; typing a name lists matching places, and the
        // first is picked.
        AppRun.click(map, R.id.iv_search);
        Activity search = AppRun.follow(map);
        AppRun.type(search, R.id.edit, "国贸");
        AppRun.settle();
        ListView places = search.findViewById(R.id.listview);
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        // Results go back in the order the screens were stacked: search to map, then map to
        // publish.
        returnResult(search, map);
        returnResult(map, publish);
        // The picked place shows on the publish screen as its parts joined with "·".
        assertTrue(AppRun.texts(publish).toString(), AppRun.texts(publish).contains("北京市·朝阳区·国贸大厦"));

        AppRun.click(publish, R.id.tv_publish);
        // Publishing takes more than one round of queued work. The loop stops as soon as the
        // screen finishes, and runs five rounds at most.
        for (int i = 0; i < 5 && !publish.isFinishing(); i++) {
            AppRun.settle();
        }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        // A pull-down on the intro's refresh layout reloads the circle's dynamics so the new post
        // shows.
        drag(intro.findViewById(R.id.srl), 300);
        AppRun.settle();
        assertTrue(AppRun.texts(intro).contains("新品发布会"));
        // The newest stored dynamic carries the picked place and the one uploaded picture.
        JSONObject stored = dynamicStore().dynamics.get(dynamicStore().dynamics.size() - 1);
        assertEquals("北京市·朝阳区·国贸大厦", stored.getString("location"));
        assertEquals(1, stored.getJSONArray("image_list").size());
    }

    @Test
    public void aPlacePickedBeforeAnotherTapOnTheMapIsNotPosted() throws Exception {
        JSONObject owner = user();
        JSONObject viewer = user();
        post(owner, "圈子开张", "circle_ids", circle(owner, "创业圈", viewer));
        Activity publish = publishScreen(viewer, owner);
        AppRun.click(publish, R.id.ll_location);
        Activity map = AppRun.follow(publish);
        // a tap on the map by the trade centre lists the places there; one is picked, then the map is tapped elsewhere
        AMap.OnMapClickListener tap = (AMap.OnMapClickListener) AppRun.field(((MapView) map.findViewById(R.id.map)).getMap(), "mapClickListener");
        // The first tap lists nearby places and one is picked. The second tap elsewhere must drop
        // that pick.
        tap.onMapClick(new LatLng(39.9088, 116.4608));
        AppRun.settle();
        ListView places = map.findViewById(R.id.listview);
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        tap.onMapClick(new LatLng(39.9032, 116.3978));
        AppRun.settle();
        AppRun.click(map, R.id.tv_submit);
        returnResult(map, publish);
        // The location row keeps its default text "显示位置", so no place was posted.
        assertTrue(AppRun.texts(publish).toString(), AppRun.texts(publish).contains("显示位置"));
    }

    @Test
    public void aVideoIsPublishedInAChosenCircleMentioningAFriend() throws Exception {
        JSONObject owner = user();
        JSONObject viewer = user();
        // Making the viewer and the owner friends puts the owner, his only friend, in the mention
        // picker.
        AppRun.post("rm/api_friend/add_friend", "smg_token", viewer.getString("smg_token"), "user_id_b", owner.getString("user_id"));
        AppRun.post("rm/api_friend/verify_friend", "smg_token", owner.getString("smg_token"), "user_id_b", viewer.getString("user_id"), "rela", "1");
        post(owner, "圈子开张", "circle_ids", circle(owner, "创业圈", viewer));
        // A second circle, made by the viewer, gives the circle picker two entries.
        String other = circle(viewer, "投资圈", owner);
        Activity publish = publishScreen(viewer, owner);
        AppRun.type(publish, R.id.ed_content, "路演视频");

        AppRun.click(publish, R.id.iv_remind);
        Activity cards = AppRun.follow(publish);
        assertEquals(ChooseCardActivity.class, cards.getClass());
        AppRun.settle();
        ListView friends = cards.findViewById(R.id.listView);
        assertEquals(1, friends.getAdapter().getCount());
        friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
        AppRun.click(cards, R.id.right_tv);
        returnResult(cards, publish);
        // A chosen friend is inserted into the text as "@" followed by his phone.
        assertTrue(((TextView) publish.findViewById(R.id.ed_content)).getText().toString().contains("@" + owner.getString("phone")));

        AppRun.click(publish, R.id.ll_group);
        Activity groups = AppRun.follow(publish);
        assertEquals(ChooseGroupActivity.class, groups.getClass());
        AppRun.settle();
        ListView circles = groups.findViewById(R.id.listview);
        assertEquals(2, circles.getAdapter().getCount());
        // Index 1 is "投资圈", as the assertion further down confirms.
        circles.performItemClick(circles.getAdapter().getView(1, null, circles), 1, 1);
        AppRun.click(groups, R.id.tv_submit);
        returnResult(groups, publish);
        assertTrue(AppRun.texts(publish).contains("投资圈"));

        AppRun.click(publish, R.id.iv_choose_photo);
        latestWindow(publish).findViewById(R.id.select_video).performClick();
        Intent chooser = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The clip is 4096 bytes of zeros; only its path matters. The unique nanoTime name keeps
        // repeated runs apart.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + System.nanoTime() + ".mp4");
        java.nio.file.Files.write(video.toPath(), new byte[4096]);
        // what the device's media framework reads from the clip: its first picture
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(32, 24, android.graphics.Bitmap.Config.ARGB_8888);
        // Frames are registered at times 1 and 0 so the media retriever shadow has a frame for the
        // clip, whichever time the app asks for.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, frame);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, frame);
        shadowOf(publish).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        AppRun.click(publish, R.id.tv_publish);
        for (int i = 0; i < 5 && !publish.isFinishing(); i++) {
            AppRun.settle();
        }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject stored = dynamicStore().dynamics.get(dynamicStore().dynamics.size() - 1);
        // The stored content wraps the mention in "*^…^*" markup. The greedy regex strips
        // everything from the first "*^" to the last "^*", leaving only the typed words.
        assertEquals("路演视频", stored.getString("content").replaceAll("\\*\\^.*\\^\\*", ""));
        // No place was picked, so the location is stored empty.
        assertEquals("", stored.getString("location"));
        // circle_ids is a JSON array string holding only the chosen circle; an id of "7" gives
        // ["7"].
        assertEquals("[\"" + other + "\"]", stored.getString("circle_ids"));
        // The video is stored as the single entry of media_list.
        assertEquals(1, stored.getJSONArray("media_list").size());
    }

    /** The circle the publish screen was opened from, kept as it was in the circle picker, is the one the post goes to. */
    @Test
    public void aCircleKeptInThePickerWithoutATapIsTheOnePostedTo() throws Exception {
        JSONObject owner = user();
        JSONObject viewer = user();
        String circle = circle(owner, "创业圈", viewer);
        post(owner, "圈子开张", "circle_ids", circle);
        Activity publish = publishScreen(viewer, owner);
        AppRun.type(publish, R.id.ed_content, "周末路演");
        AppRun.click(publish, R.id.ll_group);
        Activity groups = AppRun.follow(publish);
        AppRun.settle();
        // Submitting without tapping any row keeps the circle the screen was opened with.
        AppRun.click(groups, R.id.tv_submit);
        returnResult(groups, publish);
        assertTrue(AppRun.texts(publish).contains("创业圈"));

        AppRun.click(publish, R.id.iv_choose_photo);
        latestWindow(publish).findViewById(R.id.select_image).performClick();
        Intent chooser = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        AppRun.click(publish, R.id.tv_publish);
        for (int i = 0; i < 5 && !publish.isFinishing(); i++) {
            AppRun.settle();
        }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject stored = dynamicStore().dynamics.get(dynamicStore().dynamics.size() - 1);
        // The stored circle_ids must hold the original circle, not an empty list.
        assertEquals("[\"" + circle + "\"]", stored.getString("circle_ids"));
    }

    @Test
    public void aPostWithoutWordsOrPicturesIsRefused() throws Exception {
        JSONObject owner = user();
        JSONObject viewer = user();
        post(owner, "圈子开张", "circle_ids", circle(owner, "创业圈", viewer));
        Activity publish = publishScreen(viewer, owner);
        // With nothing entered, the text is checked first.
        AppRun.click(publish, R.id.tv_publish);
        assertEquals("请继续编辑文字", ShadowToast.getTextOfLatestToast());
        AppRun.type(publish, R.id.ed_content, "只有文字");
        // Once there is text, the missing picture or video is the next refusal. Neither refusal
        // closes the screen.
        AppRun.click(publish, R.id.tv_publish);
        assertEquals("请继续选择照片或视频", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    // ---- helpers ----

    /** The publish screen of a circle, as the viewer reaches it: the owner's card page, his dynamic, its circle. */
    private static Activity publishScreen(JSONObject viewer, JSONObject owner) throws Exception {
        Activity detail = detail(cardPage(viewer, owner), 0);
        AppRun.click(detail, R.id.tv_group_name);
        Activity intro = AppRun.follow(detail);
        AppRun.click(intro, R.id.iv_right);
        Activity publish = AppRun.follow(intro);
        assertEquals(PublishActivity.class, publish.getClass());
        return publish;
    }

    /** What a row of a circle's users offers: the texts a user sees on its status button. */
    private static String status(RecyclerView users, int position) {
        // The status view's texts as a list's string form, for example "[互递名片]".
        return AppRun.texts(users.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_status)).toString();
    }

    private static backend.DynamicApi dynamicStore() throws Exception {
        // The server keeps its dynamics and reports under the key "dynamic" of its store map;
        // reports and dynamics are appended in posting order.
        return (backend.DynamicApi) AppRun.server().store.get("dynamic");
    }

    /** The first list in a window. */
    private static ListView findList(View view) {
        // Depth-first search in child order; returns null when the tree holds no ListView.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A chat group (a circle) that the owner made with a member, as his other device does; its id. */
    private static String circle(JSONObject owner, String name, JSONObject member) throws Exception {
        // The new circle's id is read from data.group.group_id of the server's reply.
        return AppRun.post("rm/api_group/add_group", "smg_token", owner.getString("smg_token"), "group_name", name,
                "user_id_list", member.getString("user_id")).getJSONObject("data").getJSONObject("group").getString("group_id");
    }

    /** A picture on the device, as a picker hands it over. */
    private static File picture() throws Exception {
        // The nanoTime suffix gives each call its own file. The image is a blank 64 by 48 RGB
        // JPEG.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Hands the result a finished screen set back to the screen that started it, as the system does. */
    private static void returnResult(Activity finished, Activity caller) {
        // The finished screen must have called finish. The caller receives its result code and
        // intent, matched by the intent that started it.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** A new user (signed up and logged in on another device): the login data, with "phone". */
    private static JSONObject user() throws Exception {
        // Every user shares the password "abc123", which cardPage uses again to log in on the main
        // screen.
        String phone = AppRun.signUp("abc123");
        JSONObject login = AppRun.logIn(phone, "abc123");
        login.put("phone", phone);
        return login;
    }

    /** A dynamic the user posted from his other device. */
    private static String post(JSONObject user, String content, String... more) throws Exception {
        // Six fixed entries, three key-value pairs, come first and the extra pairs follow. For
        // example, more = {"circle_ids", id} gives an array of 8.
        String[] pairs = new String[6 + more.length];
        System.arraycopy(new String[]{"smg_token", user.getString("smg_token"), "dynamic_type", "0", "content", content}, 0, pairs, 0, 6);
        System.arraycopy(more, 0, pairs, 6, more.length);
        return AppRun.post("v2/relation/dynamic/create", pairs).getJSONObject("data").getString("dynamic_id");
    }

    /** The card page of a user, as the viewer opens it from the user's portrait in a chat, on its dynamics tab. */
    private static Activity cardPage(JSONObject viewer, JSONObject user) throws Exception {
        // The viewer logs in on the main screen, and the chat's portrait listener is called as a
        // tap on the user's portrait in a private chat.
        Activity main = AppRun.mainScreen(viewer.getString("phone"), "abc123");
        RongIM.getConversationBehaviorListener().onUserPortraitClick(main, Conversation.ConversationType.PRIVATE,
                new UserInfo(user.getString("user_id"), "", null));
        // The portrait tap starts CardInfoActivity for that user.
        Activity card = AppRun.follow(main);
        assertEquals(CardInfoActivity.class, card.getClass());
        ((TabLayout) card.findViewById(R.id.tab)).getTabAt(0).select();
        // the card, then the user's dynamics, come from the server
        for (int i = 0; i < 10 && dynamics(card).getChildCount() == 0; i++) {
            AppRun.settle();
        }
        return card;
    }

    /** The dynamics list on a card page's dynamics tab. */
    private static RecyclerView dynamics(Activity card) {
        // The list is looked up under the activity's viewPager field, which holds the tabs' pages.
        return ((CardInfoActivity) card).viewPager.findViewById(R.id.recyclerView);
    }

    /** Opens a dynamic of the list on the card page, as a tap on it does. */
    private static Activity detail(Activity card, int position) throws Exception {
        RecyclerView list = dynamics(card);
        // The tap goes to the row's ll_all view, the area that opens the detail.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_all).performClick();
        Activity detail = AppRun.follow(card);
        assertEquals(DynamicDetailActivity.class, detail.getClass());
        return detail;
    }

    /** The window shown last over an activity (a popup or a dialog). */
    private static View latestWindow(Activity activity) {
        // The views added to the window manager are kept in order, so the last one is the newest
        // popup or dialog.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.get(views.size() - 1);
    }

    /** A user's drag on a refresh layout: up (negative dy) loads more, down refreshes. */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the view's vertical middle and x 10.
        float y = view.getHeight() / 2f;
        // Down, two moves at half and full dy, then up, over 150 ms. For a height of 800 and dy
        // -300, y goes 400, 250, 100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    @Test
    public void aCommentAndAPraiseShowOnTheCirclesPageTheDynamicWasOpenedFrom() throws Exception {
        JSONObject owner = user();
        JSONObject viewer = user();
        post(owner, "周末聚会", "circle_ids", circle(owner, "读书会", viewer));
        Activity detail = detail(cardPage(viewer, owner), 0);
        AppRun.click(detail, R.id.tv_group_name);
        Activity intro = AppRun.follow(detail);
        RecyclerView posts = intro.findViewById(R.id.recyclerView);
        // This time the detail is opened from the circle's own list, not from the card page.
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_all).performClick();
        Activity opened = AppRun.follow(intro);
        assertEquals(DynamicDetailActivity.class, opened.getClass());
        AppRun.click(opened, R.id.tv_publish_comment);
        View popup = latestWindow(opened);
        ((EditText) popup.findViewById(R.id.ed_content)).setText("一定到");
        popup.findViewById(R.id.tv_publish).performClick();
        AppRun.settle();
        AppRun.click(opened, R.id.iv_zan);
        AppRun.settle();
        // Finishing the detail returns to the intro, whose row must show the new counts without a
        // manual refresh.
        opened.finish();
        AppRun.settle();
        View row = posts.findViewHolderForAdapterPosition(0).itemView;
        // One comment and one praise were made, so both counts read "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_comment_count)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_hot_count)).getText().toString());
    }

    @Test
    public void mentionsOnSeparateLinesAreShownOnceEach() throws Exception {
        JSONObject owner = user();
        JSONObject friend = user();
        // The content holds two mention tokens, each on its own line, in the "*^uid=…,name=…^*"
        // form.
        post(owner, "周会\n*^uid=" + friend.getString("user_id") + ",name=李四^*\n*^uid=" + owner.getString("user_id") + ",name=张三^*");
        Activity detail = detail(cardPage(user(), owner), 0);
        // The detail splits the content into four texts: the first line, each mention as "@" and
        // its name, and the line break between them. Each mention appears exactly once.
        assertEquals(java.util.Arrays.asList("周会\n", "@李四", "\n", "@张三"), AppRun.texts(detail.findViewById(R.id.tv_content)));
    }
}
