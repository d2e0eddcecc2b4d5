package com.beldano.hznt.utils.storage;

import android.content.Context;

import com.beldano.hznt.utils.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Stores one string in the app-private file "data"; each save replaces the file's whole content,
 * and loadCard reads it back.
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

	public static String loadCard(Context ctx) {
		String FILE_NAME = "data";
		FileInputStream inputStream = null;
		BufferedReader reader = null;
		StringBuilder content = new StringBuilder();
		try {
			inputStream = ctx.openFileInput(FILE_NAME);
			reader = new BufferedReader(new InputStreamReader(inputStream));
			String line = new String();
			// Line breaks are dropped on read, so a value saved with newlines comes back joined
			// into one line.
			while ((line = reader.readLine()) != null) {
				content.append(line);
			}
		} catch (IOException e) {
			LogUtil.e("**********","文件IO流异常:"+e.toString());
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				LogUtil.e("**********","文件IO流异常:"+e.toString());
			}
		}
		// A missing file or read error is only logged, so callers get an empty string rather than
		// an exception.
		return content.toString();
	}
}
