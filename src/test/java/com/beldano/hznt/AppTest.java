/*
 * Robolectric tests that run the app as a user would against the local backend from
 * AppRun.server(). Each case starts on a device reset by AppRun.freshDevice(), signs users up and
 * in through real requests, launches from the launcher and follows the activities the app starts.
 * It then checks screens, dialogs, toasts, started intents and saved files. The update cases
 * append entries to the backend's shared version list through release(); the count taken before
 * each case lets the @After method drop them again, so every case sees only the released versions.
 */
package com.beldano.hznt;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldano.hznt.services.MyService;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.hznt.ui.activity.MainActivity;
import com.beldano.hznt.ui.activity.appupdate.AppUpdate;
import com.beldano.hznt.ui.activity.login.activity.LoginActivity;
import com.beldano.hznt.ui.activity.web.WebviewActivity;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.myutil.entity.LiveStartNotice;
import com.beldano.myutil.system.permission.AcpActivity;
import com.beldano.myutil.util.DownloadUtil;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-wide jobs: the app update, the background location service, the system notice, the web pages. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private LocalServer server;
    /**
     * The backend's own list, not a copy, so entries added here are what the app's update check
     * receives.
     */
    private JSONArray versions;
    private int released;

    @Before
    public void signedOutDevice() throws Exception {
        server = AppRun.server();
        AppRun.freshDevice();
        versions = ((backend.AppApi) server.store.get("app")).versions;
        released = versions.size();
    }

    @After
    public void editorsWithdrawTheTestVersions() {
        System.clearProperty("hznt.location");
        // Removes from the end, where release() appends, so the released entries stay untouched.
        while (versions.size() > released) {
            versions.remove(versions.size() - 1);
        }
    }

    @Test
    public void newerVersionIsShownDownloadedAndHandedToTheInstaller() throws Exception {
        release("9.9", 2, "public/app/hznt-9.9.apk");
        // Signing in lands on the main screen, whose update check finds the appended 9.9 entry and
        // opens the dialog.
        AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the update is offered", offer);
        assertTrue(AppRun.texts(offer.getWindow().getDecorView()).contains("有新的版本"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the offer starts AppUpdate; follow() picks that start up from the dialog's
        // activity.
        Activity update = AppRun.follow(offer.getOwnerActivity());
        assertEquals(AppUpdate.class, update.getClass());
        // The screen shows the entry's update_info, "版本 9.9", after its label.
        assertTrue(AppRun.texts(update).contains("更新内容：版本 9.9"));

        clickText(update, "立即更新");
        // The download runs in the background, so the installer intent appears only after several
        // settle rounds.
        Intent install = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.beldano.hznt.fileprovider", install.getData().getAuthority());
        // The test expects DownloadUtil to map the download address to the path it saved the file
        // at.
        String saved = DownloadUtil.isFile(server.base() + "public/app/hznt-9.9.apk");
        assertTrue(install.getData().getPath().endsWith(new File(saved).getName()));
        // The saved file must hold exactly the body the backend served for that package.
        assertEquals("package of version 9.9", new String(readAll(new FileInputStream(saved)), StandardCharsets.UTF_8));
    }

    @Test
    public void theReleasedVersionOffersNoUpdate() throws Exception {
        // With no entry added, the newest version is the released one, so no dialog is expected.
        Activity main = AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        assertEquals(MainActivity.class, main.getClass());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedDownloadSaysSoAndCanBeTriedAgain() throws Exception {
        // the package's address answers nothing (no server on that port)
        Activity update = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), AppUpdate.class)
                .putExtra("update_info", "版本 9.9").putExtra("down_url", "http://127.0.0.1:9/hznt-9.9.apk"));
        clickText(update, "立即更新");
        // Each settle() advances the looper clock by five seconds and sleeps 150 ms real time, so
        // 100 rounds bound the wait.
        for (int waited = 0; waited < 100 && !"下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()); waited++) {
            AppRun.settle();
        }
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        // The update button is still shown, so the user can try again.
        assertTrue(AppRun.texts(update).contains("立即更新"));
        // No installer was started for a download that failed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theBackgroundServiceKeepsWhereTheDeviceIs() throws Exception {
        // where the device is (AMap's location stand-in reports it)
        System.setProperty("hznt.location", "22.54,113.93,广东省,深圳市,南山区");
        AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        // Robolectric records started services without running them, so the test builds and starts
        // MyService itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        AppRun.settle();
        // Province, city and district from the property come back joined with slashes.
        assertEquals("广东省/深圳市/南山区", LocationUtils.getLocation(RuntimeEnvironment.getApplication()));
        // Element 1 holds 22.54, the first number in the property.
        assertEquals(22.54, LocationUtils.getLngAndLat()[1], 1e-9);
        // a resource search sends it
        assertEquals("广东省/深圳市", LocationUtils.getProvinceCityParam());
    }

    @Test
    public void aSystemNoticeIsShownOnTheScreenInFront() throws Exception {
        AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        LiveStartNotice notice = new LiveStartNotice();
        notice.setLiveNoticeType(8);
        notice.setContent("联盟管理员已登录系统，请重新登录");
        // The notice rides as an extra on this broadcast; settle() lets the receiver run and show
        // its dialog.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("UNIONER_NEED_LOGIN_NOTICE")
                .putExtra("UNIONER_NEED_LOGIN_data", notice));
        AppRun.settle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(AppRun.texts(shown.getWindow().getDecorView()).contains("联盟管理员已登录系统，请重新登录"));
    }

    @Test
    public void theUserPactOpensFromTheLoginScreenAndLoadsFromTheServer() throws Exception {
        // No token is stored, so the launcher lands on the login screen.
        AppRun.device();
        Activity login = AppRun.launch(AppRun.launcherIntent());
        assertEquals(LoginActivity.class, login.getClass());
        AppRun.click(login, R.id.iv_register);
        AppRun.click(login, R.id.ll_reg_user_known);
        Activity web = AppRun.follow(login);
        assertEquals(WebviewActivity.class, web.getClass());
        String url = shadowOf((WebView) web.findViewById(R.id.wv_info)).getLastLoadedUrl();
        // The pact page must come from the local backend, so the test can fetch it below.
        assertTrue(url, url.startsWith(server.base()));
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        String html = new String(readAll(page.getInputStream()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<title>用户协议</title>"));
        // a page that isn't there answers as a missing one
        assertEquals(404, ((HttpURLConnection) new URL(url.replace("pact_user", "pact_none")).openConnection()).getResponseCode());
    }

    @Test
    public void aCardsCallButtonAsksForThePhonePermissionAndConnectsTheCallsOnlyWhenAllowed() throws Exception {
        String other = AppRun.signUp("abc123");
        JSONObject them = AppRun.logIn(other, "abc123");
        // Another user first makes a card, so the portrait click below has a card to open.
        AppRun.post("rm/api_card/make_card", "smg_token", them.getString("smg_token"), "temp_id", "1",
                "realname", "周八", "mobile", other, "position", "经理", "corp_name", "汇智科技");
        Activity main = AppRun.mainScreen(AppRun.signUp("abc123"), "abc123");
        // device() granted CALL_PHONE; denying it here makes the card's call button ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        RongIM.getConversationBehaviorListener().onUserPortraitClick(main, Conversation.ConversationType.PRIVATE,
                new UserInfo(them.getString("user_id"), "", null));
        Activity card = AppRun.follow(main);
        assertEquals(CardInfoActivity.class, card.getClass());

        // first the request is interrupted (the system answers with no results) and then the user refuses: the
        // permission screen closes and the calls stay unconnected; then he allows it, and the card goes on to
        // connect the calls
        for (int[] results : new int[][]{{}, {PackageManager.PERMISSION_DENIED}, {PackageManager.PERMISSION_GRANTED}}) {
            // Granted only for a non-empty result whose first entry is GRANTED: {} and {DENIED}
            // give false, {GRANTED} gives true.
            boolean granted = results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED;
            AppRun.click(card, R.id.tel_bt);
            Activity asking = AppRun.follow(card);
            AppRun.settle();
            assertEquals(AcpActivity.class, asking.getClass());
            assertEquals(Manifest.permission.CALL_PHONE, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
            if (granted) {
                // Grants before the result is delivered, so the app's own permission check agrees
                // with the answer.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
            }
            asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode,
                    results.length == 0 ? new String[0] : new String[]{Manifest.permission.CALL_PHONE}, results);
            AppRun.settle();
            assertTrue(asking.isFinishing());
            // freshDevice() left the calls unconnected, so only the granted round should turn this
            // on.
            assertEquals(granted, MyApplication.getInstance().isConnectVoip());
        }
        // the calling service's auth token is kept in the app's own files, not in the shared storage
        assertTrue(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "xymobileauth.txt").exists());
        assertFalse(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "xymobileauth.txt").exists());
    }

    // ---- helpers ----

    /** The editors release a version: the server then names it as the newest. */
    private void release(String version, int forceUpdate, String downUrl) {
        // The true argument keeps keys in insertion order.
        JSONObject entry = new JSONObject(true);
        // Numbers entries one past the current count: with three released, the new entry gets 4.
        entry.put("ver_id", versions.size() + 1);
        entry.put("app_type", 1);
        entry.put("app_version", version);
        entry.put("force_update", forceUpdate);
        entry.put("update_info", "版本 " + version);
        entry.put("down_url", downUrl);
        versions.add(entry);
    }

    private static void clickText(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case;
        // only the first match is clicked, and none throws.
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).performClick());
    }

    /** Waits for the download to hand its file on: the next activity that the app starts. */
    private static Intent awaitStarted() throws Exception {
        Intent next = null;
        // getNextStartedActivity consumes the intent it returns, so the loop stops at the first
        // start.
        for (int waited = 0; waited < 100 && next == null; waited++) {
            AppRun.settle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("an activity was started", next);
        return next;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops when read gives -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void aPackageTheServerDoesNotHaveIsAFailedDownload() throws Exception {
        // the release names a package that isn't on the server (it answers 404)
        String url = server.base() + "public/app/hznt-none.apk";
        Activity update = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), AppUpdate.class)
                .putExtra("update_info", "版本 9.9").putExtra("down_url", url));
        clickText(update, "立即更新");
        for (int waited = 0; waited < 100 && !"下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()); waited++) {
            AppRun.settle();
        }
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        // A 404 must not be handed to the installer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // No saved file is recorded for the missing package's address.
        assertEquals("", DownloadUtil.isFile(url));
    }
}
