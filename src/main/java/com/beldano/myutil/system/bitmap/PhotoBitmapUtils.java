/*
 * Produces a correctly oriented copy of a photo. readPictureDegree maps the EXIF orientation tag
 * to 0, 90, 180 or 270. When that angle is not 0, amendRotatePhoto decodes the file, rotates it by
 * that angle, writes the result as a JPEG in the cache directory and returns the new path. The
 * original file is only read, never written.
 */
package com.beldano.myutil.system.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.beldano.myutil.system.common.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照/选图后按 EXIF 方向把照片转正
 */
public class PhotoBitmapUtils {

    /**
     * 照片有旋转角度时转正后另存到应用缓存目录并返回新路径，否则（或处理失败时）返回原路径
     */
    public static String amendRotatePhoto(String originalPath, Context context) {
        int degree = readPictureDegree(originalPath);
        if (degree == 0) {
            return originalPath;
        }
        FileOutputStream out = null;
        try {
            // Decodes the full-size image into memory; a file that cannot be decoded gives null,
            // and the original path is kept.
            Bitmap bitmap = BitmapFactory.decodeFile(originalPath);
            if (bitmap == null) {
                return originalPath;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // For 90 or 270 degrees the width and height swap, so a 4000x3000 photo becomes
            // 3000x4000; the final true turns on filtering.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The timestamp gives each call its own file, so earlier copies are not overwritten.
            File file = new File(context.getCacheDir(), "rotate_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            // Bitmap.compress writes no EXIF orientation, so the saved copy reads as 0 degrees and
            // is not rotated a second time.
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e("PhotoBitmapUtils", "照片转正失败:" + e.getMessage());
            return originalPath;
        } finally {
            try {
                // Closing in finally also runs on success, so the file is complete by the time the
                // caller receives its path.
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static int readPictureDegree(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL; mirrored orientations also fall to the
            // default case and count as 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
