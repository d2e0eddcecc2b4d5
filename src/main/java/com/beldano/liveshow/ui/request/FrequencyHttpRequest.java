/*
 * Polls two POST endpoints on a background thread and reports each answer to a caller's Handler.
 * FrequencyThread wakes every time milliseconds and sends a request only after setUpdate(true). It
 * asks url while line_sum is below 10, otherwise url_one, with a scroll countdown that in time
 * resets the page and fetches url as well. Each reply arrives as a REQUEST_SUCCESS or
 * REQUEST_ERROR message whose arg1 is the request code and whose arg2 is 0 for url or 1 for
 * url_one. The flags and counters are plain fields shared by the caller, the polling thread and
 * the Volley callbacks.
 */
package com.beldano.liveshow.ui.request;

import android.os.Handler;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.request.RequestConst;
import com.beldano.myutil.system.common.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class FrequencyHttpRequest {
    private String url = "";
    private String url_one = "";
    private FrequencyThread frequencyThread;
    private int time = 1000;
    private int requestCode;
    private boolean isStart;
    private Map<String, String> params;
    public static final int REQUEST_SUCCESS = 20000;
    public static final int REQUEST_ERROR = 20001;
    private RequestQueue mQueue;
    private Handler mHandler;
    /**
     * Switch for each poll round: below 10 the thread requests url, from 10 up it requests
     * url_one.
     */
    public int line_sum = 0;

    /*是否要更新*/
    private boolean isUpdate;
    /*是否滑动*/
    public boolean isScroll = false;
    /*是否正在加载用户*/
    private boolean isUserLoad;
    /*滑动后直到恢复滑动之前，剩余的刷新次数*/
    public int initCount = 5;
    /*滑动后直到恢复滑动之前，最大刷新的次数*/
    public int maxCount = 5;

    /**接口请求第几页*/
    public static int currentPage  = 1;

    public FrequencyHttpRequest(String url, String url_one, Map<String, String> params, int requestCode, RequestQueue mQueue , Handler mHandler) {
        super();
        this.url = url;
        this.url_one = url_one;
        this.params = params;
        this.requestCode = requestCode;
        isStart = true;
        this.mQueue = mQueue;
        this.mHandler = mHandler;
    }

    /**
     * 直播间用：url 为观众列表(rm/api_live/live_audience)，url_one 为在线人数(rm/api_article/live_fans_info)，
     * 房间号随参数一起提交。
     */
    public FrequencyHttpRequest(Map<String, String> params, int requestCode, RequestQueue mQueue, Handler mHandler, String roomId) {
        this(UrlEntity.hostUrl("rm/api_live/live_audience"), UrlEntity.hostUrl("rm/api_article/live_fans_info"),
                params, requestCode, mQueue, mHandler);
        // The room id is written into the caller's own map, which is also the map that both
        // request kinds later send.
        params.put("room_id", roomId);
    }

    public int getCurrentPage() {
        // Instance accessors over a static field, so every instance reads and writes the same page
        // number.
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        FrequencyHttpRequest.currentPage = currentPage;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void startFrequencyThread() {
        // Starts at most one thread per instance. After stopFrequencyThread, isStart stays false,
        // so a newly started thread would leave its loop at once, and a fresh instance is needed
        // to poll again.
        if (frequencyThread == null) {
            frequencyThread = new FrequencyThread();
            frequencyThread.start();
        }
    }

    public void stopFrequencyThread() {
        // The loop checks isStart only at the top of each pass, so it ends after its current sleep
        // rather than immediately.
        isStart = false;
        if (frequencyThread != null) {
            frequencyThread = null;
        }
    }

    public class FrequencyThread extends Thread {
        @Override
        public void run() {
            while (isStart) {
                try {
                    LogUtil.e("FrequencyHttpRequest","isScroll:" + isScroll +  "\tinitCount:" + initCount + "\tcurrentPage:" +currentPage );
                    // Each setUpdate(true) buys at most one round, because isUpdate is cleared at
                    // the end of the round; no request goes out while isUserLoad is set.
                    if (isUpdate && !isUserLoad) {
                        if (line_sum < 10) {
                            getStringRequestAuto();
                        }else {
                            getStringRequest();
                            // With isScroll set, rounds count initCount down. For example, from 5,
                            // five rounds bring it to 0, and the sixth resets currentPage to 1,
                            // refills initCount from maxCount, also requests url and clears
                            // isScroll.
                            if(isScroll){
                                if(initCount > 0){
                                    initCount --;
                                }else {
                                    currentPage = 1;
                                    initCount = maxCount;
                                    getStringRequestAuto();
                                    isScroll = false;
                                }
                            }
                        }
                        isUpdate = false;
                    }
                    // Any exception, including an interrupt during the sleep, is caught and
                    // printed, so the loop keeps running until isStart turns false.
                    Thread.sleep(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void getStringRequestAuto() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtil.e("FrequencyHttpRequest", "response:" + response);
                Message msg = mHandler.obtainMessage(REQUEST_SUCCESS);
                msg.obj = response;
                // arg2 0 marks a reply from url; getStringRequest uses 1 for url_one, so the
                // handler can tell the two apart.
                msg.arg1 = requestCode;
                msg.arg2 = 0;
                msg.sendToTarget();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //请求失败的
                Message msg = mHandler.obtainMessage(REQUEST_ERROR);
                msg.obj = error;
                msg.arg1 = requestCode;
                msg.arg2 = 0;
                msg.sendToTarget();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body. A null map is replaced by a
                // new one kept in the field, and when logged in the token is put into that same
                // shared map, so it stays there for later requests.
                if (params == null) {
                    params = new HashMap<java.lang.String, java.lang.String>();
                }
                if (RequestConst.isLogin) {
                    params.put(RequestConst.token_key, RequestConst.getTokens().get(RequestConst.token_key));
                }
                return params;
            }
        };
        /*将请求添加到队列当中*/
        mQueue.add(stringRequest);
    }

    /**
     * 请求url_one，结果消息的arg2为1
     */
    private void getStringRequest() {
        // The request is queued from a short-lived extra thread; the reply still comes back
        // through the Volley listeners below, which also clear isUserLoad.
        new Thread() {
            @Override
            public void run() {
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url_one, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("FrequencyHttpRequest", "response:" + response);
                        Message msg = mHandler.obtainMessage(REQUEST_SUCCESS);
                        msg.obj = response;
                        msg.arg1 = requestCode;
                        msg.arg2 = 1;
                        msg.sendToTarget();
                        isUserLoad = false;
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //请求失败的
                        Message msg = mHandler.obtainMessage(REQUEST_ERROR);
                        msg.obj = error;
                        msg.arg1 = requestCode;
                        msg.arg2 = 1;
                        msg.sendToTarget();
                        isUserLoad = false;
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        if (params == null) {
                            params = new HashMap<java.lang.String, java.lang.String>();
                        }
                        if (RequestConst.isLogin) {
                            params.put(RequestConst.token_key, RequestConst.getTokens().get(RequestConst.token_key));
                        }
                        return params;
                    }
                };
                /*将请求添加到队列当中*/
                mQueue.add(stringRequest);
            }
        }.start();
    }
}
