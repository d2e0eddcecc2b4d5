/*
 * Formats a byte count as a short size string. The unit is picked by 1024-based thresholds, and
 * the value is rounded half up to 0, 1 or 2 decimals for K, M and GB.
 */
package com.beldano.myutil.system.img.util;

import java.math.BigDecimal;

public class PickerUtil {
    /**
     * 转换文件大小
     *
     * @param fileS
     * @return
     */
    public static String getFileSizeString(long fileS) {
        String fileSizeString = "";
        // Zero and negative counts both give "0B".
        if (fileS <= 0){
            fileSizeString = "0B";
        }else if (fileS < 1024) {
            fileSizeString = fileS + "B";
        } else if (fileS >= 1024 && fileS < 1024 * 1024) {
            // Example: 1536 bytes is 1.5, which rounds half up to 2 and prints "2K".
            double dout = fileS * 1.0 / 1024;
            BigDecimal bd = new BigDecimal(dout);
            bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
            fileSizeString =((int)bd.doubleValue()) + "K";
        } else if (fileS >= 1024 * 1024 && fileS < 1024 * 1024 * 1024) {
            // Example: 1572864 bytes is exactly 1.5 and prints "1.5M".
            double dout = fileS * 1.0 / (1024 * 1024);
            BigDecimal bd = new BigDecimal(dout);
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            fileSizeString = bd.doubleValue()+ "M";
        } else {
            // 1024 * 1024 * 1024 is 1073741824, which still fits in an int, so the divisor does
            // not overflow.
            double dout = fileS * 1.0 / (1024 * 1024 * 1024);
            BigDecimal bd = new BigDecimal(dout);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            fileSizeString =  bd.doubleValue()+ "GB";
        }
        return fileSizeString;
    }

}
