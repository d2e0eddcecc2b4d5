package com.beldano.myutil.system.ossutils;

import com.alibaba.fastjson.JSON;
import com.beldano.myutil.system.common.LogUtil;

/**
 * JSON 解析与生成（fastjson）
 */
public class JsonManager {

    /**
     * 解析失败时返回 null
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        // Any exception thrown while parsing, such as malformed JSON or a type mismatch, is logged
        // and swallowed here, so callers only ever see null.
        T t = null;
        try {
            t = JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil.e("JsonManager", "json解析出错：" + e.getMessage());
        }
        return t;
    }

    /**
     * Unlike parseJson, errors during serialization are not caught here.
     */
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
