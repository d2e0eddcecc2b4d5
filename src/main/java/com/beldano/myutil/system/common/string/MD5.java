/*
 * Computes MD5 digests, rendered by HexDump.toHex, for a string's UTF-8 bytes, a byte array, or a
 * file's contents read in 4 KB chunks.
 */
package com.beldano.myutil.system.common.string;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5 {

    public static String getStringMD5(String str) {
        String ret = null;
        // Null, empty or whitespace-only input returns null without hashing; "  " gives null.
        if (str != null && str.trim().length() >= 1) {
            try {
                ret = getMD5(str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Failures are rethrown unchecked here and in getMD5, whereas getStreamMD5 prints
                // them and returns null.
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return ret;
    }

    public static String getMD5(byte[] source) {
        String s = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source);
            s = HexDump.toHex(md.digest());
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return s;
    }

    public static String getStreamMD5(String filePath) {
        String ret = null;
        byte[] buff = new byte[4096];
        BufferedInputStream inputStream = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            inputStream = new BufferedInputStream(
                    new FileInputStream(filePath));
            int length;
            // read returns -1 at end of file, so the loop feeds only the bytes actually read on
            // each pass.
            while ((length = inputStream.read(buff)) > 0) {
                md.update(buff, 0, length);
            }
            inputStream.close();
            // The digest is taken only after the whole file is read; a read error skips it and
            // leaves ret null.
            ret = HexDump.toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
