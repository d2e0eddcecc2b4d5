/*
 * Robolectric tests that drive the app's chat, group and team screens from where a user reaches
 * them, then check both what the screens show and what the backend holds. Each test signs users up
 * through AppRun and makes groups or teams with direct backend posts. It opens screens through
 * RongIM calls or taps, then follows each started intent to its Activity with opened or
 * AppRun.follow. Messages go in through RongIMClient.publish and are read back from
 * RongIMClient.getServerMessages. The helpers at the bottom walk view trees, list rows and
 * dialogs, so the assertions compare the texts a user would see.
 */
package com.beldano.hznt;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.beldano.hznt.ui.activity.card.AddGroupMember;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.hznt.ui.activity.card.ConversationActivity;
import com.beldano.hznt.ui.activity.card.DeleteGroupMember;
import com.beldano.hznt.ui.activity.card.GroupInfo;
import com.beldano.hznt.ui.activity.card.GroupMember;
import com.beldano.hznt.ui.activity.card.GroupQrcode;
import com.beldano.hznt.ui.activity.card.PeopleSelect;
import com.beldano.hznt.ui.activity.card.PeopleSelectInfo;
import com.beldano.hznt.ui.activity.card.TeamInfo;
import com.beldano.hznt.ui.activity.card.TeamMember;
import com.beldano.hznt.ui.activity.card.UpdateGroupName;
import com.beldano.hznt.ui.activity.card.UpdateGroupNotice;
import com.beldano.hznt.ui.rong.CustomizeMessage;
import com.beldano.hznt.ui.rong.MyPicturePagerActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.GroupApi;
import backend.LocalServer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat, groups and teams, each from where a user starts them, against the backend and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Backend handle that the tests share. It is replaced before every test and used for its base
     * address and for GroupApi reads of groups, members and teams.
     */
    private LocalServer server;

    /**
     * Runs before every test. It takes the server from AppRun first and then resets the device, so
     * a test never sees the previous test's device state.
     */
    @Before
    public void device() throws Exception {
        server = AppRun.server();
        AppRun.freshDevice();
    }

    @Test
    public void privateChatReceivesAndSends() throws Exception {
        // b signs up and logs in first, which gives its login data with rong_id. a reaches the
        // main screen last, so the next lines read a's own IM id as the device user.
        String b = AppRun.signUp("abc123");
        JSONObject other = AppRun.logIn(b, "abc123");
        String a = AppRun.signUp("abc123");
        Activity main = AppRun.mainScreen(a, "abc123");
        String me = MyApplication.getUserInfo().getRong_id();

        // the other user writes; the message reaches this device as unread
        RongIMClient.publish(other.getString("rong_id"), Conversation.ConversationType.PRIVATE, me,
                TextMessage.obtain("你好，我是" + b), "你好");
        // Exactly one message was published and the conversation is not open yet, so the unread
        // count is 1. Opening the chat must bring it to 0.
        AppRun.settle();
        assertEquals(1, RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE,
                other.getString("rong_id")).getUnreadMessageCount());

        // the conversation opens as RongCloud opens it (the card's chat button), with the sender's name, on a
        // device set to Turkish as on any other
        java.util.Locale language = java.util.Locale.getDefault();
        // Turkish casing rules differ for the letter i, so any default-locale case conversion on
        // the way to the chat behaves differently than under other locales. The finally block
        // restores the old locale even when opening fails, so later tests never run under Turkish.
        java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
        RongIM.getInstance().startPrivateChat(main, other.getString("rong_id"), b);
        Activity chat;
        try {
            chat = opened();
        } finally {
            java.util.Locale.setDefault(language);
        }
        // RongIM's start call yields an intent that opened resolves through the manifest, and the
        // app's own ConversationActivity must answer it.
        assertEquals(ConversationActivity.class, chat.getClass());
        AppRun.settle();
        List<String> texts = AppRun.texts(chat);
        assertTrue(texts.toString(), texts.contains("你好，我是" + b));
        // The sender's name shows because it is the title passed to startPrivateChat.
        assertTrue(texts.toString(), texts.contains(b));
        assertEquals(0, RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE,
                other.getString("rong_id")).getUnreadMessageCount());

        send(chat, "收到");
        assertTrue(AppRun.texts(chat).contains("收到"));
        // The message that reached the server last must be the reply: addressed to b's IM id and
        // sent from this device's user.
        Message sent = lastOnServer();
        assertEquals(other.getString("rong_id"), sent.getTargetId());
        assertEquals(me, sent.getSenderUserId());

        // a picture from the "+" panel's picture entry
        for (Button button : all(chat.findViewById(R.id.conversation), Button.class)) {
            if ("图片".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        // The app must ask for a picture with ACTION_GET_CONTENT. The test answers with a real 8x8
        // PNG in the cache dir, named with nanoTime so that repeated runs never reuse a file.
        android.content.Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, picker.getAction());
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".png");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(picture));
        // receiveResult hands the picked file's URI to the chat's result handling, as the system
        // would after a pick.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        AppRun.settle();
        sent = lastOnServer();
        assertEquals(other.getString("rong_id"), sent.getTargetId());
        // The image message must carry the picked file's own URI as its local URI.
        assertEquals(android.net.Uri.fromFile(picture), ((ImageMessage) sent.getContent()).getLocalUri());
        ListView messages = find(chat.findViewById(R.id.conversation), ListView.class);
        // Three rows in order: the received text, the sent reply and the picture.
        assertEquals(3, messages.getAdapter().getCount());

        // the connection is lost: what is typed then fails
        RongIM.getInstance().disconnect();
        AppRun.settle();
        send(chat, "还在吗");
        // The new message is the fourth row, index 3. Its texts must be exactly the message
        // followed by the failure label, in that order.
        assertEquals(java.util.Arrays.asList("还在吗", "发送失败"), AppRun.texts(messages.getAdapter().getView(3, null, messages)));
    }

    @Test
    public void groupChatReceivesWithNamesAndSends() throws Exception {
        JSONObject owner = user();
        JSONObject third = user();
        String a = AppRun.signUp("abc123");
        // The owner makes the group with a and third as members, so a is not the owner here.
        String group = makeGroup(owner, "周末爬山群", AppRun.logIn(a, "abc123"), third);
        Activity main = AppRun.mainScreen(a, "abc123");

        RongIMClient.publish(owner.getString("rong_id"), Conversation.ConversationType.GROUP, group,
                TextMessage.obtain("大家好"), "大家好");
        AppRun.settle();
        assertEquals(1, RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, group)
                .getUnreadMessageCount());

        // An empty title is passed, so the group's name in the chat can only come from the server.
        RongIM.getInstance().startGroupChat(main, group, "");
        Activity chat = opened();
        AppRun.settle();
        List<String> texts = AppRun.texts(chat);
        // the title from the server, the message and who sent it
        assertTrue(texts.toString(), texts.contains("周末爬山群"));
        assertTrue(texts.toString(), texts.contains("大家好"));
        assertTrue(texts.toString(), texts.contains(owner.getString("nickname")));

        send(chat, "我也去");
        Message sent = lastOnServer();
        assertEquals(group, sent.getTargetId());
        assertEquals(Conversation.ConversationType.GROUP, sent.getConversationType());

        // the app's own short-video message: its row plays the video
        String video = server.base() + "oss/video/hill.mp4";
        RongIMClient.publish(third.getString("rong_id"), Conversation.ConversationType.GROUP, group,
                new CustomizeMessage(server.base() + "oss/image/hill.jpg," + video), "小视频");
        AppRun.settle();
        ListView messages = find(chat.findViewById(R.id.conversation), ListView.class);
        // Rows are the greeting, this user's reply and the video, so the video row is index 2.
        assertEquals(3, messages.getAdapter().getCount());
        View row = messages.getAdapter().getView(2, null, messages);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ui2_video_play_iv).getVisibility());
        // Tapping the video row starts a screen from the application context. The video address
        // must travel in its "url" extra.
        messages.performItemClick(row, 2, 2);
        android.content.Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(video, play.getStringExtra("url"));

        // and one sent from the "+" panel: the clip and its first picture are uploaded, then the message goes out
        for (Button button : all(chat.findViewById(R.id.conversation), Button.class)) {
            if ("视频".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        android.content.Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The clip is a 4096-byte file. Frames at times 0 and 1 are registered for its path, so
        // the app's frame extraction finds a picture to upload.
        java.io.File clip = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + System.nanoTime() + ".mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[4096]);
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(32, 24, android.graphics.Bitmap.Config.ARGB_8888);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, frame);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, frame);
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(clip)));
        // the clip and its frame are uploaded on background threads before the real message goes out
        for (int i = 0; i < 20 && !(lastOnServer().getContent() instanceof CustomizeMessage
                && ((CustomizeMessage) lastOnServer().getContent()).getVideoUrl().startsWith("http")); i++) {
            AppRun.settle();
        }
        sent = lastOnServer();
        assertEquals(group, sent.getTargetId());
        String shortVideo = ((CustomizeMessage) sent.getContent()).getVideoUrl();
        assertTrue(shortVideo, shortVideo.startsWith("http"));
        // The sent video adds the fourth row.
        assertEquals(4, messages.getAdapter().getCount());

        // the owner removes this user: what he types in the group then fails
        AppRun.post("rm/api_group/del_member", "smg_token", owner.getString("smg_token"), "group_id", group,
                "user_id_list", MyApplication.getUserInfo().getUser_id());
        send(chat, "等等我");
        assertEquals(java.util.Arrays.asList("等等我", "发送失败"), AppRun.texts(messages.getAdapter().getView(4, null, messages)));

        // a tap on the picture of a member who is neither the owner nor a friend opens his card
        RongIM.getConversationBehaviorListener().onUserPortraitClick(chat, Conversation.ConversationType.GROUP,
                new UserInfo(third.getString("rong_id"), third.getString("nickname"), null));
        Activity card = AppRun.follow(chat);
        assertEquals(CardInfoActivity.class, card.getClass());
        texts = AppRun.texts(card);
        assertTrue(texts.toString(), texts.contains(third.getString("nickname")));
    }

    @Test
    public void groupInfoRenamesNoticesDeletesMembersAndDissolves() throws Exception {
        String a = AppRun.signUp("abc123");
        JSONObject b = user();
        JSONObject c = user();
        JSONObject d = user();
        JSONObject self = AppRun.logIn(a, "abc123");
        // Only d is befriended, so d is the one friend the add-member screen can offer; b and c
        // are strangers.
        befriend(self, d);
        // self owns the group with b and c: three members, which the info screen shows as the
        // member count.
        String group = makeGroup(self, "项目组", b, c);
        Activity main = AppRun.mainScreen(a, "abc123");
        RongIM.getInstance().startGroupChat(main, group, "项目组");
        Activity chat = opened();

        Activity info = manage(chat);
        List<String> texts = AppRun.texts(info);
        assertTrue(texts.toString(), texts.contains("3名成员"));
        // The owner's row is his displayed name, which here is the string signUp returned,
        // followed by the owner suffix.
        assertTrue(texts.toString(), texts.contains(a + "（群主）"));

        AppRun.click(info, R.id.update_group_name);
        Activity rename = AppRun.follow(info);
        assertEquals(UpdateGroupName.class, rename.getClass());
        // A valid name closes the rename screen once the server has taken it.
        AppRun.type(rename, R.id.edit, "新项目组");
        AppRun.click(rename, R.id.btn);
        AppRun.settle();
        assertTrue(rename.isFinishing());
        assertEquals("新项目组", GroupApi.group(server, group).getString("group_name"));

        AppRun.click(info, R.id.update_notice);
        Activity notice = AppRun.follow(info);
        assertEquals(UpdateGroupNotice.class, notice.getClass());
        AppRun.type(notice, R.id.edit, "周五开会");
        AppRun.click(notice, R.id.btn);
        AppRun.settle();
        assertEquals("周五开会", GroupApi.group(server, group).getString("group_notice"));

        AppRun.click(info, R.id.group_member);
        Activity members = AppRun.follow(info);
        assertEquals(GroupMember.class, members.getClass());
        texts = rows(members);
        assertTrue(texts.toString(), texts.contains(c.getString("nickname")));
        AppRun.click(members, R.id.delete_member);
        Activity delete = AppRun.follow(members);
        assertEquals(DeleteGroupMember.class, delete.getClass());
        // The delete list leaves out the owner, so he cannot remove himself.
        assertFalse("the owner is not offered to himself", rows(delete).contains(self.getString("nickname")));
        // Typing the nickname filters the list before the row is picked. pick fails with the
        // listed rows if the filter hid c.
        AppRun.type(delete, R.id.edit, c.getString("nickname"));
        pick(delete, c.getString("nickname"));
        AppRun.click(delete, R.id.post);
        AppRun.settle();
        assertTrue(delete.isFinishing());
        // After the delete the members are self and b.
        assertFalse(GroupApi.membersOf(server, group).contains(c.getString("user_id")));

        // a friend is added from the members screen
        AppRun.click(members, R.id.add_member);
        Activity add = AppRun.follow(members);
        assertEquals(AddGroupMember.class, add.getClass());
        AppRun.settle();
        // d is picked before the search. A search that matches nobody must keep that pick, so
        // posting still adds d: self, b and d.
        pick(add, d.getString("nickname"));
        // a search that shows nobody leaves the pick as it is
        AppRun.type(add, R.id.edit, "无此人");
        AppRun.click(add, R.id.post);
        AppRun.settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(GroupApi.membersOf(server, group).contains(d.getString("user_id")));

        // the group's QR code, the picture that others join by
        AppRun.click(info, R.id.qrcode);
        // The QR code entry must open GroupQrcode.
        assertEquals(GroupQrcode.class, AppRun.follow(info).getClass());

        // the chat's info again: the new name and notice, two members
        info = manage(chat);
        texts = AppRun.texts(info);
        assertTrue(texts.toString(), texts.contains("新项目组"));
        assertTrue(texts.toString(), texts.contains("周五开会"));
        assertTrue(texts.toString(), texts.contains("3名成员"));

        // the owner leaving dissolves the group
        AppRun.click(info, R.id.btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.post).performClick();
        AppRun.settle();
        assertTrue(info.isFinishing());
        assertNull(GroupApi.group(server, group));
    }

    @Test
    public void aPageOfMembersThatFailsToLoadComesOnTheNextScroll() throws Exception {
        String a = AppRun.signUp("abc123");
        // 20 others plus a as owner make 21 members. The first page shows 20 rows, so the 21st
        // needs a second page.
        JSONObject[] others = new JSONObject[20];
        for (int i = 0; i < others.length; i++) {
            others[i] = user();
        }
        String group = makeGroup(AppRun.logIn(a, "abc123"), "大群", others);
        Activity main = AppRun.mainScreen(a, "abc123");
        RongIM.getInstance().startGroupChat(main, group, "大群");
        Activity info = manage(opened());
        AppRun.click(info, R.id.group_member);
        GroupMember members = (GroupMember) AppRun.follow(info);
        ListView list = members.findViewById(R.id.listView);
        assertEquals(20, list.getAdapter().getCount());

        // failing makes the member-page endpoint fail until the returned Runnable restores it. The
        // first scroll's load fails and the count stays 20. After restore, the next scroll loads
        // the missing page and the count is 21.
        Runnable restore = AppRun.failing("rm/api_group/group_member2");
        scrollToEnd(members, list);
        restore.run();
        scrollToEnd(members, list);
        assertEquals(21, list.getAdapter().getCount());
    }

    /** The owner dissolves the group while a member looks at its members: coming back to them keeps the list and says why. */
    @Test
    public void membersOfAGroupDissolvedMeanwhileStayListedWithTheServersWord() throws Exception {
        JSONObject owner = user();
        JSONObject c = user();
        String a = AppRun.signUp("abc123");
        String group = makeGroup(owner, "羽毛球群", AppRun.logIn(a, "abc123"), c);
        Activity main = AppRun.mainScreen(a, "abc123");
        RongIM.getInstance().startGroupChat(main, group, "羽毛球群");
        Activity info = manage(opened());
        AppRun.click(info, R.id.group_member);
        Activity members = AppRun.follow(info);
        assertTrue(rows(members).toString(), rows(members).contains(c.getString("nickname")));

        // The owner quits through the backend, which dissolves the group while a's members screen
        // is open.
        AppRun.post("rm/api_group/quit_group", "smg_token", owner.getString("smg_token"), "group_id", group);
        // Pausing and resuming the screen, as coming back to it does, makes it load its members
        // again from a server that no longer has the group.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(members);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(members);
        AppRun.settle();
        // The earlier rows must survive the failed load, and the server's message is shown as a
        // toast.
        assertTrue(rows(members).toString(), rows(members).contains(c.getString("nickname")));
        assertEquals("该群不存在或已解散", ShadowToast.getTextOfLatestToast());
    }

    /** Scrolls the members' list to its last row and lets it come to rest there. */
    private static void scrollToEnd(GroupMember members, ListView list) throws Exception {
        // Selects the last row so the list sits at its end.
        list.setSelection(list.getCount() - 1);
        AppRun.settle();
        // The screen's scroll callback is called directly with the idle state, the point at which
        // the screen decides whether to load the next page.
        members.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppRun.settle();
    }

    @Test
    public void aGroupQrCodePictureFromAFriendJoinsTheGroup() throws Exception {
        JSONObject owner = user();
        String group = makeGroup(owner, "校友会", user());
        String a = AppRun.signUp("abc123");
        Activity main = AppRun.mainScreen(a, "abc123");

        // the owner sends the picture of the group's QR code that the group's info shows him
        String qrcode = AppRun.post("rm/api_group/group_info", "smg_token", owner.getString("smg_token"), "group_id", group)
                .getJSONObject("data").getString("qrcode");
        Activity groupChat = readQrCodePicture(main, owner, qrcode);
        // Reading the code must have made the device user a member before the group chat opened.
        assertTrue(GroupApi.membersOf(server, group).contains(MyApplication.getUserInfo().getUser_id()));
        assertEquals(ConversationActivity.class, groupChat.getClass());
        AppRun.settle();
        assertTrue(AppRun.texts(groupChat).contains("校友会"));
    }

    @Test
    public void aTeamQrCodePictureJoinsTheTeamWhoseMembersBecomeAGroup() throws Exception {
        JSONObject owner = user();
        // The team is made through the backend. Its data carries team_id and qrcode, which the
        // test uses.
        JSONObject team = AppRun.post("rm/api_card/create_card_team", "smg_token", owner.getString("smg_token"),
                "team_name", "华南销售团队", "head_pic", "").getJSONObject("data");
        String a = AppRun.signUp("abc123");
        Activity main = AppRun.mainScreen(a, "abc123");

        Activity members = readQrCodePicture(main, owner, team.getString("qrcode"));
        assertEquals(TeamMember.class, members.getClass());
        AppRun.settle();
        assertTrue(GroupApi.teamMembersOf(server, team.getString("team_id")).contains(MyApplication.getUserInfo().getUser_id()));
        assertTrue(AppRun.texts(members).contains("华南销售团队"));
        List<String> listed = rows(members);
        // The list must show the owner's nickname and a, whose displayed name is the string signUp
        // returned.
        assertTrue(listed.toString(), listed.contains(owner.getString("nickname")) && listed.contains(a));

        // the team's members become a chat group
        AppRun.click(members, R.id.add_team);
        AppRun.settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        List<String> made = GroupApi.groupsNamed(server, "华南销售团队");
        assertEquals(1, made.size());
        assertEquals(2, GroupApi.membersOf(server, made.get(0)).size());

        // the menu's team info
        Activity info = teamMenu(members, 0);
        assertEquals(TeamInfo.class, info.getClass());
        List<String> shown = AppRun.texts(info);
        assertTrue(shown.toString(), shown.contains("群号：" + team.getString("team_id")) && shown.contains("群人数：2"));

        // the menu's people select: the team's members with a card, in any area and industry; one opens his card
        AppRun.post("rm/api_card/make_card", "smg_token", owner.getString("smg_token"), "temp_id", "1",
                "realname", "陈经理", "mobile", owner.getString("mobile"), "position", "总监", "corp_name", "汇智科技");
        Activity select = teamMenu(members, 1);
        assertEquals(PeopleSelect.class, select.getClass());
        AppRun.click(select, R.id.btn);
        Activity found = AppRun.follow(select);
        assertEquals(PeopleSelectInfo.class, found.getClass());
        List<String> people = rows(found);
        assertTrue(people.toString(), people.contains("陈经理") && !people.contains(a));
        ((ListView) found.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        assertEquals(CardAllInfo.class, AppRun.follow(found).getClass());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theTeamsOwnerRenamesItAfterTurningThePhoneWithTheRenameOpen() throws Exception {
        // a creates the team and so is its creator. A new user sends the team's QR code, and a
        // joins by reading it.
        String a = AppRun.signUp("abc123");
        JSONObject me = AppRun.logIn(a, "abc123");
        JSONObject team = AppRun.post("rm/api_card/create_card_team", "smg_token", me.getString("smg_token"),
                "team_name", "华东渠道团队", "head_pic", "").getJSONObject("data");
        Activity main = AppRun.mainScreen(a, "abc123");
        Activity members = readQrCodePicture(main, user(), team.getString("qrcode"));
        AppRun.settle();
        Activity info = teamMenu(members, 0);
        assertEquals(TeamInfo.class, info.getClass());
        AppRun.click(info, R.id.update_team_name);
        AppRun.settle();

        // the phone turns: the system makes the screen anew from what it saved, its rename dialog with it
        android.os.Bundle saved = new android.os.Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(info, saved);
        org.robolectric.android.controller.ActivityController<TeamInfo> turned =
                org.robolectric.Robolectric.buildActivity(TeamInfo.class, info.getIntent());
        turned.create(saved).start().restoreInstanceState(saved).postCreate(saved).resume().visible();
        AppRun.settle();
        TeamInfo again = turned.get();
        // The fragment manager must bring back the rename dialog under its tag "AddGroupDialog"; a
        // null here means the dialog was lost with the turn.
        TeamInfo.UpateNameDialog rename = (TeamInfo.UpateNameDialog) again.getSupportFragmentManager().findFragmentByTag("AddGroupDialog");
        assertNotNull("the rename dialog is shown again", rename);
        ((EditText) rename.getView().findViewById(R.id.name)).setText("华东大区团队");
        rename.getView().findViewById(R.id.post).performClick();
        AppRun.settle();
        assertTrue(AppRun.texts(again).toString(), AppRun.texts(again).contains("华东大区团队"));
        // The server's stored team, read from the "teams" map of the group store by team id, must
        // carry the new name. The unchecked cast is what the method's annotation allows.
        assertEquals("华东大区团队", ((java.util.Map<String, JSONObject>) AppRun.field(server.store.get("group"), "teams"))
                .get(team.getString("team_id")).getString("team_name"));
    }

    /** A member who did not make the team cannot rename it or change its picture: the refusal is shown and the old name stays. */
    @Test
    public void aTeamRenameOrPictureTheServerRefusesIsShownRefused() throws Exception {
        // The owner is another user, so the device user joins as a plain member.
        JSONObject owner = user();
        JSONObject team = AppRun.post("rm/api_card/create_card_team", "smg_token", owner.getString("smg_token"),
                "team_name", "华北服务团队", "head_pic", "").getJSONObject("data");
        Activity main = AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        Activity members = readQrCodePicture(main, owner, team.getString("qrcode"));
        AppRun.settle();
        Activity info = teamMenu(members, 0);
        AppRun.click(info, R.id.update_team_name);
        AppRun.settle();
        TeamInfo.UpateNameDialog rename = (TeamInfo.UpateNameDialog) ((TeamInfo) info).getSupportFragmentManager().findFragmentByTag("AddGroupDialog");
        ((EditText) rename.getView().findViewById(R.id.name)).setText("我的团队");
        rename.getView().findViewById(R.id.post).performClick();
        AppRun.settle();
        // The rename is refused with a toast, and the screen keeps the old name.
        assertEquals("只有创建者才可以修改名称", ShadowToast.getTextOfLatestToast());
        List<String> shown = AppRun.texts(info);
        assertFalse(shown.toString(), shown.contains("我的团队"));

        // nor change its picture: the refusal is shown once the picture is uploaded
        AppRun.click(info, R.id.update_head_pic);
        android.content.Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "team" + System.nanoTime() + ".png");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(picture));
        // Toasts are reset so the count below counts only toasts after the picture is picked.
        // Otherwise the earlier refusal would end the wait at once.
        ShadowToast.reset();
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        // Waits at most 20 settles for the upload and the server's answer to produce a toast.
        for (int i = 0; i < 20 && ShadowToast.shownToastCount() == 0; i++) {
            AppRun.settle();
        }
        assertEquals("只有创建者才可以修改头像", ShadowToast.getTextOfLatestToast());
    }

    /** A long press on the team's QR code while its picture cannot be fetched says the save failed, not that it was saved. */
    @Test
    public void theTeamsQrCodeThatCannotBeFetchedIsNotSaidSaved() throws Exception {
        String a = AppRun.signUp("abc123");
        JSONObject team = AppRun.post("rm/api_card/create_card_team", "smg_token", AppRun.logIn(a, "abc123").getString("smg_token"),
                "team_name", "西南直营团队", "head_pic", "").getJSONObject("data");
        Activity main = AppRun.mainScreen(a, "abc123");
        Activity members = readQrCodePicture(main, user(), team.getString("qrcode"));
        AppRun.settle();
        Activity info = teamMenu(members, 0);
        assertEquals(TeamInfo.class, info.getClass());

        ShadowToast.reset();
        // The team QR code endpoint fails until restore runs. The long press then starts a save
        // that cannot fetch the picture.
        Runnable restore = AppRun.failing("rm/api_card/team_qrcode");
        info.findViewById(R.id.qrcode).performLongClick();
        for (int i = 0; i < 20 && ShadowToast.shownToastCount() == 0; i++) {
            AppRun.settle();
        }
        // The endpoint is restored before the assertion, so later backend calls work whatever the
        // result.
        restore.run();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyGroupNameIsNotSent() throws Exception {
        String a = AppRun.signUp("abc123");
        String group = makeGroup(AppRun.logIn(a, "abc123"), "读书会", user());
        Activity main = AppRun.mainScreen(a, "abc123");
        RongIM.getInstance().startGroupChat(main, group, "读书会");
        Activity info = manage(opened());
        AppRun.click(info, R.id.update_group_name);
        Activity rename = AppRun.follow(info);
        // An empty name must be refused on the phone: a toast, the screen stays open, and the
        // server keeps the old name.
        AppRun.type(rename, R.id.edit, "");
        AppRun.click(rename, R.id.btn);
        AppRun.settle();
        assertEquals("群名称不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(rename.isFinishing());
        assertEquals("读书会", GroupApi.group(server, group).getString("group_name"));
    }

    @Test
    public void aMemberWhoIsNotTheOwnerCannotRenameOrDeleteButLeaves() throws Exception {
        JSONObject owner = user();
        JSONObject c = user();
        String a = AppRun.signUp("abc123");
        String group = makeGroup(owner, "同学群", AppRun.logIn(a, "abc123"), c);
        Activity main = AppRun.mainScreen(a, "abc123");
        RongIM.getInstance().startGroupChat(main, group, "同学群");
        Activity info = manage(opened());

        // A member's rename tap only shows a toast. No screen is started, so the next started
        // activity is null.
        AppRun.click(info, R.id.update_group_name);
        assertEquals("只有群主才可以修改群名称", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppRun.click(info, R.id.group_member);
        Activity members = AppRun.follow(info);
        AppRun.click(members, R.id.delete_member);
        Activity delete = AppRun.follow(members);
        // The pick is made without typing a filter. Posting is refused for a non-owner, the screen
        // stays, and c is still a member.
        pick(delete, c.getString("nickname"));
        AppRun.click(delete, R.id.post);
        AppRun.settle();
        assertEquals("只有群主才可以删除群成员", ShadowToast.getTextOfLatestToast());
        assertFalse(delete.isFinishing());
        assertTrue(GroupApi.membersOf(server, group).contains(c.getString("user_id")));

        // a member leaving leaves the group to the others
        AppRun.click(info, R.id.btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.post).performClick();
        AppRun.settle();
        assertTrue(info.isFinishing());
        // a leaving removes only a. The group remains, and the expected member order is the owner
        // first, then c.
        assertEquals(java.util.Arrays.asList(owner.getString("user_id"), c.getString("user_id")), GroupApi.membersOf(server, group));
    }

    @Test
    public void aPushWhileOfflineIsNotifiedAndItsClickOpensTheChat() throws Exception {
        // the other user renames himself on his phone: 我的 → 设置 → the profile
        Activity his = AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        AppRun.click(his, R.id.re_profile);
        AppRun.click(his, R.id.ll_my_center_set);
        Activity set = AppRun.follow(his);
        AppRun.click(set, R.id.ll_set_write_info);
        Activity profile = AppRun.follow(set);
        AppRun.type(profile, R.id.et_write_info_nick, "老王贸易");
        AppRun.click(profile, R.id.tv_write_info_commit);
        AppRun.settle();
        String other = MyApplication.getUserInfo().getRong_id();
        String a = AppRun.signUp("abc123");
        AppRun.mainScreen(a, "abc123");
        String me = MyApplication.getUserInfo().getRong_id();
        // the app is closed: its connection to the IM service is gone
        RongIM.getInstance().disconnect();
        AppRun.settle();

        RongIMClient.publish(other, Conversation.ConversationType.PRIVATE, me, TextMessage.obtain("在吗"), "在吗");
        AppRun.settle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Exactly one notification: the sender's new nickname as its title and the message as its
        // text.
        assertEquals(1, shown.size());
        assertEquals("老王贸易", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("在吗", shadowOf(shown.get(0)).getContentText().toString());

        // Sending the content intent acts as the tap. The chat it opens must target the sender,
        // named in its URI's targetId query, and show his nickname as title.
        shown.get(0).contentIntent.send();
        AppRun.settle();
        Activity chat = opened();
        assertEquals(ConversationActivity.class, chat.getClass());
        assertEquals(other, chat.getIntent().getData().getQueryParameter("targetId"));
        assertEquals("老王贸易", ((android.widget.TextView) chat.findViewById(R.id.title)).getText().toString());
    }

    // ---- helpers ----

    /** A user who has signed up and logged in elsewhere: the login data (user_id, nickname, rong_id, smg_token...). */
    private static JSONObject user() throws Exception {
        // Both the sign-up and the log-in use the same password string.
        return AppRun.logIn(AppRun.signUp("abc123"), "abc123");
    }

    /** A group that the owner's app makes with the others, as its "start a group chat" does; returns its id. */
    private static String makeGroup(JSONObject owner, String name, JSONObject... others) throws Exception {
        // Member ids are the others in order, each followed by a comma, and the owner last. Others
        // b and c give "b_id,c_id,owner_id", with no trailing comma.
        StringBuilder ids = new StringBuilder();
        for (JSONObject other : others) {
            ids.append(other.getString("user_id")).append(',');
        }
        ids.append(owner.getString("user_id"));
        JSONObject made = AppRun.post("rm/api_group/add_group", "smg_token", owner.getString("smg_token"),
                "type", "1", "user_id_list", ids.toString(), "group_name", name);
        // The new group's id sits at data.group.group_id in the add_group response.
        return made.getJSONObject("data").getJSONObject("group").getString("group_id");
    }

    /**
     * The other user sends the picture at the address in a private chat; the user opens it from the chat and reads its
     * QR code with a long press. Returns the screen that reading it opens.
     */
    private Activity readQrCodePicture(Activity main, JSONObject other, String address) throws Exception {
        // readQrCode leaves the started intent pending, and opened turns it into the screen that
        // reading the code opens.
        readQrCode(main, other, address);
        return opened();
    }

    /** As readQrCodePicture, but returns the picture's screen, on which the code was read. */
    private Activity readQrCode(Activity main, JSONObject other, String address) throws Exception {
        // The picture is downloaded into a cache file named with nanoTime. URL.openStream reads
        // both http and file addresses, so a local file URI works as well.
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "qr" + System.nanoTime() + ".png");
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            java.nio.file.Files.copy(in, picture.toPath());
        }
        android.net.Uri uri = android.net.Uri.fromFile(picture);
        // The image message uses the same URI for its thumbnail and its local picture and arrives
        // from the other user in a private chat.
        RongIMClient.publish(other.getString("rong_id"), Conversation.ConversationType.PRIVATE,
                MyApplication.getUserInfo().getRong_id(), ImageMessage.obtain(uri, uri), "[图片]");
        AppRun.settle();

        RongIM.getInstance().startPrivateChat(main, other.getString("rong_id"), other.getString("nickname"));
        Activity chat = opened();
        AppRun.settle();
        ListView messages = find(chat.findViewById(R.id.conversation), ListView.class);
        // Row 0 must be the picture, the only message in a fresh chat with this sender.
        messages.performItemClick(messages.getAdapter().getView(0, null, messages), 0, 0);
        Activity pager = AppRun.follow(chat);
        assertEquals(MyPicturePagerActivity.class, pager.getClass());

        // The first ImageView in the pager's window is long-pressed. The dialog it opens must list
        // the read-QR-code entry first: one text, so the list's toString is that text in brackets.
        find(pager.getWindow().getDecorView(), android.widget.ImageView.class).performLongClick();
        ListView choice = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        View item = choice.getAdapter().getView(0, null, choice);
        assertEquals("[识别图中二维码]", AppRun.texts(item).toString());
        choice.performItemClick(item, 0, 0);
        AppRun.settle();
        return pager;
    }

    /** Two users become friends: one asks, the other asks back. */
    private static void befriend(JSONObject one, JSONObject other) throws Exception {
        // Each side sends a friend request to the other, so the two end up friends without either
        // screen being used.
        AppRun.post("rm/api_friend/add_friend", "smg_token", one.getString("smg_token"), "user_id_b", other.getString("user_id"));
        AppRun.post("rm/api_friend/add_friend", "smg_token", other.getString("smg_token"), "user_id_b", one.getString("user_id"));
    }

    /** Taps the row of the team members' + menu and follows the screen it opens. */
    private static Activity teamMenu(Activity members, int row) throws Exception {
        // The add button opens a popup window. The given row of its lv_menu list is tapped, and
        // the screen it starts is followed from members.
        AppRun.click(members, R.id.add);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_menu);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        return AppRun.follow(members);
    }

    /** The chat's manage button: its info screen, loaded. */
    private static Activity manage(Activity chat) throws Exception {
        // Taps the chat's manage button and requires the started screen to be GroupInfo.
        AppRun.click(chat, R.id.manage);
        Activity info = AppRun.follow(chat);
        assertEquals(GroupInfo.class, info.getClass());
        return info;
    }

    /** The texts of the rows of the screen's list. */
    private static List<String> rows(Activity screen) {
        // Each row is built with getView and a null convertView, so every row counts, not only
        // those on screen. The texts of all rows come back in one flat list.
        ListView list = screen.findViewById(R.id.listView);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(AppRun.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Taps the row of the screen's list that shows the text. */
    private static void pick(Activity screen, String text) throws Exception {
        // Rows are built fresh and scanned in order. The first whose texts contain the text is
        // clicked with its real position and item id, and the method returns.
        ListView list = screen.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppRun.texts(row).contains(text)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // Reached only when no row matches. The error lists all row texts.
        throw new AssertionError(text + " is not listed: " + rows(screen));
    }

    /** The screen of the intent the app started last, found by the manifest's filters as the system does. */
    private static Activity opened() throws Exception {
        // Takes the intent the application started last, and fails if none was started.
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        // An intent without a component, such as one carrying only an action or data URI, is
        // resolved through the package manager's filters. The class it names is set before launch.
        if (next.getComponent() == null) {
            android.content.pm.ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            next.setClassName(found.activityInfo.packageName, found.activityInfo.name);
        }
        return AppRun.launch(next);
    }

    private static void send(Activity chat, String text) throws Exception {
        // Types into the first EditText of the conversation view and clicks every button with the
        // send label, then settles once.
        View root = chat.findViewById(R.id.conversation);
        EditText input = find(root, EditText.class);
        input.setText(text);
        for (Button button : all(root, Button.class)) {
            if ("发送".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        AppRun.settle();
    }

    private static Message lastOnServer() {
        // Returns the newest message the server received. It throws if the server has none yet.
        List<Message> all = RongIMClient.getServerMessages();
        return all.get(all.size() - 1);
    }

    /**
     * Returns the first matching view in depth-first order, or null when there is none, so callers
     * fail on first use.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new java.util.ArrayList<>();
        collect(root, type, out);
        return out;
    }

    /**
     * Pre-order walk: a view is added before its children, so a matching parent always comes
     * before a matching child.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    @Test
    public void aQrCodePictureOfAWebAddressIsRefusedAndFreesTheScreen() throws Exception {
        JSONObject other = user();
        Activity main = AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        // LocalServer.qrcode gives the picture bytes of a QR code that holds a web address,
        // written to a cache file.
        java.io.File code = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "web.png");
        java.nio.file.Files.write(code.toPath(), LocalServer.qrcode("https://www.example.com/about"));

        // A web address is not the app's code. No screen is started, a toast says the code is
        // invalid, and the pager's ProgressLayout must be GONE again.
        Activity pager = readQrCode(main, other, code.toURI().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, find(pager.getWindow().getDecorView(), com.beldano.hznt.myview.ProgressLayout.class).getVisibility());
    }
}
