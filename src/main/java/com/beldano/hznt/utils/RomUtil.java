/*
 * Detects the phone maker by a case-insensitive substring match on Build.MANUFACTURER or
 * Build.BRAND, so "OPPO" matches as well as "oppo".
 */
package com.beldano.hznt.utils;

import android.os.Build;

/**
 * 手机系统(厂商ROM)判断
 */
public class RomUtil {

    public static boolean isOppo() {
        return check("oppo");
    }

    private static boolean check(String rom) {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        return (manufacturer != null && manufacturer.toLowerCase().contains(rom))
                || (brand != null && brand.toLowerCase().contains(rom));
    }
}
