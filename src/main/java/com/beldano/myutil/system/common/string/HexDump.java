package com.beldano.myutil.system.common.string;

/**
 * 字节数组转十六进制文本
 */
public class HexDump {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHex(byte[] data) {
        char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            chars[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX_DIGITS[data[i] & 0x0f];
        }
        return new String(chars);
    }
}
