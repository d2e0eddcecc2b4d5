/*
 * Models the server's reply to a reward request: a data payload whose only field is the remaining
 * balance, held as a string.
 */
package com.beldano.hznt.ui.activity.find.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;

/**
 * 打赏的返回; 余额不足(400503)时 data.user_left_hd 是剩余华点
 */
public class RewardEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Stored as text, so any arithmetic on the balance needs parsing first; it stays null when
         * the reply sets no such value.
         */
        private String user_left_hd;

        public String getUser_left_hd() {
            return user_left_hd;
        }

        public void setUser_left_hd(String user_left_hd) {
            this.user_left_hd = user_left_hd;
        }
    }
}
