/*
 * Renders a View into a bitmap and saves it as a JPEG the gallery can list. viewSaveToImage hides
 * up to two child views while drawing and then restores their previous visibility. It writes the
 * bitmap through saveBitmap, recycles it, asks the media scanner to index the file and shows a
 * toast for the outcome. writeJpeg is package-visible and shared with CutVideo for thumbnails.
 */
package com.beldano.hznt.utils.imgae;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.beldano.hznt.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把界面上的一块区域(如二维码)保存为图片到相册
 */
public class ViewToImageUtil {

    /**
     * 截图时隐藏区域内的按钮(保存、关闭)，截完恢复
     *
     * @param view    要保存的区域
     * @param hide1   截图时隐藏的控件，可为null
     * @param hide2   截图时隐藏的控件，可为null
     */
    public static void viewSaveToImage(View view, View hide1, View hide2) {
        Context context = view.getContext();
        // A view not yet laid out has zero size, and Bitmap.createBitmap would throw, so the save
        // fails with a toast instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Visibility is recorded before hiding so the restore puts back exactly what was there.
        // Using INVISIBLE rather than GONE keeps the layout unchanged while drawing.
        int visibility1 = hide1 == null ? View.GONE : hide1.getVisibility();
        int visibility2 = hide2 == null ? View.GONE : hide2.getVisibility();
        if (hide1 != null) {
            hide1.setVisibility(View.INVISIBLE);
        }
        if (hide2 != null) {
            hide2.setVisibility(View.INVISIBLE);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White fill first, so transparent areas come out white in the JPEG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        if (hide1 != null) {
            hide1.setVisibility(visibility1);
        }
        if (hide2 != null) {
            hide2.setVisibility(visibility2);
        }

        String path = saveBitmap(context, bitmap);
        // Recycled right after saving because this bitmap is never displayed.
        bitmap.recycle();
        if (path != null) {
            // Scanning makes the new file appear in gallery apps; it only happens when writing
            // returned a path.
            MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
            Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        // Falls back to internal files when external storage is unmounted or the public Pictures
        // folder can't be created. Files there are private to the app, yet the toast still reports
        // a save to the album.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getFilesDir();
        }
        // A timestamped name keeps each save separate instead of overwriting the previous image.
        File file = new File(dir, "qrcode_" + System.currentTimeMillis() + ".jpg");
        return writeJpeg(bitmap, file, 100, "ViewToImageUtil", "保存图片失败：");
    }

    /**
     * 把图片按 quality 压成 jpg 写进 file，返回文件路径；失败时以 logTag、failMsg 记日志并返回 null
     */
    static String writeJpeg(Bitmap bitmap, File file, int quality, String logTag, String failMsg) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e(logTag, failMsg + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
