/*
 * Uploads local files, or one in-memory bitmap, to OSS and then registers each uploaded object
 * with the app server, gathering the server's file IDs (and, for HeadResult callers, paths) into
 * comma-joined strings. All state is static and shared, so one chain runs at a time: urls, result
 * or headResult, fileIDs, filePath, fileSize and task belong to whichever upload is in flight.
 * Each file goes ossUpload, then the async OSS put, then onSuccess posting to the app server, then
 * responses removing the head of urls and calling ossUpload again. When the list is empty, the
 * callback gets the joined result and the state is reset.
 */
package com.beldano.hznt.utils.ossutils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.domain.UpLoad;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能：阿里云OSS文件上传
 *
 */
public class OssUpload {
	//文件总大小
	private static long fileSize;
	//待上传文件列表
	private static List<String> urls;
	//上传成功的文件的ID
	private static String fileIDs = "";
	/**
	 * Comma-terminated server paths gathered only by the HeadResult chain; the trailing comma is
	 * trimmed just before the callback.
	 */
	private static String filePath = "";
	//文件上传后的结果回调
	private static Result result;
	/**
	 * Callback shared by the HeadResult chain and the single-bitmap upload; responses case 96 and
	 * headFailed both read it.
	 */
	private static HeadResult headResult;
	//文件上传取消、等待时需要
	private static OSSAsyncTask task;
	
	/**
	 * Gets the server IDs joined by commas, e.g. "12,15", or an empty string when no file was
	 * registered.
	 */
	public interface Result{
		public void result(String fileIDs);
	}
	
	//带文件上传路径返回
	public interface HeadResult{
		/**
		 * For a file chain, strings[0] is the joined IDs and strings[1] the joined paths; for a
		 * single bitmap they are one ID and one path.
		 */
		public void result(String[] strings);
		public void onProgress(long currentSize,long totalSize);
	}
	
	/**
	 * Wraps the one path in a fresh list, since the chain removes entries from whatever list it is
	 * given.
	 */
	public static void uploadFiles(String url, HeadResult result){
		List<String> list = new ArrayList<>();
		list.add(url);
		uploadFiles(list, result);
	}
	
	/**
	 * A null or empty list returns without any callback; otherwise the list itself becomes the
	 * shared queue and is emptied in place as files finish.
	 */
	public static void uploadFiles(List<String> urls, HeadResult result){
		if(urls == null || urls.size() == 0)
			return;
		fileIDs = "";
		filePath = "";
		
		ossUpload(urls, result);
	}
	
	
	public static void uploadFiles(String url, Result result){
		List<String> list = new ArrayList<>();
		list.add(url);
		uploadFiles(list, result);
	}
	
