/*
 * Robolectric tests drive the 资源 tab's screens: browsing by type and area with pages and refresh,
 * searching, the ad, details, releasing, and listing and deleting one's own resources. Test data
 * goes in through the server's HTTP API (release, uploaded, token), as another device of the user
 * would send it, and the app is then driven by clicks and settles. device() empties the server's
 * resource list and resets a static field of ReleaseResourceActivity, since both outlive a test.
 * Screens started for a result are opened with opened() and answered with handBack(); image
 * pickers are answered by pickImages with content uris registered on the shadow resolver.
 */
package com.beldano.hznt;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beldano.hznt.ui.activity.resource.activity.MyResourceActivity;
import com.beldano.hznt.ui.activity.resource.activity.ReleaseResourceActivity;
import com.beldano.hznt.ui.activity.resource.activity.ResourceDetailsActivity;
import com.beldano.hznt.ui.activity.resource.activity.SearchResourceActivity;
import com.beldano.hznt.ui.activity.resource.adapter.ResourceTabAdapter;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The resource jobs of the 资源 tab, each through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ResourceTest {

    /**
     * Every test user signs up with this password, and token() logs in with it.
     */
    private static final String PASSWORD = "res123";
    private LocalServer server;

    @Before
    public void device() throws Exception {
        server = AppRun.server();
        AppRun.freshDevice();
        // every test starts with no resources released
        ((List<?>) AppRun.field(server.store.get("resource"), "resources")).clear();
        // The static field keeps its value from test to test, so it is reset to -1 here.
        ReleaseResourceActivity.resource_type_id = -1;
    }

    @Test
    public void browseByTypeWithPagesAndRefresh() throws Exception {
        String token = token(AppRun.signUp(PASSWORD));
        // Eleven resources of type "1" and one of type "2", from a different user than the one
        // browsing.
        for (int i = 1; i <= 11; i++) {
            release(token, "供应商" + i, "1", "货源" + i);
        }
        release(token, "采购方", "2", "求购");
        Activity main = resourceTab(AppRun.signUp(PASSWORD));

        ListView list = shownList(main);
        // Twelve resources exist, but the first page holds 10 rows.
        assertEquals(10, list.getAdapter().getCount());
        // The first tab shows every type, so the type-2 resource is on page one.
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("采购方"));

        TabLayout tabs = main.findViewById(R.id.tab_fragment_resource);
        assertEquals("产品供应", tabs.getTabAt(1).getText().toString());
        // Tab 1 lists only type "1": the type-2 resource is gone and the eleventh supplier is on
        // the first page.
        tabs.getTabAt(1).select();
        AppRun.settle();
        list = shownList(main);
        assertEquals(10, list.getAdapter().getCount());
        assertFalse(AppRun.texts(list).contains("采购方"));
        assertTrue(AppRun.texts(list).contains("供应商11"));

        // The first scroll to the end loads the next page, giving all 11 of type 1; the second
        // finds none left and shows the end toast.
        scrollToEnd(list);
        assertEquals(11, list.getAdapter().getCount());
        scrollToEnd(list);
        assertEquals("已经没有更多资源了", ShadowToast.getTextOfLatestToast());

        release(token, "供应商12", "1", "新货");
        // The list's parent is the SwipeRefreshLayout; its private mListener is read through
        // AppRun.field and called as a pull would, and the reload restarts at the first page: 10
        // rows, with the new resource in row 0.
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener)
                AppRun.field(((View) list.getParent()), "mListener");
        refresh.onRefresh();
        AppRun.settle();
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(row(list, 0).contains("供应商12"));
    }

    @Test
    public void aNonVipTapOnAResourceOffersVip() throws Exception {
        release(token(AppRun.signUp(PASSWORD)), "供应商", "1", "货源");
        Activity main = resourceTab(AppRun.signUp(PASSWORD));
        ListView list = shownList(main);
        // The viewer is not a VIP, so the tap opens the VIP offer dialog and starts no screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRun.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(dialog.findViewById(R.id.tv_resource_vip));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void searchByWords() throws Exception {
        String token = token(AppRun.signUp(PASSWORD));
        release(token, "王经理", "1", "批发茶叶");
        release(token, "李经理", "2", "求购茶叶 包装");
        release(token, "张经理", "3", "网站建设");
        Activity main = resourceTab(AppRun.signUp(PASSWORD));
        // The add icon opens the tab's menu, whose search entry starts the search screen.
        AppRun.click(main, R.id.iv_fragment_add_resource);
        AppRun.click(main, R.id.tv_resource_search);
        Activity search = AppRun.follow(main);
        assertEquals(SearchResourceActivity.class, search.getClass());

        enter(search, "茶叶");
        ListView list = search.findViewById(R.id.lv_search_resource);
        // Two remarks contain the word, and 李经理's comes first; two words together match only the
        // remark that has both.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("李经理", AppRun.texts(list).get(0));
        enter(search, "茶叶 包装");
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aSearchNeedsWordsAndSaysWhenNothingIsFound() throws Exception {
        Activity search = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), SearchResourceActivity.class));
        // Blank words are rejected with a prompt; words matching nothing give the empty toast and
        // show the empty view.
        enter(search, "  ");
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        enter(search, "没有的东西");
        assertEquals("没有找到相关资源", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_no_resource).getVisibility());
    }

    @Test
    public void theTabsAdOpensItsPage() throws Exception {
        Activity main = resourceTab(AppRun.signUp(PASSWORD));
        // The first child of the ad view is clicked; it must start WebActivity with the ad's title
        // and a url ending in ad/4.html.
        View ad = ((android.view.ViewGroup) main.findViewById(R.id.sv_fragment_resource_ad)).getChildAt(0);
        ad.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("资源页轮播", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("ad/4.html"));
    }

    @Test
    public void browseByArea() throws Exception {
        String token = token(AppRun.signUp(PASSWORD));
        // Two resources differ only in area_id; before any area is picked only the one with 20201
        // is listed.
        release(token, "深圳供应商", "1", "货源", "area_id", "20201");
        release(token, "杭州供应商", "1", "货源", "area_id", "10101");
        Activity main = resourceTab(AppRun.signUp(PASSWORD));
        assertEquals(1, shownList(main).getAdapter().getCount());
        assertTrue(row(shownList(main), 0).contains("深圳供应商"));

        AppRun.click(main, R.id.tv_fragment_resource_area);
        // Picking the district shows its name on the area button and switches the list to the
        // other resource.
        pickArea(main, "浙江省", "杭州市", "西湖区");
        assertEquals("西湖区", ((TextView) main.findViewById(R.id.tv_fragment_resource_area)).getText().toString());
        assertEquals(1, shownList(main).getAdapter().getCount());
        assertTrue(row(shownList(main), 0).contains("杭州供应商"));
    }

    @Test
    public void aResourcesDetailsPicturesAndItsOwner() throws Exception {
        String owner = AppRun.signUp(PASSWORD);
        JSONObject login = AppRun.logIn(owner, PASSWORD);
        // Pictures are uploaded before the release, and their ids are joined with a comma into
        // image_list; the portrait is a third upload.
        String[] pictures = {uploaded(login, "p1.png"), uploaded(login, "p2.png")};
        release(login.getString("smg_token"), "陈总", "3", "提供网站建设", "area_id", "20201", "service_list", "101",
                "head_pic", uploaded(login, "head.png"), "image_list", pictures[0] + "," + pictures[1]);
        String viewer = AppRun.signUp(PASSWORD);
        // The viewer is made a VIP, so a tap opens the details instead of the offer dialog.
        vip(viewer);
        Activity main = resourceTab(viewer);
        ListView list = shownList(main);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity details = AppRun.follow(main);
        assertEquals(ResourceDetailsActivity.class, details.getClass());
        List<String> shown = AppRun.texts(details);
        // "13800000000" and "陈总公司\t经理" come from release()'s defaults (mobile, corp_name and
        // position joined by a tab); the trade and district texts are what the details show for
        // service_list 101 and area_id 20201.
        for (String text : new String[]{"陈总", "13800000000", "陈总公司\t经理", "软件开发", "南山区", "技术服务", "提供网站建设"}) {
            assertTrue(shown.toString(), shown.contains(text));
        }

        RecyclerView grid = details.findViewById(R.id.rlv_resource_details_pic_list);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Tapping the second picture starts the pager with all urls, the second ending in p2.png;
        // launched, the pager shows "2/2".
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent pager = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertTrue(pager.getStringArrayListExtra("image_urls").get(1).endsWith("p2.png"));
        assertTrue(AppRun.texts(AppRun.launch(pager)).contains("2/2"));

        // The contact button starts a chat whose data uri carries the owner's rong_id as targetId
        // and the released name as title.
        AppRun.click(details, R.id.rl_resource_details_sumbit);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(login.getString("rong_id"), chat.getData().getQueryParameter("targetId"));
        assertEquals("陈总", chat.getData().getQueryParameter("title"));
    }

    @Test
    public void releaseAResourceThenFindItInMineAndTheTab() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        Activity main = resourceTab(phone);
        AppRun.click(main, R.id.iv_fragment_add_resource);
        // The release entry first shows the agreement dialog, whose web view loads
        // pact_resource.html; agreeing starts the release screen.
        AppRun.click(main, R.id.tv_resource_show);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_resource_dialog).getVisibility());
        WebView pact = main.findViewById(R.id.wv_resource);
        assertTrue(shadowOf(pact).getLastLoadedUrl().endsWith("pact_resource.html"));
        AppRun.click(main, R.id.tv_agree);
        Activity release = AppRun.follow(main);
        assertEquals(ReleaseResourceActivity.class, release.getClass());

        fillIn(release);
        AppRun.click(release, R.id.tv_release_resource_sumbit);
        AppRun.settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // After fillIn, submitting shows the success toast and closes the release screen.
        assertTrue(release.isFinishing());

        AppRun.click(main, R.id.iv_fragment_add_resource);
        AppRun.click(main, R.id.tv_my_resource);
        Activity mine = AppRun.follow(main);
        assertEquals(MyResourceActivity.class, mine.getClass());
        ListView list = mine.findViewById(R.id.lv_my_resource_list);
        assertEquals(1, list.getAdapter().getCount());
        // The row shows the name, company, trade and type typed in fillIn, plus the identity text
        // for the first company-type choice.
        assertTrue(row(list, 0).toString(), row(list, 0).containsAll(java.util.Arrays.asList(
                "(个人)", "刘备", "蜀汉商贸", "软件开发", "技术服务")));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity details = AppRun.follow(mine);
        assertEquals(ResourceDetailsActivity.class, details.getClass());
        assertTrue(AppRun.texts(details).contains("出售草鞋"));
        RecyclerView pictures = details.findViewById(R.id.rlv_resource_details_pic_list);
        // Three pictures, the ones fillIn picked for the grid.
        assertEquals(3, pictures.getAdapter().getItemCount());
        // one's own resource offers no contact
        assertEquals(View.GONE, details.findViewById(R.id.rl_resource_details_sumbit).getVisibility());
    }

    @Test
    public void deleteMyResource() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        String token = token(phone);
        release(token, "旧货", "1", "清仓");
        release(token, "新货", "1", "上新");
        // myResources waits until the list has an adapter.
        Activity mine = myResources(phone);
        ListView list = mine.findViewById(R.id.lv_my_resource_list);
        assertEquals(2, list.getAdapter().getCount());

        // Edit mode renames the button. Deleting position 1 leaves 新货 in row 0, so the later
        // release is listed first and position 1 held 旧货.
        AppRun.click(mine, R.id.tv_my_resource_edit);
        assertEquals("完成", ((TextView) mine.findViewById(R.id.tv_my_resource_edit)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 0);
        AppRun.click(mine, R.id.btn_my_resource_delete);
        AppRun.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(row(list, 0).contains("新货"));
        // The server's own list shrank to one as well.
        assertEquals(1, ((List<?>) AppRun.field(server.store.get("resource"), "resources")).size());
    }

    @Test
    public void deleteMyResourceAfterScrollingDownAndBack() throws Exception {
        Activity mine = myTwelveResources();
        ListView list = mine.findViewById(R.id.lv_my_resource_list);
        assertEquals(12, list.getAdapter().getCount());

        AppRun.click(mine, R.id.tv_my_resource_edit);
        // the user scrolls to the end with the finger and back to the top: rows come back from the last upwards
        while (list.getLastVisiblePosition() < 11) {
            list.scrollListBy(200);
            AppRun.settle();
        }
        while (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0) {
            list.scrollListBy(-200);
            AppRun.settle();
        }
        View second = list.getChildAt(1);
        assertTrue(AppRun.texts(second).toString(), AppRun.texts(second).contains("货11"));
        list.performItemClick(second, 1, 0);
        // The tapped row shows the selected drawable before the delete.
        assertEquals(R.drawable.icon_red_select, shadowOf(((android.widget.ImageView) second
                .findViewById(R.id.iv_my_resource_select)).getDrawable()).getCreatedFromResId());
        AppRun.click(mine, R.id.btn_my_resource_delete);
        AppRun.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.getAdapter().getCount());
        // None of the remaining 11 rows is 货11, so the row the user saw selected is the one
        // deleted.
        for (int i = 0; i < 11; i++) {
            assertFalse(row(list, i).contains("货11"));
        }
    }

    @Test
    public void aSelectedMarkStaysOnItsRowWhileScrolling() throws Exception {
        Activity mine = myTwelveResources();
        ListView list = mine.findViewById(R.id.lv_my_resource_list);
        AppRun.click(mine, R.id.tv_my_resource_edit);
        // Row 0 is selected, and scrolling down makes its view be reused for a later row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // the first row's view is drawn again for the rows further down
        while (list.getLastVisiblePosition() < 11) {
            list.scrollListBy(200);
            AppRun.settle();
        }
        // Row 0 is off screen, so every visible row is a different resource and must show the
        // unselected mark.
        assertTrue(list.getFirstVisiblePosition() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.ImageView mark = list.getChildAt(i).findViewById(R.id.iv_my_resource_select);
            assertEquals(View.VISIBLE, mark.getVisibility());
            assertEquals(R.drawable.icon_no_select, shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aDeleteAfterALogInElsewhereIsRefused() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        release(token(phone), "旧货", "1", "清仓");
        Activity mine = myResources(phone);
        ListView list = mine.findViewById(R.id.lv_my_resource_list);
        AppRun.click(mine, R.id.tv_my_resource_edit);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // A new login of the same user on another device replaces the session token, so the
        // screen's delete is refused with the expired-login toast and the list keeps its row.
        AppRun.logIn(phone, PASSWORD);
        AppRun.click(mine, R.id.btn_my_resource_delete);
        AppRun.settle();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aReleaseNeedsItsPortraitFirst() throws Exception {
        Activity release = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(),
                ReleaseResourceActivity.class));
        // Only the name is filled, so the portrait check stops the submit and the screen stays
        // open.
        AppRun.type(release, R.id.et_release_resource_name, "刘备");
        AppRun.click(release, R.id.tv_release_resource_sumbit);
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        assertFalse(release.isFinishing());
    }

    // ---- helpers ----

    /** Releases a resource as the user's other device would: a type, a name, its text (and other fields in pairs). */
    private static JSONObject release(String token, String name, String type, String remark, String... more)
            throws Exception {
        // The LinkedHashMap keeps the defaults' order, and a key repeated in more replaces the
        // default value in its original place. Example: more = {"area_id", "20201"} replaces "0".
        // more must hold whole key-value pairs.
        Map<String, String> form = new java.util.LinkedHashMap<>();
        String[] pairs = {"smg_token", token, "head_pic", "", "realname", name, "mobile", "13800000000",
                "corp_name", name + "公司", "position", "经理", "area_id", "0", "area", "广东省/深圳市", "service_list", "1",
                "type_list", type, "is_corp", "1", "image_list", "", "remark", remark};
        for (String[] given : new String[][]{pairs, more}) {
            for (int i = 0; i < given.length; i += 2) {
                form.put(given[i], given[i + 1]);
            }
        }
        // Flattens the form back into key, value, key, value for AppRun.post.
        List<String> sent = new java.util.ArrayList<>();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            sent.add(entry.getKey());
            sent.add(entry.getValue());
        }
        JSONObject answer = AppRun.post("rm/api_resource/publishing_resources", sent.toArray(new String[0]));
        // The answer must carry code 200; its JSON goes into the failure message.
        assertEquals(answer.toJSONString(), 200, answer.getIntValue("code"));
        return answer;
    }

    /** Fills in the release form as a user does: portrait, contact, identity, city, trade, type, pictures, text. */
    private static void fillIn(Activity release) throws Exception {
        // The portrait tap starts an image picker, which pickImages answers.
        AppRun.click(release, R.id.civ_release_resource_portrait);
        pickImages(release, picture("head.png"));
        AppRun.type(release, R.id.et_release_resource_name, "刘备");
        AppRun.type(release, R.id.et_release_resource_mobile, "13912345678");
        AppRun.type(release, R.id.et_release_resource_company, "蜀汉商贸");
        AppRun.type(release, R.id.et_release_resource_post, "董事长");
        AppRun.type(release, R.id.et_release_resource_desc, "出售草鞋");
        AppRun.click(release, R.id.rl_release_resource_company_type1);

        AppRun.click(release, R.id.ll_release_resource_city);
        pickArea(release, "广东省", "深圳市", "南山区");
        // The city text joins province and city with a tab.
        assertEquals("广东省\t深圳市", ((TextView) release.findViewById(R.id.tv_release_resource_city)).getText().toString());

        AppRun.click(release, R.id.ll_release_resource_trade);
        // Trade picking opens a trade list and then a sub-trade list; results go back innermost
        // first, so each screen has its answer before it is handed back itself.
        Activity trades = opened(release);
        tapRow(trades.findViewById(R.id.listView), "互联网");
        Activity subTrades = opened(trades);
        tapRow(subTrades.findViewById(R.id.listView), "软件开发");
        handBack(trades, subTrades);
        handBack(release, trades);
        assertEquals("软件开发", ((TextView) release.findViewById(R.id.tv_release_resource_trade)).getText().toString());

        AppRun.click(release, R.id.rl_release_resource_type);
        Activity types = opened(release);
        ListView typeList = types.findViewById(R.id.lv_resource_type_list);
        // Every row showing the type's text gets its container clicked.
        for (int i = 0; i < typeList.getChildCount(); i++) {
            if (AppRun.texts(typeList.getChildAt(i)).contains("技术服务")) {
                typeList.getChildAt(i).findViewById(R.id.rl_resource_type_container).performClick();
            }
        }
        handBack(release, types);
        assertEquals("技术服务", ((TextView) release.findViewById(R.id.tv_release_resource_type)).getText().toString());

        RecyclerView grid = release.findViewById(R.id.rlv_release_resource_pic_list);
        // The last grid cell opens the picker. The count is the pictures plus one cell: one
        // picture gives 2 in aPictureFileWithoutASuffixIsUploaded, and three give 4 here.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        pickImages(release, picture("a.png"), picture("b.png"), picture("c.png"));
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    /** A new user's My resources screen, listing the twelve resources he released. */
    private static Activity myTwelveResources() throws Exception {
        String phone = AppRun.signUp(PASSWORD);
        String token = token(phone);
        // Releases 货1 to 货12, each remark naming its number.
        for (int i = 1; i <= 12; i++) {
            release(token, "货" + i, "1", "第" + i + "件");
        }
        return myResources(phone);
    }

    /** The user's 我的需求 screen, opened from the 资源 tab's menu. */
    private static Activity myResources(String phone) throws Exception {
        Activity main = resourceTab(phone);
        AppRun.click(main, R.id.iv_fragment_add_resource);
        AppRun.click(main, R.id.tv_my_resource);
        Activity mine = AppRun.follow(main);
        assertEquals(MyResourceActivity.class, mine.getClass());
        ListView list = mine.findViewById(R.id.lv_my_resource_list);
        // waited grows by 100 up to 5000, so this settles at most 50 times while the list has no
        // adapter.
        for (int waited = 0; waited < 5000 && list.getAdapter() == null; waited += 100) {
            AppRun.settle();
        }
        return mine;
    }

    /** Picks a province, a city and a district in the area screens that the screen opened; hands the choice back. */
    private static void pickArea(Activity caller, String province, String city, String district) throws Exception {
        // Three nested screens are opened in turn; the district screen is handed back first, then
        // cities, then provinces, so each caller receives its child's choice before it finishes
        // itself.
        Activity provinces = opened(caller);
        tapRow(provinces.findViewById(R.id.listView), province);
        Activity cities = opened(provinces);
        tapRow(cities.findViewById(R.id.listView), city);
        Activity districts = opened(cities);
        tapRow(districts.findViewById(R.id.listView), district);
        handBack(cities, districts);
        handBack(provinces, cities);
        handBack(caller, provinces);
    }

    /** Answers the image picker that the screen opened as the system's picker does: content addresses of the picked files. */
    private static void pickImages(Activity caller, java.io.File... files) throws Exception {
        // The request is taken off the caller's queue, and the same start is popped from the
        // application's queue so a later getNextStartedActivity check does not see it.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri[] uris = new Uri[files.length];
        for (int i = 0; i < files.length; i++) {
            // The bytes are read once, and each uri named after its file is given a supplier
            // returning them, so the app can open the uri through its content resolver.
            byte[] bytes = java.nio.file.Files.readAllBytes(files[i].toPath());
            uris[i] = Uri.parse("content://media/external/images/media/" + files[i].getName());
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStreamSupplier(uris[i], () -> new java.io.ByteArrayInputStream(bytes));
        }
        // One file goes back as the intent's data alone; several also go as ClipData holding all
        // of them, the first uri included.
        Intent picked = new Intent().setData(uris[0]);
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("", uris[0]);
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(uris[i]));
            }
            picked.setClipData(clip);
        }
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, picked);
        // the uploads go to the storage and the server one after another
        for (int i = 0; i < 4; i++) {
            AppRun.settle();
        }
    }

    /** A picture file on the device. */
    private static java.io.File picture(String name) throws Exception {
        // Writes a 40 by 30 RGB image as PNG into the cache directory, replacing any earlier file
        // of that name.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.nio.file.Files.write(file.toPath(), LocalServer.png(new java.awt.image.BufferedImage(40, 30,
                java.awt.image.BufferedImage.TYPE_INT_RGB)));
        return file;
    }

    /** Uploads a picture as the user's other device does (a put to the storage, then the server's record); its id. */
    private String uploaded(JSONObject login, String name) throws Exception {
        // nanoTime makes each key unique even when the same file name is uploaded twice.
        String key = "rm" + login.getString("user_id") + "/image/" + System.nanoTime() + name;
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(server.base() + key)
                .openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (java.io.OutputStream out = put.getOutputStream()) {
            out.write(java.nio.file.Files.readAllBytes(picture(name).toPath()));
        }
        // The PUT must succeed before the server is told about the file; the id the server returns
        // is what release() expects in its picture fields.
        assertEquals(200, put.getResponseCode());
        return AppRun.post("rm/api_upload/upload", "smg_token", login.getString("smg_token"),
                "path", server.base() + key,
                "filename", key, "ext", "png").getJSONObject("data").getString("id");
    }

    /** The screen that a screen started for its result, opened in turn. */
    private static Activity opened(Activity caller) throws Exception {
        // Peeks without consuming, so handBack can later take the same request off the queue; the
        // screen is built from the request's own intent and run to resumed.
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>)
                Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        AppRun.settle();
        return screen;
    }

    /** Hands the result of a screen that finished back to the screen that opened it. */
    private static void handBack(Activity caller, Activity screen) throws Exception {
        // The screen must have finished; its result code and result intent are delivered to the
        // caller against the original request.
        assertTrue(screen.isFinishing());
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppRun.settle();
    }

    /** Taps the row of a list that shows the text. */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh by the adapter, so rows off screen are also found; the
            // first match is clicked.
            View row = list.getAdapter().getView(i, null, list);
            if (AppRun.texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        // No row showed the text.
        throw new AssertionError("no row shows " + text);
    }

    /** The session token of a log-in of the user on another device. */
    private static String token(String phone) throws Exception {
        return AppRun.logIn(phone, PASSWORD).getString("smg_token");
    }

    /** The main screen of a user, on its 资源 tab. */
    private static Activity resourceTab(String phone) throws Exception {
        Activity main = AppRun.mainScreen(phone, PASSWORD);
        // The screen's texts go into the failure message when the main screen did not open.
        assertEquals(AppRun.texts(main).toString(), "MainActivity", main.getClass().getSimpleName());
        // re_find switches the main screen to the 资源 tab.
        AppRun.click(main, R.id.re_find);
        AppRun.settle();
        return main;
    }

    /** The resource list of the tab's page that is shown. */
    private static ListView shownList(Activity main) {
        ViewPager pager = main.findViewById(R.id.vp_fragment_resource);
        // The page is the fragment that the tab adapter gives for the pager's current item.
        Fragment page = ((ResourceTabAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView().findViewById(R.id.lv_fragment_all_resource);
    }

    /** The texts of a list's row. */
    private static List<String> row(ListView list, int position) {
        // Builds the row's view fresh from the adapter, independent of what is on screen.
        return AppRun.texts(list.getAdapter().getView(position, null, list));
    }

    /** Scrolls a list to its last row and lets it rest there. */
    private static void scrollToEnd(ListView list) throws Exception {
        // Selects the last row, then reports the idle state to the list's scroll listener, as the
        // end of a finger scroll would; that callback asks for the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppRun.settle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppRun.settle();
    }

    /** Types words into the search field and presses the keyboard's enter key. */
    private static void enter(Activity search, String words) throws Exception {
        AppRun.type(search, R.id.et_search_resource, words);
        // Enter is sent as a key down on the search field.
        search.findViewById(R.id.et_search_resource)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.settle();
    }

    /** Makes a user a VIP member, as a paid upgrade would (a direct change of the stand-in's store). */
    @SuppressWarnings("unchecked")
    private void vip(String phone) throws Exception {
        // Every stored user with this mobile gets level "1".
        for (JSONObject user : ((Map<String, JSONObject>) AppRun.field(server.store.get("account"), "users")).values()) {
            if (phone.equals(user.getString("mobile"))) {
                user.put("level", "1");
            }
        }
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        String token = token(AppRun.signUp(PASSWORD));
        // Twelve resources make a first page of 10 and a second of 2 in both the tab and the
        // search.
        for (int i = 1; i <= 12; i++) {
            release(token, "供应商" + i, "1", "货源" + i);
        }
        Activity main = resourceTab(AppRun.signUp(PASSWORD));
        ListView list = shownList(main);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        Activity search = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), SearchResourceActivity.class));
        enter(search, "货源");
        ListView found = search.findViewById(R.id.lv_search_resource);
        assertEquals(10, found.getAdapter().getCount());

        // the server fails while the user refreshes and scrolls on, then answers again
        Runnable restore = AppRun.failing("rm/api_resource/resources_lists", "rm/api_resource/search");
        try {
            refresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) AppRun.field(refresh, "mListener")).onRefresh();
            AppRun.settle();
            assertFalse(refresh.isRefreshing());
            scrollToEnd(list);
            scrollToEnd(found);
        } finally {
            restore.run();
        }
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getCount());
        scrollToEnd(found);
        assertEquals(12, found.getAdapter().getCount());
    }

    @Test
    public void aPictureFileWithoutASuffixIsUploaded() throws Exception {
        Activity main = resourceTab(AppRun.signUp(PASSWORD));
        AppRun.click(main, R.id.iv_fragment_add_resource);
        AppRun.click(main, R.id.tv_resource_show);
        AppRun.click(main, R.id.tv_agree);
        Activity release = AppRun.follow(main);
        RecyclerView grid = release.findViewById(R.id.rlv_release_resource_pic_list);
        // With no pictures yet, position 0 is the only cell and opens the picker.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // a file manager hands over a photo that was saved without a suffix
        Intent request = shadowOf(release).getNextStartedActivityForResult().intent;
        // A file uri of a file named "photo" with no suffix is handed back.
        shadowOf(release).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("photo"))));
        for (int i = 0; i < 4; i++) {
            AppRun.settle();
        }
        // After the upload settles, the grid holds the picture plus its cell, and the rl_dialog
        // view is gone.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, release.findViewById(R.id.rl_dialog).getVisibility());
    }
}
