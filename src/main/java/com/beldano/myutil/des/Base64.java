/*
 * Thin wrapper over android.util.Base64: encode emits a single line with no breaks, and decode
 * uses the default flags.
 */
package com.beldano.myutil.des;

/**
 * Base64 编解码（标准字母表，不换行）
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
