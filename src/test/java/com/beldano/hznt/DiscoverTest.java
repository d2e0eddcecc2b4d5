/*
 * Robolectric tests that drive the app's discover screens (article lists, the article reader, the
 * article editor, live broadcasts and users' pages) by clicking their views, while checking
 * results against the server that AppRun provides. A @Before step resets the server, app state and
 * the started-activity queue, so each test begins with a new user from tab(). The EditorPage
 * shadow replaces the editor web view's script: tests read and set its body field, and the app's
 * androidSetContent and androidGetContent calls reach it. Helpers open screens in the order the
 * app needs (tab, article list, menu, editor) and read rows through the adapters the lists show.
 */
package com.beldano.hznt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldano.hznt.domain.BlogPraise;
import com.beldano.hznt.domain.LiveBroadcast;
import com.beldano.hznt.domain.SoftWen;
import com.beldano.hznt.myview.Image3DSwitchView;
import com.beldano.hznt.ui.activity.card.ShareBlog;
import com.beldano.hznt.ui.activity.find.AddArticle;
import com.beldano.hznt.ui.activity.find.ArticleList;
import com.beldano.hznt.ui.activity.find.ArticleTypeSelect;
import com.beldano.hznt.ui.activity.find.CompileArticle;
import com.beldano.hznt.ui.activity.find.EditorVideo;
import com.beldano.hznt.ui.activity.find.LiveBroadcastInfo;
import com.beldano.hznt.ui.activity.find.LiveBroadcastList;
import com.beldano.hznt.ui.activity.find.MyArticle;
import com.beldano.hznt.ui.activity.find.OthersInfo;
import com.beldano.hznt.ui.activity.find.OthersInfo02;
import com.beldano.hznt.ui.activity.find.SoftVisitor;
import com.beldano.hznt.ui.activity.find.SoftWenInfo;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.ui.fragment.ArticleFragment;
import com.beldano.hznt.ui.fragment.FragmentFind;
import com.beldano.hznt.ui.fragment.LiveBroadcastFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover jobs (the 发现 tab's articles, writing one, live broadcasts, a user's page) through the app's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", shadows = DiscoverTest.EditorPage.class)
public class DiscoverTest {

    /**
     * The article editor's page (assets/htmledit, an editable body in the web view): the page is read from the
     * app's assets, but the host can't run its script here: what the app sets (the string literal that its call
     * to androidSetContent holds; a call whose argument is no whole literal is a syntax error and sets nothing)
     * is added to the body, what a user writes is typed into it, and asking for the content hands the body to
     * the app's "control" interface, as the page's script does.
     */
    @Implements(WebView.class)
    public static class EditorPage extends ShadowWebView {
        /**
         * The editor's content as its page would hold it; it starts empty for each web view,
         * androidSetContent appends to it, and tests assign it directly to act as what a user
         * typed.
         */
        String body = "";
        /** The asset page the web view loaded. */
        String page = "";

        /**
         * Keeps the recorded URL through the superclass, then either loads the asset page's text
         * or runs a javascript: URL as a script; any other URL is only recorded.
         */
        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            String asset = "file:///android_asset/";
            if (url.startsWith(asset)) {
                try (java.util.Scanner in = new java.util.Scanner(
                        RuntimeEnvironment.getApplication().getAssets().open(url.substring(asset.length())), "UTF-8")) {
                    // The "\A" delimiter matches only at the start of input, so a single next()
                    // returns the whole file; an empty asset has no token and next() throws.
                    page = in.useDelimiter("\\A").next();
                } catch (java.io.IOException e) {
                    // A missing asset fails the test at once, instead of leaving page empty and
                    // failing later on the editor's content checks.
                    throw new IllegalStateException("the app has no page " + url, e);
                }
            } else if (url.startsWith("javascript:")) {
                // an address loses its tabs and line breaks
                run(url.substring("javascript:".length()).replaceAll("[\\t\\n\\r]", ""));
            }
        }

