/*
 * Renders one gift-type chat message as a sender name plus a Chinese phrase. The constructor
 * inflates msg_gift_view into this view and keeps its two text fields. setContent casts the
 * content to GiftMessage and picks the phrase from the message type and from whether SMGLiveConst
 * reports the video type video_live. Gift names are looked up in the GiftInfoNew list through
 * getGiftNameForGiftId.
 */
package com.beldano.liveshow.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldano.liveshow.R;
import com.beldano.liveshow.SMGLiveConst;
import com.beldano.liveshow.animation.gift.GiftInfoNew;
import com.beldano.liveshow.ui.entity.GiftListResponseEntity;

import java.util.List;

import io.rong.imlib.model.MessageContent;

public class GiftMsgView extends BaseMsgView {

    private TextView username;
    private TextView content;

    public GiftMsgView(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_gift_view, this);
        username = (TextView) view.findViewById(R.id.username);
        content = (TextView) view.findViewById(R.id.content);
    }

    @Override
    public void setContent(MessageContent message) {
        // The cast fails with ClassCastException for any other content type, so callers must pass
        // a GiftMessage.
        GiftMessage gift = (GiftMessage) message;
        // Without user info neither text view is touched, so a reused view keeps the text it
        // showed before.
        if (gift.getUserInfo() != null) {
            username.setText(gift.getUserInfo().getName() + " ");

            String text = null;
            // In video_live mode the phrases address the reader (送你, gives you); otherwise they
            // address the host (送给主播).
            if (SMGLiveConst.getVideoType().equals("video_live")) {
                //  Type 0礼物，1点赞，2赏
                if (gift.getType().equals("0")){
                    String gift_id = gift.getContent();
                    String giftName = getGiftNameForGiftId(gift_id);
                    text = "送你" + giftName;
                }
                else if (gift.getType().equals("1")){
                    text ="送你一个赞";
                }else if(gift.getType().equals("1000")||gift.getType().equals("1001")){
                    // Types 1000 and 1001 show the message content as it is, and any type not
                    // listed here leaves text null when it is set below.
                    text = gift.getContent();
                }else if(gift.getType().equals("2")){
                    text = "打赏你" + gift.getContent() + "汇豆";
                }
            }
            else {
                //  Type 0礼物，1点赞，2赏
                if (gift.getType().equals("0")){
                    String gift_id = gift.getContent();
                    String giftName = getGiftNameForGiftId(gift_id);
                    text = "送给主播" + giftName;
                }
                else if (gift.getType().equals("1")){
                    text ="送给主播一个赞";
                }else if(gift.getType().equals("1000")||gift.getType().equals("1001")){
                    text = gift.getContent();
                }else if(gift.getType().equals("2")){
                    text = "打赏主播" + gift.getContent() + "汇豆";
                }
            }

            content.setText(text);
        }
    }

    private String getGiftNameForGiftId(String gift_id) {
        // Returns the name of the first entry whose numeric goods_id, turned into a string, equals
        // gift_id, or the empty string when none match; for example content "12" matches goods_id
        // 12, but "012" matches nothing.
        String name = "";
        List<GiftListResponseEntity.ResultEntity.GiftEntity> mEntityList = GiftInfoNew.getGiftEntityList();
        for(GiftListResponseEntity.ResultEntity.GiftEntity giftEntity:mEntityList){
            int id = giftEntity.getGoods_id();
            if (gift_id.equals(String.valueOf(id))){
                name = giftEntity.getGoods_name();
                return name;
            }
        }
        return name;
    }

}
