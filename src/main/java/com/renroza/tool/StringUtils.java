/*
 * Static string checks. isEmpty trims first, so "  " counts as empty. isPhoneNumber also trims,
 * then needs 1, a digit from 3 to 9 and nine more digits, e.g. "13912345678".
 */
package com.renroza.tool;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 是否为 11 位手机号
     */
    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE.matcher(str.trim()).matches();
    }
}
