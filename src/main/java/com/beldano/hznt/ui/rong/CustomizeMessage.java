/*
 * Carries a short video through the IM SDK as a custom message whose payload is one content string
 * plus optional sender info. The message travels as UTF-8 JSON through encode and the byte[]
 * constructor. Between components it travels as a Parcel through writeToParcel and the Parcel
 * constructor, and each pair must write and read its fields in the same order. getThumbUrl and
 * getVideoUrl split the content at its first comma, so the single field holds either a local path
 * for an uploading placeholder or the uploaded pair.
 */
package com.beldano.hznt.ui.rong;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldano.hznt.utils.LogUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云自定义消息：小视频。
 * content 上传中为本地视频路径（占位消息），上传完成后为 "缩略图地址,视频地址"。
 */
@MessageTag(value = "app:customize", flag = MessageTag.ISCOUNTED)
public class CustomizeMessage extends MessageContent {

    /**
     * Either a plain local path such as a.mp4, or thumb,video such as t.jpg,v.mp4; the getters
     * below tell the two apart by looking for a comma.
     */
    private String content;

    public CustomizeMessage(String content) {
        this.content = content;
    }

    /**
     * 由 encode 得到的字节还原
     */
    public CustomizeMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Keys are read only when present, so a payload without content leaves content null,
            // and getVideoUrl then returns null.
            if (json.has("content")) {
                content = json.optString("content");
            }
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
            }
        } catch (JSONException e) {
            LogUtil.e("JSONException", e.getMessage());
        }
    }

    public CustomizeMessage(Parcel in) {
        // Read order must match writeToParcel: content first, then UserInfo.
        content = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            // The user key is written only when sender info is attached; the byte constructor
            // checks for it with has before reading.
            if (getJSONUserInfo() != null) {
                json.put("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            LogUtil.e("JSONException", e.getMessage());
        }
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 缩略图地址；还在上传的占位消息没有
     */
    public String getThumbUrl() {
        if (content == null || !content.contains(",")) {
            return null;
        }
        // Cuts at the first comma, so t.jpg,v.mp4 gives t.jpg; a plain path such as a.mp4 has no
        // comma and returns null above.
        return content.substring(0, content.indexOf(","));
    }

    /**
     * 视频地址；占位消息为本地路径
     */
    public String getVideoUrl() {
        if (content == null || !content.contains(",")) {
            // No comma means a placeholder, so the local path itself is returned as the video
            // address; null stays null.
            return content;
        }
        // Everything after the first comma, so t.jpg,v.mp4 gives v.mp4.
        return content.substring(content.indexOf(",") + 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<CustomizeMessage> CREATOR = new Parcelable.Creator<CustomizeMessage>() {

        @Override
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source);
        }

        @Override
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
