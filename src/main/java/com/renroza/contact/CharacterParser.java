/*
 * Creates one shared instance on first use, holding an ICU transliterator on API 29 and later.
 * getSelling transliterates through it and strips spaces, or only lowercases the input when no
 * transliterator is available.
 */
package com.renroza.contact;

import android.os.Build;

/**
 * 汉字转拼音：用系统 ICU 的 Han-Latin 转换，得到不带声调的小写拼音（如"张三" -> "zhangsan"）
 */
public class CharacterParser {

    private static CharacterParser instance;
    /**
     * Declared as Object so the field type does not name the ICU class; it is cast only when
     * non-null.
     */
    private Object transliterator;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            } catch (Throwable e) {
                transliterator = null;
            }
        }
    }

    /**
     * 整句转为拼音，字与字之间不留空格；无法转换时原样返回
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        if (transliterator == null) {
            // Below API 29 Chinese text comes back unchanged, so "张三" stays "张三" while "ABC"
            // becomes "abc".
            return chs.toLowerCase();
        }
        String result = ((android.icu.text.Transliterator) transliterator).transliterate(chs);
        // Removing every space also joins words that were separate in the input, so "a b" becomes
        // "ab".
        return result.replace(" ", "");
    }
}
