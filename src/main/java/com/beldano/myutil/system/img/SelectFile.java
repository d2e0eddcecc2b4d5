/*
 * Starts the photo and video pickers and the capture intents, and tags each with one of the
 * request-code constants so the calling activity's onActivityResult can tell the results apart.
 * startPhoto and startCamera both use PHOTO_REQUEST_GALLERY. A picked video returns under
 * LOCAL_REQUEST_CODE and is resolved to a path by getVideoPath. A system video recording returns
 * under CAPTURE_REQUEST_CODE and is written to the static FILE_PATH, so each recording replaces
 * the previous one.
 */
package com.beldano.myutil.system.img;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;

import com.beldano.myutil.system.img.activity.PickImageActivity;
import com.beldano.myutil.system.video.VideoMessageHelper;

import java.io.File;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class SelectFile {
    public static VideoMessageHelper helper = null;
    public static final int PHOTO_REQUEST_GALLERY = 2;
    public static final int LOCAL_REQUEST_CODE = 3;
    public static final int CAPTURE_REQUEST_CODE = 4;
    public static final int SCANNIN_RESULT_CODE = 5;



    /**
     * Opens the gallery picker through startPhoto with isSelectOriginal set to false.
     */
    public static void selectPhoto(Activity activity) {
        startPhoto(activity,false);
    }


    public static void selectVideo(Activity activity) {
        // The picker shows videos only, with a minimum duration of 1000, and warns the user before
        // recording.
        MediaOptions options = new MediaOptions.Builder()
                .selectVideo()  .setMinVideoDuration(1000).setShowWarningBeforeRecordVideo(true)
                .build();


        // open picker with LOCAL_REQUEST_CODE as request code.
        MediaPickerActivity.open(activity, LOCAL_REQUEST_CODE, options);
    }


    public static void startVideo(Activity activity){
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();


        Intent inetent = new Intent();
        inetent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        inetent.addCategory(Intent.CATEGORY_DEFAULT);
        // 指定开启系统相机的Action

        final File file = new File(FILE_PATH);

        // Deletes the previous recording at the shared FILE_PATH before the camera writes to it.
        if(file.exists()){
            file.delete();
        }

        // EXTRA_OUTPUT makes the camera app write the recording to FILE_PATH instead of a location
        // it picks itself.
        inetent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        // 设置视频录制的质量
        inetent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        // 设置视频录制的最长时间
        inetent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);

        // The result comes back to the activity's onActivityResult with CAPTURE_REQUEST_CODE.
        activity.startActivityForResult(inetent, CAPTURE_REQUEST_CODE);
    }




    // 返回选择的视频的绝对路径
    public static String getVideoPath(int requestCode, int resultCode, Intent data,Activity act) {
        // Returns an empty string when the request code is not LOCAL_REQUEST_CODE, the result is
        // not RESULT_OK, nothing was selected or any exception is thrown.
        String path="";
        if (requestCode == LOCAL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                //本地视频的路径
                final List<MediaItem> mSelected = MediaPickerActivity.getMediaItemSelected(data);
                // Only the first selected item is used; any others are ignored.
                if (mSelected != null && mSelected.size() > 0) {
                    path = mSelected.get(0).getPathOrigin(act);
                } else {
                    Log.e("*********选择视频返回异常", "Error to get media, NULL");
                }
            }catch (Exception e){}
        }
        return path;
    }


    /**
     * 请选择照片
     */
    public static void startPhoto(Activity act, boolean isSelectOriginal) {
        // Opens a single-selection picker without cropping, and passes isSelectOriginal through
        // unchanged.
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.crop = false;
        option.multiSelect = false;
        PickImageHelper.pickImage(act, PHOTO_REQUEST_GALLERY, option, isSelectOriginal);
    }

    public static String filepath;

    /**
     * Opens PickImageActivity directly with PHOTO_REQUEST_GALLERY, the same request code as
     * startPhoto, so the two results cannot be told apart by request code.
     */
    public static void startCamera(Activity act){
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.crop = false;
        option.multiSelect = false;
        //是否裁剪
        if (option.crop) {
            PickImageActivity.start(act, PHOTO_REQUEST_GALLERY, 2, option.outputPath,
                    false, 1, false, true, option.cropOutputImageWidth, option.cropOutputImageHeight);
        } else {
            PickImageActivity.start(act, PHOTO_REQUEST_GALLERY, 2, option.outputPath,
                    option.multiSelect, 1, true, false, 0, 0);
        }
    }

    //录像
    public static String FILE_PATH = "/sdcard/sysvideocamera.mp4";
}
