/*
 * Robolectric tests that drive the user's own business card through the app's real screens,
 * against the local backend server whose card data the tests also read directly. Each case starts
 * from freshApp, which resets the device and the card state the app keeps statically. Users are
 * signed up, and cards are often made through direct requests, before the screens are driven by
 * clicks, typing and list taps. Screens started for a result are built by hand through open and
 * opened, and their answers go back through Screen.giveBack. pickFile answers the pickers, and
 * until waits for uploads that finish in real time. Each case checks both what the screens show
 * and what the backend stored.
 */
package com.beldano.hznt;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.beldano.hznt.ui.activity.amap.AMapNaviActivity;
import com.beldano.hznt.ui.activity.card.AreaSelect;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.card.CardCodeActivity;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.hznt.ui.activity.card.CardManage;
import com.beldano.hznt.ui.activity.card.CardPictureListActivity;
import com.beldano.hznt.ui.activity.card.CardWebActivity;
import com.beldano.hznt.ui.activity.card.CitySelect;
import com.beldano.hznt.ui.activity.card.CompileCardActivity;
import com.beldano.hznt.ui.activity.card.CountySelect;
import com.beldano.hznt.ui.activity.card.IndustrySelect;
import com.beldano.hznt.ui.activity.card.IndustrySelectTwo;
import com.beldano.hznt.ui.activity.card.MoveCard;
import com.beldano.hznt.ui.activity.card.UpdateCard;
import com.beldano.hznt.ui.activity.card.UpLoadVideo;
import com.beldano.hznt.ui.activity.card.UpdateCopInfo;
import com.beldano.hznt.ui.activity.card.UpdateVideo;
import com.beldano.hznt.ui.activity.card.VideoManage;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.ui.activity.card.CompileCard;
import com.beldano.hznt.ui.activity.card.FindCardTemplate;
import com.beldano.hznt.ui.activity.card.TagSelect;
import com.beldano.hznt.ui.activity.card.WriteCardInfo;
import com.beldano.hznt.ui.activity.card.WriteCopInfo;
import com.beldano.myutil.system.img.activity.PickImageActivity;
import com.beldano.pay.SMGPayEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the user's own card, each from the main screen through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CardTest {

    /**
     * One password shared by every user a case signs up. signUp, logIn and mainScreen all receive
     * it, and makeCard logs in with it.
     */
    private static final String PASSWORD = "abc123";

    @Before
    public void freshApp() throws Exception {
        // Called first so the local backend is running before freshDevice lets pending answers
        // land and clears the stored login.
        AppRun.server();
        AppRun.freshDevice();
        // Clears the card flags and the paid flag that the app keeps statically, so each case
        // starts with no card and no purchase in memory.
        MyApplication.have_card = false;
        MyApplication.add_card_content.clear();
        SMGPayEx.setPaid(false);
    }

    @Test
    public void aNewUserMakesHisCardAndTheBusinessTabShowsIt() throws Exception {
        // The user exists only on the backend until mainScreen logs in, so myId is read from the
        // app's signed-in user afterwards.
        String me = AppRun.signUp(PASSWORD);
        Activity main = AppRun.mainScreen(me, PASSWORD);
        String myId = MyApplication.getUserInfo().getUser_id();

        // makeCardOnScreen ends on the card page the app opens after the card is made. The stored
        // card's fields then confirm what the screens sent.
        Activity shown = makeCardOnScreen(main);
        assertEquals(CardAllInfo.class, shown.getClass());
        assertTrue(AppRun.texts(shown).toString(), AppRun.texts(shown).contains("陈明"));
        JSONObject card = cards().get(myId);
        assertEquals("陈明", card.getString("realname"));
        assertEquals("商务蓝", card.getString("card_name"));
        // The two tags come from the rows picked at positions 0 and 2 on the tag screen inside
        // makeCardOnScreen.
        assertEquals(2, card.getJSONArray("tag_list").size());

        // back on the main screen, the business tab shows the card on its card and company pages
        AppRun.click(main, R.id.re_weixin);
        AppRun.settle();
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.toString(), texts.contains("陈明") && texts.contains("市场总监"));
        assertTrue(texts.toString(), texts.contains("明远科技有限公司") && texts.contains("专注企业软件"));

        // edited twice, the company page's tag row shows its tags once
        for (int edit = 0; edit < 2; edit++) {
            // Each round opens the editor from the manage screen, submits it and the company page
            // unchanged, and switches back to the business tab. The tag row is thus rebuilt twice
            // before it is checked.
            Activity manage = myCardEntry(main);
            row(manage, 0, R.id.bt_update);
            Activity update = AppRun.follow(manage);
            AppRun.click(update, R.id.post);
            Activity company = AppRun.follow(update);
            AppRun.click(company, R.id.post);
            AppRun.settle();
            AppRun.click(main, R.id.re_weixin);
            AppRun.settle();
        }
        assertEquals(Arrays.asList("诚信经营", "技术领先"), AppRun.texts(main.findViewById(R.id.flex_layout)));
        // The tag row's parent holds the whole company block, so its full text list shows each tag
        // appearing once after the two rebuilds.
        assertEquals("the company page shows each tag once", Arrays.asList("明远科技有限公司", "明远", "专注企业软件", "诚信经营", "技术领先"),
                AppRun.texts((View) main.findViewById(R.id.flex_layout).getParent()));
    }

    @Test
    public void heEditsHisCardWithAnIndustryAnAreaAndAnotherTemplate() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        // The card is made by a direct request with an area already set, so the editor opens on a
        // filled card.
        String myId = makeCard(me, "王芳", "销售经理");
        Activity main = AppRun.mainScreen(me, PASSWORD);

        Activity manage = myCardEntry(main);
        assertEquals(CardManage.class, manage.getClass());
        row(manage, 0, R.id.bt_update);
        Activity edit = AppRun.follow(manage);
        assertEquals(UpdateCard.class, edit.getClass());
        assertTrue(AppRun.texts(edit).toString(), AppRun.texts(edit).contains("王芳"));
        AppRun.type(edit, R.id.position, "销售总监");

        // Selection is nested: industry, then sub-industry. Each pick finishes its screen, and
        // giveBack is called from the innermost outward, so the sub-industry answer reaches the
        // industry screen before that screen answers the editor.
        Screen industries = open(edit, R.id.industry);
        assertEquals(IndustrySelect.class, industries.activity.getClass());
        // opened is used instead of open because a list tap, not a view click, starts the next
        // screen.
        Screen subIndustries = opened(industries.activity, () -> pick(industries.activity, R.id.listView, 0));
        assertEquals(IndustrySelectTwo.class, subIndustries.activity.getClass());
        pick(subIndustries.activity, R.id.listView, 1);
        subIndustries.giveBack();
        industries.giveBack();
        assertTrue(AppRun.texts(edit).contains("软件开发"));

        Screen provinces = open(edit, R.id.area);
        assertEquals(AreaSelect.class, provinces.activity.getClass());
        // Provinces row 1, then cities row 0 and counties row 0, lead to the area whose name and
        // id the backend must store.
        Screen cities = opened(provinces.activity, () -> pick(provinces.activity, R.id.listView, 1));
        assertEquals(CitySelect.class, cities.activity.getClass());
        Screen counties = opened(cities.activity, () -> pick(cities.activity, R.id.listView, 0));
        assertEquals(CountySelect.class, counties.activity.getClass());
        assertTrue(AppRun.texts(counties.activity).toString(), AppRun.texts(counties.activity).contains("西湖区"));
        pick(counties.activity, R.id.listView, 0);
        counties.giveBack();
        cities.giveBack();
        provinces.giveBack();
        assertTrue(AppRun.texts(edit).contains("浙江省/杭州市"));

        Screen templates = open(edit, R.id.update_template);
        // Grid position 2 is the template whose name the editor must show after giveBack.
        pick(templates.activity, R.id.gridView, 2);
        templates.giveBack();
        assertTrue(AppRun.texts(edit).contains("典雅黑"));

        AppRun.click(edit, R.id.post);
        Activity company = AppRun.follow(edit);
        assertEquals(UpdateCopInfo.class, company.getClass());
        AppRun.type(company, R.id.corp_size, "50-100人");
        AppRun.click(company, R.id.post);
        AppRun.settle();
        // The toast is the only sign on screen that the company submit went through, before the
        // stored fields are compared.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JSONObject card = cards().get(myId);
        assertEquals("销售总监", card.getString("position"));
        assertEquals("软件开发", card.getString("trade_name"));
        assertEquals("浙江省/杭州市", card.getString("area_name"));
        assertEquals(10101, card.getIntValue("area_id"));
        assertEquals("典雅黑", card.getString("card_name"));
        assertEquals("50-100人", card.getString("corp_size"));
        // Switching to the business tab reloads it, so the new position must appear on the main
        // screen.
        AppRun.click(main, R.id.re_weixin);
        AppRun.settle();
        assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).contains("销售总监"));
    }

    @Test
    public void theCardEditorSaysSoWhenHisCardDoesNotLoad() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        String myId = makeCard(me, "王芳", "销售经理");
        AppRun.mainScreen(me, PASSWORD);

        // The card-info route throws on the backend until restore runs. launch settles the app
        // first, so the failed answer has already arrived when the route is put back.
        Runnable restore = AppRun.failing("rm/api_card/card_info");
        // The editor is started directly with the extras a caller passes, using the card id held
        // in the backend's card map.
        Activity editor = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), CompileCardActivity.class)
                .putExtra("card_id", cards().get(myId).getIntValue("card_id")).putExtra("is_my_card", "2")
                .putExtra("video_size", "0").putExtra("isCreate", "2"));
        restore.run();
        assertEquals(CompileCardActivity.class, editor.getClass());
        // The editor stays open and shows the app's server-failure text as a toast.
        assertEquals(editor.getString(R.string.server_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heManagesHisTwoCards() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        String myId = makeCard(me, "刘洋", "工程师");
        // cards() keeps one entry per user id. The checks below show it following the card set as
        // default and, after a delete, the remaining card.
        makeCard(me, "刘洋", "顾问");
        Activity main = AppRun.mainScreen(me, PASSWORD);

        Activity manage = myCardEntry(main);
        ListView list = manage.findViewById(R.id.listView);
        // Footer rows are subtracted so that only cards are counted.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("with two cards no third can be made", View.GONE, manage.findViewById(R.id.footer_tv).getVisibility());

        // Setting row 1 as default makes the backend's entry carry that card's position.
        row(manage, 1, R.id.bt_set);
        AppRun.settle();
        assertEquals("顾问", cards().get(myId).getString("position"));

        row(manage, 0, R.id.bt_privacy);
        AppRun.settle();
        // button1 is the dialog's positive button. Confirming stores privacy 2 on the backend.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppRun.settle();
        assertEquals(2, cards().get(myId).getIntValue("privacy"));

        // Deleting row 0 leaves a single card whose position is checked next. With fewer than two
        // cards, the footer for making another card shows again.
        row(manage, 0, R.id.bt_del);
        AppRun.settle();
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("工程师", cards().get(myId).getString("position"));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.footer_tv).getVisibility());
        AppRun.click(main, R.id.re_weixin);
        AppRun.settle();
        assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).contains("工程师"));
    }

    @Test
    public void heAddsAVideoToHisCardRenamesItAndDeletesIt() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        Activity main = AppRun.mainScreen(me, PASSWORD);
        Activity card = makeCardOnScreen(main);
        // Both the video entry and then the manage link on the card page are clicked before the
        // manage screen is followed.
        AppRun.click(card, R.id.video);
        AppRun.settle();
        AppRun.click(card, R.id.video_manage);
        Activity videos = AppRun.follow(card);
        assertEquals(VideoManage.class, videos.getClass());

        AppRun.click(videos, R.id.add);
        AppRun.click(videos, R.id.tv1);
        Activity upload = AppRun.follow(videos);
        assertEquals(UpLoadVideo.class, upload.getClass());
        // pickFile answers the file picker with CLIP, a few bytes that start like an MP4 header.
        // The download below must return the same bytes.
        pickFile(upload, "clip.mp4");
        AppRun.type(upload, R.id.et_content, "公司宣传片");
        AppRun.click(upload, R.id.btn_send);
        // Uploads go through storage in real time, so the case waits for the upload screen to
        // finish instead of relying on a fixed settle.
        until(upload::isFinishing);
        // resume replays pause and resume on the list screen, after which the list must show the
        // upload.
        resume(videos);
        assertTrue(AppRun.texts(videos).toString(), AppRun.texts(videos).contains("公司宣传片"));
        JSONObject art = arts().get(0);
        assertTrue(art.toString(), art.getString("link").endsWith(".mp4"));
        assertTrue(Arrays.equals(CLIP, download(art.getString("link"))));

        // videoRow searches a freshly built row for a button by its text, so the click acts on
        // adapter position 0.
        videoRow(videos, 0, "编辑").performClick();
        Activity rename = AppRun.follow(videos);
        assertEquals(UpdateVideo.class, rename.getClass());
        AppRun.type(rename, R.id.et_content, "新品发布会");
        AppRun.click(rename, R.id.btn_send);
        AppRun.settle();
        assertTrue(rename.isFinishing());
        resume(videos);
        assertTrue(AppRun.texts(videos).toString(), AppRun.texts(videos).contains("新品发布会"));

        videoRow(videos, 0, "删除").performClick();
        AppRun.settle();
        assertFalse(AppRun.texts(videos).toString(), AppRun.texts(videos).contains("新品发布会"));
        // arts() is the backend's list of video entries, and the deletion empties it.
        assertEquals(0, arts().size());
    }

    @Test
    public void hisPortraitAndProductPicturesAreUploadedAndOpenInThePager() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        String myId = makeCard(me, "赵敏", "设计师");
        Activity main = AppRun.mainScreen(me, PASSWORD);
        Activity manage = myCardEntry(main);
        row(manage, 0, R.id.bt_update);
        Activity edit = AppRun.follow(manage);

        AppRun.click(edit, R.id.portrait);
        // The portrait click started a picker that pickFile answers. head_pb hiding marks the end
        // of the portrait upload.
        pickFile(edit, "face.png");
        until(() -> edit.findViewById(R.id.head_pb).getVisibility() == View.GONE);
        AppRun.click(edit, R.id.post);
        Activity company = AppRun.follow(edit);
        assertEquals(UpdateCopInfo.class, company.getClass());
        GridView products = company.findViewById(R.id.imageGridView);
        for (String picture : new String[]{"shelf.png", "store.png"}) {
            // The last grid cell is always the add tile here. Its image starts the picker, and the
            // count grows by one when the upload lands.
            products.getAdapter().getView(products.getCount() - 1, null, products).findViewById(R.id.image).performClick();
            int before = products.getCount();
            pickFile(company, picture);
            until(() -> products.getCount() > before);
        }
        assertEquals("two pictures and the add tile", 3, products.getCount());
        // the first picture is replaced: deleted, and another one added
        products.getAdapter().getView(0, null, products).findViewById(R.id.del).performClick();
        products.getAdapter().getView(products.getCount() - 1, null, products).findViewById(R.id.image).performClick();
        pickFile(company, "team.png");
        // A count back at 3 means two pictures plus the add tile, after one delete and one add.
        until(() -> products.getCount() == 3);
        AppRun.click(company, R.id.post);
        AppRun.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JSONObject card = cards().get(myId);
        assertTrue(card.toString(), download(card.getString("head_pic_path")).length > 0);
        // The backend keeps product pictures as a comma-joined list in display order. With the
        // first picture removed, store comes first and team second, and each must be
        // byte-identical to the file picked.
        String[] shown = card.getString("corp_product_list").split(",");
        assertEquals(2, shown.length);
        assertTrue(Arrays.equals(picture("store.png"), download(shown[0])));
        assertTrue(Arrays.equals(picture("team.png"), download(shown[1])));

        AppRun.click(main, R.id.re_weixin);
        AppRun.settle();
        GridView onCard = (GridView) main.findViewById(R.id.imageGridView);
        assertEquals(2, onCard.getCount());
        // The tap at position 1 must open the pager with the whole list, not only the tapped
        // picture.
        onCard.performItemClick(null, 1, 1);
        Activity pager = AppRun.follow(main);
        assertEquals(ImagePagerActivity.class, pager.getClass());
        assertEquals(Arrays.asList(shown), pager.getIntent().getStringArrayListExtra("image_urls"));

        // his card page (his portrait in a chat) shows them under 更多
        RongIM.getInstance().startPrivateChat(main, myId, "赵敏");
        Activity chat = AppRun.follow(main);
        // The chat library's portrait-click listener is called directly, as a tap on a portrait in
        // the chat would call it.
        RongIM.getConversationBehaviorListener().onUserPortraitClick(chat, Conversation.ConversationType.PRIVATE,
                new UserInfo(myId, "赵敏", null));
        Activity page = AppRun.follow(chat);
        assertEquals(CardInfoActivity.class, page.getClass());
        // The picture header on his card page counts the two uploaded pictures.
        assertTrue(AppRun.texts(page).toString(), AppRun.texts(page).contains("图片(2/60)"));
        android.support.v7.widget.RecyclerView onPage = page.findViewById(R.id.img_recycler_view);
        // The recycler's second child must open the same pager with the full list.
        onPage.getChildAt(1).findViewById(R.id.img).performClick();
        pager = AppRun.follow(page);
        assertEquals(ImagePagerActivity.class, pager.getClass());
        assertEquals(Arrays.asList(shown), pager.getIntent().getStringArrayListExtra("image_urls"));
    }

    /**
     * On his product pictures he takes a photo: the camera is handed the app's own (content) address of the photo
     * file with leave to write it, as a file address in the app's cache is out of its reach; the photo written
     * there is uploaded.
     */
    @Test
    public void aPhotoHeTakesForHisProductPicturesIsUploaded() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        String myId = makeCard(me, "孙丽", "摄影师");
        AppRun.mainScreen(me, PASSWORD);
        // The picture list is started directly. card_id goes in as a string here, while the editor
        // case passes an int.
        Activity pictures = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), CardPictureListActivity.class)
                .putExtra("card_id", "" + cards().get(myId).getIntValue("card_id")).putExtra("user_id", myId)
                .putExtra("is_my_card", "2"));
        AppRun.click(pictures, R.id.lin_pic);
        // The photo entry starts PickImageActivity for a result. opened builds it, and its
        // onCreate launches the camera request that the shadow records.
        Screen picker = opened(pictures, () -> AppRun.click(pictures, R.id.tv_take_phone));
        assertEquals(PickImageActivity.class, picker.activity.getClass());

        // No camera app runs. Its recorded intent is checked for a content address and the write
        // grant, as PickImageActivity.startCamera sets them.
        ShadowActivity.IntentForResult camera = shadowOf(picker.activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // photo.toString() is only the failure message; the scheme must be content.
        assertEquals(photo.toString(), "content", photo.getScheme());
        assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // the camera writes through the address (a stream on its descriptor: this JVM cannot close the descriptor's own)
        android.os.ParcelFileDescriptor written = RuntimeEnvironment.getApplication().getContentResolver().openFileDescriptor(photo, "w");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(written.getFileDescriptor())) {
            out.write(picture("photo.png"));
        }
        // The camera answer is RESULT_OK with no data. PickImageActivity accepts it because the
        // file it named now has a nonzero length.
        shadowOf(picker.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // PickImageActivity has finished with the file path, and giveBack hands it to the picture
        // list, which uploads it.
        picker.giveBack();
        // imgList is read once as the list object itself, so until sees the uploaded entry appear
        // in it.
        List<?> uploaded = (List<?>) AppRun.field(pictures, "imgList");
        until(() -> uploaded.size() == 1);
        assertTrue(uploaded.toString(), download((String) uploaded.get(0)).length > 0);
    }

    @Test
    public void heCollectsAFollowedUsersCardIntoHisCardGroup() throws Exception {
        String other = AppRun.signUp(PASSWORD);
        String otherId = makeCard(other, "钱进", "采购经理");
        String me = AppRun.signUp(PASSWORD);
        // The follow is made by a direct request with his own token, so his follow list already
        // holds the other user when the app opens.
        AppRun.post("rm/api_fans/follow", "smg_token", AppRun.logIn(me, PASSWORD).getString("smg_token"),
                "user_id_b", otherId, "rela", "1");
        Activity main = AppRun.mainScreen(me, PASSWORD);
        AppRun.click(main, R.id.re_profile);
        AppRun.settle();
        AppRun.click(main, R.id.rl_my_follow);
        Activity follows = AppRun.follow(main);
        pick(follows, R.id.lv_follow_list, 0);
        Activity card = AppRun.follow(follows);
        assertEquals(CardAllInfo.class, card.getClass());
        assertTrue(AppRun.texts(card).toString(), AppRun.texts(card).contains("钱进"));

        AppRun.click(card, R.id.add);
        // The card page keeps its popup private, so it is reached by reflection. Menu item 1 opens
        // the group chooser.
        java.lang.reflect.Field popup = CardAllInfo.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        ListView menu = ((PopupWindow) popup.get(card)).getContentView().findViewById(R.id.lv_menu);
        menu.performItemClick(null, 1, 1);
        Activity groups = AppRun.follow(card);
        assertEquals(MoveCard.class, groups.getClass());
        assertTrue(AppRun.texts(groups).toString(), AppRun.texts(groups).contains("我的收藏"));
        pick(groups, R.id.listView, 0);
        AppRun.settle();
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
        // The backend is asked for his groups with the app's current token, to confirm that the
        // collected card landed in the first group.
        JSONObject group = AppRun.post("rm/api_card/my_card_group", "smg_token", MyApplication.getUserInfo().getSmg_token())
                .getJSONObject("data").getJSONArray("card_group_list").getJSONObject(0);
        assertEquals("钱进", group.getJSONArray("card_list").getJSONObject(0).getString("realname"));

        // collected a second time, the server refuses it: the app says so and keeps the groups open
        AppRun.click(card, R.id.add);
        ((PopupWindow) popup.get(card)).getContentView().<ListView>findViewById(R.id.lv_menu).performItemClick(null, 1, 1);
        // The same menu path opens the group chooser a second time.
        Activity again = AppRun.follow(card);
        assertEquals(MoveCard.class, again.getClass());
        pick(again, R.id.listView, 0);
        // The refusal shows as a toast, and the group screen stays open instead of finishing.
        assertEquals("你已经收藏了该名片", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void hisOwnCardPageSharesItsQrCodeAndHidesHisPhone() throws Exception {
        String other = AppRun.signUp(PASSWORD);
        String otherId = makeCard(other, "李雷", "工程师");
        String me = AppRun.signUp(PASSWORD);
        String myId = makeCard(me, "韩梅", "产品经理");
        Activity main = AppRun.mainScreen(me, PASSWORD);
        // in a chat he taps his own portrait, which opens his card page
        RongIM.getInstance().startPrivateChat(main, otherId, "李雷");
        Activity chat = AppRun.follow(main);
        RongIM.getConversationBehaviorListener().onUserPortraitClick(chat, Conversation.ConversationType.PRIVATE,
                new UserInfo(myId, "韩梅", null));
        Activity card = AppRun.follow(chat);
        assertEquals(CardInfoActivity.class, card.getClass());

        AppRun.click(card, R.id.share);
        // The share sheet is a popup window, found as the latest one the application shows. rwm
        // opens the code screen.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.rwm).performClick();
        Activity code = AppRun.follow(card);
        assertEquals(CardCodeActivity.class, code.getClass());
        List<String> texts = AppRun.texts(code);
        // The subtitle joins the position and his phone number with " | ".
        assertTrue(texts.toString(), texts.contains("韩梅") && texts.contains("产品经理 | " + me));
        // the code shown is his card's, which reads as his card's page
        android.widget.ImageView codeImage = code.findViewById(R.id.code_iv);
        // The code image loads asynchronously, so until waits for a bitmap drawable to be set.
        until(() -> codeImage.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        int cardId = cards().get(myId).getIntValue("card_id");
        // The image view's tag holds the object the image was loaded through. Its private model
        // field is the address the code came from.
        String shown = (String) AppRun.field(codeImage.getTag(), "model");
        assertEquals(AppRun.server().base() + "public/card_qrcode.png?card_id=" + cardId, shown);
        // qrText reads the downloaded PNG back, and the decoded text must be the card's web page
        // address with its id.
        assertEquals(AppRun.server().base() + "public/mobi/rm/view/card/card_mod.html?card_id=" + cardId, qrText(download(shown)));

        // the sheet's link: the card's share address goes to the clipboard
        AppRun.click(card, R.id.share);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lj).performClick();
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) card.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The first clip item is the copied link. Downloading it must return a page that shows his
        // name.
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue("the link opens his card's page: " + link, new String(download(link), StandardCharsets.UTF_8).contains("韩梅"));

        CheckBox phoneShown = card.findViewById(R.id.checkbox);
        // The phone shows by default; unchecking it stores privacy 2 on the backend.
        assertTrue(phoneShown.isChecked());
        phoneShown.performClick();
        AppRun.settle();
        assertEquals(2, cards().get(myId).getIntValue("privacy"));
    }

    @Test
    public void theBusinessTabOpensTheCardsWebPage() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        String myId = makeCard(me, "周杰", "店长");
        Activity main = AppRun.mainScreen(me, PASSWORD);
        businessTab(main);

        WebView page = main.findViewById(R.id.webView);
        // A single ACTION_UP touch on the tab's web view is enough for the tab to open the full
        // card page.
        long now = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Activity web = AppRun.follow(main);
        assertEquals(CardWebActivity.class, web.getClass());
        // The shadow records the last URL loaded, which must be the card's page address for his
        // card id.
        String address = shadowOf((WebView) web.findViewById(R.id.ui2_card_webview)).getLastLoadedUrl();
        assertEquals(AppRun.server().base() + "public/mobi/rm/view/card/card_mod.html?card_id="
                + cards().get(myId).getIntValue("card_id"), address);
        String html = new String(download(address), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("周杰") && html.contains("店长") && html.contains(me));

        // makeCard sets no company address, so navigation only shows a toast.
        AppRun.click(main, R.id.navigation);
        assertEquals("该名片没有填写公司地址!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCompanysPlaceOpensOnTheMap() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        String token = AppRun.logIn(me, PASSWORD).getString("smg_token");
        // The card is made directly with a company address and a template, and without the fields
        // makeCard sends.
        AppRun.post("rm/api_card/make_card", "smg_token", token, "temp_id", "1", "realname", "冯远", "mobile", me,
                "corp_name", "远景咨询", "corp_address", "国贸大厦");
        Activity main = AppRun.mainScreen(me, PASSWORD);
        businessTab(main);

        AppRun.click(main, R.id.navigation);
        Activity map = AppRun.follow(main);
        assertEquals(AMapNaviActivity.class, map.getClass());
        // The map screen receives the coordinates as intent extras. Each is compared within a
        // tolerance of 1e-6.
        assertEquals(39.908871, map.getIntent().getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(116.460814, map.getIntent().getDoubleExtra("longitude", 0), 1e-6);
    }

    @Test
    public void makingACardRefusesAMissingTemplateOrNameAndAPaidTemplateNotBought() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        Activity main = AppRun.mainScreen(me, PASSWORD);
        String myId = MyApplication.getUserInfo().getUser_id();
        Activity compile = myCardEntry(main);

        // Submitting with no template chosen fails first. The details screen then refuses an empty
        // name and stays open until one is typed.
        AppRun.click(compile, R.id.post_btn);
        assertEquals("请选择名片模板", ShadowToast.getTextOfLatestToast());
        Screen write = open(compile, R.id.write_btn);
        AppRun.type(write.activity, R.id.ui2_card_mobile_et, "13800001111");
        AppRun.click(write.activity, R.id.right_tv);
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(write.activity.isFinishing());
        AppRun.type(write.activity, R.id.ui2_card_realname_et, "吴桐");
        AppRun.click(write.activity, R.id.right_tv);
        write.giveBack();

        Screen templates = open(compile, R.id.find_btn);
        GridView grid = templates.activity.findViewById(R.id.gridView);
        // The grid cells exist because setup laid the screen out. Cell 3 is the paid template.
        assertEquals("a free template shows no price", Arrays.asList("商务蓝"), AppRun.texts(grid.getChildAt(0)));
        assertEquals("the paid one its price, 600 in hundredths", Arrays.asList("尊享金", "6"), AppRun.texts(grid.getChildAt(3)));
        pick(templates.activity, R.id.gridView, 3);
        templates.giveBack();
        AppRun.click(compile, R.id.post_btn);
        AppRun.settle();
        // The purchase check refuses the paid template, and the compile screen stays open.
        assertEquals("该模板需购买后才能使用", ShadowToast.getTextOfLatestToast());
        assertFalse(compile.isFinishing());
        // Nothing was stored for him after the refusal.
        assertEquals(null, cards().get(myId));

        // once the template is bought (the store's record of it, set by the test), the card is made with it
        boughtTemplates().put(myId, new HashSet<>(Arrays.asList(4)));
        // The same compile screen is submitted again without reopening the template screen, so it
        // still holds the paid template.
        AppRun.click(compile, R.id.post_btn);
        assertEquals(CardAllInfo.class, AppRun.follow(compile).getClass());
        assertEquals("尊享金", cards().get(myId).getString("card_name"));
    }

    @Test
    public void editingRefusesABadLandlineAndAnEmptyArea() throws Exception {
        String me = AppRun.signUp(PASSWORD);
        String myId = makeCard(me, "郑爽", "会计");
        Activity main = AppRun.mainScreen(me, PASSWORD);
        Activity manage = myCardEntry(main);
        row(manage, 0, R.id.bt_update);
        Activity edit = AppRun.follow(manage);

        // The checks run in this order: landline format, then mobile, then area. Each step fixes
        // the field the previous message named, so the next message shows.
        AppRun.type(edit, R.id.phone, "12ab345");
        AppRun.click(edit, R.id.post);
        assertEquals("请填写正确格式的座机号码", ShadowToast.getTextOfLatestToast());
        AppRun.type(edit, R.id.phone, "0571-88886666");
        AppRun.type(edit, R.id.mobile, "");
        AppRun.click(edit, R.id.post);
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.areaText)).setText("");
        AppRun.type(edit, R.id.mobile, me);
        AppRun.click(edit, R.id.post);
        assertEquals("请填选择区域", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // No submit reached the backend, so the landline stays empty as makeCard stored it.
        assertEquals("", cards().get(myId).getString("phone"));
    }

    // ---- helpers ----

    private static final byte[] CLIP = "ftypmp42 a short clip".getBytes();

    /** A picture the device holds: a small PNG of one colour, different for each name. */
    private static byte[] picture(String name) throws Exception {
        // An 8x8 PNG filled with a colour taken from the name's hash, so the pictures a case uses
        // differ in content and downloads can be told apart.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, 8, 8);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** The picker the screen opened answers with a file of the device (a picture, or the clip). */
    private static void pickFile(Activity activity, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), name.endsWith(".mp4") ? CLIP : picture(name));
        // Both the for-result record and the plain start record are consumed, so later follow
        // calls do not build the picker as a screen.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(activity).getNextStartedActivity();
        // The result is delivered with the request code the screen used, so its own dispatch picks
        // the right branch.
        shadowOf(activity).callOnActivityResult(picker.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        AppRun.settle();
    }

    /** Lets the app run until the condition holds (uploads go through the storage in real time), ten seconds at most. */
    private static void until(java.util.function.BooleanSupplier condition) throws Exception {
        // Each round steps the main looper's clock by 100 ms and sleeps as long in real time, for
        // up to 100 rounds, because uploads finish on other threads.
        for (int waited = 0; waited < 10000 && !condition.getAsBoolean(); waited += 100) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Fails the case if ten seconds pass without the condition holding, then settles what the
        // last round started.
        assertTrue("the app got there", condition.getAsBoolean());
        AppRun.settle();
    }

    /** What the address serves. */
    private static byte[] download(String address) throws Exception {
        // Reads the whole response into memory. The loop stops at end of stream, and also on a
        // zero-length read.
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The text of a QR code picture (the code alone on it). */
    private static String qrText(byte[] png) throws Exception {
        // The whole image is turned into luminance. PURE_BARCODE tells the reader the picture
        // holds the code alone, so no search for it is needed.
        BufferedImage image = ImageIO.read(new java.io.ByteArrayInputStream(png));
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The user comes back to a screen that was under another one. */
    private static void resume(Activity activity) throws Exception {
        // Pause then resume through the instrumentation runs the screen's onResume, and settle
        // lets what it loads arrive.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppRun.settle();
    }

    /** A button of a row of the video list, by its text. */
    private static View videoRow(Activity activity, int position, String button) {
        ListView list = activity.findViewById(R.id.listView);
        // Builds a fresh row from the adapter and searches only its direct children for a TextView
        // with exactly that text.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView && button.equals(((TextView) row.getChildAt(i)).getText().toString())) {
                return row.getChildAt(i);
            }
        }
        throw new AssertionError("no " + button + " in the row");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Set<Integer>> boughtTemplates() throws Exception {
        // boughtTemplates, arts and cards are the card service's own collections on the backend,
        // so a write here changes what it answers.
        return (Map<String, Set<Integer>>) field("boughtTemplates");
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> arts() throws Exception {
        return (List<JSONObject>) field("arts");
    }

    /**
     * The 我的 tab's card entry of a user without a card, through the template, his details (陈明, 市场总监 of
     * 明远科技有限公司), the company's and two tags, to the card page the app opens once the card is made.
     */
    private static Activity makeCardOnScreen(Activity main) throws Exception {
        Activity compile = myCardEntry(main);
        assertEquals(CompileCard.class, compile.getClass());
        // The no-card toast shown when the entry opens confirms the user starts without a card.
        assertEquals("您还没有名片", ShadowToast.getTextOfLatestToast());

        Screen templates = open(compile, R.id.find_btn);
        assertEquals(FindCardTemplate.class, templates.activity.getClass());
        pick(templates.activity, R.id.gridView, 0);
        templates.giveBack();
        // The compile screen marks the chosen template and the filled details. These texts show
        // that each sub-screen's answer arrived.
        assertTrue(AppRun.texts(compile).contains("已选择"));

        Screen write = open(compile, R.id.write_btn);
        assertEquals(WriteCardInfo.class, write.activity.getClass());
        AppRun.type(write.activity, R.id.ui2_card_realname_et, "陈明");
        AppRun.type(write.activity, R.id.ui2_card_mobile_et, "13812345678");
        AppRun.type(write.activity, R.id.ui2_card_position_et, "市场总监");
        AppRun.type(write.activity, R.id.ui2_card_corp_name_et, "明远科技有限公司");
        AppRun.type(write.activity, R.id.ui2_card_email_et, "chen@example.com");
        // Company details are a screen of their own, opened from the details screen and answered
        // back to it before that screen answers.
        Screen company = open(write.activity, R.id.ui2_card_cop_info_tv);
        assertEquals(WriteCopInfo.class, company.activity.getClass());
        AppRun.type(company.activity, R.id.corp_shortname, "明远");
        AppRun.type(company.activity, R.id.corp_desc, "专注企业软件");
        Screen tags = open(company.activity, R.id.tag_list);
        assertEquals(TagSelect.class, tags.activity.getClass());
        pick(tags.activity, R.id.listView, 0);
        pick(tags.activity, R.id.listView, 2);
        AppRun.click(tags.activity, R.id.post);
        tags.giveBack();
        // The tags picked at rows 0 and 2 come back joined with a comma.
        assertTrue(AppRun.texts(company.activity).contains("诚信经营,技术领先"));
        AppRun.click(company.activity, R.id.post);
        company.giveBack();
        AppRun.click(write.activity, R.id.right_tv);
        write.giveBack();
        assertTrue(AppRun.texts(compile).contains("已填写"));

        AppRun.click(compile, R.id.post_btn);
        return AppRun.follow(compile);
    }

    /** Makes a card for the user as another device of his would; returns his user_id. */
    private static String makeCard(String phone, String realname, String position) throws Exception {
        // Logs in afresh for a token, because makeCard runs before the app has signed in. Area and
        // template are fixed so that edits start from a known card.
        JSONObject login = AppRun.logIn(phone, PASSWORD);
        JSONObject answer = AppRun.post("rm/api_card/make_card", "smg_token", login.getString("smg_token"),
                "realname", realname, "mobile", phone, "position", position, "corp_name", "远航贸易",
                "area_id", "10101", "area_name", "浙江省/杭州市", "temp_id", "1");
        // The answer itself is the failure message when the code is not 200.
        assertEquals(answer.toString(), 200, answer.getIntValue("code"));
        return login.getString("user_id");
    }

    /** Clicks a button of a row of the screen's list. */
    private static void row(Activity activity, int position, int button) throws Exception {
        ListView list = activity.findViewById(R.id.listView);
        // getView with no convert view builds a separate row, and the adapter's listeners on its
        // buttons receive the click.
        View item = list.getAdapter().getView(position, null, list);
        item.findViewById(button).performClick();
    }

    /** A screen that another one started for its result, and the request it answers. */
    private static final class Screen {
        /**
         * The starting screen and the request code are kept so giveBack can deliver the result
         * where the app expects it.
         */
        final Activity from;
        final Activity activity;
        final int requestCode;

        Screen(Activity from, Activity activity, int requestCode) {
            this.from = from;
            this.activity = activity;
            this.requestCode = requestCode;
        }

        /** The screen closed: what it answered goes back to the one that started it. */
        void giveBack() throws Exception {
            // The screen must already have finished. The result code and intent it set are
            // replayed to the starter's onActivityResult, and settle lets the starter react.
            assertTrue("the screen closed", activity.isFinishing());
            ShadowActivity closed = shadowOf(activity);
            shadowOf(from).callOnActivityResult(requestCode, closed.getResultCode(), closed.getResultIntent());
            AppRun.settle();
        }
    }

    /**
     * A Runnable that may throw, so clicks and picks with checked exceptions fit opened.
     */
    private interface Action {
        void run() throws Exception;
    }

    /** Clicks a view that starts a screen for its result, and opens that screen. */
    private static Screen open(Activity from, int id) throws Exception {
        return opened(from, () -> AppRun.click(from, id));
    }

    /** Does what starts a screen for its result, and opens that screen. */
    private static Screen opened(Activity from, Action action) throws Exception {
        action.run();
        // Both records are taken so that a later follow finds no leftover start. The class to
        // build comes from the recorded intent's component.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume, as for a real launch of that screen.
        Activity opened = Robolectric.buildActivity(type, intent).setup().get();
        AppRun.settle();
        return new Screen(from, opened, started.requestCode);
    }

    /** Taps a row of a list or grid of the screen. */
    private static void pick(Activity activity, int id, int position) throws Exception {
        AdapterView<?> list = activity.findViewById(id);
        // The row id passed along is the position.
        list.performItemClick(null, position, position);
        AppRun.settle();
    }

    /** The user goes to the 我的 tab and back to the 商务 tab, which shows his card. */
    private static void businessTab(Activity main) throws Exception {
        // Switching to the profile tab and back makes the business tab load again.
        AppRun.click(main, R.id.re_profile);
        AppRun.settle();
        AppRun.click(main, R.id.re_weixin);
        AppRun.settle();
    }

    /** The 我的 tab's card entry, and the screen it opens. */
    private static Activity myCardEntry(Activity main) throws Exception {
        // Accepts only the main screen, then opens the profile tab and its card entry, and follows
        // to whatever screen that entry opens.
        assertEquals(com.beldano.hznt.ui.activity.MainActivity.class, main.getClass());
        AppRun.click(main, R.id.re_profile);
        AppRun.settle();
        AppRun.click(main, R.id.ll_my_center_card);
        return AppRun.follow(main);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JSONObject> cards() throws Exception {
        return (Map<String, JSONObject>) field("cards");
    }

    /** What the card stand-in keeps under that name. */
    private static Object field(String name) throws Exception {
        // store maps service names to their objects on the backend, and "card" is the card
        // service.
        return AppRun.field(AppRun.server().store.get("card"), name);
    }

    @Test
    public void withoutACardTheBusinessTabsButtonsStartNothing() throws Exception {
        Activity main = AppRun.mainScreen(AppRun.signUp(PASSWORD), PASSWORD);
        businessTab(main);
        for (int button : new int[]{R.id.call_mobile, R.id.send_msg, R.id.send_email}) {
            AppRun.click(main, button);
            // Without a card, the call, message and mail buttons start no activity.
            org.junit.Assert.assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        AppRun.click(main, R.id.send_card);
        // Sending the card and opening navigation show toasts instead.
        assertEquals("名片尚未加载出来...", ShadowToast.getTextOfLatestToast());
        AppRun.click(main, R.id.blog);
        AppRun.click(main, R.id.navigation);
        assertEquals("该名片没有填写公司地址!", ShadowToast.getTextOfLatestToast());
    }
}
