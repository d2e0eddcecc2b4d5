/*
 * Drives MainActivity under Robolectric against the local server, with the user signed in before
 * the screen is built. logIn calls the account endpoints over plain HTTP through post, then stores
 * the parsed login answer in MyApplication the way the app does. The first test clicks every
 * bottom tab and checks three things: only the paired fragment is visible, no other screen starts,
 * and a text loaded from the server appears within a bounded wait. The second test waits for the
 * ad banners of two tabs, destroys the screen, and checks that neither banner moves afterwards.
 */
package com.beldano.hznt;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.beldano.hznt.myview.Image3DSwitchView;
import com.beldano.hznt.ui.activity.MainActivity;
import com.beldano.hznt.ui.activity.login.entity.LoginResponseEntity;
import com.beldano.hznt.ui.fragment.BookFragment;
import com.beldano.hznt.ui.fragment.FragmentFind;
import com.beldano.hznt.ui.fragment.FragmentMyInfo;
import com.beldano.hznt.ui.fragment.FragmentSendBusiness;
import com.beldano.hznt.ui.fragment.FragmentSwop;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import backend.AccountApi;
import backend.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers give a 360 by 800 dp screen, so resources resolve for a phone-sized display.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MainTabsTest {

    @Test
    public void eachBottomTabShowsItsFragment() throws Exception {
        LocalServer server = AppRun.server();
        // Logging in before the activity is built means MainActivity's setup already finds
        // MyApplication's user info and login flag set.
        logIn(server, "maintabs", "13900000088", "secret1");
        // Granting these permissions up front makes any check of them during setup and tab
        // switches succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        // setup() takes the activity through create, start and resume, so its fragments are
        // attached when the list is read below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.settle();

        // tabs and types pair by index, so re_contact_list (index 2) must show FragmentFind and
        // re_find (index 3) must show FragmentSwop.
        int[] tabs = {R.id.re_weixin, R.id.my_book, R.id.re_contact_list, R.id.re_find, R.id.re_profile};
        Fragment[] shown = new Fragment[tabs.length];
        Class<?>[] types = {FragmentSendBusiness.class, BookFragment.class, FragmentFind.class, FragmentSwop.class,
                FragmentMyInfo.class};
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == fragment.getClass()) {
                    shown[i] = fragment;
                }
            }
        }
        // what each tab shows once the server answered: its card, the contacts search, the editors' newest article,
        // the resource types and the user's own name
        String[] expected = {"递名片", "[搜索联系人]", "中小企业数字化办公观察", "产品供应", "maintabs"};
        // Tabs are clicked from the last to the first, so the profile tab is selected first and
        // the send-business tab last.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            AppRun.settle();
            // getNextStartedActivity also takes the intent off the queue, so each tab is checked
            // only for what its own click started.
            assertNull("no screen was started", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            for (int j = 0; j < tabs.length; j++) {
                // Exactly one fragment is visible per click: the one whose index equals the
                // clicked tab's.
                assertEquals("tab " + i + " shows fragment " + j, i == j, shown[j].isVisible());
            }
            assertTrue(shown[i].getView().isShown());
            List<String> texts = AppRun.texts(main);
            // This waits at most 100 rounds (5000 / 50). Each round moves the main looper's clock
            // 100 ms and sleeps 50 ms of real time, so other threads can finish. Together that is
            // up to 10 s of looper time and about 5 s of wall time.
            for (int waited = 0; waited < 5000 && !texts.contains(expected[i]); waited += 50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                texts = AppRun.texts(main);
            }
            // On failure the message lists every text the screen showed.
            assertTrue(texts.toString(), texts.contains(expected[i]));
        }
        assertFalse(main.isFinishing());
    }

    /** Registers a user with the backend stand-in and logs in, keeping the login answer as the app does. */
    private static void logIn(LocalServer server, String username, String mobile, String password) throws Exception {
        // The sms_uniqid from send_sms and the code the server kept for the number are what reg
        // checks. The reg answer is ignored: if the name is already registered with this password,
        // the login below still succeeds.
        String sms = JSONObject.parseObject(post(server, "basic/api_comm/send_sms", "mobile=" + mobile))
                .getJSONObject("data").getString("sms_uniqid");
        post(server, "member/api_users/reg", "username=" + username + "&mobile=" + mobile + "&password=" + password
                + "&sms_uniqid=" + sms + "&sms_code=" + AccountApi.lastSmsCode(server, mobile));
        // An empty form gets the default four-digit image code. Login needs its uniqid and text
        // and uses it up, so every login fetches a new one.
        String img = JSONObject.parseObject(post(server, "basic/api_comm/get_imgcode", ""))
                .getJSONObject("data").getString("img_uniqid");
        String answer = post(server, "member/api_users/login", "username=" + username + "&password=" + password
                + "&img_uniqid=" + img + "&verify_code=" + AccountApi.imageCodeText(server, img));
        // The same parser and setters the app uses for its login answer fill MyApplication.
        LoginResponseEntity login = ParseJsonEntity.parseJson(answer, LoginResponseEntity.class);
        MyApplication.setUserInfo(login.getData());
        MyApplication.setIsLogin(true);
    }

    /**
     * setDoOutput makes this a POST. The form goes out unencoded, so field values must not contain
     * & or =. A status the connection treats as an error makes getInputStream throw, which fails
     * the test.
     */
    private static String post(LocalServer server, String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.base() + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void theAdBannersStopTurningOnceTheMainScreenIsClosed() throws Exception {
        // A new phone number per run keeps registration from being refused as a duplicate of an
        // earlier user.
        logIn(AppRun.server(), "banners", AppRun.newPhone(), "secret1");
        AppRun.device();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.settle();
        // By the pairing in the first test, this tab shows FragmentFind; loading it lets both
        // banner fragments fetch their ads.
        screen.get().findViewById(R.id.re_contact_list).performClick();
        // the editors' ads of the find tab (two, a dot each) and of the resource tab (one)
        Image3DSwitchView find = null;
        Image3DSwitchView swop = null;
        // A banner counts as ready only once its dot group holds the expected number of children:
        // two for FragmentFind and one for FragmentSwop. The private fields are read through
        // AppRun.field.
        for (int waited = 0; waited < 5000 && (find == null || swop == null); waited += 50) {
            AppRun.settle();
            for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof FragmentFind && ((android.view.ViewGroup) AppRun.field(fragment, "radioGroup")).getChildCount() == 2) {
                    find = (Image3DSwitchView) AppRun.field(fragment, "switch_view");
                } else if (fragment instanceof FragmentSwop && ((android.view.ViewGroup) fragment.getView().findViewById(R.id.rg_fragment_resource)).getChildCount() == 1) {
                    swop = fragment.getView().findViewById(R.id.sv_fragment_resource_ad);
                }
            }
        }
        assertTrue(find != null && swop != null);
        // The whole closing sequence runs, so whatever stopping the fragments do on pause, stop or
        // destroy has happened before the positions are recorded.
        screen.pause().stop().destroy();
        int[] at = {find.getCurrentImage(), swop.getCurrentImage()};
        // both turn two seconds after their ads came, then every three and five seconds
        Thread.sleep(5500);
        // idle() runs the tasks the main looper has ready, so a turn still scheduled would change
        // getCurrentImage before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(at[0], find.getCurrentImage());
        assertEquals(at[1], swop.getCurrentImage());
    }
}
