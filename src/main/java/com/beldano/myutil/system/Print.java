/*
 * Logs a request URL with its parameters appended as a query string, at error level through
 * LogUtil, so nothing appears once logging is turned off.
 */
package com.beldano.myutil.system;

import com.beldano.myutil.system.common.LogUtil;

import java.util.Map;

/**
 * 输出请求地址和参数（拼成 GET 形式），便于调试
 */
public class Print {

    public static void printUrl(Map<String, String> param, String url) {
        StringBuilder builder = new StringBuilder(url);
        if (param != null && !param.isEmpty()) {
            // Uses "&" when the URL already has a query, so "list?x=1" with {k=v} prints
            // "list?x=1&k=v".
            builder.append(url.contains("?") ? "&" : "?");
            boolean first = true;
            for (Map.Entry<String, String> entry : param.entrySet()) {
                if (!first) {
                    builder.append("&");
                }
                first = false;
                // 不输出登录令牌
                builder.append(entry.getKey()).append("=").append("smg_token".equals(entry.getKey()) ? "***" : entry.getValue());
            }
        }
        LogUtil.e("Print", builder.toString());
    }
}
