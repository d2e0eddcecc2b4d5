package com.beldano.hznt;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;
import com.beldano.myutil.system.common.SharePreferenceUtil;

import backend.AccountApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way a user starts it: the manifest's launcher activity, then every activity it starts,
 * with the main looper's timers and the answers of background requests let through.
 */
public class AppRun {

    /** The backend stand-in that the pom's "hznt.server" setting points the app at, started once. */
    public static backend.LocalServer server() throws Exception {
        return backend.LocalServer.start();
    }

    /** The launcher activity that the manifest declares. */
    public static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    /** Starts the activity of the intent and follows the activities it starts until the app rests. */
    public static Activity launch(Intent intent) throws Exception {
        return follow(start(intent));
    }

    /** Starts the activity of the intent, set up as the system does, without following what it starts. */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the activity of the intent and, before letting its timers run, waits (real time, clock held) for
     * the requests it sent on start to answer with the next screen; then follows as {@link #launch} does.
     */
    public static Activity launchAwaiting(Intent intent) throws Exception {
        Activity current = start(intent);
        for (int waited = 0; waited < 10000 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; waited += 20) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return follow(current);
    }

    /**
     * Lets time and requests run; whenever an activity is started, starts it in turn. Returns the one on top once
     * the app has started nothing for six rounds (half a minute of its clock).
     */
    public static Activity follow(Activity current) throws Exception {
        for (int round = 0; round < 6; round++) {
            settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                continue;
            }
            current = launch(next);
            break;
        }
        return current;
    }

    /** Runs the main looper's due tasks and timers while background requests answer. */
    public static void settle() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            Thread.sleep(30);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The texts that a user sees on the activity's screen, in order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts that a user sees in a view, e.g. a dialog's window, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText()
                    : (view instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "");
            if (shown.length() > 0) {
                out.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    // ---- a signed-in user, as the app gets there ----

    private static int nextPhone = 0;

    /** A phone number that no user has yet. */
    public static String newPhone() {
        nextPhone++;
        return String.format("137%04d%04d", (int) (System.nanoTime() % 10000 + 10000) % 10000, nextPhone);
    }

    /**
     * Sends a request to the backend stand-in as another device of a user would (form parameters in pairs),
     * and returns its answer.
     */
    public static JSONObject post(String path, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server().base() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        java.io.InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        try (Scanner text = new Scanner(in, "UTF-8")) {
            return JSONObject.parseObject(text.useDelimiter("\\A").next());
        }
    }

    /** Registers a user with a new phone number (SMS code, then registration); returns the phone. */
    public static String signUp(String password) throws Exception {
        String phone = newPhone();
        JSONObject sent = postOk("basic/api_comm/send_sms", "mobile", phone);
        postOk("member/api_users_new/reg", "username", phone, "mobile", phone, "password", password,
                "sms_code", AccountApi.lastSmsCode(server(), phone),
                "sms_uniqid", sent.getJSONObject("data").getString("sms_uniqid"), "area_id", "1");
        return phone;
    }

    /** Logs a user in (as another device would); returns the login's data: user_id, smg_token and the rest. */
    public static JSONObject logIn(String phone, String password) throws Exception {
        return postOk("v2/member/auth/login", "login_type", "2", "country_code", "+86", "phone", phone,
                "password", password).getJSONObject("data");
    }

    /** {@link #post} for a request that must succeed: fails on any other answer. */
    private static JSONObject postOk(String path, String... pairs) throws Exception {
        JSONObject answer = post(path, pairs);
        if (answer.getIntValue("code") != 200) {
            throw new AssertionError(answer.toJSONString());
        }
        return answer;
    }

    /** Stores the session token as the login screen does (empty: none). */
    public static void storeToken(String token) {
        Map<String, String> info = new HashMap<>();
        info.put("username", "");
        info.put("smg_token", token);
        SharePreferenceUtil.saveSharePreferenceFile(RuntimeEnvironment.getApplication(), "login_info", info);
    }

    /**
     * The device a user has signed in on: its permissions allowed, the session token of a log-in stored as the
     * login screen stores it; then the app is started from its launcher, logs in with that token and lands on
     * its main screen, which is returned.
     */
    public static Activity mainScreen(String phone, String password) throws Exception {
        return mainScreenWithToken(logIn(phone, password).getString("smg_token"));
    }

    /** As {@link #mainScreen}, for the session token of a log-in made otherwise (e.g. by e-mail). */
    public static Activity mainScreenWithToken(String smgToken) throws Exception {
        freshDevice();
        storeToken(smgToken);
        return launchAwaiting(launcherIntent());
    }

    /**
     * The device as a log-out leaves it (answers still under way from earlier land first): no chat or call connection,
     * no stored user or token, nothing signed in in memory, a new request queue, no file provider folders of an earlier
     * case; then {@link #device}.
     */
    public static void freshDevice() throws Exception {
        settle();
        MyApplication.init();
        io.rong.imkit.RongIM.getInstance().logout();
        com.beldano.hznt.utils.storage.DataStorage.clearAllData(RuntimeEnvironment.getApplication());
        storeToken("");
        if (MyApplication.getUserInfo() != null) {
            MyApplication.setIsLogin(false);
            java.lang.reflect.Field cached = MyApplication.class.getDeclaredField("userInfo");
            cached.setAccessible(true);
            cached.set(null, null);
        }
        MyApplication.getInstance().setIsConnectVoip(false);
        com.beldano.myutil.request.RequestConst.setmQueue(null);
        // each case's app has folders of its own: the file provider forgets those it read for an earlier case
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        device();
    }

    /** What a user allows the app on this device, and the device's keyboards (asked for on closing one). */
    public static void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((android.view.inputmethod.InputMethodManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(new ArrayList<android.view.inputmethod.InputMethodInfo>());
    }

    /** Types into a field of the screen as a user does. */
    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /** Clicks the views below root that show the text, as a user taps them. */
    public static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            if (!root.performClick()) {
                throw new AssertionError("the view takes no click: " + text);
            }
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** A field of an object that its class keeps to itself (a stand-in's store, a view's listener). */
    public static Object field(Object of, String name) throws Exception {
        for (Class<?> type = of.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(of);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Has the backend fail these paths, as a server that is down does, until the returned restore runs. */
    @SuppressWarnings("unchecked")
    public static Runnable failing(String... paths) throws Exception {
        Map<String, backend.LocalServer.Api> routes = (Map<String, backend.LocalServer.Api>) field(server(), "routes");
        Map<String, backend.LocalServer.Api> answers = new HashMap<>(routes);
        for (String path : paths) {
            server().route(path, r -> {
                throw new IllegalStateException("down");
            });
        }
        return () -> routes.putAll(answers);
    }

    /** Clicks a view of the screen; fails where the view takes no click. */
    public static void click(Activity activity, int id) {
        if (!activity.findViewById(id).performClick()) {
            throw new AssertionError("the view takes no click: " + activity.getResources().getResourceEntryName(id));
        }
    }
}
