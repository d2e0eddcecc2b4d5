/*
 * Sends form and JSON POST requests through SingleRequestQueue and loads images into views through
 * a lazily created shared ImageLoader. Callers get results through Responses, tagged with the
 * requestCode they passed. The same code is the tag on form requests, so cancelAll can drop them.
 * volleyGet also sends a POST.
 */
package com.beldano.hznt.utils.volleyutils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.utils.ImageUrl;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.request.HttpRequest;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public class VolleyManager {

    /**
     * Both callbacks receive the requestCode given when the request was queued, so one listener
     * can tell several pending requests apart.
     */
    public interface Responses {
        void onResponse(String response, int requestCode);
        void onErrorResponse(VolleyError error, int requestCode);
    }
    /**
     * Built on the first image load with the queue and cache available then, and reused for all
     * later loads.
     */
    private static ImageLoader loader;

    /**
     * Takes alternating keys and values, and an odd count returns null; e.g.
     * getMap("a","1","b","2") gives a=1 and b=2, plus the common params and smg_token when user
     * info exists. Hashtable rejects nulls, so a null argument throws NullPointerException.
     */
    public static Map<String, String> getMap(String... s) {
        Map<String, String> params = new Hashtable<>();
        if (s.length % 2 != 0) {
            return null;
        }
        for (int j = 0; j < s.length; j++) {
            // ++j reads the value, and the loop's own j++ then steps to the next key.
            params.put(s[j], s[++j]);
        }
        // The map returned by getCommonParamMap replaces params, so smg_token is added to that
        // returned map.
        params = MyApplication.getCommonParamMap(params);
        if (MyApplication.getUserInfo() != null) {
            params.put("smg_token", MyApplication.getUserInfo().getSmg_token());
        }
        return params;
    }

    public static void loaderImage(final ImageView v, final String path, int maxWidth, int maxHeight) {
        loaderImage(v, path, maxWidth, maxHeight, R.drawable.not_show_bg, R.drawable.not_show_bg);
    }

    /**
     * A path longer than 4 characters that starts with "http" is used as the cache key as given;
     * any other path, including exactly "http", uses the ImageUrl.getUrl result.
     */
    public static void loaderImage(final ImageView v, final String path, int maxWidth, int maxHeight, int defaultImageResId, int errorImageResId) {
        String img = ImageUrl.getUrl(path);
        String key = img;
        String type = "";
        if (path != null && path.length() > 4) {
            type = path.substring(0, 4);
            if (!TextUtils.isEmpty(type) && type.equals("http")) {
                key = path;
            } else {
                key = img;
            }
        }
        if (loader == null) {
            loader = new ImageLoader(SingleRequestQueue.getRequestQueue(), ImageCache.getImageCache(MyApplication.getInstance()));
        }
        // Volley's listener shows defaultImageResId while loading and errorImageResId when loading
        // fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(v, defaultImageResId, errorImageResId);
        try {
            // Exceptions from loader.get are dropped, so a failed load never reaches the caller.
            loader.get(key, listener, maxWidth, maxHeight);
        } catch (Exception e) {
        }
    }

    public static void volleyGet(final String url, final Map<String, String> params, final Responses responses, final int requestCode) {
        volleyPost(url, params, responses, requestCode);
    }

    /**
     * Matches the Integer tag set in volleyPost by value; JSON requests carry no tag and are not
     * cancelled here.
     */
    public static void cancelAll(int tag){
        SingleRequestQueue.getRequestQueue().cancelAll(tag);
    }
    /**
     * params must be non-null and non-empty, or substring(0, -1) below throws.
     */
    public static void volleyPost(final String url, final Map<String, String> params, final Responses responses, final int requestCode) {
        String postPrams = "";
        Iterator<Map.Entry<String, String>> i = params.entrySet().iterator();
        while (i.hasNext()) {
            // Entry.toString gives "key=value", and each entry is prepended, so entries e1, e2
            // become "e2&e1&" before the trailing '&' is cut.
            String str = i.next().toString();
            postPrams = str + "&" + postPrams;
        }
        postPrams = postPrams.substring(0, postPrams.length() - 1);
        // This query string is only logged, with the token stripped; the request goes to url with
        // params sent in the body by getParams.
        String newpath = url + "?" + postPrams;
        LogUtil.e("**********请求路径", HttpManager.withoutToken(newpath));

        StringRequest stringRequest = new HttpRequest(Request.Method.POST, url
                , new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                // A null responses is allowed here; the reply is then discarded.
                if(responses != null){
                    responses.onResponse(s,requestCode);
                }
            }
        }
                , new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(responses != null){
                    responses.onErrorResponse(volleyError,requestCode);
                }

            }
        })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

        };
        stringRequest.setTag(requestCode);
        SingleRequestQueue.getRequestQueue().add(stringRequest);
    }


    /**
     * If json is not a JSON object, the failure is only logged and no request or callback happens;
     * responses must be non-null here, unlike in volleyPost.
     */
    public static void volleyPostJson(final String url, String json, final Responses responses, final int requestCode) {
        LogUtil.e("**********url",url);
        LogUtil.e("**********json",json);
        try {
            final JSONObject jsonObject = new JSONObject(json);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(JsonRequest.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    responses.onResponse(response.toString(), requestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    responses.onErrorResponse(error, requestCode);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }
            };
            // This request gets no tag, so cancelAll cannot reach it.
            SingleRequestQueue.getRequestQueue().add(jsonObjReq);
        } catch (JSONException e) {
            LogUtil.e("*******","提交的数据不是json格式");
            e.printStackTrace();
        }
    }
}
