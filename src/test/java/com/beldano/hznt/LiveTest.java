package com.beldano.hznt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldano.hznt.ui.activity.MainActivity;
import com.beldano.hznt.ui.activity.center.activity.LiveHelperActivity;
import com.beldano.hznt.ui.activity.center.activity.LiveShowDataActivity;
import com.beldano.hznt.ui.activity.center.activity.LiveVerifyctivity;
import com.beldano.hznt.ui.activity.find.LiveBroadcastInfo;
import com.beldano.liveshow.RoomChatKit;
import com.beldano.liveshow.SMGLiveConst;
import com.beldano.liveshow.animation.GiftAnimationNew;
import com.beldano.liveshow.ui.activity.LivePlayerActivity2;
import com.beldano.liveshow.ui.activity.LiveShowActivity;
import com.beldano.liveshow.ui.activity.WebviewActivity;
import com.beldano.liveshow.ui.message.GiftMessage;
import com.beldano.liveshow.utils.BitmapCache;
import com.beldano.myutil.entity.LiveStartNotice;
import com.beldano.myutil.system.ossutils.OssUpload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.LiveApi;
import backend.LocalServer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live jobs: verification and helpers, a live as its anchor, watching one with its chat and gifts, the notice. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    private LocalServer server;

    @Before
    public void device() throws Exception {
        server = AppRun.server();
        AppRun.freshDevice();
        leaveTheRooms();
    }

    @Test
    public void verificationIsSubmittedAndShowsTheServersState() throws Exception {
        String phone = AppRun.signUp("abc123");
        Activity verify = liveButton(AppRun.mainScreen(phone, "abc123"), R.id.ll_my_center_live);
        assertEquals("not yet an anchor: the live entry asks for verification", LiveVerifyctivity.class, verify.getClass());
        AppRun.click(verify, R.id.tv_go_verify_live);
        AppRun.type(verify, R.id.et_verify_realname, "张三");
        AppRun.type(verify, R.id.et_verify_id, "11010519491231002X");
        AppRun.click(verify, R.id.iv_verify_id);
        Intent picker = shadowOf(verify).getNextStartedActivityForResult().intent;
        assertEquals(picker, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(verify).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("file_path", picture()));
        ImageView preview = verify.findViewById(R.id.iv_verify_id);
        until(() -> preview.getDrawable() != null);
        AppRun.click(verify, R.id.tv_verify_next);
        AppRun.settle();
        assertEquals(View.VISIBLE, verify.findViewById(R.id.ll_verify_success).getVisibility());
        assertTrue(AppRun.texts(verify).contains("认证资料已提交，请等待审核"));
        String id = MyApplication.getUserInfo().getUser_id();
        assertEquals("张三", LiveApi.application(server, id).getString("realname"));

        // the editors refuse it; the next time the app starts, the screen opens on the refusal, as the server keeps it
        LiveApi.review(server, id, false);
        RongIM.getInstance().logout();
        verify = liveButton(AppRun.mainScreen(phone, "abc123"), R.id.ll_my_center_live);
        assertEquals(View.VISIBLE, verify.findViewById(R.id.ll_verify_fail).getVisibility());
        assertTrue(AppRun.texts(verify).contains("认证未通过"));
    }

    @Test
    public void anEmptyNameStopsTheVerification() throws Exception {
        Activity verify = liveButton(AppRun.mainScreen(AppRun.signUp("abc123"), "abc123"), R.id.ll_my_center_live);
        AppRun.click(verify, R.id.tv_go_verify_live);
        AppRun.click(verify, R.id.tv_verify_next);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnverifiedUserCannotStartALive() throws Exception {
        String phone = AppRun.signUp("abc123");
        Activity shown = liveButton(AppRun.mainScreen(phone, "abc123"), R.id.ll_my_center_live);
        assertEquals(LiveVerifyctivity.class, shown.getClass());
        // nor does the server start one for it
        JSONObject refused = AppRun.post("rm/api_article/start_live",
                "smg_token", MyApplication.getUserInfo().getSmg_token(),
                "title", "试播", "cat_id", "11", "desc", "试播", "image", "1");
        assertEquals(400, refused.getIntValue("code"));
        assertEquals("您还未通过直播认证", refused.getString("msg"));
    }

    @Test
    public void anAnchorNamesAndRevokesAHelper() throws Exception {
        String helper = AppRun.signUp("abc123");
        String anchor = anchor();
        Activity helpers = liveButton(AppRun.mainScreen(anchor, "abc123"), R.id.ll_my_center_live_helper);
        assertEquals(LiveHelperActivity.class, helpers.getClass());
        AppRun.type(helpers, R.id.et_add_live_helper, "13000000000");
        AppRun.click(helpers, R.id.tv_add_live_helper_commit);
        AppRun.settle();
        assertEquals("the server refuses an unknown user", "该用户不存在", ShadowToast.getTextOfLatestToast());

        AppRun.type(helpers, R.id.et_add_live_helper, helper);
        AppRun.click(helpers, R.id.tv_add_live_helper_commit);
        AppRun.settle();
        AppRun.settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(helpers).toString(), AppRun.texts(helpers).contains("现有1位助手，最多增加三位助手"));
        assertTrue(AppRun.texts(helpers).contains(helper));

        ListView list = helpers.findViewById(R.id.lv_add_live_helper_list);
        list.getChildAt(0).findViewById(R.id.tv_live_helper_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(helpers).contains("现有0位助手，最多增加三位助手"));
    }

    @Test
    public void anAnchorStartsALiveSeesItsViewersChatAndEndsIt() throws Exception {
        String phone = anchor();
        Activity form = liveButton(AppRun.mainScreen(phone, "abc123"), R.id.ll_my_center_live);
        assertEquals(LiveShowDataActivity.class, form.getClass());
        // the editors' channels, the second one picked
        AppRun.click(form, R.id.ll_select_channel);
        AppRun.settle();
        ListView channels = form.findViewById(R.id.lv_live_channel);
        channels.getChildAt(1).performClick();
        assertTrue(AppRun.texts(form).contains("管理之道"));
        AppRun.type(form, R.id.et_live_title, "新品发布会");
        AppRun.type(form, R.id.et_live_info, "今晚介绍三款新品");
        // the cover area asks for a cover (开始直播 is the button's label), then says it has one
        View cover = form.findViewById(R.id.rl_liveshow_data_upload);
        assertEquals(Arrays.asList("上传直播封面"), AppRun.texts(cover));
        AppRun.click(form, R.id.rl_liveshow_data_upload);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("clip_result", jpeg()));
        until(() -> form.findViewById(R.id.rl_dialog).getVisibility() != View.VISIBLE);
        assertEquals(Arrays.asList("已选择封面"), AppRun.texts(cover));
        AppRun.click(form, R.id.ll_live_known_select);
        // the password panel shows once the form is complete, not before; 确定 waits for six characters
        assertFalse(AppRun.texts(form).toString(), form.findViewById(R.id.rl_set_pwd).isShown());
        AppRun.click(form, R.id.iv_start_liveshow);
        assertTrue(form.findViewById(R.id.rl_set_pwd).isShown());
        assertEquals(Arrays.asList("设置观看密码", "[请输入6位观看密码]", "不设密码", "确定"),
                AppRun.texts(form.findViewById(R.id.rl_set_pwd)));
        assertFalse(form.findViewById(R.id.tv_commit_pwd).isEnabled());
        AppRun.click(form, R.id.tv_no_pwd);
        Activity room = AppRun.follow(form);
        assertEquals(LiveShowActivity.class, room.getClass());
        String articleId = room.getIntent().getStringExtra("article_id");
        JSONObject live = LiveApi.live(server, articleId);
        assertEquals("新品发布会", live.getString("title"));
        assertEquals("12", live.getString("cat_id"));
        assertTrue(AppRun.texts(room).toString(), AppRun.texts(room).contains("进入直播室"));

        // a viewer comes in and writes: the room counts and shows it
        JSONObject viewer = AppRun.logIn(AppRun.signUp("abc123"), "abc123");
        AppRun.post("rm/api_audience/audience", "smg_token", viewer.getString("smg_token"), "article_id", articleId,
                "user_id", viewer.getString("user_id"), "is_leave", "1");
        sendToTheRoom(viewer, live.getString("rong_roomid"), TextMessage.obtain("主播晚上好"));
        List<String> shown = AppRun.texts(room);
        for (int i = 0; i < 20 && !(shown.contains("主播晚上好") && shown.contains("1人")); i++) {
            Thread.sleep(300);
            AppRun.settle();
            shown = AppRun.texts(room);
        }
        assertTrue(shown.toString(), shown.contains("主播晚上好"));
        assertTrue(shown.toString(), shown.contains("1人"));
        assertFalse("no member's card until one is tapped", room.findViewById(R.id.rl_user_info_container).isShown());

        // the viewer sends a flower and a like: the flower shows once in the room's gift list, the like as a heart
        sendToTheRoom(viewer, live.getString("rong_roomid"), new GiftMessage("0", "2", null));
        sendToTheRoom(viewer, live.getString("rong_roomid"), new GiftMessage("1", "送出了一个点赞", null));
        showsTheGiftOnceAndAHeart(room, R.id.liveshow_heart_layout, viewer.getString("nickname"));

        // one who never came in writes, and the anchor kicks him: the server refuses, and the room is told of no kick
        JSONObject passer = AppRun.logIn(AppRun.signUp("abc123"), "abc123");
        sendToTheRoom(passer, live.getString("rong_roomid"), TextMessage.obtain("路过"));
        AppRun.settle();
        tapChatLine(room, "路过");
        AppRun.click(room, R.id.ll_live_kitout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals(0, kicksOf(passer.getString("user_id")));

        // the close button asks, then ends the live
        room.findViewById(R.id.iv_close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertTrue(room.isFinishing());
        assertEquals("2", LiveApi.live(server, articleId).getString("status"));
    }

    @Test
    public void anUploadGoesOnPastAFileTheServerDidNotRecord() throws Exception {
        AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        Runnable restore = AppRun.failing("rm/api_upload/upload");
        try {
            assertEquals("", upload(picture(), picture()));
        } finally {
            restore.run();
        }
    }

    @Test
    public void anUploadTakesAFileWhoseNameHasNoDot() throws Exception {
        AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes" + System.nanoTime());
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write(new byte[] {1, 2, 3});
        }
        assertTrue(upload(notes.getPath()).matches("\\d+"));
    }

    @Test
    public void aLiveNeedsItsTitleBeforeItStarts() throws Exception {
        Activity form = liveButton(AppRun.mainScreen(anchor(), "abc123"), R.id.ll_my_center_live);
        AppRun.click(form, R.id.ll_select_channel);
        AppRun.settle();
        AppRun.click(form, R.id.ll_back);
        AppRun.click(form, R.id.iv_start_liveshow);
        assertEquals("请填写直播标题", ShadowToast.getTextOfLatestToast());
        assertEquals(LiveShowDataActivity.class, AppRun.follow(form).getClass());
    }

    @Test
    public void aViewerJoinsChatsAndSendsAGiftPaidFromTheBalance() throws Exception {
        JSONObject live = onAir();
        String phone = AppRun.signUp("abc123");
        AppRun.mainScreen(phone, "abc123");
        String me = MyApplication.getUserInfo().getUser_id();
        giveBalance(me, "10");
        Activity player = watch(live);
        List<String> shown = AppRun.texts(player);
        assertTrue(shown.toString(), shown.contains("进入直播室"));
        assertTrue("the anchor's name", shown.contains(live.getString("nickname")));
        assertTrue("the viewers online", shown.contains("1人"));

        // a chat message: the input panel sends it to the room
        AppRun.click(player, R.id.tv_chat);
        AppRun.type(player, R.id.input_editor, "老师好");
        AppRun.click(player, R.id.input_send);
        AppRun.settle();
        assertTrue(AppRun.texts(player).toString(), AppRun.texts(player).contains("老师好"));

        // a gift: the gift panel shows the balance
        touch(player.findViewById(R.id.iv_gift));
        AppRun.settle();
        assertTrue("the balance", AppRun.texts(player.findViewById(R.id.ll_gift_list_container)).contains("10汇豆"));
        sendTheSecondGift(player);
        assertTrue(AppRun.texts(player).toString(), AppRun.texts(player).contains("9汇豆"));
        JSONObject sent = LiveApi.rewards(server).get(LiveApi.rewards(server).size() - 1);
        assertEquals(me, sent.getString("user_id"));
        assertEquals("2", sent.getString("goods_id"));
        assertEquals(live.getString("user_id"), sent.getString("user_id_send"));

        // the recharge statement is the live's web page
        AppRun.click(player, R.id.tv_statement);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(WebviewActivity.RECHARGE_STATEMENT, page.getStringExtra(WebviewActivity.PATH));
        assertEquals(WebviewActivity.class, AppRun.launch(page).getClass());

        // leaving: the close button asks first
        touch(player.findViewById(R.id.iv_close));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertTrue(player.isFinishing());
    }

    /**
     * A chat draft put aside, then taken up again and lengthened but not closed, then the gift panel's red packet: its
     * amount field opens empty, the packet goes out, and the draft put aside is still there after it.
     */
    @Test
    public void aRedPacketOpensEmptyBesideAChatDraftAndLeavesIt() throws Exception {
        JSONObject live = onAir();
        AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        giveBalance(MyApplication.getUserInfo().getUser_id(), "10");
        Activity player = watch(live);
        AppRun.click(player, R.id.tv_chat);
        AppRun.type(player, R.id.input_editor, "666");
        touch(player.findViewById(R.id.fl_container));
        assertEquals("666", ((TextView) player.findViewById(R.id.tv_chat)).getText().toString());
        AppRun.click(player, R.id.tv_chat);
        AppRun.type(player, R.id.input_editor, "老师好，666");
        touch(player.findViewById(R.id.iv_gift));
        AppRun.settle();
        GridView gifts = player.findViewById(R.id.gv_gift_list);
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        assertTrue(player.findViewById(R.id.rl_red_package_dialog).isShown());
        TextView amount = player.findViewById(R.id.et_send_package_money);
        assertEquals("", amount.getText().toString());
        AppRun.type(player, R.id.et_send_package_money, "2");
        AppRun.click(player, R.id.tv_send_red_package);
        AppRun.settle();
        assertEquals("20", LiveApi.rewards(server).get(LiveApi.rewards(server).size() - 1).getString("money"));
        assertEquals("666", ((TextView) player.findViewById(R.id.tv_chat)).getText().toString());
    }

    /**
     * The stream fails to load and the player waits a moment to try again; the viewer leaves meanwhile: the closed
     * screen makes no new player.
     */
    @Test
    public void aViewerWhoLeavesWhileThePlayerWaitsToRetryLeavesNoPlayerBehind() throws Exception {
        JSONObject live = onAir();
        AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        org.robolectric.android.controller.ActivityController<LivePlayerActivity2> shown =
                org.robolectric.Robolectric.buildActivity(LivePlayerActivity2.class, toWatch(live)).setup();
        Activity player = shown.get();
        // the player's surface comes up, as the system brings it: the stand-in's stream fails to load
        SurfaceView surface = (SurfaceView) ((ViewGroup) player.findViewById(R.id.fl_container)).getChildAt(0);
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_live_toast).getVisibility());
        player.finish();
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(null, AppRun.field(player, "aliPlayerView"));
    }

    @Test
    public void giftPicturesOfTwoAddressesEndingInOneFileNameStayApart() throws Exception {
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffff0000);
        new BitmapCache(null).putBitmap("https://img.example/gifts/a/gift.png", red);
        new BitmapCache(null).putBitmap("https://img.example/gifts/b/gift.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // a new cache has nothing in memory and reads the first address's file
        assertEquals(0xffff0000, new BitmapCache(null).getBitmap("https://img.example/gifts/a/gift.png").getPixel(1, 1));
    }

    @Test
    public void aPlainViewerSeesAnotherViewersGiftOnceTheirLikeAndTheirCardWithoutKickOrMute() throws Exception {
        JSONObject live = onAir();
        JSONObject other = AppRun.logIn(AppRun.signUp("abc123"), "abc123");
        AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        Activity player = watch(live);
        for (int panel : new int[] {R.id.ll_gift_list_container, R.id.rl_red_package_dialog, R.id.rl_recharge_toast_bg,
                R.id.rv_live_play, R.id.rl_user_info_container, R.id.input_panel}) {
            assertFalse("no panel open on entering: " + player.getResources().getResourceEntryName(panel),
                    player.findViewById(panel).isShown());
        }
        List<String> shown = AppRun.texts(player);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("进入直播室", "1人")));
        assertFalse(shown.toString(), shown.contains("踢出直播间") || shown.contains("禁言") || shown.contains("赠送"));

        // another viewer comes in, greets, sends a flower and a like
        AppRun.post("rm/api_audience/audience", "smg_token", other.getString("smg_token"),
                "article_id", live.getString("article_id"), "user_id", other.getString("user_id"), "is_leave", "1");
        sendToTheRoom(other, live.getString("rong_roomid"), TextMessage.obtain("大家好"));
        sendToTheRoom(other, live.getString("rong_roomid"), new GiftMessage("0", "2", null));
        sendToTheRoom(other, live.getString("rong_roomid"), new GiftMessage("1", "送出了一个点赞", null));
        showsTheGiftOnceAndAHeart(player, R.id.heart_layout, other.getString("nickname"));

        // a tap on their line opens their card: follow, but neither 踢出 nor 禁言 for a plain viewer
        AppRun.settle();
        ListView chat = player.findViewById(R.id.chat_listview);
        int line = -1;
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            Object message = chat.getAdapter().getItem(i);
            line = message instanceof TextMessage && "大家好".equals(((TextMessage) message).getContent()) ? i : line;
        }
        assertTrue("their line is in the chat", line >= 0);
        chat.performItemClick(null, line, line);
        AppRun.settle();
        View card = player.findViewById(R.id.rl_user_info_container);
        assertTrue(card.isShown());
        assertEquals(Arrays.asList(other.getString("nickname"), "关注"), AppRun.texts(card));
    }

    @Test
    public void aHelperKicksAViewerOutOnlyOnceTheServerAgrees() throws Exception {
        JSONObject live = onAir();
        JSONObject viewer = AppRun.logIn(AppRun.signUp("abc123"), "abc123");
        AppRun.post("rm/api_audience/audience", "smg_token", viewer.getString("smg_token"),
                "article_id", live.getString("article_id"), "user_id", viewer.getString("user_id"), "is_leave", "1");
        String helper = AppRun.signUp("abc123");
        AppRun.post("rm/api_liveaide/add_liveaide", "smg_token", live.getString("smg_token"), "username", helper);
        AppRun.mainScreen(helper, "abc123");
        String helperId = MyApplication.getUserInfo().getUser_id();
        Activity player = watch(live);
        sendToTheRoom(viewer, live.getString("rong_roomid"), TextMessage.obtain("大家好"));
        AppRun.settle();
        tapChatLine(player, "大家好");
        assertTrue(player.findViewById(R.id.ll_live_kitout).isShown());

        // the anchor revoked the helper meanwhile: the server refuses the kick, and the room is told of none
        AppRun.post("rm/api_liveaide/revoke_liveaide", "smg_token", live.getString("smg_token"), "user_id_aide", helperId);
        AppRun.click(player, R.id.ll_live_kitout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals(0, kicksOf(viewer.getString("user_id")));

        // named again, the helper kicks the viewer out: the room is told once
        AppRun.post("rm/api_liveaide/add_liveaide", "smg_token", live.getString("smg_token"), "username", helper);
        AppRun.click(player, R.id.ll_live_kitout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals(player.getString(R.string.live_kitout_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, kicksOf(viewer.getString("user_id")));
    }

    /** Taps the room's chat line with this text, which shows its writer's card. */
    private static void tapChatLine(Activity room, String text) throws Exception {
        ListView chat = room.findViewById(R.id.chat_listview);
        int line = -1;
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            Object message = chat.getAdapter().getItem(i);
            line = message instanceof TextMessage && text.equals(((TextMessage) message).getContent()) ? i : line;
        }
        chat.performItemClick(null, line, line);
        AppRun.settle();
    }

    /** The kick-outs of this user that the chat service's server was sent. */
    private static long kicksOf(String userId) {
        return RongIMClient.getServerMessages().stream().filter(m -> m.getContent() instanceof GiftMessage
                && "23409".equals(((GiftMessage) m.getContent()).getType())
                && userId.equals(((GiftMessage) m.getContent()).getContent())).count();
    }

    @Test
    public void aGiftWithoutBalanceIsRefused() throws Exception {
        JSONObject live = onAir();
        AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        Activity player = watch(live);
        sendTheSecondGift(player);
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
        assertTrue(player.findViewById(R.id.rl_recharge_toast_bg).isShown());
        assertTrue(AppRun.texts(player).contains("余额不足，是否去充值？"));
        String me = MyApplication.getUserInfo().getUser_id();
        assertTrue(LiveApi.rewards(server).stream().noneMatch(r -> r.getString("user_id").equals(me)));

        // 红包, its send with no amount typed: the player asks for one
        touch(player.findViewById(R.id.iv_gift));
        AppRun.settle();
        GridView gifts = player.findViewById(R.id.gv_gift_list);
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        AppRun.click(player, R.id.tv_send_red_package);
        assertEquals("请输入红包金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNoticeOfAFollowedAnchorOpensItsLive() throws Exception {
        JSONObject live = onAir();
        Activity main = AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("concern_live_start_notice")
                .putExtra("Live_notice_data", notice(live)));
        AppRun.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        List<String> asked = AppRun.texts(dialog.getWindow().getDecorView());
        assertTrue(asked.toString(),
                asked.contains("您关注的" + live.getString("nickname") + "开始直播了，是否进入观看？"));
        AppRun.clickText(dialog.getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(R.string.dialog_ok_str));
        Activity player = AppRun.follow(main);
        assertEquals(LivePlayerActivity2.class, player.getClass());
        assertTrue(AppRun.texts(player).contains("进入直播室"));
        assertTrue(AppRun.texts(player).contains(live.getString("nickname")));
    }

    @Test
    public void theNoticeOfALiveThatEndedSaysThereIsNone() throws Exception {
        JSONObject live = onAir();
        AppRun.post("rm/api_article/end_live", "smg_token", live.getString("smg_token"),
                "article_id", live.getString("article_id"));
        Activity main = AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("concern_live_start_notice")
                .putExtra("Live_notice_data", notice(live)));
        AppRun.settle();
        AppRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(R.string.dialog_ok_str));
        AppRun.settle();
        assertEquals("暂无直播", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, AppRun.follow(main).getClass());
    }

    @Test
    public void aLiveOnAirIsListedOnTheFindTabWhoseInfoOpensItsPlayer() throws Exception {
        // the anchor's earlier live ended when this one started
        String anchor = anchor();
        onAir(anchor, "读书会预热");
        JSONObject live = onAir(anchor, "周末读书会");
        JSONObject viewer = AppRun.logIn(AppRun.signUp("abc123"), "abc123");
        AppRun.post("rm/api_audience/audience", "smg_token", viewer.getString("smg_token"),
                "article_id", live.getString("article_id"), "user_id", viewer.getString("user_id"), "is_leave", "1");
        Activity main = AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        AppRun.click(main, R.id.re_contact_list);
        AppRun.settle();
        ((android.view.ViewGroup) main.findViewById(R.id.live_list)).getChildAt(0).performClick();
        Activity info = AppRun.follow(main);
        assertEquals(LiveBroadcastInfo.class, info.getClass());
        assertTrue(AppRun.texts(info).toString(), AppRun.texts(info).contains("周末读书会"));
        assertTrue("人气: the viewer in the room", AppRun.texts(info).contains("人气：1"));
        // 往期: the anchor's earlier live; 相关: the live college's courses of the live's channel (营销课堂)
        AppRun.click(info, R.id.before);
        AppRun.settle();
        List<String> past = AppRun.texts(info.findViewById(R.id.content_layout));
        assertEquals(past.toString(), 1, past.stream().filter(t -> t.startsWith("读书会预热\n")).count());
        assertFalse(past.toString(), past.stream().anyMatch(t -> t.startsWith("周末读书会")));
        AppRun.click(info, R.id.correlation);
        AppRun.settle();
        assertEquals(Arrays.asList("朋友圈营销的五个误区", "一张名片带来的订单"),
                AppRun.texts(info.findViewById(R.id.content_layout)));
        AppRun.click(info, R.id.in_the_classroom);
        Activity player = AppRun.follow(info);
        assertEquals(LivePlayerActivity2.class, player.getClass());
        assertEquals(live.getString("rtmpurl"), player.getIntent().getStringExtra("live_url"));
        assertEquals(live.getString("rong_roomid"), player.getIntent().getStringExtra("room_id"));
    }

    // ---- helpers ----

    /** The 我的 tab, then one of its live entries; returns the screen it opens. */
    private static Activity liveButton(Activity main, int entry) throws Exception {
        assertEquals(MainActivity.class, main.getClass());
        AppRun.click(main, R.id.re_profile);
        AppRun.settle();
        AppRun.click(main, entry);
        return AppRun.follow(main);
    }

    /**
     * The live rooms a test opened are left, as closing them does (the test's activities are not destroyed): they
     * no longer listen to the chat room, and the gift slots they showed are cleared; after the last test too, so
     * no gift thread keeps redrawing a room while other test classes run.
     */
    @After
    @SuppressWarnings("unchecked")
    public void leaveTheRooms() throws Exception {
        java.lang.reflect.Field handlers = RoomChatKit.class.getDeclaredField("eventHandlers");
        handlers.setAccessible(true);
        ((List<Handler>) handlers.get(null)).clear();
        GiftAnimationNew.stopAnimationThread();
        // the rooms' windows leave the screen: a poll that answers late can't redraw one while the next test sets up
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (android.view.View window : new java.util.ArrayList<>(windows.getWindowViews())) {
            windows.removeView(window, true);
        }
    }

    /** A user whose verification the editors approved; returns the phone. */
    private String anchor() throws Exception {
        String phone = AppRun.signUp("abc123");
        JSONObject login = AppRun.logIn(phone, "abc123");
        AppRun.post("rm/api_live_apply/apply", "smg_token", login.getString("smg_token"), "realname", "李四",
                "identity", "11010519491231002X", "identity_images", "1");
        LiveApi.review(server, login.getString("user_id"), true);
        return phone;
    }

    /** Another user, an approved anchor, on air; returns the live (article_id, rong_roomid, rtmpurl, user_id) and
     * the anchor's nickname and smg_token. */
    private JSONObject onAir() throws Exception {
        return onAir(anchor(), "周末读书会");
    }

    /** The anchor of this phone on air with a live of this title in 营销课堂, as {@link #onAir()}. */
    private JSONObject onAir(String phone, String title) throws Exception {
        JSONObject login = AppRun.logIn(phone, "abc123");
        JSONObject live = AppRun.post("rm/api_article/start_live", "smg_token", login.getString("smg_token"),
                "title", title, "cat_id", "11", "desc", "一起读一本书", "image", "1").getJSONObject("data");
        live.putAll(LiveApi.live(server, live.getString("article_id")));
        live.put("nickname", login.getString("nickname"));
        live.put("smg_token", login.getString("smg_token"));
        return live;
    }

    /** The live's player, opened as the 发现 tab's broadcast opens it (its room, stream, anchor and id). */
    private static Activity watch(JSONObject live) throws Exception {
        Activity player = AppRun.launch(toWatch(live));
        assertEquals(LivePlayerActivity2.class, player.getClass());
        return player;
    }

    /** The intent that opens the live's player, as {@link #watch} opens it. */
    private static Intent toWatch(JSONObject live) {
        // what the broadcast's button sets before it opens the player
        SMGLiveConst.setVideoType("video_player");
        return new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity2.class)
                .putExtra("live_url", live.getString("rtmpurl")).putExtra("room_id", live.getString("rong_roomid"))
                .putExtra("author_id", live.getString("user_id")).putExtra("article_id", live.getIntValue("article_id"));
    }

    /** What a user's app sends to a live's chat room (with the user's chat id and name), from another device. */
    private static void sendToTheRoom(JSONObject user, String roomId, MessageContent content) {
        content.setUserInfo(new UserInfo(user.getString("rong_id"), user.getString("nickname"), null));
        RongIMClient.publish(user.getString("rong_id"), Conversation.ConversationType.CHATROOM, roomId, content, null);
    }

    /**
     * Lets the room take the flower and the like that were sent, without moving its clock (a gift's slot closes
     * after two seconds); then one of its gift slots shows the sender's flower once (X1), and one heart floated up.
     */
    private static void showsTheGiftOnceAndAHeart(Activity room, int heartLayout, String sender) throws Exception {
        ViewGroup hearts = room.findViewById(heartLayout);
        AtomicInteger floated = new AtomicInteger();
        hearts.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View heart) {
                floated.incrementAndGet();
            }

            @Override
            public void onChildViewRemoved(View parent, View heart) {
            }
        });
        List<List<String>> slots = new ArrayList<>();
        for (int waited = 0; waited < 5000 && (slots.isEmpty() || floated.get() == 0); waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            List<List<String>> showing = new ArrayList<>();
            for (int slot : new int[] {R.id.rl_gift_one, R.id.rl_gift_two, R.id.rl_gift_three}) {
                List<String> texts = AppRun.texts(room.findViewById(slot));
                if (room.findViewById(slot).isShown() && texts.contains(sender + " 送")) {
                    showing.add(texts);
                }
            }
            slots = slots.isEmpty() ? showing : slots;
            Thread.sleep(20);
        }
        hearts.setOnHierarchyChangeListener(null);
        assertEquals(Arrays.asList(Arrays.asList(sender + " 送", "X1")), slots);
        assertEquals(1, floated.get());
    }

    /** The player's gift panel, its second gift (鲜花, 1 汇豆), send. */
    private static void sendTheSecondGift(Activity player) throws Exception {
        touch(player.findViewById(R.id.iv_gift));
        AppRun.settle();
        GridView gifts = player.findViewById(R.id.gv_gift_list);
        gifts.performItemClick(gifts.getChildAt(1), 1, 1);
        AppRun.click(player, R.id.tv_send_gift);
        AppRun.settle();
    }

    /** What the push service hands over when a followed anchor goes live. */
    private static LiveStartNotice notice(JSONObject live) {
        LiveStartNotice notice = new LiveStartNotice();
        notice.setUser_id(live.getIntValue("user_id"));
        notice.setUser_name(live.getString("nickname"));
        notice.setArticle_id(live.getString("article_id"));
        notice.setLiveNoticeType(6);
        return notice;
    }

    /** A balance in yuan, put into the centre stand-in's store as only a test may. */
    @SuppressWarnings("unchecked")
    private void giveBalance(String userId, String yuan) throws Exception {
        java.lang.reflect.Field balances = backend.CenterApi.class.getDeclaredField("balances");
        balances.setAccessible(true);
        ((Map<String, BigDecimal>) balances.get(server.store.get("center"))).put(userId, new BigDecimal(yuan));
    }

    /** Lets the app run until the condition holds (uploads go through the storage in real time), ten seconds at most. */
    private static void until(java.util.function.BooleanSupplier condition) throws Exception {
        for (int waited = 0; waited < 10000 && !condition.getAsBoolean(); waited += 200) {
            AppRun.settle();
            Thread.sleep(50);
        }
        assertTrue("the app got there in time", condition.getAsBoolean());
    }

    /** A tap on a view that takes touches rather than clicks. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A clipped cover, as the picker's clip hands it over. */
    private static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc6633);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Uploads the files with the uploader the live screens use; returns the ids it reports. */
    private static String upload(String... paths) throws Exception {
        String[] ids = new String[1];
        OssUpload.uploadFiles(new ArrayList<>(Arrays.asList(paths)), (OssUpload.Result) result -> ids[0] = result);
        until(() -> ids[0] != null);
        return ids[0];
    }

    /** A picture in the device's storage, as the picker hands it over. */
    private static String picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void theAnchorSeesEachViewersOwnFollowAndAWaitingGiftShowsItsFullTime() throws Exception {
        // two viewers in the room; the anchor follows the first
        String phone = anchor();
        JSONObject live = onAir(phone, "周末读书会");
        JSONObject followed = AppRun.logIn(AppRun.signUp("abc123"), "abc123");
        JSONObject other = AppRun.logIn(AppRun.signUp("abc123"), "abc123");
        for (JSONObject viewer : Arrays.asList(followed, other)) {
            AppRun.post("rm/api_audience/audience", "smg_token", viewer.getString("smg_token"),
                    "article_id", live.getString("article_id"), "user_id", viewer.getString("user_id"), "is_leave", "1");
        }
        AppRun.post("rm/api_fans/follow", "smg_token", live.getString("smg_token"),
                "user_id_b", followed.getString("user_id"), "rela", "1");
        AppRun.mainScreen(phone, "abc123");
        // the room, opened as the live form's start opens it (after the 我的 tab's live entry set the type); its
        // controller is kept so that the room can be destroyed at the end, as the system does once it finished
        SMGLiveConst.setVideoType("video_live");
        org.robolectric.android.controller.ActivityController<LiveShowActivity> shown = org.robolectric.Robolectric
                .buildActivity(LiveShowActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiveShowActivity.class)
                        .putExtra("room_id", live.getString("rong_roomid")).putExtra("push_url", live.getString("pushurl"))
                        .putExtra("article_id", live.getString("article_id"))).setup();
        Activity room = shown.get();

        // the followed viewer's card, then the other's: each shows its own follow state
        android.support.v7.widget.RecyclerView top = room.findViewById(R.id.rlv_userinfo);
        TextView nick = room.findViewById(R.id.tv_user_nick);
        TextView follow = room.findViewById(R.id.tv_user_concern);
        until(() -> top.getAdapter() != null && top.getAdapter().getItemCount() == 2);
        top.findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> nick.getText().toString().equals(followed.getString("nickname")));
        assertEquals("已关注", follow.getText().toString());
        top.findViewHolderForAdapterPosition(1).itemView.performClick();
        until(() -> nick.getText().toString().equals(other.getString("nickname")));
        assertEquals("关注", follow.getText().toString());

        // the other sends a flower, then a red packet: the packet waits for the flower's slot, then shows there for
        // its full time (about two seconds), as in a free slot
        sendToTheRoom(other, live.getString("rong_roomid"), new GiftMessage("0", "2", null));
        sendToTheRoom(other, live.getString("rong_roomid"), new GiftMessage("2", "5", null));
        String packet = other.getString("nickname") + " 打赏";
        for (int waited = 0; waited < 5000 && !aGiftSlotShows(room, packet); waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the packet took the flower's slot", aGiftSlotShows(room, packet));
        for (long shownAt = System.currentTimeMillis(); System.currentTimeMillis() - shownAt < 1000; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the packet still shows a second later", aGiftSlotShows(room, packet));
        // the anchor ends the live and the room is gone
        room.findViewById(R.id.iv_close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        shown.pause().stop().destroy();
    }

    /** Whether one of the room's gift slots is shown with this line (sender and what was given). */
    private static boolean aGiftSlotShows(Activity room, String line) {
        for (int slot : new int[] {R.id.rl_gift_one, R.id.rl_gift_two, R.id.rl_gift_three}) {
            if (room.findViewById(slot).isShown() && AppRun.texts(room.findViewById(slot)).contains(line)) {
                return true;
            }
        }
        return false;
    }
}
