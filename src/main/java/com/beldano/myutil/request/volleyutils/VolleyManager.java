/*
 * Wraps Volley for form POSTs, JSON-body POSTs and image loading, and builds parameter maps that
 * carry the login token. Request results go to a Responses callback together with the caller's
 * requestCode. Every request is added to the queue returned by SingleRequestQueue, so requests
 * share the RequestConst queue when one exists. volleyGet forwards to volleyPost, so it also sends
 * a POST.
 */
package com.beldano.myutil.request.volleyutils;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.beldano.myutil.request.HttpRequest;
import com.beldano.myutil.request.RequestConst;
import com.beldano.myutil.system.common.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * volley请求的统一工具，便于扩展和更换其他的网络工具
 * 服务器网络请求成功或失败通过回调接口返回，实现了解耦
 */

public class VolleyManager {
    /**
     * Created on the first loaderImage call and reused afterwards, bound to the queue and the
     * cache obtained with that first context.
     */
    private static ImageLoader loader;

    /**
     * 请求结果的回调接口
     */
    public interface Responses{
        /**
         * volley请求数据完毕的回调接口
         * @param json 请求的数据
         * @param requestCode  请求码
         */
        public void onResponse(String json, int requestCode);
        public void onErrorResponse(VolleyError volleyError, int requestCode);
    }

    public static void volleyGet(Context context,final String url, final Map<String, String> params, final Responses responses, final int requestCode) {
        // Forwards the same arguments, so params travel in a POST body, not in a query string.
        volleyPost(context,url,params,responses,requestCode);
    }

    public static void volleyPost(Context context,final String url, final Map<String, String> params, final Responses responses, final int requestCode) {
        // params must not be null; every key and value is logged, the token masked.
        for (String key : params.keySet()) {
            LogUtil.e("******" + key, "smg_token".equals(key) ? "***" : params.get(key));
        }
        // The anonymous subclass overrides getParams, which Volley reads when it builds the form
        // body, so edits made to params before the request is sent are included.
        StringRequest stringRequest = new HttpRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        responses.onResponse(s,requestCode);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        responses.onErrorResponse(volleyError,requestCode);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Tagging with requestCode lets callers cancel these requests through
        // RequestQueue.cancelAll(requestCode).
        stringRequest.setTag(requestCode);
        SingleRequestQueue.getRequestQueue(context).add(stringRequest);
    }

    public static void volleyPostJson(Context context,final String url, final String json, final Responses responses, final int requestCode) {
        try {
            // Invalid JSON throws here, before anything is queued, so nothing is sent and
            // responses is never called.
            JSONObject jsonObject = new JSONObject(json);
            JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // The caller receives the JSONObject serialized again, not the raw
                            // response text.
                            responses.onResponse(jsonObject.toString(), requestCode);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            responses.onErrorResponse(volleyError, requestCode);
                        }
                    }){
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("Accept", "application/json");
                    hashMap.put("Content-Type", "application/json; charset=UTF-8");
                    return hashMap;
                }
            };
            SingleRequestQueue.getRequestQueue(context).add(jsonRequest);
        } catch (JSONException e) {
            LogUtil.e("*******","提交的数据不是json格式");
            e.printStackTrace();
        }
    }

    public static void loaderImage(Context context,ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (loader==null) {
            loader=new ImageLoader(SingleRequestQueue.getRequestQueue(context), ImageCache.getImageCache(context));
        }
        // Passing 0 for both resource ids sets no placeholder and no error image.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,
                0, 0);
        loader.get(url,listener,maxWidth,maxHeight);
    }

    //参数集，按 key1, value1, key2, value2... 成对传入，个数为奇数时返回null
    public static Map<String,String> getParam(String... keysAndValues) {
        Map<String,String> params=new HashMap<>();
        if (keysAndValues.length%2!=0) {
            return null;
        }
        // Steps i by two, and an even length guarantees that i + 1 is in range; a repeated key
        // keeps its last value. Example: ("a","1","b","2") gives {a=1, b=2} before any token is
        // added, and ("a") returns null.
        for (int i = 0; i < keysAndValues.length; i++, i++) {
            params.put(keysAndValues[i],keysAndValues[i + 1]);
        }
        try {
            // Adds smg_token only when a token has been set, and any exception here is ignored.
            if (RequestConst.getTokens().get(RequestConst.token_key) != null) {
                // Stored under the fixed name smg_token, overwriting any smg_token pair passed by
                // the caller.
                params.put("smg_token", RequestConst.getTokens().get(RequestConst.token_key));
            }
        } catch (Exception e) {
        }
        return params;
    }
}
