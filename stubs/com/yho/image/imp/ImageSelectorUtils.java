// Stand-in for the com.yho.image picker (not served): opening it asks the system for an image (request code 2001; nothing comes back unless a picker app answers) and reads the picked paths from the result (a content address is copied to a file in the app's cache folder, whose path is given), or, when opened to clip, the clipped image made from the picked file (a file or content address).
package com.yho.image.imp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageSelectorUtils {

    /** The request code every picker result comes back with. */
    private static final int REQUEST_CODE = 2001;
    /** Result extra holding the picked paths. */
    private static final String SELECT_RESULT = "select_result";
    /** Result extra holding the clipped image (JPEG bytes). */
    private static final String CLIP_RESULT = "clip_result";
    /** Whether the picker was last opened to clip an image (then a picked file stands for the clip, not for a selection). */
    private static boolean clipping;
    /** What reads a picked address, from the app that opened the picker. */
    private static ContentResolver resolver;
    /** Where a picked content address is copied, the app's cache folder. */
    private static File cacheDir;

    /** Multi/single pick of up to maxSelectCount images. */
    public static void show(Context context, int mode, boolean isViewImage, int maxSelectCount) {
        clipping = false;
        open(context, maxSelectCount > 1);
    }

    /** Pick one image, to be clipped to width x height. */
    public static void showClip(Context context, int width, int height) {
        clipping = true;
        open(context, false);
    }

    /** Pick one image. */
    public static void showSimple(Context context) {
        clipping = false;
        open(context, false);
    }

    private static void open(Context context, boolean multiple) {
        if (!(context instanceof Activity)) {
            return;
        }
        resolver = context.getApplicationContext().getContentResolver();
        cacheDir = context.getApplicationContext().getCacheDir();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // No picker on this device: nothing is picked.
        }
    }

    /** The picked image paths, or null when this is not a picker result, nothing was picked or the pick is to clip. */
    public static ArrayList<String> getImageSelectorList(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || clipping) {
            return null;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(SELECT_RESULT);
        if (paths != null) {
            return paths;
        }
        paths = new ArrayList<String>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                addFilePath(paths, clipData.getItemAt(i).getUri());
            }
        } else {
            addFilePath(paths, data.getData());
        }
        return paths.isEmpty() ? null : paths;
    }

    private static void addFilePath(ArrayList<String> paths, Uri uri) {
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            paths.add(uri.getPath());
        } else if (uri != null && "content".equals(uri.getScheme())) {
            try {
                File file = File.createTempFile("picked", ".jpg", cacheDir);
                OutputStream out = new FileOutputStream(file);
                try {
                    copy(uri, out);
                } finally {
                    out.close();
                }
                paths.add(file.getAbsolutePath());
            } catch (IOException e) {
                // An address that can't be read gives no picture.
            }
        }
    }

    /** The clipped image's bytes, or null when this is not a picker result or nothing was picked. */
    public static byte[] getImageClipBitmapBytes(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        byte[] bytes = data.getByteArrayExtra(CLIP_RESULT);
        if (bytes != null) {
            return bytes;
        }
        ClipData clipData = data.getClipData();
        Uri picked = clipData != null && clipData.getItemCount() > 0 ? clipData.getItemAt(0).getUri() : data.getData();
        if (!clipping || picked == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(picked, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes what a picked address holds to out, read through the app's resolver. */
    private static void copy(Uri uri, OutputStream out) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
