/*
 * Static network helpers: image loads are handed to GlideUtils, and POST calls go through one
 * fixed pipeline. volleyPost adds a utm channel from manifest meta-data and passes on to
 * xUtilsPost. xUtilsPost stops early when offline, adds the user's smg_token, adds the common
 * fields via log, URL-encodes every pair into one query string, RSA-encrypts it and sends it as
 * the rsa parameter through xUtils. volleyPostByParam repeats that pipeline without the channel or
 * the common fields in the payload, and hands an extra object back to its callbacks. Results and
 * failures reach callers only through Responses or ResponsesByParam, tagged with the caller's
 * request code.
 */
package com.beldano.myutil.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.rsa.RSAProvider;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.util.GlideUtils;
import com.beldano.myutil.util.NetUtils;
import com.beldano.myutil.util.UrlCollectHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求处理管理器
 */
public class HttpManager {

    private static final String TAG = "HttpManager";


    /** Request parameters as the log shows them: the token masked. */
    public static String withoutToken(String params) {
        // The value runs up to the next '&' or the end, so "a=1&smg_token=xyz&b=2" becomes
        // "a=1&smg_token=***&b=2" and other pairs are untouched.
        return params.replaceAll("smg_token=[^&]*", "smg_token=***");
    }

    //生成一个map
    public static Map<String, String> getMap(String... args) {
        Map<String, String> p = new HashMap<>();
        // Arguments are read as key, value, key, value: getMap("a","1","b","2") gives {a=1, b=2},
        // an odd count such as getMap("a") gives null, and a repeated key keeps its last value.
        if (args.length % 2 != 0) {
            return null;
        }

        for (int i = 1; i < args.length; i += 2) {
            p.put(args[i - 1], args[i]);
        }
        return p;
    }


    /**
     * The Context argument is not read; the application instance from MyAPP is passed to Glide
     * instead.
     */
    public static void loaderImage(Context applicationContext, ImageView imageView, String URL, int placeResid, int errorResid) {
        GlideUtils.loadAlSize(MyAPP.getInstance(), imageView, URL, placeResid, errorResid);
    }

    /**
     * scaleImage picks the sized load with placeholder and error images; otherwise the plain load
     * runs and placeResid and errorResid are not passed on.
     */
    public static void loaderImage(ImageView imageView, String URL, int placeResid, int errorResid, boolean scaleImage) {
        if (scaleImage) {
            GlideUtils.loadAlSize(MyAPP.getInstance(), imageView, URL, placeResid, errorResid);
        } else {
            GlideUtils.load(MyAPP.getInstance(), imageView, URL);
        }
    }

    public static void loaderImage(ImageView imageView, String URL, int placeResid, int errorResid) {
        GlideUtils.loadAlSize(MyAPP.getInstance(), imageView, URL, placeResid, errorResid);
    }

    public static void loaderImage(ImageView imageView, String URL, int width, int height, int placeResid, int errorResid) {
        GlideUtils.loadAlSize(MyAPP.getInstance(), imageView, URL, width, height, placeResid, errorResid);
    }


