/*
 * Picks one image, either through the system content picker or the camera, then copies it or
 * centre-crops it into a local file and answers the caller with that file's path. start packs the
 * caller's choices into extras, and onCreate reads them and launches one outside request. The
 * started flag guards that launch, and it survives recreation together with cameraPath through
 * onSaveInstanceState. onActivityResult turns the outside answer into a path: it copies a picked
 * content address, or uses the camera file as it is. It runs cropImage when crop is set and both
 * output sizes are positive, then finishes with RESULT_OK and the path, or goes through cancel
 * with RESULT_CANCELED on any failure. newImageFile supplies the temporary files in the cache.
 */
package com.beldano.myutil.system.img.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.beldano.myutil.system.common.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片：从相册（系统选择器）或相机取一张图片，复制/裁剪到本地文件，
 * 以 RESULT_OK 和 "file_path"（本地路径）返回给调用方；取消时返回 RESULT_CANCELED。
 * 每次只取一张图片（调用方只读 "file_path"），多选、张数、原图参数随 Intent 传入但不改变结果。
 * 没有界面，清单中宜用透明主题声明。
 */
public class PickImageActivity extends Activity {

    private static final String TAG = "PickImageActivity";

    /**
     * Values of the "from" extra. onCreate takes the picker path for any value other than
     * FROM_CAMERA, including a missing extra.
     */
    public static final int FROM_LOCAL = 1;
    public static final int FROM_CAMERA = 2;

    /**
     * Extra keys shared by start, onCreate and the result intent. INTENT_FILE_PATH carries the
     * caller's output path on the way in and the result path on the way out. start writes the
     * multi-select, count and original extras, but onCreate reads none of them.
     */
    public static final String INTENT_FROM = "from";
    public static final String INTENT_FILE_PATH = "file_path";
    public static final String INTENT_MULTI_SELECT = "multi_select";
    public static final String INTENT_PICK_IMAGE_COUNT = "pick_image_count";
    public static final String INTENT_SUPPORT_ORIGINAL = "support_original";
    public static final String INTENT_CROP = "crop";
    public static final String INTENT_OUTPUT_X = "output_x";
    public static final String INTENT_OUTPUT_Y = "output_y";

    /**
     * Bundle keys under which the camera file path and the started flag survive when the activity
     * is recreated while the outside app is on top.
     */
    private static final String STATE_CAMERA_PATH = "camera_path";
    private static final String STATE_STARTED = "started";

    /**
     * Request codes that onActivityResult uses to tell a picker answer from a camera answer.
     */
    private static final int REQUEST_LOCAL = 1;
    private static final int REQUEST_CAMERA = 2;

    /**
     * These are copied again from the launching intent in onCreate on every creation, so unlike
     * cameraPath they need no saved state.
     */
    private int from;
    private String outputPath;
    private boolean crop;
    private int outputX;
    private int outputY;
    // 相机照片的保存路径
    private String cameraPath;
    /**
     * Set before the outside request is launched and saved with the state. A recreated activity
     * therefore waits for the pending result instead of opening a second picker or camera.
     */
    private boolean started = false;

