/*
 * Talks to a speech-to-text endpoint over HttpURLConnection. post submits an audio link as a form
 * and returns the response holding the task JSON. get takes that response, pulls the task id,
 * waits one second and queries once. Both go through request, which fills an HttpResponse with the
 * status and the body. Each get call is one poll, so waiting for completion means calling it again
 * with the same post response until it returns non-null.
 */
package com.beldano.hznt.ui.rong.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.rong.response.HttpResponse;
import com.beldano.hznt.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 录音文件转文字：post 提交语音文件地址得到任务，get 查询任务结果。
 * 都是阻塞的网络请求，只能在子线程调用。
 */
public class TranscriptionDemo {
    private static final String TAG = "TranscriptionDemo";
    /**
     * One path for both calls: POST to submit, GET with an id query parameter to poll.
     */
    private static final String TRANSCRIPTION_URL = UrlEntity.HOST + "rm/api_voice/transcription";
    /** 两次查询之间的间隔 */
    private static final long POLL_INTERVAL = 1000;

    /**
     * 提交转写任务；返回的 result 是任务信息（含任务 id），请求失败时为 null
     */
    public static HttpResponse post(String ossLink) {
        try {
            // The link is URL-encoded because it becomes a form value.
            String body = "oss_link=" + URLEncoder.encode(ossLink, "UTF-8");
            HttpResponse response = request(TRANSCRIPTION_URL, "POST", body);
            LogUtil.e(TAG, "提交转写任务:" + response.getStatus());
            // Any status other than 200, including other 2xx codes, is reported as null.
            return response.getStatus() == 200 ? response : null;
        } catch (Exception e) {
            LogUtil.e(TAG, "提交转写任务失败:" + e.getMessage());
            return null;
        }
    }

    /**
     * 查询转写任务；完成时返回结果 JSON（VoiceResult），还在处理或出错时返回 null
     */
    public static String get(HttpResponse response) {
        if (response == null || TextUtils.isEmpty(response.getResult())) {
            return null;
        }
        try {
            JSONObject task = JSONObject.parseObject(response.getResult());
            // A task without an id gives null before any network call.
            String id = task == null ? null : task.getString("id");
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            // Blocks the calling thread for one second before each query.
            Thread.sleep(POLL_INTERVAL);
            HttpResponse result = request(TRANSCRIPTION_URL + "?id=" + URLEncoder.encode(id, "UTF-8"), "GET", null);
            if (result.getStatus() != 200 || TextUtils.isEmpty(result.getResult())) {
                return null;
            }
            JSONObject json = JSONObject.parseObject(result.getResult());
            // Only status SUCCEED returns the raw body; any other status gives null, and so does a
            // body that fails to parse, because the exception is caught below.
            if (json != null && "SUCCEED".equals(json.getString("status"))) {
                return result.getResult();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "查询转写结果失败:" + e.getMessage());
        }
        return null;
    }

    private static HttpResponse request(String url, String method, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(15 * 1000);
        // With a null body no output stream is opened, so the GET is sent without one.
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        HttpResponse response = new HttpResponse();
        // getResponseCode sends the request and waits for the status.
        response.setStatus(conn.getResponseCode());
        // Below 400 the body is read from the input stream. At 400 or above getInputStream would
        // throw, so the error stream is read instead, and it may be null.
        InputStream in = response.getStatus() < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (in != null) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int len;
            while ((len = in.read(b)) != -1) {
                buffer.write(b, 0, len);
            }
            in.close();
            String text = buffer.toString("UTF-8");
            if (response.getStatus() < 400) {
                response.setResult(text);
            } else {
                // For status 404, message holds the body and result stays null.
                response.setMessage(text);
            }
        }
        conn.disconnect();
        return response;
    }
}
