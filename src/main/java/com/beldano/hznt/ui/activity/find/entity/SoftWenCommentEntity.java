/*
 * Carries the reply to posting a comment or reply; its payload exposes only the new comment's id,
 * kept as a String.
 */
package com.beldano.hznt.ui.activity.find.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;

/**
 * 发表评论/回复的返回: reply_id 新评论的编号
 */
public class SoftWenCommentEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * A String, so it is compared with equals rather than ==, and it stays null until set.
         */
        private String reply_id;

        public String getReply_id() {
            return reply_id;
        }

        public void setReply_id(String reply_id) {
            this.reply_id = reply_id;
        }
    }
}
