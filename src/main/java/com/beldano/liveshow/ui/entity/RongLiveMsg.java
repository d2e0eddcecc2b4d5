/*
 * Defines a custom message type registered under tag "app:live" with flag 3, carrying a single
 * string, content. encode turns it into UTF-8 JSON of the form {"content": ...}, and the byte[]
 * constructor reads it back. writeToParcel and the Parcel constructor, reached through CREATOR,
 * move it across a Parcel.
 */
package com.beldano.liveshow.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldano.myutil.system.common.LogUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:融云自定义消息类
 */
@MessageTag(value = "app:live", flag = 3)
public class RongLiveMsg extends MessageContent {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static Parcelable.Creator<RongLiveMsg> getCREATOR() {
        return CREATOR;
    }

    public static final Parcelable.Creator<RongLiveMsg> CREATOR = new Parcelable.Creator<RongLiveMsg>() {

        @Override
        public RongLiveMsg createFromParcel(Parcel source) {
            return new RongLiveMsg(source);
        }

        @Override
        public RongLiveMsg[] newArray(int size) {
            return new RongLiveMsg[size];
        }
    };

    public RongLiveMsg(String content) {
        this.content = content;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null content encodes as {}
            // and decodes back as null.
            json.put("content", content);
        } catch (JSONException je) {
            LogUtil.e("JSONException", je.getMessage());
        }
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Reads exactly the one value that writeToParcel writes. Any new field must be added to both
     * methods in the same order.
     */
    public RongLiveMsg(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
    }

    /**
     * Expects UTF-8 JSON bytes. If the "content" key is missing, content stays null; malformed
     * JSON is logged and content also stays null.
     */
    public RongLiveMsg(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content");
            }
        } catch (JSONException e) {
            LogUtil.e("JSONException", e.getMessage());
        }
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
    }
}
