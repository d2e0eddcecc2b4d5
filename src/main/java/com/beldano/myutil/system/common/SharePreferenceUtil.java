/*
 * Reads and writes app settings kept in several private SharedPreferences files. The login-state
 * file holds the login, token, validation and first-start values and the saved user object; the
 * others are a user-info file, a counts file and a file of JSON-encoded string lists. Generic get
 * and save methods take a file name, while the rest use a fixed file and key. Every write ends
 * with apply, which updates the in-memory values at once and writes to disk in the background.
 * getMyUserId combines two sources, looking in the user-info file first and falling back to the
 * object stored by saveObject.
 */
package com.beldano.myutil.system.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SharedPreferences 读写工具
 */
public class SharePreferenceUtil {

    // 登录状态、令牌、认证标记等保存的文件
    private static final String LOGIN_STATE_FILE = "login_state";
    /**
     * Keys in LOGIN_STATE_FILE: is_login, exit_login and first_start hold booleans and the others
     * hold strings, so each must be read with the matching getter.
     */
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_LOGIN_TOKEN = "login_token";
    private static final String KEY_IS_VALIDATED = "is_validated";
    private static final String KEY_EXIT_LOGIN = "exit_login";
    private static final String KEY_FIRST_START = "first_start";
    private static final String KEY_USER_OBJECT = "user_object";
    // 应用保存登录用户信息的文件和键
    private static final String USER_INFO_FILE = "user_info";
    // 数量提示
    private static final String COUNT_FILE = "notice_count";
    /**
     * Read with getInt and a default of 0.
     */
    private static final String KEY_REQUEST_ADD_FRIEND_COUNT = "request_add_friend_count";
    private static final String KEY_BUSSINESS_CIRCLE_COUNT = "bussiness_circle_count";
    // 列表数据（如搜索历史）保存的文件
    private static final String DATA_LIST_FILE = "data_list";

    /**
     * MODE_PRIVATE keeps each file readable by this app only.
     */
    private static SharedPreferences getSp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 读取一个值，没有时返回 null
     */
    public static String getSharePreferenceData(Context context, String fileName, String key) {
        // A call with exactly one key resolves to this overload rather than the varargs one, so it
        // returns the value itself; pass a String[] to get a map for a single key.
        return getSp(context, fileName).getString(key, null);
    }

    /**
     * 读取多个值，返回 key -> value（没有的值为 null）
     */
    public static Map<String, String> getSharePreferenceData(Context context, String fileName, String... keys) {
        SharedPreferences sp = getSp(context, fileName);
        Map<String, String> map = new HashMap<String, String>();
        // A null array gives an empty map, and repeated keys end up as one entry.
        if (keys != null) {
            for (String key : keys) {
                map.put(key, sp.getString(key, null));
            }
        }
        return map;
    }

    public static void saveSharePreferenceFile(Context context, String fileName, String key, String value) {
        getSp(context, fileName).edit().putString(key, value).apply();
    }

    public static void saveSharePreferenceFile(Context context, String fileName, Map<String, String> map) {
        SharedPreferences.Editor editor = getSp(context, fileName).edit();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // A null value in the map makes putString remove that key from the file.
                editor.putString(entry.getKey(), entry.getValue());
            }
        }
        editor.apply();
    }

    /**
     * 以 JSON 保存登录返回的用户对象
     */
    public static void saveObject(Context context, Object object) {
        // Stored under user_object in the login-state file, where getMyUserId reads it back.
        getSp(context, LOGIN_STATE_FILE).edit().putString(KEY_USER_OBJECT, JSON.toJSONString(object)).apply();
    }

    /**
     * 当前登录用户的 id：取自应用保存的用户信息，没有时取自 saveObject 保存的对象，都没有时为 ""
     */
    public static String getMyUserId(Context context) {
        // The user-info file keeps its JSON under a key with the same name as the file; an empty
        // id there also counts as missing and falls through to the saved object.
        String userId = readUserId(getSharePreferenceData(context, USER_INFO_FILE, USER_INFO_FILE));
        if (TextUtils.isEmpty(userId)) {
            userId = readUserId(getSp(context, LOGIN_STATE_FILE).getString(KEY_USER_OBJECT, null));
        }
        // Callers get "" rather than null when neither source has an id.
        return userId == null ? "" : userId;
    }

    // 登录返回的对象可能是整个响应（用户在 data 里）或用户本身
    private static String readUserId(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            if (object == null) {
                return null;
            }
            String userId = object.getString("user_id");
            // Example: {"user_id":"7"} gives "7" directly, and {"code":0,"data":{"user_id":"7"}}
            // gives "7" from data; a data value that is not an object is skipped.
            if (TextUtils.isEmpty(userId) && object.get("data") instanceof JSONObject) {
                userId = object.getJSONObject("data").getString("user_id");
            }
            return userId;
        } catch (Exception e) {
            // Malformed JSON is logged and treated as no id.
            LogUtil.e("SharePreferenceUtil", "用户信息解析失败:" + e.getMessage());
            return null;
        }
    }

    public static void saveLoginToken(Context context, String token) {
        getSp(context, LOGIN_STATE_FILE).edit().putString(KEY_LOGIN_TOKEN, token).apply();
    }

    public static void saveIsValidated(Context context, String isValidated) {
        getSp(context, LOGIN_STATE_FILE).edit().putString(KEY_IS_VALIDATED, isValidated).apply();
    }

    public static void setIsLogin(Context context, boolean isLogin) {
        getSp(context, LOGIN_STATE_FILE).edit().putBoolean(KEY_IS_LOGIN, isLogin).apply();
    }

    public static boolean getIsLogin(Context context) {
        // Returns false when is_login was never set.
        return getSp(context, LOGIN_STATE_FILE).getBoolean(KEY_IS_LOGIN, false);
    }

    public static void saveExitLogin(Context context, boolean exitLogin) {
        getSp(context, LOGIN_STATE_FILE).edit().putBoolean(KEY_EXIT_LOGIN, exitLogin).apply();
    }

    /**
     * 记录已经启动过（看过引导页）
     */
    public static void hasFirstStart(Context context, boolean hasFirstStart) {
        // Kept in the login-state file, not in a file of its own.
        getSp(context, LOGIN_STATE_FILE).edit().putBoolean(KEY_FIRST_START, hasFirstStart).apply();
    }

    public static int getRequestAddFriendCount(Context context) {
        return getSp(context, COUNT_FILE).getInt(KEY_REQUEST_ADD_FRIEND_COUNT, 0);
    }

    public static int getBussinessCircleCount(Context context) {
        return getSp(context, COUNT_FILE).getInt(KEY_BUSSINESS_CIRCLE_COUNT, 0);
    }

    /**
     * 保存字符串列表（JSON 数组）
     */
    public static void setDataList(Context context, String key, List<String> list) {
        // fastjson writes the list as a JSON array string under key.
        getSp(context, DATA_LIST_FILE).edit().putString(key, JSON.toJSONString(list)).apply();
    }

    public static List<String> getDataList(Context context, String key) {
        String json = getSp(context, DATA_LIST_FILE).getString(key, null);
        List<String> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = JSON.parseArray(json, String.class);
            } catch (Exception e) {
                LogUtil.e("SharePreferenceUtil", "列表数据解析失败:" + e.getMessage());
            }
        }
        // Never null: a missing, empty or unparsable value yields a new empty ArrayList.
        return list == null ? new ArrayList<String>() : list;
    }
}
