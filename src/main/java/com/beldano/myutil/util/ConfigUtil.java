/*
 * Reads a named file from the app's assets and returns its whole content as one string.
 */
package com.beldano.myutil.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConfigUtil {

    private static final String TAG = "ConfigUtil";
    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line terminators, so the lines are joined directly and "a\nb"
                // comes back as "ab".
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // A missing asset or a read error is only printed; the caller gets whatever was read
            // so far, which is an empty string when open fails.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
