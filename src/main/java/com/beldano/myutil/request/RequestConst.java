/*
 * Holds static request state shared by the request classes: the login flag, the token parameter
 * name and value, an application Context and one Volley RequestQueue.
 */
package com.beldano.myutil.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求服务器时的公共调用方法和变量类
 */

public class RequestConst {


    public static boolean isLogin=false;                //是否登录
    public static String user_id;                          //需要登录后请求数据的用户的 user_id
    public static String token_key;                        //需要登录后请求数据的用户的 token 参数名

    public static Context context;

    private static RequestQueue mQueue;                    //请求队列

    private static Map<String,String> tokens;                            //令牌参数


    /**
     * Creates the queue only when none exists, so later calls keep the first queue but still
     * replace the stored context. Exceptions are printed and swallowed.
     */
    public static void initRequest(Context context){
        try {
            RequestConst.context=context;
            if (null==mQueue) {
                mQueue= Volley.newRequestQueue(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Map<String, String> getTokens() {
        if (tokens==null){
            tokens=new HashMap<>();
        }
        return tokens;
    }

    public static void setTokens(String KEY,String value) {

        RequestConst.token_key=KEY;
        // Builds a fresh map holding only this pair, so any earlier token key is dropped rather
        // than kept alongside the new one.
        Map<String, String> tokens = new HashMap<>();
        tokens.put(KEY, value);
        RequestConst.tokens = tokens;
    }

    public static RequestQueue getmQueue() {
        // Lazy creation needs context to have been set first.
        if (mQueue==null){
            mQueue= Volley.newRequestQueue(context);
        }
        return mQueue;
    }

    public static void setmQueue(RequestQueue mQueue) {
        RequestConst.mQueue = mQueue;
    }
}
