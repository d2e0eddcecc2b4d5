/*
 * Grabs a frame from a local or network video on a background thread and stores it in ImageCache
 * under a key built from the requested size and path. It then tells the caller through
 * ResultBitmap.cutOk on the Handler's thread. The constructor builds the key and the Handler, then
 * starts the work at once, so constructing the object is enough to trigger extraction. A cache hit
 * skips extraction but still calls back.
 */
package com.beldano.hznt.utils.imgae;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.beldano.hznt.utils.volleyutils.ImageCache;

import java.util.HashMap;

/**
 * 
 * 功能：截取
 *         视频第一帧图片,返回Bitmap
 *
 */
public class VideoBtimap {
	private final int POST_IMAGE_OK = 1;

	private ResultBitmap resultBitmap;
	private Handler handler;
	private Context context;
	private String video_path;
	private String cacheKey;
	private Bitmap bitmap;

	/**
	 * @param context
	 * @param w
	 *            缩略图的宽
	 * @param h
	 *            缩略图的高
	 * @param path
	 *            视频的网络路径或者本地路径
	 * @param resultBitmap
	 */
	public VideoBtimap(Context context,int w,int h,String path,ResultBitmap resultBitmap) {
		// Width and height only set the cache key here, e.g. w=100, h=80, path "/sdcard/a.mp4"
		// gives "#W100#H80/sdcard/a.mp4"; the callback carries no bitmap, so the frame lives in
		// ImageCache under this key.
		cacheKey = "#W" + w + "#H" + h + path;
		this.resultBitmap = resultBitmap;
		video_path = path;
		this.context = context;
		// The Handler is bound to the constructing thread, which therefore needs a Looper; cutOk
		// runs on that thread, not on the worker thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case POST_IMAGE_OK:
					if (resultBitmap != null && !TextUtils.isEmpty(cacheKey)) {
						resultBitmap.cutOk();
						destructionHandler();
					}
					break;
				}
			}
		};
		getBitmap();
	}

	private void getBitmap(){
		new Thread() {
			@Override
			public void run() {
				super.run();
				Log.e("---------", "开启子线程");
				Bitmap bitmap = ImageCache.getImageCache(context).getBitmap(cacheKey);
				if (bitmap != null && handler != null) {
					handler.sendEmptyMessage(POST_IMAGE_OK);
					Log.e("---------", "缓存中有bitmap");
				} else {
					// Paths longer than four characters that start with "http" (https included)
					// take the network branch; anything else, even exactly "http", is opened as a
					// local path.
					if(video_path.length()>4 && video_path.substring(0, 4).equals("http")){
						MediaMetadataRetriever media = new MediaMetadataRetriever();
						try {
							//截取网络视频的缩略图
							Log.e("---------", "截取本的视频缩略图");
							media.setDataSource(video_path, new HashMap<String, String>());
							bitmap = media.getFrameAtTime();
							ImageCache.getImageCache(context).putBitmap(cacheKey, bitmap);
							handler.sendEmptyMessage(POST_IMAGE_OK);
						} catch (Exception e) {
							Log.e("**********", "网络的视频存在异常，截取缩略图失败!");
						} finally {
							try {
								// Release sits in finally so the retriever is freed on success and
								// on failure; when extraction throws, the error is only logged and
								// cutOk is never sent.
								media.release();
							} catch (Exception e) {
							}
						}
					}else{
						MediaMetadataRetriever media = new MediaMetadataRetriever();
						try {
							media.setDataSource(video_path);
							Bitmap frame = media.getFrameAtTime();
							ImageCache.getImageCache(context).putBitmap(cacheKey, frame);
							handler.sendEmptyMessage(POST_IMAGE_OK);
							Log.e("---------", "截取本地视频的缩略图");
						} catch (Exception e) {
							Log.e("**********", "本地的视频存在异常，截取缩略图失败!");
						} finally {
							try {
								media.release();
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}.start();
	}

	/** 销毁监听事件 */
	private void destructionHandler(){
		if (handler != null)
			handler.removeCallbacks(null);
	}

	public interface ResultBitmap{
		/**
		 * 缓存截取完成
		 */
		public void cutOk();
		
	}
}
