/*
 * Sends GET and POST requests through the single Volley queue held by RequestConst and reports
 * each result to an OnRequestListener along with the caller's requestCode. When
 * RequestConst.isLogin is set, the stored token is added to the request: in the query string for
 * GET, and into the caller's own params map for POST, which is changed in place. The get and both
 * post methods build and enqueue the request on a short-lived new thread, while postFrequency does
 * this on the calling thread. RequestConst must have a context or a queue before the first call.
 */
package com.beldano.myutil.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldano.myutil.system.common.LogUtil;

import java.util.Map;

/**
 * 服务器请求
 */
public class AsyncTaskRequest {

    private static Context context;
    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AsyncTaskRequest.context = context;
    }

    public void get(final int requestCode, final String url, final OnRequestListener listener){
        // Assigned exactly once in either branch, so it is effectively final and the anonymous
        // Thread can capture it.
        String urlStr;
        if (RequestConst.isLogin) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(url).append("?").append(RequestConst.token_key)
                    .append("=").append(RequestConst.getTokens().get(RequestConst.token_key));
            urlStr = urlBuilder.toString();
        }else{
            urlStr = url;
        }
        LogUtil.e("AsyncTaskRequest", "最终get请求urlStr:"+url);
        // The thread only creates and enqueues the request. The network work and the callbacks run
        // through Volley, and the thread ends once add returns.
        new Thread(){
            @Override
            public void run() {
                HttpRequest volleyRequest = new HttpRequest(Request.Method.GET, urlStr,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                listener.onSuccess(requestCode, s);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        listener.onFailure(requestCode, volleyError);
                    }
                });
                // If no queue exists yet, getmQueue builds one from RequestConst.context on first
                // use.
                RequestConst.getmQueue().add(volleyRequest);
            }
        }.start();
    }

    public void post(final int requestCode, final String url, Map<String, String> params, final OnRequestListener listener){
        if (RequestConst.isLogin) {
            // Writes into the caller's map, so params must not be null when logged in, and any
            // token key the caller already set is replaced.
            params.put(RequestConst.token_key, RequestConst.getTokens().get(RequestConst.token_key));
            LogUtil.e("AsyncTaskRequest", "最终POST请求token:"+(params.get(RequestConst.token_key) == null ? "null" : "***"));
        }
        // Holds the same map object in a final local so the thread can capture it.
        final Map<String, String> requestParams=params;
        new Thread(){
            @Override
            public void run() {
                HttpRequest volleyRequest = new HttpRequest(Request.Method.POST, url,requestParams,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                listener.onSuccess(requestCode, s);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        listener.onFailure(requestCode, volleyError);
                    }
                });
                RequestConst.getmQueue().add(volleyRequest);
            }
        }.start();
    }
    //不新开线程，直接将请求加入队列
    public void postFrequency(final int requestCode, final String url, Map<String, String> params, final OnRequestListener listener){
        if (RequestConst.isLogin) {
            params.put(RequestConst.token_key, RequestConst.getTokens().get(RequestConst.token_key));
        }
        final Map<String, String> requestParams=params;
        // Runs whether or not the user is logged in, so params must be non-null in every case
        // here.
        LogUtil.e("AsyncTaskRequest", "最终POST请求token:"+(params.get(RequestConst.token_key) == null ? "null" : "***"));
        HttpRequest volleyRequest = new HttpRequest(Request.Method.POST, url,requestParams,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        listener.onSuccess(requestCode, s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailure(requestCode, volleyError);
            }
        });
        RequestConst.getmQueue().add(volleyRequest);
    }

    public void post(final int requestCode, final String url, Map<String, String> params, final RequestParams headers, final OnRequestListener listener){
        if (RequestConst.isLogin) {
            params.put(RequestConst.token_key, RequestConst.getTokens().get(RequestConst.token_key));
        }
        final Map<String, String> requestParams=params;
        new Thread(){
            @Override
            public void run() {
                // headers is read inside the thread, so it must be non-null for the request to be
                // built.
                HttpRequest volleyRequest = new HttpRequest(Request.Method.POST, url,requestParams, headers.getParams(),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                listener.onSuccess(requestCode, s);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        listener.onFailure(requestCode, volleyError);
                    }
                });
                RequestConst.getmQueue().add(volleyRequest);
            }
        }.start();
    }

}
