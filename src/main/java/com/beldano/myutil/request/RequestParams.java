/*
 * Wraps a string map of request values. put and setParams return the live backing map, and
 * setParams adopts the caller's map itself, so changes made on either side are shared.
 */
package com.beldano.myutil.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 类似AsyncHttpClient里面的RequestParams，用于保存请求参数
 */
public class RequestParams {
    private Map<String, String> params;

    public RequestParams() {
        params = new HashMap<>();
    }

    public Map<String, String> put(String key,String value) {
        params.put(key, value);
        return params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> setParams(Map<String, String> params) {
        this.params = params;
        return this.params;
    }

    @Override
    public String toString() {
        return "RequestParams{" +
                "params=" + params +
                '}';
    }
}