	public static void uploadFiles(List<String> urls, Result result){
		if(urls == null || urls.size() == 0)
			return;
		// Only fileIDs is reset, because the Result chain never touches filePath.
		fileIDs = "";
		
		ossUpload(urls, result);
	}
	
	
	/**
	 * Files are uploaded one at a time: each call handles urls.get(0), and the next call happens
	 * only after the app server confirms it (response index UPLOAD_FILE).
	 */
	private static void ossUpload(List<String> urls, Result result){
		OssUpload.urls = urls;
		OssUpload.result = result;

		// Base case: "12,15," becomes "12,15" before the callback, then the callback and IDs are
		// cleared so the next chain starts empty.
		if(OssUpload.urls.size()<=0){//所有文件上传完成,回调结果
			if(fileIDs.length() > 0)
				fileIDs = fileIDs.substring(0, fileIDs.length()-1);
			if(result != null)
				OssUpload.result.result(fileIDs);
			
			OssUpload.result = null;
			fileIDs = "";
		}else{
			String url = OssUpload.urls.get(0);
			LogUtil.e("******文件URL", url);
			// Empty paths and missing files are dropped and the next entry tried directly,
			// recursing once per skipped entry.
			if(TextUtils.isEmpty(url)){
				OssUpload.urls.remove(0);
				ossUpload(OssUpload.urls,OssUpload.result);
				return;
			}
			
			File file = new File(url);
			if(file == null || !file.exists()){
				OssUpload.urls.remove(0);
				ossUpload(OssUpload.urls,OssUpload.result);
				return;
			}
			
			// 构造上传请求
			String fileSuffix = "";
			if(file.isFile()){
				// A file name with no dot gets an empty suffix.
				fileSuffix = file.getName().lastIndexOf(".") >= 0 ? file.getName().substring(file.getName().lastIndexOf(".")) : "";
			}
			//判断文件类型 根据文件类型加上它对应的目录
			String finleTyep = "";
			// Only these four lowercase suffixes count as images; "photo.JPG", a dotless name or a
			// directory (empty suffix) all go under /video/.
			if(fileSuffix.equals(".jpg") || fileSuffix.equals(".png") ||
					fileSuffix.equals(".jpeg") || fileSuffix.equals(".gif")){
				finleTyep = "/image/";		
			}else{
				finleTyep = "/video/";
			}
			// Object key is "rm" + user id + folder + yyyyMM + "/" + current millis + suffix, e.g.
			// user 7 uploading a.png gives rm7/image/<yyyyMM>/<millis>.png.
			String fileUrl = "rm"+MyApplication.getUserInfo().getUser_id() + finleTyep +
					DateFormatUtil.forString(System.currentTimeMillis(), "yyyyMM") +"/"+System.currentTimeMillis()+fileSuffix;
			PutObjectRequest put = new PutObjectRequest(MyApplication.bucket, fileUrl, url);

			// 异步上传时可以设置进度回调
			put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
				@Override
				public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
					// Only the latest reported total is kept; onSuccess sends it to the server as
					// the file size.
					OssUpload.fileSize = totalSize;
					LogUtil.e("*****上传进度", "currentSize: " + currentSize + " totalSize: " + totalSize);
				}
			});

			// task holds only the newest request, so cancelUpload and waitUntilFinished act on the
			// file currently in flight.
			task = MyApplication.getOSS().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					String fileUrl = MyApplication.ossFileUrlHost + request.getObjectKey();
					LogUtil.e("*****文件的绝对路径", fileUrl);
					String is_cloud_storage = "1";
					String driver = "aliyun";
					String bucket = request.getBucketName();
					String filename = request.getObjectKey();
					String size = String.valueOf(fileSize);
					String path = MyApplication.ossFileUrlHost + request.getObjectKey();
					// The extension loses its dot, so a key ending in ".png" gives "png" and a key
					// with no dot gives "".
					String ext = filename.lastIndexOf(".") >= 0 ? filename.substring(filename.lastIndexOf(".")) : ".";
					ext = ext.substring(1, ext.length());
					
					String thumb = "";
					// Only image keys get a thumbnail URL, which asks OSS to resize to 50 pixels
					// wide.
					if(filename.contains("/image/")){
						thumb = path+"?x-oss-process=image/resize,w_50";
					}
					
					// A non-200 or failed server reply still removes this file and moves on, so
					// the file only loses its ID in the result.
					VolleyManager.volleyPost(UrlEntity.UPLOAD_FILE,
							VolleyManager.getMap("is_cloud_storage",is_cloud_storage,
									"driver",driver,
									"bucket",bucket,
									"filename",filename,
									"size",size,
									"thumb",thumb,
									"path",path,
									"ext",ext),
							responses, HttpRequestCode.UPLOAD_FILE);
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
					// 请求异常
					LogUtil.e("*****上传失败","----");
					// A cancelled upload ends the chain; any other failure skips the file and goes on.
					if (clientExcepion == null || !clientExcepion.isCanceledException()) {
						// The failed file is dropped and the next one started through
						// OssUpload2.postTaskSafely instead of inside the SDK callback.
						OssUpload2.postTaskSafely(new Runnable() {
							@Override
							public void run() {
								OssUpload.urls.remove(0);
								ossUpload(OssUpload.urls, OssUpload.result);
							}
						});
					}
					if (clientExcepion != null) {
						LogUtil.e("****客户端异常","----"+clientExcepion.getMessage());
						// 本地异常如网络异常等
						clientExcepion.printStackTrace();
					}
					if (serviceException != null) {
						// 服务异常
						LogUtil.e("****",serviceException.getErrorCode());
						LogUtil.e("****",serviceException.getRequestId());
						LogUtil.e("****",serviceException.getHostId());
						LogUtil.e("****",serviceException.getRawMessage());
					}
				}
			});
			
		}
	}
	
	/**
	 * Follows the same per-file flow as the Result version, but also collects server paths and
	 * forwards progress to the caller. Server posts are tagged with index 71, and a failed put or
	 * registration goes to headFailed instead of being skipped.
	 */
	private static void ossUpload(List<String> urls, HeadResult result){
		OssUpload.urls = urls;
		OssUpload.headResult = result;

		if(OssUpload.urls.size()<=0){//所有文件上传完成,回调结果
			if(fileIDs.length() > 0)
				fileIDs = fileIDs.substring(0, fileIDs.length()-1);
			if(filePath.length() > 0)
				filePath = filePath.substring(0, filePath.length()-1);
			// E.g. IDs "12,15," and paths "a,b," reach the caller as {"12,15", "a,b"}.
			String[] strings = {fileIDs,filePath};
			if(headResult != null)
				headResult.result(strings);
			headResult = null;
			fileIDs = "";
			filePath = "";
		}else{
			String url = OssUpload.urls.get(0);
			LogUtil.e("******文件URL", url);
			if(TextUtils.isEmpty(url)){
				OssUpload.urls.remove(0);
				ossUpload(OssUpload.urls,headResult);
				return;
			}
			
			File file = new File(url);
			if(file == null || !file.exists()){
				OssUpload.urls.remove(0);
				ossUpload(OssUpload.urls,headResult);
				return;
			}
			
			// 构造上传请求
			String fileSuffix = "";
			if(file.isFile()){
				fileSuffix = file.getName().lastIndexOf(".") >= 0 ? file.getName().substring(file.getName().lastIndexOf(".")) : "";
			}
			//判断文件类型 根据文件类型加上它对应的目录
			String finleTyep = "";
			if(fileSuffix.equals(".jpg") || fileSuffix.equals(".png") ||
					fileSuffix.equals(".jpeg") || fileSuffix.equals(".gif")){
				finleTyep = "/image/";		
			}else{
				finleTyep = "/video/";
			}
			String fileUrl = "rm"+MyApplication.getUserInfo().getUser_id() + finleTyep +
					DateFormatUtil.forString(System.currentTimeMillis(), "yyyyMM") +"/"+System.currentTimeMillis()+fileSuffix;
			PutObjectRequest put = new PutObjectRequest(MyApplication.bucket, fileUrl, url);

			// 异步上传时可以设置进度回调
			put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
				@Override
				public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
					OssUpload.fileSize = totalSize;
					// Every progress report reaches this method's own result parameter, which the
					// anonymous class captures.
					if(result != null){
						result.onProgress(currentSize, totalSize);
						LogUtil.e("*****上传进度", "currentSize: " + currentSize + " totalSize: " + totalSize);
					}
				}
			});

			task = MyApplication.getOSS().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					String fileUrl = MyApplication.ossFileUrlHost + request.getObjectKey();
					LogUtil.e("*****文件的绝对路径", fileUrl);
					String is_cloud_storage = "1";
					String driver = "aliyun";
					String bucket = request.getBucketName();
					String filename = request.getObjectKey();
					String size = String.valueOf(fileSize);
					String path = MyApplication.ossFileUrlHost + request.getObjectKey();
					String ext = filename.lastIndexOf(".") >= 0 ? filename.substring(filename.lastIndexOf(".")) : ".";
					ext = ext.substring(1, ext.length());
					
					String thumb = "";
					if(filename.contains("/image/")){
						thumb = path+"?x-oss-process=image/resize,w_50";
					}
					
					VolleyManager.volleyPost(UrlEntity.UPLOAD_FILE,
							VolleyManager.getMap("is_cloud_storage",is_cloud_storage,
									"driver",driver,
									"bucket",bucket,
									"filename",filename,
									"size",size,
									"thumb",thumb,
									"path",path,
									"ext",ext),
							responses, 71);
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
					// 请求异常
					LogUtil.e("*****上传失败","----");
					if (clientExcepion == null || !clientExcepion.isCanceledException()) {
						OssUpload2.postTaskSafely(new Runnable() {
							@Override
							public void run() {
								// With no client exception, the service exception supplies the
								// message passed on with code 40011.
								headFailed(40011, clientExcepion != null ? clientExcepion.getMessage() : serviceException.getMessage());
							}
						});
					}
					if (clientExcepion != null) {
						LogUtil.e("****客户端异常","----"+clientExcepion.getMessage());
						// 本地异常如网络异常等
						clientExcepion.printStackTrace();
					}
					if (serviceException != null) {
						// 服务异常
						LogUtil.e("****",serviceException.getErrorCode());
						LogUtil.e("****",serviceException.getRequestId());
						LogUtil.e("****",serviceException.getHostId());
						LogUtil.e("****",serviceException.getRawMessage());
					}
				}
			});
			
		}
	}
	
	/**
	 * index selects which chain a server reply belongs to: UPLOAD_FILE for Result, 71 for HeadResult, 96
	 * for a single bitmap.
	 */
	private static VolleyManager.Responses responses = new VolleyManager.Responses() {
		@Override
		public void onResponse(String response, int index) {
			switch (index) {
			case HttpRequestCode.UPLOAD_FILE: {//文件上传到APP服务器成功
				// A reply that fails to parse or has a code other than 200 still removes the file
				// and continues, so the Result chain keeps going.
				UpLoad upLoad = JsonManager.parseJson(response, UpLoad.class);
				if(upLoad!=null && upLoad.getCode()==200){
					LogUtil.e("*****上传到APP服务器返回结果", response);
					// fileIDs grows as "12," then "12,15,"; the trailing comma is trimmed in the
					// base case.
					int file_id = upLoad.getData().id;
					fileIDs += file_id+",";
					// The size check keeps a list that has already been emptied from throwing on
					// remove(0).
					if(OssUpload.urls != null && OssUpload.urls.size() > 0)
						OssUpload.urls.remove(0);
					ossUpload(OssUpload.urls, result);
				} else {
					if(OssUpload.urls != null && OssUpload.urls.size() > 0)
						OssUpload.urls.remove(0);
					ossUpload(OssUpload.urls, result);
				}
				break;
			}
			case 71: {//文件上传路径
				UpLoad upLoad = JsonManager.parseJson(response, UpLoad.class);
				if(upLoad!=null && upLoad.getCode()==200){
					LogUtil.e("*****上传到APP服务器返回结果", response);
					int file_id = upLoad.getData().id;
					String file_path = upLoad.getData().path;
					fileIDs += file_id+",";
					filePath += file_path+",";
					if(OssUpload.urls != null && OssUpload.urls.size() > 0)
						OssUpload.urls.remove(0);
					ossUpload(OssUpload.urls, headResult);
				} else {
					// A rejected registration in the HeadResult chain ends the chain or skips the
					// file through headFailed with code 40012.
					headFailed(40012, upLoad != null ? upLoad.getMsg() : "上传失败");
				}
				break;
			}
			case 96: {//APP服务器 上传一张图像数据时返回
				UpLoad upload = JsonManager.parseJson(response, UpLoad.class);
				// A non-200 reply for a single bitmap produces no callback at all.
				if(upload!=null && upload.getCode()==200){
					LogUtil.e("*****上传到APP服务器返回结果", response);
					String file_id = String.valueOf(upload.getData().id);
					String file_path = upload.getData().path;
					String[] strings = {file_id,file_path};
					LogUtil.e("*****strings", strings+"   --");
					if(headResult!=null){
						LogUtil.e("*****headResult!=null", strings+"   --");
						headResult.result(strings);
					}
				}
				break;
			}
				
			default:
				break;
			}
		}
		
		@Override
		public void onErrorResponse(VolleyError error, int index) {
			// Network errors follow the same paths as a bad reply: UPLOAD_FILE skips the file, 71
			// fails with 40012, and errors with any other index are ignored.
			if(index == HttpRequestCode.UPLOAD_FILE){
				if(OssUpload.urls != null && OssUpload.urls.size() > 0)
					OssUpload.urls.remove(0);
				ossUpload(OssUpload.urls, result);
			} else if(index == 71){
				headFailed(40012, "上传失败");
			}
		}
	};
	
	
	/**
	 * A file of the HeadResult chain failed: a caller that hears of failures (the HeadResult of this
	 * package) is told and the chain ends; any other caller's chain goes on with the next file.
	 */
	private static void headFailed(int code, String msg){
		if(headResult instanceof com.beldano.hznt.utils.ossutils.HeadResult){
			((com.beldano.hznt.utils.ossutils.HeadResult) headResult).onFailed(code, msg);
			// Clearing the callback and the joined strings ends the chain; nothing calls ossUpload
			// again, although urls may still hold entries.
			headResult = null;
			fileIDs = "";
			filePath = "";
		}else{
			if(OssUpload.urls != null && OssUpload.urls.size() > 0)
				OssUpload.urls.remove(0);
			ossUpload(OssUpload.urls, headResult);
		}
	}
	
	
	/**
	 * 取消上传
	 */
	public static void cancelUpload(){
		// If cancellation surfaces in onFailure as a canceled client exception, neither chain
		// advances, so the pending files stay in urls and no result callback fires.
		if(task != null)
			task.cancel();
	}
	
	
	/**
	 * 等待上传任务完成
	 */
	public static void waitUntilFinished(){
		// This blocks the calling thread only until the file currently in flight finishes, not
		// until the whole chain is done.
		if(task != null)
			task.waitUntilFinished();
	}
	
	/**
	 * 直接上传一张图片
	 * @param bitmap
	 * @param result
	 */
	public static void ossUpload(Bitmap bitmap,HeadResult result){
		// Setting the shared headResult lets responses case 96 deliver {id, path} to this caller
		// once the server answers 200.
		headResult = result;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The bitmap is compressed to JPEG at quality 100 in memory and uploaded as bytes, so the
		// key always uses /image/ and .jpg.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] bytes= baos.toByteArray();
		
		// 构造上传请求
		String fileUrl = "rm"+MyApplication.getUserInfo().getUser_id() + "/image/" +
				DateFormatUtil.forString(System.currentTimeMillis(), "yyyyMM") +"/"+System.currentTimeMillis()+".jpg";
		PutObjectRequest put = new PutObjectRequest(MyApplication.bucket, fileUrl, bytes);

		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				if(request != null){
					result.onProgress(currentSize, totalSize);
					LogUtil.e("*****上传进度", "currentSize: " + currentSize + " totalSize: " + totalSize);
				}
			}
		});

		task = MyApplication.getOSS().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult pr) {
				String fileUrl = MyApplication.ossFileUrlHost + request.getObjectKey();
				LogUtil.e("*****文件的绝对路径", fileUrl);
				String is_cloud_storage = "1";
				String driver = "aliyun";
				String bucket = request.getBucketName();
				String filename = request.getObjectKey();
				String size = String.valueOf(fileSize);
				String path = MyApplication.ossFileUrlHost + request.getObjectKey();
				// The key always ends in ".jpg", so ext here is always "jpg".
				String ext = filename.substring(filename.lastIndexOf("."));
				ext = ext.substring(1, ext.length());
				
				String thumb = "";
				if(filename.contains("/image/")){
					thumb = path+"?x-oss-process=image/resize,w_50";
				}
				if(headResult == null)
					result.result(new String[]{"0",path});
				
				// Index 96 routes the reply to the single-bitmap case in responses, which does not
				// touch urls or fileIDs.
				VolleyManager.volleyPost(UrlEntity.UPLOAD_FILE,
						VolleyManager.getMap("is_cloud_storage",is_cloud_storage,
								"driver",driver,
								"bucket",bucket,
								"filename",filename,
								"size",size,
								"thumb",thumb,
								"path",path,
								"ext",ext),
						responses, 96);
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				// 请求异常
				LogUtil.e("*****上传失败","----");
				if (clientExcepion != null) {
					LogUtil.e("****客户端异常","----"+clientExcepion.getMessage());
					// 本地异常如网络异常等
					clientExcepion.printStackTrace();
				}
				if (serviceException != null) {
					// 服务异常
					LogUtil.e("****",serviceException.getErrorCode());
					LogUtil.e("****",serviceException.getRequestId());
					LogUtil.e("****",serviceException.getHostId());
					LogUtil.e("****",serviceException.getRawMessage());
				}
				// A caller that can hear of failures (the HeadResult of this package) is told, on
				// the main thread.
				if (result instanceof com.beldano.hznt.utils.ossutils.HeadResult) {
					OssUpload2.postTaskSafely(new Runnable() {
						@Override
						public void run() {
							((com.beldano.hznt.utils.ossutils.HeadResult) result).onFailed(40011, clientExcepion != null ? clientExcepion.getMessage() : serviceException.getMessage());
						}
					});
				}
			}
		});
	}	
}
