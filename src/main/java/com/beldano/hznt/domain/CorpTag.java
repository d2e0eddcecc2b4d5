/*
 * Holds a company tag list in which each Tag pairs a server id and name with a local selection
 * flag. The shown code neither sets nor reads that flag, but it goes along with the object when it
 * is serialized.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 公司标签; tag 1 表示被选中(本地用)
 */
public class CorpTag extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Null until set, so callers check it before iterating.
         */
        public List<Tag> tag_list;

        public List<Tag> getTag_list() {
            return tag_list;
        }

        public void setTag_list(List<Tag> tag_list) {
            this.tag_list = tag_list;
        }
    }

    public static class Tag implements Serializable {

        /**
         * Selection flag per the class comment; Java ints start at 0, so it means not selected
         * until set.
         */
        public int tag;
        public int tag_id;
        public String tag_name;

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public int getTag_id() {
            return tag_id;
        }

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }
}
