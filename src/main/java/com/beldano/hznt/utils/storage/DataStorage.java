package com.beldano.hznt.utils.storage;

import android.content.Context;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Stores one string or byte array in the app-private file "data"; each save replaces the file's
 * whole content, and loadCard reads it back as bytes.
 */
public class DataStorage {
	public static void saveCard(Context ctx, String keyStr) {
		String FILE_NAME = "data";
		FileOutputStream outputStream = null;
		BufferedWriter bufferedWriter = null;
		try {
			outputStream = ctx.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(
					outputStream));
			bufferedWriter.write(keyStr);
		} catch (IOException e) {
			LogUtil.e("**********","文件IO流异常:"+e.toString());
		} finally {
			try {
				if (bufferedWriter != null) {
					bufferedWriter.close();
				}
			} catch (IOException e) {
				LogUtil.e("**********","文件IO流异常:"+e.toString());
			}
		}
	}

	/**
	 * Writes the serialized card groups (bytes) to the file "data", replacing its content.
	 */
	public static void saveCard(Context ctx, byte[] bytes) {
		if (bytes == null) {
			return;
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = ctx.openFileOutput("data", Context.MODE_PRIVATE);
			outputStream.write(bytes);
		} catch (IOException e) {
			LogUtil.e("**********","文件IO流异常:"+e.toString());
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				LogUtil.e("**********","文件IO流异常:"+e.toString());
			}
		}
	}

	/**
	 * Reads back the whole file "data"; a missing file or read error gives null.
	 */
	public static byte[] loadCard(Context ctx) {
		String FILE_NAME = "data";
		FileInputStream inputStream = null;
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		try {
			inputStream = ctx.openFileInput(FILE_NAME);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				content.write(buffer, 0, len);
			}
		} catch (IOException e) {
			LogUtil.e("**********","文件IO流异常:"+e.toString());
			return null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				LogUtil.e("**********","文件IO流异常:"+e.toString());
			}
		}
		return content.toByteArray();
	}

	/**
	 * 清除本地保存的数据(名片缓存、用户信息、登录状态)，被挤下线或退出登录时调用
	 */
	public static void clearAllData(Context ctx) {
		ctx.deleteFile("data");
		ctx.getSharedPreferences(MyApplication.USER_INFO_FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
		SharePreferenceUtil.setIsLogin(ctx, false);
		SharePreferenceUtil.saveLoginToken(ctx, "");
	}
}
