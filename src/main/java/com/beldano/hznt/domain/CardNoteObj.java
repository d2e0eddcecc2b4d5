/*
 * Wraps a Data holder whose list collects card notes, each tied to a user id and a card id, with
 * title, content and media strings and a long create time.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardNoteObj extends ParentDoamin implements Serializable {

    private static final long serialVersionUID = -1041566927313113059L;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = -3833158584066229943L;

        /**
         * Starts as an empty ArrayList, so a freshly built Data can be iterated without a null
         * check unless null is assigned later.
         */
        public List<ItemBean> list = new ArrayList<>();


    }


    public static class ItemBean implements Serializable {

        private static final long serialVersionUID = -3443303647474219149L;

        public int user_id;
        public int card_id;

        public String content;
        public String media_list;
        public long create_time;
        public int card_note_id;
        public String title;
        public String media_list_path;

    }
}
