/*
 * Holds a message-list response: Data carries two counters and a list of MsgList records, and each
 * nested class is Serializable for Java serialization.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表实体类
 */
public class Msg extends ParentDoamin implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Both counters are separate fields, and nothing here ties them to msg_list.size(), so
         * they can differ from the list length.
         */
        public int record_total;
        public int record_total_noread;
        public List<MsgList> msg_list;
    }
    public static class MsgCard implements Serializable{

        public int card_id;
        public String icon;
        public String nickname;
        public int user_id;
    }

    public static class MsgList implements Serializable{

        public int msg_content_id;
        public int user_id;
        public int msg_id;
        public long create_time;
        public String msg_content;
        /**
         * extend_id is a String, while the other ids in MsgList are int.
         */
        public String extend_id;
        public int send_user_id;
        public int status;
        public long delete_time;
        public int msg_type;
        public int opt_type;
        public int group_id;
        public String path;
    }
}
