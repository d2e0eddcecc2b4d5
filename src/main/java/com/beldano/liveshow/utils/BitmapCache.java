/*
 * Two-level image cache for Volley's ImageLoader. The memory level is an LRU map from url to
 * bitmap, limited by total bitmap bytes. The disk level is PNG files in an image folder under the
 * app cache directory, each named by the MD5 of its url. getBitmap checks memory, then disk, and
 * copies a disk hit into memory. putBitmap writes to both levels.
 */
package com.beldano.liveshow.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.beldano.liveshow.SMGLiveConst;
import com.beldano.myutil.system.common.string.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCache implements ImageLoader.ImageCache {
	private LruCache<String, Bitmap> lruCache;
	private int cacheSize;
	private ImageView iv;

	public BitmapCache(ImageView iv) {
		this.iv = iv;
		// The cache gets one eighth of the heap limit, measured in bytes; with a 256 MB limit that
		// is 32 MB. The eighth is taken before the cast, so a heap limit of 2 GB or more still fits.
		cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		// The LruCache limit is counted in whatever sizeOf returns, so here it is bytes rather
		// than entries.
		lruCache = new LruCache<String, Bitmap>(cacheSize) {
			// 返回对象的大小。
			@Override
			protected int sizeOf(String url, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		// A memory hit is read back through lruCache.get, which also marks the entry as most
		// recently used.
		if (getBitmapFromLruCache(url) != null) {
			bitmap = lruCache.get(url);
		} else if (getImage(url) != null) {
			// A disk hit is put into memory so later calls skip decoding; when neither level has
			// the url, null is returned.
			addBitmapToLrucache(url, getImage(url));
			bitmap = lruCache.get(url);
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		// 放到内存缓存中
		addBitmapToLrucache(url, bitmap);
		// 放到磁盘中
		saveImage(url, bitmap);
	}

	private void addBitmapToLrucache(String url, Bitmap bitmap) {
		// An entry already held for the url is kept and not replaced by the new bitmap.
		if (getBitmapFromLruCache(url) == null) {
			lruCache.put(url, bitmap);
		}
	}

	private Bitmap getBitmapFromLruCache(String url) {
		return lruCache.get(url);
	}

	// 压缩图片保存到本地
	private void saveImage(String url, Bitmap bitmap) {
		FileOutputStream fos = null;
		try {
			// getFileByUrl returns null when hashing or the context lookup throws, and in that
			// case nothing is written.
			if (getFileByUrl(url) != null) {
				fos = new FileOutputStream(
						getFileByUrl(url));
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 从本地拿图片
	private Bitmap getImage(String url) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {

			// The path matches the one getFileByUrl builds, but no directory is created; a missing
			// file or a null path throws inside the try and yields null.
			String filePath = getReadyFilePathByUrl(url);
			fis = new FileInputStream(filePath);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	private File getFileByUrl(String url) {
		File file = null;
		try {
			// The file name is the url's MD5, so two urls ending in the same name keep a file each.
			String fileName = MD5.getStringMD5(url);
			// 缓存目录下的image目录存放所有的图片文件
			file = new File(SMGLiveConst.getContext().getCacheDir(), "/image/" + fileName);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	// 缓存目录下的图片文件路径
	private String getReadyFilePathByUrl(String url) {
		String cacheFilePath = null;
		try {
			String fileName = MD5.getStringMD5(url);
			cacheFilePath = SMGLiveConst.getContext().getCacheDir() + "/image/" + fileName;
		} catch (Exception e) {
			e.printStackTrace();
			cacheFilePath = null;
		}
		return cacheFilePath;
	}
}
