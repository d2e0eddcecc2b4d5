/*
 * Starts image picking, camera capture, video picking and system video recording, each under its
 * own request code, and reads back the chosen video path in the caller's onActivityResult.
 * startPhoto and startCamera both use PHOTO_REQUEST_GALLERY, so the caller handles their results
 * under one code. A recording made by startVideo is written to FILE_PATH rather than returned by
 * getVideoPath.
 */
package com.beldano.hznt.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.beldano.myutil.system.img.PickImageHelper;
import com.beldano.myutil.system.img.activity.PickImageActivity;
import com.beldano.myutil.system.video.VideoMessageHelper;

import java.io.File;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class SelectFile {

	public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	public static final int LOCAL_REQUEST_CODE = 3;// 从本地文件夹中选择
	public static final int CAPTURE_REQUEST_CODE = 4;// 拍摄视频

	/**
	 * 选择图片
	 * @param activity
	 */
	public static void startPhoto(Activity activity, boolean isCamera) {
		PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
		option.crop = false;
		option.multiSelect = false;
		PickImageHelper.pickImage(activity, PHOTO_REQUEST_GALLERY, option, isCamera);
	}

	public static void selectPhoto(Activity activity) {
		startPhoto(activity, false);
	}

	public static void startCamera(Activity activity) {
		PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
		option.crop = false;
		option.multiSelect = false;

		// crop is set to false just above, so the first branch is the one that runs, opening the
		// picker with the camera flag on and no crop size.
		if (!option.crop) {
			PickImageActivity.start(activity, PHOTO_REQUEST_GALLERY, PHOTO_REQUEST_GALLERY,
					option.outputPath, option.multiSelect, 1, true, false, 0, 0);
		} else {
			PickImageActivity.start(activity, PHOTO_REQUEST_GALLERY, PHOTO_REQUEST_GALLERY,
					option.outputPath, false, 1, false, true, option.cropOutputImageWidth, option.cropOutputImageHeight);
		}
	}

	/**
	 * 选择视频
	 * @param activity
	 */
	public static void selectVideo(Activity activity){
		MediaOptions.Builder builder = new MediaOptions.Builder();
		// Limits the picker to videos of at least the given minimum duration, and shows a warning
		// before recording inside the picker.
		MediaOptions options = builder.selectVideo()
				.setMinVideoDuration(1000)
				.setShowWarningBeforeRecordVideo(true)
				.build();
		MediaPickerActivity.open(activity, LOCAL_REQUEST_CODE, options);
	}

	public static VideoMessageHelper helper;
	//拍摄视频
	public static void startVideo(Activity activity){
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		File file = new File(FILE_PATH);
		// Deletes the previous recording so the camera app writes a fresh file at the same path.
		if (file.exists()) {
			file.delete();
		}
		Uri fileUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		//录制的视频画质为高画质
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
		activity.startActivityForResult(intent, CAPTURE_REQUEST_CODE);
	}
	public static String FILE_PATH = "/sdcard/sysvideocamera.mp4";

	public static String filepath;
	/**
	 * Returns "" unless the request code is LOCAL_REQUEST_CODE, the result is RESULT_OK and at
	 * least one item was chosen. Only the first item's original path is used, and any exception
	 * also yields "".
	 */
	public static String getVideoPath(int requestCode, int resultCode, Intent data, Activity activity){
		String path = "";
		try {
			List<MediaItem> mMediaSelectedList;

			if (requestCode == LOCAL_REQUEST_CODE) {
				if (resultCode == Activity.RESULT_OK) {
					mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
					if (mMediaSelectedList != null && mMediaSelectedList.size() > 0) {
						MediaItem mediaItem = mMediaSelectedList.get(0);
						path = mediaItem.getPathOrigin(activity);
					}else {
						Log.e("*********选择视频返回异常", "Error to get media, NULL");
					}
				}
			}
		} catch (Exception e) {
		}
		return path;
	}
}
