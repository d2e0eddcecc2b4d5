/*
 * Builds index letters for names. Latin letters are upper-cased. Any other character is encoded in
 * GBK, and a two-byte result becomes an area-position number that is looked up among the ranges in
 * SEC_POS_VALUES. Everything else becomes '#'.
 */
package com.beldano.myutil.system.common.string;

import android.text.TextUtils;

/**
 * 取名字的首字母（汉字取拼音首字母），用于通讯录按字母分组
 */
public class DataUtils {

    // GB2312 一级汉字（按拼音排序）各首字母起始的区位码
    private static final int[] SEC_POS_VALUES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * I, U and V are absent, so no character maps to them; the array is one shorter than
     * SEC_POS_VALUES so each letter has an upper bound.
     */
    private static final char[] FIRST_LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O',
            'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    /**
     * 前 count 个字符的大写首字母；字母以外且不是常用汉字的字符记为 "#"，name 为空时返回 "#"
     */
    public static String getLetter(String name, int count) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        StringBuilder builder = new StringBuilder();
        // Stops at whichever comes first, count characters or the end of name.
        for (int i = 0; i < name.length() && i < count; i++) {
            builder.append(getFirstLetter(name.charAt(i)));
        }
        return builder.toString();
    }

    private static char getFirstLetter(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return Character.toUpperCase(c);
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GBK");
            if (bytes.length == 2) {
                // Each byte minus 160 gives the area and the position: bytes 0xB0 and 0xA1 give
                // (176 - 160) * 100 + (161 - 160) = 1601.
                int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
                for (int i = 0; i < FIRST_LETTERS.length; i++) {
                    // Letter i covers values from SEC_POS_VALUES[i] up to but not including
                    // SEC_POS_VALUES[i+1], so 1601 to 1636 maps to 'A'; values below 1601 or from
                    // 5590 up get '#'.
                    if (secPos >= SEC_POS_VALUES[i] && secPos < SEC_POS_VALUES[i + 1]) {
                        return FIRST_LETTERS[i];
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return '#';
    }
}
