/*
 * Keeps the phone module's settings in static fields mirrored to SharedPreferences. startService
 * stores the application context and calls YXTcpClient.init. init must then run to load appId and
 * secretId from the manifest, along with the saved values. Each persisted setter updates its field
 * and writes to the preferences when a context is set. login_flag, showChange and validateCode
 * live only in memory and reset on each process start. getHttpTools creates one shared HttpTools
 * on first use.
 */
package com.renroza.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldano.liveshow.utils.ConstsUtils;
import com.draronia.sdk.YXTcpClient;
import com.draronia.sdk.constants.XYConstant;
import com.draronia.sdk.tools.HttpTools;

/**
 * 网络电话模块的初始化与本地设置：开发者 appId/secretId、登录 token、绑定手机号等，
 * 保存在名为 XYConstant.SYSTEM_INIT_NAME 的 SharedPreferences 中。
 * startService 在应用 onCreate 最先调用（此时应用单例尚未设置），之后 init 读出已保存的设置。
 */
public class Init {

    /** 开发者 Id 与密钥，取自清单 meta-data（XY_APP_ID、XY_SECRET_ID） */
    public static String appId = "";
    /**
     * Empty until init runs, and left empty when the meta-data entry is missing.
     */
    public static String secretId = "";

    /**
     * Preference keys; renaming one orphans values already saved under the old key.
     */
    private static final String KEY_FIRST_START = "first_start_flag";
    private static final String KEY_LOGIN_TOKEN = "login_token";
    private static final String KEY_CLIENT_NUMBER = "client_number";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_ISCHECK = "ischeck";
    private static final String KEY_CHECK_PHONE = "check_phone";

    private static Context context;
    private static HttpTools httpTools;

    /**
     * These defaults match those passed to getBoolean and getString in init, so values read before
     * init equal those of a fresh install.
     */
    private static boolean first_start_flag = true;
    private static String loginToken = "";
    private static String clientNumber = "";
    private static String phone = "";
    private static boolean ischeck = true;
    private static boolean checkPhone = true;
    /**
     * Not persisted, so every process starts with this flag false.
     */
    private static boolean login_flag = false;
    private static boolean showChange = false;
    private static String validateCode = "";

    /**
     * 保存 context 并启动 VoIP 底层服务；不依赖应用单例
     */
    public static void startService(Context ctx) {
        // The application context outlives activities, so keeping it in a static field holds no
        // activity; ctx itself is used only when it has no application context.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        YXTcpClient.init(context, false);
    }

    /**
     * 读取开发者信息和已保存的设置
     */
    public static void init() {
        // Without a prior startService, init does nothing and every field keeps its default.
        if (context == null) {
            return;
        }
        String id = ConstsUtils.getMetaDataForMainfest(context, "XY_APP_ID");
        String secret = ConstsUtils.getMetaDataForMainfest(context, "XY_SECRET_ID");
        // A missing meta-data entry becomes "", so later code can use appId and secretId without a
        // null check.
        appId = id == null ? "" : id;
        secretId = secret == null ? "" : secret;
        SharedPreferences sp = getPreferences();
        // Keys that were never written return the defaults; for example, ischeck is true on the
        // first run.
        first_start_flag = sp.getBoolean(KEY_FIRST_START, true);
        loginToken = sp.getString(KEY_LOGIN_TOKEN, "");
        clientNumber = sp.getString(KEY_CLIENT_NUMBER, "");
        phone = sp.getString(KEY_PHONE, "");
        ischeck = sp.getBoolean(KEY_ISCHECK, true);
        checkPhone = sp.getBoolean(KEY_CHECK_PHONE, true);
    }

    private static SharedPreferences getPreferences() {
        return context.getSharedPreferences(XYConstant.SYSTEM_INIT_NAME, Context.MODE_PRIVATE);
    }

    private static void save(String key, String value) {
        // If startService has not run, the value lives only in the static field and is lost when
        // the process ends.
        if (context != null) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            getPreferences().edit().putString(key, value).apply();
        }
    }

    private static void save(String key, boolean value) {
        if (context != null) {
            getPreferences().edit().putBoolean(key, value).apply();
        }
    }

    public static HttpTools getHttpTools() {
        // Created on the first call and reused afterwards.
        if (httpTools == null) {
            httpTools = new HttpTools();
        }
        return httpTools;
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean isConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network, as in airplane mode, also gives false.
        return info != null && info.isConnected();
    }

    public static String getLoginToken() {
        return loginToken;
    }

    public static void setLoginToken(String token) {
        loginToken = token;
        // Passing null to putString removes the key. The field then holds null now, but the next
        // init reads "" for it.
        save(KEY_LOGIN_TOKEN, token);
    }

    public static String getclientNumber() {
        return clientNumber;
    }

    public static void setclientNumber(String number) {
        clientNumber = number;
        save(KEY_CLIENT_NUMBER, number);
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String p) {
        phone = p;
        save(KEY_PHONE, p);
    }

    public static boolean isFirst_start_flag() {
        return first_start_flag;
    }

    public static void setFirst_start_flag(boolean flag) {
        first_start_flag = flag;
        // Persisted, so the flag survives restarts.
        save(KEY_FIRST_START, flag);
    }

    /** VoIP 是否已登录 */
    public static boolean is_login_flag() {
        return login_flag;
    }

    public static void set_login_flag(boolean flag) {
        // Memory only, so it is false again after a restart.
        login_flag = flag;
    }

    /** 拨号时是否显示本机号码 */
    public static boolean isIscheck() {
        return ischeck;
    }

    public static void setIscheck(boolean check) {
        ischeck = check;
        save(KEY_ISCHECK, check);
    }

    /** 是否开启来电提醒 */
    public static boolean isCheckPhone() {
        return checkPhone;
    }

    public static void setCheckPhone(boolean check) {
        checkPhone = check;
        save(KEY_CHECK_PHONE, check);
    }

    /** 联系人有变动，主界面需要刷新 */
    public static boolean isShowChange() {
        return showChange;
    }

    public static void setShowChange(boolean change) {
        // Memory only; the flag stays set until it is set back to false.
        showChange = change;
    }

    /** 绑定手机时服务端下发的验证码 */
    public static String getValidateCode() {
        return validateCode;
    }

    public static void setValidateCode(String code) {
        // Memory only, and lost when the process restarts.
        validateCode = code;
    }
}