    /**
     * Only extras are packed here. The caller's own onActivityResult later sees this requestCode
     * with RESULT_OK and the "file_path" extra, or with RESULT_CANCELED and no data.
     */
    public static void start(Activity activity, int requestCode, int from, String outPath, boolean multiSelect,
                             int pickImageCount, boolean isSupportOriginal, boolean crop, int outputX, int outputY) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra(INTENT_FROM, from);
        intent.putExtra(INTENT_FILE_PATH, outPath);
        intent.putExtra(INTENT_MULTI_SELECT, multiSelect);
        intent.putExtra(INTENT_PICK_IMAGE_COUNT, pickImageCount);
        intent.putExtra(INTENT_SUPPORT_ORIGINAL, isSupportOriginal);
        intent.putExtra(INTENT_CROP, crop);
        intent.putExtra(INTENT_OUTPUT_X, outputX);
        intent.putExtra(INTENT_OUTPUT_Y, outputY);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing "from" extra defaults to the picker. outputX and outputY default to 0, and 0
        // turns cropping off in onActivityResult even when crop is true.
        from = intent.getIntExtra(INTENT_FROM, FROM_LOCAL);
        outputPath = intent.getStringExtra(INTENT_FILE_PATH);
        crop = intent.getBooleanExtra(INTENT_CROP, false);
        outputX = intent.getIntExtra(INTENT_OUTPUT_X, 0);
        outputY = intent.getIntExtra(INTENT_OUTPUT_Y, 0);
        // The camera path and the started flag are restored only when the system recreates the
        // activity; on a first launch both keep their initial values.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString(STATE_CAMERA_PATH);
            started = savedInstanceState.getBoolean(STATE_STARTED, false);
        }
        if (!started) {
            started = true;
            if (from == FROM_CAMERA) {
                startCamera();
            } else {
                startLocal();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // cameraPath is still null here on the picker path, and putString stores that null, which
        // onCreate reads back as null.
        outState.putString(STATE_CAMERA_PATH, cameraPath);
        outState.putBoolean(STATE_STARTED, started);
    }

    /**
     * 系统选择器选择相册图片
     */
    private void startLocal() {
        // An image MIME type with CATEGORY_OPENABLE asks only for content that can be opened as a
        // stream, which copy later reads through the content resolver. The chooser lets the user
        // pick among the apps that handle it.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_LOCAL);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相册", Toast.LENGTH_SHORT).show();
            cancel();
        }
    }

    /**
     * 系统相机拍照，照片写到 cameraPath
     */
    private void startCamera() {
        // 以 FileProvider 的 content:// 地址交给相机，并授予写权限
        File file = newImageFile("camera_");
        // The path is kept before launching because the camera answer is not read for the file.
        // onActivityResult looks at cameraPath instead, and the saved state keeps it across
        // recreation.
        cameraPath = file.getAbsolutePath();
        // The authority is the package name plus ".fileprovider", so the manifest must declare a
        // provider with that authority whose paths cover the cache directory newImageFile chose;
        // otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The address is put in the clip data as well, so that the grant flags, which apply to an
        // intent's data and clip data but not to its extras, reach the camera app.
        intent.setClipData(ClipData.newRawUri(null, uri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any answer other than OK, including the user backing out, ends as cancelled without
        // touching any file.
        if (resultCode != RESULT_OK) {
            cancel();
            return;
        }
        String path = null;
        if (requestCode == REQUEST_LOCAL) {
            // Some pickers answer with the address in getData and others only in the clip data.
            // The first clip item is taken, so one image is returned even when several were
            // chosen.
            Uri uri = data == null ? null : data.getData();
            if (uri == null && data != null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
                uri = data.getClipData().getItemAt(0).getUri();
            }
            if (uri != null) {
                // 裁剪时先复制到临时文件，再裁剪到输出路径
                File target = (crop || TextUtils.isEmpty(outputPath)) ? newImageFile("pick_") : new File(outputPath);
                if (copy(uri, target)) {
                    path = target.getAbsolutePath();
                }
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // A missing or zero-length file means the camera wrote no photo even though it
            // answered OK, so the result counts as a failure.
            if (cameraPath != null && new File(cameraPath).length() > 0) {
                path = cameraPath;
            }
        }
        // Cropping needs both target sizes. With crop true but outputX or outputY at 0, the picked
        // copy or the photo path is returned uncropped.
        if (path != null && crop && outputX > 0 && outputY > 0) {
            File target = TextUtils.isEmpty(outputPath) ? newImageFile("crop_") : new File(outputPath);
            // The source is the temporary copy for a picked image and the camera file for a photo.
            // When outputPath is given, the returned path equals it.
            path = cropImage(path, target, outputX, outputY) ? target.getAbsolutePath() : null;
        }
        // A null path here covers every failure above: no address, a failed copy, an empty camera
        // file or a failed crop.
        if (path == null) {
            Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
            cancel();
            return;
        }
        Intent result = new Intent();
        result.putExtra(INTENT_FILE_PATH, path);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * The shared end of every failure path: no result intent is set, so the caller sees
     * RESULT_CANCELED with null data.
     */
    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Prefers the external cache and falls back to the internal cache when getExternalCacheDir
     * returns null. The prefix keeps picked copies, photos and crops apart by name.
     */
    private File newImageFile(String prefix) {
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 把选中的图片内容复制到本地文件
     */
    private boolean copy(Uri uri, File target) {
        // Returns true only after the whole stream has been written. Any exception, such as an
        // address that cannot be opened or a target that cannot be written, is logged and reported
        // as false. Both streams are closed in finally, and errors while closing are ignored.
        InputStream in = null;
        OutputStream out = null;
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            in = getContentResolver().openInputStream(uri);
            // openInputStream can return null for some providers, and that counts as a failed
            // copy.
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "copy image failed: " + e);
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 按 width:height 的比例居中裁剪，再缩放到 width x height 保存为 jpg
     */
    private boolean cropImage(String srcPath, File target, int width, int height) {
        // Decodes only the bounds first, then picks the largest power-of-two sample that keeps
        // both sides at least the target size. For example, 4000x3000 to 400x300 steps 1→2→4→8 and
        // stops because 4000/16=250 is below 400, so it decodes at 500x375.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap src = BitmapFactory.decodeFile(srcPath, options);
        // If the bounds could not be read, the sample stays 1 and the full decode also returns
        // null here.
        if (src == null) {
            return false;
        }
        // Starts with the full width and the height that matches width:height, and falls back to
        // the full height when that would be taller than the image. For 500x375 to 400x300:
        // cropH=500*300/400=375 fits, so the whole image is kept. For 300x300: cropH=500 is more
        // than 375, so both sides become 375 at offset (62, 0).
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        int cropW = srcW;
        int cropH = srcW * height / width;
        if (cropH > srcH) {
            cropH = srcH;
            cropW = srcH * width / height;
        }
        Bitmap cropped = Bitmap.createBitmap(src, (srcW - cropW) / 2, (srcH - cropH) / 2, cropW, cropH);
        // Filtered scaling brings the centred crop to exactly width x height, whatever sample size
        // was used.
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
        OutputStream out = null;
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            out = new FileOutputStream(target);
            // Saves as JPEG at quality 90. A false return from compress is passed on as a failed
            // crop.
            return scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            LogUtil.e(TAG, "crop image failed: " + e);
            return false;
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