        /**
         * Scripts that come through evaluateJavascript get the same handling as javascript: URLs;
         * the callback is left to the superclass.
         */
        @Implementation
        @Override
        protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            run(script);
        }

        /**
         * Knows only two scripts: a whole-script call to androidSetContent with one argument, and
         * the exact text androidGetContent(); everything else is ignored.
         */
        private void run(String script) {
            String set = "androidSetContent(";
            // The call must span the whole script, so a script with anything before the name or
            // after the closing parenthesis sets nothing.
            if (script.startsWith(set) && script.endsWith(")")) {
                // the argument is read as the script reads a string literal: one that a quote ends early sets nothing
                org.json.JSONTokener literal = new org.json.JSONTokener(script.substring(set.length(), script.length() - 1));
                try {
                    // nextValue yields a String only for a string literal; a number or an object
                    // argument throws ClassCastException and is caught below.
                    String html = (String) literal.nextValue();
                    // Text left after the literal means the literal ended early: for '"a"+"b"'
                    // nextValue reads "a", more() is true and nothing is appended.
                    body += literal.more() ? "" : html;
                } catch (org.json.JSONException | ClassCastException e) {
                    // no literal: a syntax error, nothing is set
                }
            } else if (script.equals("androidGetContent()")) {
                // The object the app registered under "control"; if there is none, the null
                // reaches getClass inside the try and is rethrown below.
                Object control = getJavascriptInterface("control");
                try {
                    // Looked up reflectively with setAccessible, so onGetContent is reached
                    // whatever its visibility; the body goes to the app as the page's reply.
                    Method onGetContent = control.getClass().getDeclaredMethod("onGetContent", String.class);
                    onGetContent.setAccessible(true);
                    onGetContent.invoke(control, body);
                } catch (Exception e) {
                    // A failed hand-over fails the test rather than leaving the app waiting for
                    // content that never comes.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Runs before each test so no test sees another's server data, signed-in user or queued
     * activities.
     */
    @Before
    public void device() throws Exception {
        AppRun.server();
        AppRun.settle();
        MyApplication.init();
        // the previous test's user leaves the chat service, so the next sign-in isn't taken for a second device
        io.rong.imkit.RongIM.getInstance().logout();
        // Drops activities that an earlier test started but never followed, so the screens a test
        // follows are the ones its own clicks started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void articleListPagesByCategoryWithRefreshAndLoadMore() throws Exception {
        // A fresh user opens the discover tab; its more_article link opens the tabbed article
        // list.
        Activity main = tab(R.id.re_contact_list);
        AppRun.click(main, R.id.more_article);
        Activity list = AppRun.follow(main);
        assertTrue(list instanceof ArticleList);
        assertTrue(AppRun.texts(list).containsAll(Arrays.asList("推荐", "商务技巧", "行业资讯", "创业故事")));

        // 推荐: the newest approved articles of every category, ten a page
        ArticleFragment recommended = (ArticleFragment) pages(list).get(0);
        // Reads the list inside the recommended page's fragment, which must already have its view
        // and first page loaded.
        ListView rows = recommended.getView().findViewById(R.id.listView);
        assertEquals(10, rows.getAdapter().getCount());
        assertEquals("中小企业数字化办公观察", title(rows, 0));
        assertFalse(titles(rows).contains("待审核的文章"));
        scrollToEnd(recommended, rows);
        // Ten rows plus a second page of two, so the last row's index is 11.
        assertEquals(12, rows.getAdapter().getCount());
        assertEquals("会议纪要的写法", title(rows, 11));
        recommended.onRefresh();
        AppRun.settle();
        // A refresh replaces the rows with the first page again instead of adding to them: twelve
        // drops back to ten.
        assertEquals(10, rows.getAdapter().getCount());

        // a category's tab lists its own articles only
        ((TabLayout) list.findViewById(R.id.tab)).getTabAt(2).select();
        // Selecting a tab loads that page's fragment; settling lets its request finish before its
        // rows are read.
        AppRun.settle();
        ListView news = pages(list).get(2).getView().findViewById(R.id.listView);
        assertEquals(Collections.singletonList("中小企业数字化办公观察"), titles(news));
    }

    @Test
    public void readAnArticleWithItsAdVisitorsAndShare() throws Exception {
        // A second user who visits the article and then becomes the main user's friend, which
        // gives the visitor list a row with a card and the 已添加 mark.
        String phone = AppRun.signUp("secret9");
        JSONObject reader = AppRun.logIn(phone, "secret9");
        AppRun.post("rm/api_card/make_card", "smg_token", reader.getString("smg_token"), "temp_id", "1",
                "realname", "王五", "mobile", phone, "position", "销售经理", "corp_name", "汇智科技");
        // The visitor count before this test, read first because earlier tests may already have
        // added visitors to article 3.
        int visits = AppRun.post("rm/api_article_visitor/visitor", "article_id", "3").getJSONObject("data").getIntValue("record_total");
        AppRun.post("rm/api_article_visitor/add_visitor", "smg_token", reader.getString("smg_token"), "article_id", "3");
        Activity main = tab(R.id.re_contact_list);
        // the reader becomes a friend of the user who opens the article
        AppRun.post("rm/api_friend/add_friend", "smg_token", reader.getString("smg_token"), "user_id_b",
                String.valueOf(MyApplication.getUserInfo().getUser_id()));
        AppRun.post("rm/api_friend/verify_friend", "smg_token", MyApplication.getUserInfo().getSmg_token(), "user_id_b",
                reader.getString("user_id"), "rela", "1");
        FragmentFind find = fragment((FragmentActivity) main, FragmentFind.class);
        ListView articles = find.getView().findViewById(R.id.listView);
        // the list's header row comes first
        int shown = 1;
        // Walks the rows from the first after the header until article 3; a list without it runs
        // past the adapter's end and fails the test.
        while (((SoftWen.Shotwen) articles.getAdapter().getItem(shown)).article_id != 3) {
            shown++;
        }
        articles.performItemClick(null, shown, 0);
        Activity info = AppRun.follow(main);
        assertTrue(info instanceof SoftWenInfo);
        List<String> texts = AppRun.texts(info);
        assertTrue(texts.toString(), texts.contains("中小企业数字化办公观察"));
        assertTrue(texts.contains("编辑部"));
        // the body is rendered by the page, not shown as its HTML
        assertFalse(texts.toString(), shows(info, "<p>"));
        // Two more visits than before: one posted by the reader and one from opening the article
        // on screen.
        assertEquals(visits + 2, AppRun.post("rm/api_article_visitor/visitor", "article_id", "3").getJSONObject("data").getIntValue("record_total"));

        // the ad opens its web page
        Image3DSwitchView ads = info.findViewById(R.id.switch_view);
        ads.getChildAt(0).performClick();
        Intent web = shadowOf(info).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The ad's page lives under the server's base URL, at the view path built from the ad's
        // id.
        assertEquals(AppRun.server().base() + "public/mobi/rm/view/ad/7.html", web.getStringExtra("url"));

        // its visitors, the latest first
        AppRun.click(info, R.id.visitor);
        Activity visitors = AppRun.follow(info);
        assertTrue(visitors instanceof SoftVisitor);
        ListView people = visitors.findViewById(R.id.listView);
        // The visitor list shows at most ten rows on its first page, so with fifteen visits it
        // shows ten.
        assertEquals(Math.min(visits + 2, 10), people.getAdapter().getCount());
        // Latest first: the main user's visit on opening the article comes before the reader's
        // earlier one.
        assertEquals(MyApplication.getUserInfo().getNickname(), ((BlogPraise.Praise) people.getAdapter().getItem(0)).nickname);
        // A newly signed-up user's nickname is the phone number they signed up with.
        assertEquals(phone, ((BlogPraise.Praise) people.getAdapter().getItem(1)).nickname);
        assertTrue(AppRun.texts(visitors).contains(phone));
        assertEquals("销售经理", ((android.widget.TextView) row(people, 1).findViewById(R.id.position)).getText().toString());
        assertEquals("已添加", ((android.widget.TextView) row(people, 1).findViewById(R.id.is_friend)).getText().toString());
        // No friend mark on the viewer's own row.
        assertEquals("", ((android.widget.TextView) row(people, 0).findViewById(R.id.is_friend)).getText().toString());

        // share: to WeChat (the share service can't be had: it reports cancelled), or to the circle
        AppRun.click(info, R.id.share);
        // The friend share goes through a share service that can't be had here, so the app reports
        // it as cancelled.
        info.findViewById(R.id.friend).performClick();
        AppRun.settle();
        assertEquals(" 分享取消了", ShadowToast.getTextOfLatestToast());
        AppRun.click(info, R.id.share);
        info.findViewById(R.id.circle).performClick();
        Intent share = shadowOf(info).getNextStartedActivity();
        assertEquals(ShareBlog.class.getName(), share.getComponent().getClassName());
        // Sharing an article to the circle uses share type "4" with the article's id as share_id.
        assertEquals("4", share.getStringExtra("type"));
        assertEquals(3, share.getIntExtra("share_id", 0));
        Activity toCircle = AppRun.launch(share);
        AppRun.type(toCircle, R.id.desc, "推荐给大家");
        AppRun.click(toCircle, R.id.btn_send);
        AppRun.settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // A successful send closes the share screen.
        assertTrue(toCircle.isFinishing());
    }

    @Test
    public void writeAnArticleThenPublishIt() throws Exception {
        Activity list = articleList();
        // newArticle opens the editor blank, with no imported link.
        Activity compile = newArticle(list);
        // the body editor is the app's own page
        assertTrue(editor(compile).page, editor(compile).page.contains("function androidSetContent")
                && editor(compile).page.contains("control.onGetContent"));
        AppRun.type(compile, R.id.title, "我的第一篇文章");
        AppRun.type(compile, R.id.desc, "写给新朋友");
        // Position 2 of the type list is the category shown as 创业故事 afterwards.
        chooseType(compile, 2);
        assertTrue(AppRun.texts(compile).contains("创业故事"));
        uploadCover(compile);

        // the body: typed text, a picture and a video link
        compile.findViewById(R.id.right_btn).performClick();
        editor(compile).body = "<p>从一张名片开始</p>";
        AppRun.click(compile, R.id.img_addPicture);
        // The picker answers with a JPEG file; the editor uploads it and inserts an <img> into the
        // body, so the test waits for that tag.
        shadowOf(compile).receiveResult(shadowOf(compile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(jpeg("body.jpg")))));
        awaitBody(compile, "<img");
        AppRun.click(compile, R.id.add_video_url);
        ShadowActivity.IntentForResult videoAsked = shadowOf(compile).getNextStartedActivityForResult();
        Activity video = AppRun.launch(videoAsked.intent);
        assertTrue(video instanceof EditorVideo);
        AppRun.type(video, R.id.edit, "http://video.example/intro.mp4");
        AppRun.click(video, R.id.post);
        // The video screen's result goes back to the editor by hand, the same way the system would
        // pass it.
        shadowOf(compile).receiveResult(videoAsked.intent, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        assertTrue(editor(compile).body.contains("http://video.example/intro.mp4"));

        // Clears screens started while picking the picture and video, so the next follow finds the
        // drafts screen that the submit opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppRun.click(compile, R.id.share);
        AppRun.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A submitted article becomes a draft: the editor moves on to the drafts list.
        Activity drafts = AppRun.follow(compile);
        assertTrue(drafts instanceof MyArticle);
        assertTrue(AppRun.texts(drafts).containsAll(Arrays.asList("我的草稿", "我的第一篇文章", "创业故事")));

        // published from the drafts, it is among my articles and in the article list
        ListView rows = drafts.findViewById(R.id.listView);
        row(rows, 0).findViewById(R.id.post).performClick();
        AppRun.settle();
        // A published draft leaves the drafts list, so its one row is gone.
        assertEquals(0, rows.getAdapter().getCount());
        Activity mine = menu(list, 1);
        assertTrue(AppRun.texts(mine).containsAll(Arrays.asList("我的文章", "我的第一篇文章")));
        JSONObject article = mySoftWen("2").getJSONObject(0);
        // The typed paragraph comes first; the picture and the video link follow it in the saved
        // content.
        assertTrue(article.getString("content"), article.getString("content").startsWith("<p>从一张名片开始</p>"));
        // The cover was stored as an uploaded path that the server returns as a full URL.
        assertTrue(article.getString("path").startsWith("http"));
        ArticleFragment recommended = (ArticleFragment) pages(list).get(0);
        // The recommended page shows the newest article first, so after a refresh the new article
        // heads it.
        recommended.onRefresh();
        AppRun.settle();
        assertEquals("我的第一篇文章", title((ListView) recommended.getView().findViewById(R.id.listView), 0));
        // the other tests count the editors' articles
        AppRun.post("rm/Api_article/delete_soft_wen", "smg_token", MyApplication.getUserInfo().getSmg_token(),
                "article_id", article.getString("article_id"));
    }

    @Test
    public void editAndDeleteMyArticle() throws Exception {
        Activity list = articleList();
        String token = MyApplication.getUserInfo().getSmg_token();
        // Makes an article straight through the server; is_upload then publishes it so it shows
        // under my articles, not under drafts.
        String id = AppRun.post("rm/Api_article/add_soft_wen", "smg_token", token, "title", "旧标题", "desc", "摘要",
                "cat_id", "1", "content", "<p>正文</p>", "image_list", "uploads/article/1.png")
                .getJSONObject("data").getString("article_id");
        AppRun.post("rm/api_article/is_upload", "smg_token", token, "article_id", id);
        Activity mine = menu(list, 1);
        ListView rows = mine.findViewById(R.id.listView);
        // the title row's 编辑 (the rows have publish buttons of the same id)
        assertTrue(((ViewGroup) rows.getParent()).getChildAt(2).performClick());
        // Edit mode relabels that button 完成 and shows each row's update and delete buttons.
        assertTrue(AppRun.texts(mine).contains("完成"));
        row(rows, 0).findViewById(R.id.update).performClick();
        Activity compile = AppRun.follow(mine);
        assertTrue(compile instanceof CompileArticle);
        assertTrue(AppRun.texts(compile).contains("旧标题"));
        AppRun.type(compile, R.id.title, "新标题");
        compile.findViewById(R.id.right_btn).performClick();
        // The app sets the saved content through androidSetContent; endsWith allows anything
        // already in the body, since each call appends.
        assertTrue(editor(compile).body.endsWith("<p>正文</p>"));
        AppRun.click(compile, R.id.share);
        AppRun.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A saved edit closes the editor and returns to my articles.
        assertTrue(compile.isFinishing());
        // The list reloads on resume, so resuming my articles by hand makes it fetch the edited
        // title.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(mine);
        AppRun.settle();
        assertEquals("新标题", mySoftWen("2").getJSONObject(0).getString("title"));
        assertTrue(AppRun.texts(mine).containsAll(Arrays.asList("新标题", "商务技巧")));

        row(rows, 0).findViewById(R.id.delete).performClick();
        AppRun.settle();
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(0, mySoftWen("2").size());
        // After deletion the server no longer finds the article and answers its info request with
        // code 400.
        assertEquals(400, AppRun.post("rm/Api_article/soft_wen_info", "article_id", id).getIntValue("code"));
    }

    @Test
    public void anArticleWithQuotesAndLinesOpensWholeInTheEditor() throws Exception {
        Activity list = articleList();
        // Holds an apostrophe, double quotes, a line break and a backslash, each of which must be
        // escaped in the literal the app builds.
        String body = "<p>It's \"ours\"</p>\n<p>第二段 \\ 完</p>";
        String id = AppRun.post("rm/Api_article/add_soft_wen", "smg_token", MyApplication.getUserInfo().getSmg_token(),
                "title", "引号", "desc", "摘要", "cat_id", "1", "content", body, "image_list", "uploads/article/1.png")
                .getJSONObject("data").getString("article_id");
        // Never published, the article is a draft, so it is reached through menu item 2.
        Activity drafts = menu(list, 2);
        ListView rows = drafts.findViewById(R.id.listView);
        assertTrue(((ViewGroup) rows.getParent()).getChildAt(2).performClick());
        row(rows, 0).findViewById(R.id.update).performClick();
        Activity compile = AppRun.follow(drafts);
        assertTrue(compile instanceof CompileArticle);
        compile.findViewById(R.id.right_btn).performClick();
        // The whole body arrives only if the app escaped every quote and break: an unescaped
        // double quote ends the literal early and nothing is set, and a raw line break in a
        // javascript: URL is removed.
        assertTrue(editor(compile).body, editor(compile).body.endsWith(body));
        AppRun.post("rm/Api_article/delete_soft_wen", "smg_token", MyApplication.getUserInfo().getSmg_token(), "article_id", id);
    }

    @Test
    public void theEditorChecksWhatAnArticleNeeds() throws Exception {
        Activity list = articleList();
        Activity compile = newArticle(list);
        // Submitting checks the fields in order (title, description, body, picture), so each click
        // shows the toast for the first one still missing.
        AppRun.click(compile, R.id.share);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        AppRun.type(compile, R.id.title, "标题");
        AppRun.click(compile, R.id.share);
        assertEquals("文章描述不能为空", ShadowToast.getTextOfLatestToast());
        AppRun.type(compile, R.id.desc, "摘要");
        AppRun.click(compile, R.id.share);
        assertEquals("文章内容不能为空", ShadowToast.getTextOfLatestToast());
        // The body is assigned without the right button, since the check reads the content from
        // the page.
        editor(compile).body = "<p>正文</p>";
        AppRun.click(compile, R.id.share);
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        AppRun.click(compile, R.id.add_video_url);
        Activity video = AppRun.launch(shadowOf(compile).getNextStartedActivityForResult().intent);
        AppRun.click(video, R.id.post);
        assertEquals("请填写视频通用代码", ShadowToast.getTextOfLatestToast());
        // An empty video link shows its toast and the video screen stays open.
        assertFalse(video.isFinishing());
        // None of the failed submits left a draft on the server.
        assertEquals(0, mySoftWen("1").size());
    }

    @Test
    public void importingALinkFillsTheEditorOnlyFromAnArticleOfThisServer() throws Exception {
        Activity list = articleList();
        Activity add = menu(list, 0);
        assertTrue(add instanceof AddArticle);
        // A link from another host gives a blank editor showing its title hint.
        AppRun.type(add, R.id.content, "https://mp.weixin.example/s/abc");
        AppRun.click(add, R.id.edit);
        AppRun.settle();
        Activity compile = AppRun.follow(add);
        assertTrue(compile instanceof CompileArticle);
        assertTrue(AppRun.texts(compile).contains("[请输入标题]"));

        add = menu(list, 0);
        // A link to this server's article page gives an editor filled with that article's title
        // and description.
        AppRun.type(add, R.id.content, AppRun.server().base() + "public/mobi/rm/view/article/soft_info.html?article_id=2");
        AppRun.click(add, R.id.edit);
        AppRun.settle();
        compile = AppRun.follow(add);
        assertTrue(AppRun.texts(compile).containsAll(Arrays.asList("展会之后，怎样跟进新认识的客户", "交换名片只是开始")));
    }

    @Test
    public void myOwnPageFromTheMyTab() throws Exception {
        Activity main = tab(R.id.re_profile);
        // my posts: an article I shared to my circle
        AppRun.post("rm/api_blog/share_blog", "smg_token", MyApplication.getUserInfo().getSmg_token(), "type", "4",
                "share_id", "2", "desc", "值得一读");
        main.findViewById(R.id.rl_my_info).performClick();
        Activity page = AppRun.follow(main);
        assertTrue(page instanceof OthersInfo);
        String name = MyApplication.getUserInfo().getNickname();
        List<String> texts = AppRun.texts(page);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(name + "的主页", name,
                "ID:" + MyApplication.getUserInfo().getUser_id())));
        // no follow button on one's own page
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_main_info_concern).getVisibility());
        AppRun.click(page, R.id.circle);
        AppRun.settle();
        texts = AppRun.texts(page);
        // The circle tab shows the post's own text and the shared article's title.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("值得一读", "展会之后，怎样跟进新认识的客户")));
        // The page request for a user id that doesn't exist answers with an error message.
        JSONObject other = AppRun.post("rm/api_article/ta_home_page", "user_id", "999999");
        assertEquals("用户不存在", other.getString("msg"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anotherUsersPageShowsHisIntroAndLivesOnTheirTabs() throws Exception {
        JSONObject him = AppRun.logIn(AppRun.signUp("secret3"), "secret3");
        String token = him.getString("smg_token");
        AppRun.post("member/api_users_center/change_info", "smg_token", token, "nickname", "张三", "desc", "做外贸十年");
        AppRun.post("rm/api_blog/share_blog", "smg_token", token, "type", "4", "share_id", "2", "desc", "值得一读");
        // a live of his, as the server lists it on his page
        JSONObject live = JSONObject.parseObject("{\"title\":\"外贸入门\",\"rtmpurl\":\"\",\"create_time\":1,\"article_id\":\"0\"}");
        live.put("user_id", him.getString("user_id"));
        // Reaches the lives list inside the server's "find" store reflectively; the finally block
        // removes the entry so later tests don't see it.
        List<JSONObject> lives = (List<JSONObject>) AppRun.field(AppRun.server().store.get("find"), "lives");
        lives.add(live);
        try {
            Activity main = tab(R.id.re_contact_list);
            // Opened straight by intent, with the user id as an int extra and the name for the
            // title.
            Activity page = AppRun.launch(new Intent(main, OthersInfo02.class)
                    .putExtra("user_id", him.getIntValue("user_id")).putExtra("name", "张三"));
            // The first tab shows his circle posts; each tab change below replaces the shown
            // content, so the earlier tab's text must be gone.
            assertTrue(AppRun.texts(page).toString(), shows(page, "值得一读"));
            AppRun.click(page, R.id.live);
            AppRun.settle();
            assertTrue(AppRun.texts(page).toString(), shows(page, "外贸入门") && !shows(page, "值得一读"));
            AppRun.click(page, R.id.intro);
            AppRun.settle();
            assertTrue(AppRun.texts(page).toString(), shows(page, "做外贸十年") && !shows(page, "外贸入门"));
        } finally {
            lives.remove(live);
        }
    }

    @Test
    public void liveBroadcastListAndOneBroadcastsInfo() throws Exception {
        Activity main = tab(R.id.re_contact_list);
        // more_video opens the tabbed live list.
        AppRun.click(main, R.id.more_video);
        Activity list = AppRun.follow(main);
        assertTrue(list instanceof LiveBroadcastList);
        assertTrue(AppRun.texts(list).containsAll(Arrays.asList("推荐", "营销课堂", "管理之道")));
        LiveBroadcastFragment recommended = (LiveBroadcastFragment) pages(list).get(0);
        AdapterView<?> grid = recommended.getView().findViewById(R.id.gridView);
        // The recommended page holds three courses; each is found by title, not by position.
        assertEquals(3, grid.getAdapter().getCount());
        int course = courses(grid).indexOf("朋友圈营销的五个误区");
        grid.performItemClick(null, course, 0);
        Activity info = AppRun.follow(list);
        assertTrue(info instanceof LiveBroadcastInfo);
        List<String> texts = AppRun.texts(info);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("返回", "朋友圈营销的五个误区", "人气：121", "名片学院")));
        // This course has no password, so neither the password hint nor its confirm button shows.
        assertFalse(texts.toString(), texts.contains("[请输入观看密码]") || texts.contains("确定"));
        // The before and correlation tabs each load their own content; settle lets the request
        // finish first.
        AppRun.click(info, R.id.before);
        AppRun.settle();
        assertTrue(shows(info, "第一讲：找准客户"));
        AppRun.click(info, R.id.correlation);
        AppRun.settle();
        assertTrue(AppRun.texts(info).contains("一张名片带来的订单"));
    }

    @Test
    public void aBroadcastWithAPasswordOpensOnlyWithIt() throws Exception {
        Activity main = tab(R.id.re_contact_list);
        AppRun.click(main, R.id.more_video);
        Activity list = AppRun.follow(main);
        AdapterView<?> grid = pages(list).get(0).getView().findViewById(R.id.gridView);
        grid.performItemClick(null, courses(grid).indexOf("小团队的目标管理"), 0);
        Activity info = AppRun.follow(list);
        // A password-protected course shows the password box before anything else.
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_input_pwd_container).getVisibility());
        assertTrue(AppRun.texts(info).containsAll(Arrays.asList("[请输入观看密码]", "确定")));
        AppRun.type(info, R.id.et_input_pwd, "1234");
        AppRun.click(info, R.id.rl_commit_input_pwd);
        // A length check runs before any request, so the toast comes without settling: only
        // six-digit passwords reach the server.
        assertEquals("密码长度为6位数字", ShadowToast.getTextOfLatestToast());
        AppRun.type(info, R.id.et_input_pwd, "135790");
        AppRun.click(info, R.id.rl_commit_input_pwd);
        AppRun.settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password keeps the course's protected text hidden.
        assertFalse(AppRun.texts(info).contains("会员专享课程，凭密码进入"));
        AppRun.type(info, R.id.et_input_pwd, "246810");
        AppRun.click(info, R.id.rl_commit_input_pwd);
        AppRun.settle();
        // The right password hides the box and shows the course.
        assertEquals(View.GONE, info.findViewById(R.id.rl_input_pwd_container).getVisibility());
        assertTrue(AppRun.texts(info).contains("会员专享课程，凭密码进入"));
    }

    // ---- helpers ----

    /** A new user's main screen with one of its tabs open. */
    private static Activity tab(int id) throws Exception {
        // Every call signs up a new user, so a test that calls tab() again gets a second user.
        Activity main = AppRun.mainScreen(AppRun.signUp("secret1"), "secret1");
        // The message lists the screen's texts, so a failure shows which screen opened instead of
        // the main one.
        assertNotNull(main + " " + AppRun.texts(main), main.findViewById(id));
        main.findViewById(id).performClick();
        AppRun.settle();
        return main;
    }

    /** The article list, opened from the 发现 tab. */
    private static Activity articleList() throws Exception {
        Activity main = tab(R.id.re_contact_list);
        AppRun.click(main, R.id.more_article);
        return AppRun.follow(main);
    }

    /** The article list's menu: 0 新增文章, 1 我的文章, 2 我的草稿; returns the screen it opens. */
    private static Activity menu(Activity list, int item) throws Exception {
        AppRun.click(list, R.id.more);
        // The menu is a popup over the list screen, and its items are in a ListView inside the
        // popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.lv_menu);
        items.performItemClick(null, item, 0);
        return AppRun.follow(list);
    }

    /** A blank article's editor: 新增文章, then 编辑文章 with no link. */
    private static Activity newArticle(Activity list) throws Exception {
        Activity add = menu(list, 0);
        AppRun.click(add, R.id.edit);
        Activity compile = AppRun.follow(add);
        assertTrue(compile instanceof CompileArticle);
        return compile;
    }

    /** Picks a type on the type screen that the editor opens, and hands its answer back. */
    private static void chooseType(Activity compile, int position) throws Exception {
        AppRun.click(compile, R.id.industry);
        // The editor opens the type screen for a result; the test launches it itself and hands its
        // result back, as the system would.
        ShadowActivity.IntentForResult asked = shadowOf(compile).getNextStartedActivityForResult();
        Activity types = AppRun.launch(asked.intent);
        assertTrue(types instanceof ArticleTypeSelect);
        // Lets the type list load before an item is clicked.
        AppRun.settle();
        ((ListView) types.findViewById(R.id.listView)).performItemClick(null, position, 0);
        shadowOf(compile).receiveResult(asked.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
    }

    /** Picks a cover picture (the system picker answers with the picked file) and waits for its upload. */
    private static void uploadCover(Activity compile) throws Exception {
        AppRun.click(compile, R.id.uploadPictures);
        shadowOf(compile).receiveResult(shadowOf(compile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(jpeg("cover.jpg")))));
        // The cover is uploaded in the background; the editor's image_list field stays null until
        // the upload answers.
        Field uploaded = CompileArticle.class.getDeclaredField("image_list");
        uploaded.setAccessible(true);
        // Settles up to 20 times, stopping as soon as the field is set.
        for (int i = 0; i < 20 && uploaded.get(compile) == null; i++) {
            AppRun.settle();
        }
        assertNotNull("the cover was uploaded", uploaded.get(compile));
    }

    /** A picture file on the device, as the picker returns it. */
    private static String jpeg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // An 80 by 60 bitmap saved as a JPEG at quality 90 in the cache directory; a second call
        // with the same name overwrites the file.
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static EditorPage editor(Activity compile) {
        // Returns the EditorPage shadow, which the class's Config installs for every web view.
        return Shadow.extract(compile.findViewById(R.id.webView));
    }

    private static void awaitBody(Activity compile, String part) throws Exception {
        // Settles up to 20 times, until the body holds the part or the tries run out; the assert
        // then shows the body if the part never came.
        for (int i = 0; i < 20 && !editor(compile).body.contains(part); i++) {
            AppRun.settle();
        }
        assertTrue(editor(compile).body, editor(compile).body.contains(part));
    }

    /** The signed-in user's drafts ("1") or articles ("2") as the server keeps them. */
    private static JSONArray mySoftWen(String draft) throws Exception {
        // is_mydraft "1" lists drafts, "2" published articles.
        return AppRun.post("rm/Api_article/my_soft_wen", "smg_token", MyApplication.getUserInfo().getSmg_token(),
                "is_mydraft", draft).getJSONObject("data").getJSONArray("MySoftWen");
    }

    /** The pages of a screen's ViewPager (the fragments of its tabs), in order. */
    private static List<Fragment> pages(Activity activity) {
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.fragmentViewPager);
        List<Fragment> out = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Takes each page from the pager's adapter; the tests use these fragments' views, so
            // each page must be shown and its view built.
            out.add(((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i));
        }
        return out;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the given type among those the activity's fragment manager
        // holds; with none, the test fails.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Scrolls a list to its last row, where it asks for the next page. */
    private static void scrollToEnd(AbsListView.OnScrollListener listener, ListView rows) throws Exception {
        // The list reports its last visible row only after a layout, so the selection is laid out
        // at 720 by 1600 before the scroll state is sent.
        rows.setSelection(rows.getAdapter().getCount() - 1);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1600);
        // The fragment looks for more rows when scrolling stops; the IDLE state starts its request
        // for the next page, and settle lets it finish.
        listener.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppRun.settle();
    }

    /** A list's row as the list shows it. */
    private static View row(ListView rows, int position) {
        // Built anew from the adapter with no recycled view, so it holds what the adapter binds
        // for that position whether or not the row is on screen.
        return rows.getAdapter().getView(position, null, rows);
    }

    private static String title(ListView rows, int position) {
        // Every row layout the helpers read must have a TextView with the id title.
        return ((android.widget.TextView) row(rows, position).findViewById(R.id.title)).getText().toString();
    }

    private static List<String> titles(ListView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            out.add(title(rows, i));
        }
        return out;
    }

    /** The titles of a grid of live courses. */
    private static List<String> courses(AdapterView<?> grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((LiveBroadcast.Live) grid.getAdapter().getItem(i)).title);
        }
        return out;
    }

    /** Whether a text on the screen holds the words. */
    private static boolean shows(Activity activity, String words) {
        // A substring match against any text on screen, where AppRun.texts(...).contains needs the
        // whole text.
        for (String text : AppRun.texts(activity)) {
            if (text.contains(words)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anArticlePageThatFailedIsAskedForAgain() throws Exception {
        ArticleFragment recommended = (ArticleFragment) pages(articleList()).get(0);
        ListView rows = recommended.getView().findViewById(R.id.listView);
        android.support.v4.widget.SwipeRefreshLayout refresh = recommended.getView().findViewById(R.id.srl);
        assertEquals(10, rows.getAdapter().getCount());

        // the server fails while the user refreshes and scrolls on, then answers again
        Runnable restore = AppRun.failing("rm/Api_article/soft_wen_list");
        try {
            refresh.setRefreshing(true);
            recommended.onRefresh();
            AppRun.settle();
            // A failed refresh must still stop the spinner.
            assertFalse(refresh.isRefreshing());
            // A scroll during the failure asks for the second page and fails too.
            scrollToEnd(recommended, rows);
        } finally {
            restore.run();
        }
        // With the server answering again, the next scroll asks for the same page once more, so
        // the failed page wasn't counted as loaded: ten rows become twelve.
        scrollToEnd(recommended, rows);
        assertEquals(12, rows.getAdapter().getCount());
    }
}
