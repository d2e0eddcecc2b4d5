package com.beldano.myutil.system.common.string;

import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 显示名：按顺序取第一个非空的名字（如 备注、昵称、用户名），都为空时返回 ""
     */
    public static String getName(String first, String second, String third) {
        return getNotNullString(first, second, third);
    }

    /**
     * 按顺序取第一个非空字符串，都为空时返回 ""
     */
    public static String getNotNullString(String... strings) {
        if (strings != null) {
            for (String s : strings) {
                if (!TextUtils.isEmpty(s)) {
                    return s;
                }
            }
        }
        return "";
    }

    /**
     * null 转为 ""
     */
    public static String getString(String str) {
        return str == null ? "" : str;
    }

    /**
     * source 是否包含 keyword（忽略大小写），任一为空时不匹配
     */
    public static boolean stringMatch(String source, String keyword) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(keyword)) {
            return false;
        }
        return source.toLowerCase().contains(keyword.toLowerCase());
    }

    /**
     * UTF-8 URL 编码，失败时返回 ""
     */
    public static String toURLEncoded(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
