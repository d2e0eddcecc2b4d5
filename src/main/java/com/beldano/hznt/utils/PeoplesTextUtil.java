/*
 * Shortens list text with an ellipsis: with maxLength 4, "ABCDEFG" becomes "ABCD..." while "ABCD"
 * is returned unchanged.
 */
package com.beldano.hznt.utils;

import android.text.TextUtils;

/**
 * 人脉列表中姓名、职位、公司的文字处理
 */
public class PeoplesTextUtil {

    /**
     * 超过maxLength个字时截取并加省略号，空值返回空字符串
     */
    public static String subText(String text, int maxLength) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.length() > maxLength) {
            return text.substring(0, maxLength) + "...";
        }
        return text;
    }
}
