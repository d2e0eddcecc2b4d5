/*
 * Wraps fastjson. parseJson maps a JSON string onto a class and returns null after logging any
 * parse error, while toJson serializes an object and does not catch exceptions.
 */
package com.beldano.hznt.utils.volleyutils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * 服务器返回json与实体类之间的转换(fastjson)，解析失败时返回null
 */
public class JsonManager {

    public static <T> T parseJson(String json, Class<T> clazz) {
        T t = null;
        try {
            t = JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Log.e("JsonManager", "json解析出错：" + e.getMessage());
        }
        return t;
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
