// Stand-in for the com.yho.image picker utils (not served): the size of a file or folder, in B (1), KB (2), MB (3) or GB (4).
package com.yho.image.utils;

import java.io.File;

public class FileSizeUtil {

    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = sizeOf(new File(filePath));
        double value;
        switch (sizeType) {
            case 2:
                value = size / 1024.0;
                break;
            case 3:
                value = size / 1048576.0;
                break;
            case 4:
                value = size / 1073741824.0;
                break;
            default:
                value = size;
                break;
        }
        return Math.round(value * 100) / 100.0;
    }

    private static long sizeOf(File file) {
        if (file.isDirectory()) {
            long total = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    total += sizeOf(child);
                }
            }
            return total;
        }
        return file.length();
    }
}
