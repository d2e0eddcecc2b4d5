package com.beldano.myutil.request;

import java.util.Map;

/**
 * 请求接口调用类
 */
public class RequestManager {

    /**
     * @param requestCode   接口的请求码
     * @param listener      请求服务器的回调接口
     */
    public static void request(int requestCode, OnRequestListener listener){
        request(requestCode, listener, null);
    }

    public static void request(int requestCode, OnRequestListener listener, Map<String, String> conditionMap){
        request(requestCode, conditionMap, listener);
    }

    /**
     * @param requestCode   接口的请求码
     * @param listener      请求服务器的回调接口
     * @param conditionMap  接口的请求参数
     */
    public static void request(int requestCode, Map<String, String> conditionMap, OnRequestListener listener){
            // Only hands off to the listener; sending the request, if any, is the listener's job,
            // and conditionMap may be null from the two-argument overload.
            listener.doInBackground(requestCode, conditionMap);
    }

}
