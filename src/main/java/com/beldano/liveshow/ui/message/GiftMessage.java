/*
 * Custom live-room message content registered with the messaging SDK under the "app:gift" tag,
 * carrying a type code, a content value and an extra string, plus optional sender user info.
 * encode turns the fields into a UTF-8 JSON object, and the byte[] constructor reads that JSON
 * back. writeToParcel and the Parcel constructor move the same four values across process
 * boundaries in a fixed order. The meaning of content depends on type, as the class comment lists.
 */
package com.beldano.liveshow.ui.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldano.myutil.system.common.LogUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间自定义消息（礼物、点赞、打赏与直播间控制指令）。
 * type：0 礼物（content 为礼物 id），1 点赞，2 打赏（content 为汇豆数），1000 开始直播，1001 停止直播，
 * 1002 直播间通知（content 为文章 id），23408 禁言、23409 踢出、23500 直播助手、23501 烟花特效（content 为用户 id）。
 */
@MessageTag(value = "app:gift", flag = MessageTag.NONE)
public class GiftMessage extends MessageContent {

    private String type;
    private String content;
    private String extra;

    public GiftMessage(String type, String content, String extra) {
        this.type = type;
        this.content = content;
        this.extra = extra;
    }

    /**
     * 由 encode 得到的字节还原
     */
    public GiftMessage(byte[] data) {
        // Stays null only if UTF-8 is unsupported, which Java platforms always provide, so in
        // practice the JSON parse below always receives the decoded text.
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Each key is checked first, so a missing key leaves that field null instead of
            // overwriting it.
            if (json.has("type")) {
                type = json.optString("type");
            }
            if (json.has("content")) {
                content = json.optString("content");
            }
            if (json.has("extra")) {
                extra = json.optString("extra");
            }
            // Restores the sender info written under "user" by encode, so a received message keeps
            // who sent it.
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
            }
        } catch (JSONException e) {
            LogUtil.e("JSONException", e.getMessage());
        }
    }

    public GiftMessage(Parcel in) {
        // The reads must follow exactly the order of writeToParcel (type, content, extra, user);
        // swapping any two would put values in the wrong fields.
        type = ParcelUtils.readFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // On Android, putting a null value removes the key, so a null field is left out of the
            // JSON; the decoding constructor then finds no key and leaves it null again, keeping
            // nulls across the round trip.
            json.put("type", type);
            json.put("content", content);
            json.put("extra", extra);
            // User info is written only when the base class has some, so messages without a sender
            // carry no "user" key.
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
            // Unreachable in practice because UTF-8 is always supported; callers would otherwise
            // receive null bytes.
            return null;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so 0 is the standard value.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Parcelable requires this static CREATOR; it delegates to the Parcel constructor above.
     */
    public static final Parcelable.Creator<GiftMessage> CREATOR = new Parcelable.Creator<GiftMessage>() {

        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
