/*
 * Parses JSON text into an instance of the given class with fastjson, returning null instead of
 * throwing.
 */
package com.beldano.myutil.request.parse;

import com.alibaba.fastjson.JSON;
import com.beldano.myutil.system.common.LogUtil;

/**
 * 对fastjson做二次封装，解析失败时返回null
 * 使用时调用方法：
 *     People[] jsonList = ParseJsonEntity.parseJson("", People[].class);
 */
public class ParseJsonEntity<T> {

    public static<T> T parseJson(String json, Class<T> clazz){
        T readValue = null;
        try {
            readValue = JSON.parseObject(json,clazz);
        } catch (Exception e) {
            // Any exception, such as malformed text or a type mismatch, is logged and ends in
            // null.
            LogUtil.e("ParseJsonEntity", "fastjson解析出错："+e.getMessage()+"\n原因是："+e.getCause());
        }
        return readValue;
    }
}
