/*
 * Offers business-card recognition, with results delivered as a JSON string to a ServiceListener
 * on the main thread. recBusinessCard only logs the file path and posts an error JSON built by
 * errorJson. Every caller therefore receives error_code and error_msg and never a recognition
 * result.
 */
package com.beldano.hznt.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度文字识别：名片识别。结果(识别结果或错误)以json字符串交给ServiceListener，在主线程回调。
 * 这里的OCR服务不可用，识别总是以错误返回，界面据此提示识别失败。
 */
public class RecognizeService {

    /** 百度OCR的网络请求失败错误码 */
    private static final int NETWORK_REQUEST_ERROR = 283504;

    public interface ServiceListener {
        void onResult(String result);
    }

    /**
     * 识别名片
     *
     * @param filePath 名片照片的本地路径
     */
    public static void recBusinessCard(Context ctx, String filePath, final ServiceListener listener) {
        LogUtil.e("RecognizeService", "名片识别：" + filePath);
        // Built before posting so the Runnable captures a ready string; ctx is not used.
        final String error = errorJson(NETWORK_REQUEST_ERROR, "OCR service not reachable: recognition unavailable");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper even when recBusinessCard is called from a worker
                // thread, so the listener may touch views directly.
                listener.onResult(error);
            }
        });
    }

    /**
     * 百度OCR的错误返回格式
     */
    private static String errorJson(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", code);
            json.put("error_msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
