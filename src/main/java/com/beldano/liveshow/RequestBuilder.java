/*
 * Holds live-stream push settings in static fields shared by the whole process, with defaults for
 * resolution, bitrates, frame rate and camera. setCameraConst copies values from an Intent's
 * extras into those fields, while setLiveConst copies only the room id and push URL.
 * getCameraConst turns the fields into the option map for the Alivc recorder, converting units
 * along the way. Call setCameraConst before getCameraConst, or the map is built from the defaults.
 * The map itself is a shared static that each getCameraConst call writes into and returns.
 */
package com.beldano.liveshow;

import android.content.Intent;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;

import com.alibaba.livecloud.model.AlivcWatermark;

import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {

    /**
     * Corner codes for the watermark; site holds one of them, right-above by default.
     * getCameraConst reads neither site nor dx, dy or watermarkUrl when building the map.
     */
    public static final int WARTER_MARK_SITE_RIGHT_ABOVE = 1;
    public static final int WARTER_MARK_SITE_LEFT_ABOVE = 2;
    public static final int WARTER_MARK_SITE_RIGHT_BELOW = 3;
    public static final int WARTER_MARK_SITE_LEFT_BELOW = 4;


    //传递字段的键
    public static final String PUSH_URL = "push_url";
    public static final String ROOM_ID = "room_id";
    public static final String VIDEO_RESOLUTION = "video_resolution";
    public static final String WATERMARK_PATH = "watermark_path";
    public static final String WATERMARK_DX = "watermark_dx";
    public static final String WATERMARK_DY = "watermark_dy";
    public static final String WATERMARK_SITE = "watermark_site";
    public static final String VHOST = "vhost";
    /**
     * These Intent keys are separate from the option keys written by getCameraConst, which use
     * names such as "max-video-bitrate".
     */
    public static final String MAX_BITRATE = "max-bitrate";
    public static final String MIN_BITRATE = "min-bitrate";
    public static final String BEST_BITRATE = "best-bitrate";
    public static final String INIT_BITRATE = "init-bitrate";
    public static final String FRAME_RATE = "frame-rate";
    public static final String SCREENORIENTATION = "screen_orientation";
    public static final String FRONT_CAMERA_FACING = "front_camera_face";
    public static final String EXPOSURE_COMPENSATION = "exposure_compensation";

    /**
     * Reachable only through its accessors; getCameraConst derives rotation from
     * screenOrientation, not from this flag.
     */
    static boolean isPortrait;
    /**
     * 输出视频分辨率
     */
    static int resolution = 2;
    //水印内容
    static String watermarkUrl = null;
    //水印距屏幕边缘的距离
    static int dx = 14;
    static int dy = 14;
    //水印位置
    static int site = WARTER_MARK_SITE_RIGHT_ABOVE;
    //SDK中水印设置类
    static AlivcWatermark mWatermark;
    //房间号
    static String roomId = null;
    /**
     * Bitrates are in kbps; getCameraConst multiplies them by 1000, for example 600
     * becomes 600000.
     */
    static int bestBitrate = 600;
    static int minBitrate = 500;
    static int maxBitrate = 800;
    static int initBitrate = 600;
    static int frameRate = 30;
    static String pushUrl = null;
    //屏幕旋转角度 0（横屏） 90（竖屏）
    static boolean screenOrientation = false;
    /**
     * Front camera by default. setCameraConst overwrites it whenever extras exist, with 0
     * (CAMERA_FACING_BACK) if the key is absent.
     */
    static int cameraFacing = CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Created once and reused: getCameraConst writes into this same instance, so a caller holding
     * the returned map sees later changes, and keys put by other code remain.
     */
    static Map<String, Object> mConfigure = new HashMap<String, Object>();
    /**
     * As an int this literal is -1; only setCameraConst changes it, and it has no accessor.
     */
    private static int compensation = 0xffffffff;


    public static int getResolution() {
        return resolution;
    }

    public static void setResolution(int resolution) {
        RequestBuilder.resolution = resolution;
    }

    public static boolean isPortrait() {
        return isPortrait;
    }

    public static void setPortrait(boolean portrait) {
        isPortrait = portrait;
    }

    public static String getWatermarkUrl() {
        return watermarkUrl;
    }

    public static void setWatermarkUrl(String watermarkUrl) {
        RequestBuilder.watermarkUrl = watermarkUrl;
    }

    public static int getDx() {
        return dx;
    }

    public static void setDx(int dx) {
        RequestBuilder.dx = dx;
    }

    public static int getDy() {
        return dy;
    }

    public static void setDy(int dy) {
        RequestBuilder.dy = dy;
    }

    public static int getSite() {
        return site;
    }

    public static void setSite(int site) {
        RequestBuilder.site = site;
    }

    public static String getRoomId() {
        return roomId;
    }

    public static void setRoomId(String roomId) {
        RequestBuilder.roomId = roomId;
    }

    public static int getBestBitrate() {
        return bestBitrate;
    }

    public static void setBestBitrate(int bestBitrate) {
        RequestBuilder.bestBitrate = bestBitrate;
    }

    public static int getMinBitrate() {
        return minBitrate;
    }

    public static void setMinBitrate(int minBitrate) {
        RequestBuilder.minBitrate = minBitrate;
    }

    public static int getMaxBitrate() {
        return maxBitrate;
    }

    public static void setMaxBitrate(int maxBitrate) {
        RequestBuilder.maxBitrate = maxBitrate;
    }

    public static int getInitBitrate() {
        return initBitrate;
    }

    public static void setInitBitrate(int initBitrate) {
        RequestBuilder.initBitrate = initBitrate;
    }

    public static int getFrameRate() {
        return frameRate;
    }

    public static void setFrameRate(int frameRate) {
        RequestBuilder.frameRate = frameRate;
    }

    public static String getPushUrl() {
        return pushUrl;
    }

    public static void setPushUrl(String pushUrl) {
        RequestBuilder.pushUrl = pushUrl;
    }

    public static boolean isScreenOrientation() {
        return screenOrientation;
    }

    public static void setScreenOrientation(boolean screenOrientation) {
        RequestBuilder.screenOrientation = screenOrientation;
    }

    public static int getCameraFacing() {
        return cameraFacing;
    }

    public static void setCameraFacing(int cameraFacing) {
        RequestBuilder.cameraFacing = cameraFacing;
    }

    public static AlivcWatermark getmWatermark() {
        return mWatermark;
    }

    public static void setmWatermark(AlivcWatermark mWatermark) {
        RequestBuilder.mWatermark = mWatermark;
    }

    public static Map<String, Object> getmConfigure() {
        return mConfigure;
    }

    /**
     * Replaces the map that getCameraConst fills; after setting null, the next getCameraConst
     * throws on its first put.
     */
    public static void setmConfigure(Map<String, Object> mConfigure) {
        RequestBuilder.mConfigure = mConfigure;
    }

    /**
     * 设置预览相关常量
     */
    public static void setCameraConst(Intent intent) {
        Bundle bun = intent.getExtras();
        // Once extras exist, every key is read even if absent. Bundle returns 0 for a missing int,
        // false for a missing boolean and null for a missing string, so an Intent without
        // FRAME_RATE resets frameRate from 30 to 0. Watermark fields are not read here.
        if (intent.getExtras() != null) {
            //推流地址，房间名称，分辨率，码率，帧率，旋转角度，前后置
            roomId = bun.getString(ROOM_ID);
            pushUrl = bun.getString(PUSH_URL);
            resolution = bun.getInt(VIDEO_RESOLUTION);
            screenOrientation = bun.getBoolean(SCREENORIENTATION);
            cameraFacing = bun.getInt(FRONT_CAMERA_FACING);
            minBitrate = bun.getInt(MIN_BITRATE);
            maxBitrate = bun.getInt(MAX_BITRATE);
            bestBitrate = bun.getInt(BEST_BITRATE);
            initBitrate = bun.getInt(INIT_BITRATE);
            frameRate = bun.getInt(FRAME_RATE);
            // Without this key, compensation becomes 0 rather than keeping its -1 default.
            compensation = bun.getInt(EXPOSURE_COMPENSATION);
        }
    }

    /**
     * Builds the recorder options from the current static fields. Bitrates go from kbps to bps, so
     * with the defaults 800 becomes 800000, 600 becomes 600000 and 500 becomes 500000. A value
     * above 2147483 kbps overflows int. Rotation is 90 when screenOrientation is true, else 0, and
     * zoom is fixed at 3.
     */
    public static Map<String, Object> getCameraConst() {
        mConfigure.put("camera-facing", cameraFacing);
        mConfigure.put("max-zoom-level", 3);
        mConfigure.put("output-resolution", resolution);
        mConfigure.put("max-video-bitrate", maxBitrate * 1000);
        mConfigure.put("best-bitrate", bestBitrate * 1000);
        mConfigure.put("min-video-bitrate", minBitrate * 1000);
        mConfigure.put("initial-video-bitrate", initBitrate * 1000);
        mConfigure.put("display-rotation", screenOrientation ? 90 : 0);
        mConfigure.put("exposure-compensation", compensation);
        // mWatermark changes only through setmWatermark; if it was never set, this key maps to
        // null.
        mConfigure.put("watermark", mWatermark);
        mConfigure.put("frame-rate", frameRate);
        return mConfigure;
    }

    /**
     * 设置直播相关常量
     */
    public static void setLiveConst(Intent intent) {
        //推流地址，房间名称
        roomId = intent.getStringExtra(ROOM_ID);
        pushUrl = intent.getStringExtra(PUSH_URL);
    }
}
