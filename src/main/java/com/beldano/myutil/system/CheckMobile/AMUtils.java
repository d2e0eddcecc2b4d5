/*
 * Checks whether a whole string is a mainland mobile number, a fixed-line number or an email
 * address; null or empty input is rejected before any matching.
 */
package com.beldano.myutil.system.CheckMobile;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号、固定电话、邮箱格式校验
 */
public class AMUtils {

    // 中国大陆手机号：1 开头的 11 位数字，第二位 3-9
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // 固定电话：可带区号（0 开头 3-4 位，可用 - 连接）的 7-8 位号码
    private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    /**
     * "010-12345678" and "01012345678" both match, since the hyphen after the area code is
     * optional.
     */
    public static boolean isPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}