    /**
     * The channel is read from the manifest meta-data on every call and stored in the caller's map
     * under utm only when it is non-empty and the map is non-null; a missing package only prints a
     * stack trace and the request still goes out.
     */
    public static void volleyPost(String url, Map<String, String> map, Responses responses, final int requestCode) {

        try {
            ApplicationInfo appInfo = MyAPP.getInstance().getPackageManager().getApplicationInfo(MyAPP.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString("channel");
            if (!TextUtils.isEmpty(channel) && map != null) {
                map.put("utm", channel);
                Log.d(TAG, " channel: " + channel);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        xUtilsPost(url, map, responses, requestCode);
    }

    private static void xUtilsPost(String url, Map<String, String> map, final Responses responses, final int requestCode) {
        // When offline no request is made: the caller gets onErrorResponse with a synthetic
        // NetworkResponse whose status code is -10000.
        if (!NetUtils.isNetWorkConnected(MyAPP.getInstance().getApplicationContext())) {
            if (responses != null) {
                NetworkResponse networkResponse = new NetworkResponse(-10000, null, null, false);
                VolleyError volleyError = new VolleyError(networkResponse);
                responses.onErrorResponse(volleyError, requestCode);
            }
            return;
        }
        // The token is written into the caller's map only when a user is logged in, so it becomes
        // part of the encrypted payload.
        if (map != null && MyAPP.getUserInfo() != null) {
            map.put("smg_token", MyAPP.getUserInfo().getSmg_token());
        }

        // log runs before encoding because it also puts sdk_version, plat, app_version and app_id
        // into the map, so these travel inside the encrypted payload as well as in the plain
        // parameters.
        log(url, map);
        String postPrams = "";

        for (Map.Entry<String, String> entry : map.entrySet()) {
            String encode;
            try {
                // Appending "" turns a null value into the text "null" before encoding, and
                // URLEncoder turns a space into '+', so phone "1 2" becomes phone=1+2.
                encode = entry.getKey() + "=" + URLEncoder.encode(entry.getValue() + "", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encode = entry.getKey() + "=" + entry.getValue();
            }

            // Each pair is prefixed with '&', so {a=1, b=2} builds "&a=1&b=2" in HashMap order,
            // and the leading '&' is cut off below.
            postPrams = postPrams + "&" + encode;
        }
        if (!TextUtils.isEmpty(postPrams)) {
            postPrams = postPrams.substring(1);
            LogUtil.e(TAG, "**********访问路径********postPrams 1: " + withoutToken(postPrams));

            // Only a non-empty string is encrypted, and the result is sent as the single rsa
            // parameter.
            postPrams = RSAProvider.encryptPublicKey(postPrams);
        }
        // entityStr is used only for the log and UrlCollectHelper; the request itself is built
        // from RequestParams below.
        final String entityStr = url + "?" + getCommonParamStr() + "rsa=" + postPrams;
        LogUtil.e(TAG, "**********访问路径********url: " + entityStr);
        UrlCollectHelper.collectUrl(entityStr, null);
        // The four common fields go as plain parameters beside the rsa payload.
        RequestParams params = new RequestParams(url);
        params.addParameter("sdk_version", "1");
        params.addParameter("plat", "android");
        params.addParameter("app_version", MyAPP.getAppVersion());
        params.addParameter("app_id", "1");
        params.addParameter("rsa", postPrams);


        try {
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i(TAG, "onResponse:" + result);
                    if (responses != null) {
                        responses.onResponse(result, requestCode);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.i(TAG, "onError:" + ex.getMessage());
                    LogUtil.i(TAG, "LocalizedMessage:" + ex.getLocalizedMessage());
                    LogUtil.i(TAG, "toString:" + ex.toString());
                    LogUtil.i(TAG, "toString:" + ex.toString());
                    if (responses != null) {
                        // The error passed on carries the exception's message and cause, not the
                        // exception itself.
                        VolleyError volleyError = new VolleyError(ex.getMessage(), ex.getCause());
                        responses.onErrorResponse(volleyError, requestCode);
                    }
                }

                // A cancelled request reaches neither callback on responses.
                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return;
    }


    private static void log(final String url, final Map<String, String> map) {

        map.put("sdk_version", "1");
        map.put("plat", "android");
        map.put("app_version", MyAPP.getAppVersion());
        map.put("app_id", "1");


        LogUtil.e("******url", url);
        Iterator it = map.keySet().iterator();
        String key;
        while (it.hasNext()) {
            key = (String) it.next();
            // 不输出登录令牌
            LogUtil.e("******" + key, "smg_token".equals(key) ? "***" : map.get(key));
        }

    }


    /**
     * Builds "k=v&" for each common parameter by prepending, so entries come out in reverse
     * iteration order and the string always ends in '&', which lets callers append "rsa="
     * directly. For {x=1, y=2} iterated x then y the result is "y=2&x=1&", and an empty map gives
     * "".
     */
    private static String getCommonParamStr() {
        Map<String, String> commMap = MyAPP.getCommonParamMap(new HashMap<String, String>());
        String entityStr = "";
        Iterator<Map.Entry<String, String>> iterators = commMap.entrySet().iterator();
        while (iterators.hasNext()) {
            entityStr = iterators.next().toString() + "&" + entityStr;
        }
        return entityStr;
    }


    /**
     * The same send pipeline as xUtilsPost, but param is passed back unchanged to whichever
     * callback fires. Unlike volleyPost it adds no utm channel and does not call log, so the four
     * common fields go only as plain parameters and not inside the encrypted rsa string.
     */
    public static void volleyPostByParam(String url, final Map<String, String> map, final ResponsesByParam responses, final int requestCode, final Object param) {
        if (!NetUtils.isNetWorkConnected(MyAPP.getInstance().getApplicationContext())) {
            if (responses != null) {
                NetworkResponse networkResponse = new NetworkResponse(-10000, null, null, false);
                VolleyError volleyError = new VolleyError(networkResponse);
                responses.onErrorResponse(volleyError, requestCode, param);
            }
            return;
        }
        if (map != null && MyAPP.getUserInfo() != null) {
            map.put("smg_token", MyAPP.getUserInfo().getSmg_token());
        }
        String postPrams = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String encode;
            try {
                encode = entry.getKey() + "=" + URLEncoder.encode(entry.getValue() + "", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encode = entry.getKey() + "=" + entry.getValue();
            }

            postPrams = postPrams + "&" + encode;
        }
        if (!TextUtils.isEmpty(postPrams)) {
            postPrams = postPrams.substring(1);
            LogUtil.e(TAG, "**********访问路径********postPrams 1: " + withoutToken(postPrams));
            postPrams = RSAProvider.encryptPublicKey(postPrams);
        }
        String entityStr = url + "?" + getCommonParamStr() + "rsa=" + postPrams;
        LogUtil.e(TAG, "**********访问路径********: " + entityStr);
        UrlCollectHelper.collectUrl(entityStr, null);

        RequestParams params = new RequestParams(url);
        params.addParameter("sdk_version", "1");
        params.addParameter("plat", "android");
        params.addParameter("app_version", MyAPP.getAppVersion());
        params.addParameter("app_id", "1");
        params.addParameter("rsa", postPrams);


        // post is not wrapped in try/catch here, so an exception thrown synchronously reaches the
        // caller.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(TAG, "onResponse:" + result);
                if (responses != null) {
                    responses.onResponse(result, requestCode, param);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i(TAG, "onError:" + ex.getMessage());
                LogUtil.i(TAG, "LocalizedMessage:" + ex.getLocalizedMessage());
                LogUtil.i(TAG, "toString:" + ex.toString());
                LogUtil.i(TAG, "toString:" + ex.toString());
                if (responses != null) {
                    VolleyError volleyError = new VolleyError(ex.getMessage(), ex.getCause());
                    responses.onErrorResponse(volleyError, requestCode, param);
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }


    /**
     * Fire-and-forget report: the four values form the payload under request code 153, and both
     * callbacks only log.
     */
    public static void upLoadVoipStatus(String phone, String optType, String status, String remark) {
        LogUtil.i("upLoadVoipStatus", "upLoadVoipStatus opt_type:" + optType + "-------status:" + status);
        volleyPost(UrlEntity.hostUrl("rm/api_voip/voip_statist"), HttpManager.getMap("phone", phone, "opt_type", optType,
                "status", status, "remark", remark), new Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                LogUtil.i("upLoadVoipStatus", "upLoadVoip onResponse:" + response);
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                LogUtil.i("upLoadVoipStatus", "upLoadVoip onErrorResponse:" + error.getMessage());

            }
        }, 153);
    }

    /**
     * Callbacks for volleyPost; requestCode is echoed back so that one listener can tell several
     * requests apart.
     */
    public static interface Responses {
        void onResponse(String response, int requestCode);

        void onErrorResponse(VolleyError error, int requestCode);
    }

    /**
     * Same as Responses, plus the object given to volleyPostByParam, returned as is.
     */
    public static interface ResponsesByParam {
        void onResponse(String response, int requestCode, Object param);

        void onErrorResponse(VolleyError error, int requestCode, Object param);
    }
}
