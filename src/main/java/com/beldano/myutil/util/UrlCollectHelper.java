/*
 * Keeps an in-memory, newest-first list of request URLs with their parameters joined as a query
 * string, and can write that list to a text file on external storage. collectUrl and saveUrl2File
 * do nothing unless MyAPP.TEST_VERSION is set. The first collectUrl call creates the list, so
 * getUrlInfo returns null before then, and clear empties the list without checking the flag.
 */
package com.beldano.myutil.util;

import android.os.Environment;
import android.util.Log;

import com.beldano.myutil.MyAPP;
import com.beldano.myutil.system.common.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * url 收集工具，仅在测试版本中生效
 */
public class UrlCollectHelper {

    private static final String TAG = "UrlCollectHelper";

    /**
     * 保存收集到的url，最新的在最前，最多20条
     */
    private static List<HashMap<String, String>> urlInfo;

    /**
     * 收集url
     *
     * @param url
     * @param params
     */
    public static synchronized void collectUrl(String url, Map<String, String> params) {
        if (!MyAPP.TEST_VERSION) return;
        if (urlInfo == null) {
            urlInfo = new ArrayList<HashMap<String, String>>();
        }
        StringBuffer sb = new StringBuffer();
        if (params != null) {
            // Parameters are joined without URL-encoding, in map iteration order, and the trailing
            // & is cut below. For example, url "a" with k=v and x=y gives a?k=v&x=y, while a null
            // or empty map leaves url unchanged.
            for (Map.Entry entry : params.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                sb.append(key).append("=").append(value).append("&");
            }
        }
        String finalUrl;
        if (sb.length() > 0) {
            finalUrl = url + "?" + sb.substring(0, sb.length() - 1);
        } else {
            finalUrl = url;
        }

        HashMap<String, String> urlEntry = new HashMap<String, String>();
        urlEntry.put("url", finalUrl);
        // Removing the oldest entry before inserting at index 0 keeps the list at 20 entries or
        // fewer.
        if (urlInfo.size() >= 20) {
            urlInfo.remove(urlInfo.size() - 1);
        }
        urlInfo.add(0, urlEntry);
    }

    /**
     * 将url保存到文件中
     *
     * @return 返回保存的文件名
     */
    public static String saveUrl2File() {
        if (!MyAPP.TEST_VERSION) return null;
        if (urlInfo == null || urlInfo.size() == 0) {
            return null;
        } else {
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hzntUrl/";
            StringBuffer sb = new StringBuffer();
            for (HashMap<String, String> element : urlInfo) {
                for (Map.Entry entry : element.entrySet()) {
                    // Each entry holds only the url key, so every written line has the form
                    // url=address.
                    sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
                }
            }
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                long currTime = System.currentTimeMillis();
                // The name combines a second-resolution timestamp with the millisecond clock, so
                // two saves made within the same second still get different names unless they fall
                // in the same millisecond.
                String fileName = "url-" + sdf.format(new Date()) + "-" + currTime + ".txt";
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File fileDir = new File(dirPath);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    LogUtil.e(TAG, "url:" + sb.toString());
                    FileOutputStream fos = new FileOutputStream(dirPath + fileName);
                    fos.write(sb.toString().getBytes());
                    fos.close();
                }
                // The file name is returned even when storage is not mounted and nothing was
                // written, and saving does not clear the collected list.
                return fileName;
            } catch (Exception e) {
                Log.e(TAG, "写入文件时出现错误...", e);
            }
            return null;
        }
    }

    /**
     * 清空收集器
     */
    public static void clear() {
        if (urlInfo == null || urlInfo.size() == 0) {
            return;
        } else {
            urlInfo.clear();
        }
    }

    /**
     * 获取收集器中的url数据
     * @return
     */
    public static List<HashMap<String, String>> getUrlInfo(){
        // Returns the live list itself, so any change the caller makes also changes the collector.
        return urlInfo;
    }
}
