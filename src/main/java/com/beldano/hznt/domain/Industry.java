/*
 * Holds industries as reply, data, list; each entry carries an id and name from the server plus a
 * local selection flag.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 行业列表; tag 1 表示被选中(本地用)
 */
public class Industry extends ParentDoamin implements Serializable {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            public int industry_id;
            public String industry_name;
            /**
             * Selection flag per the class comment; it is 0 until set, so a freshly built list
             * starts with nothing selected. Nothing here tracks which entry is chosen, so clearing
             * a choice means writing 0 back on each entry.
             */
            public int tag;

            public int getIndustry_id() {
                return industry_id;
            }

            public void setIndustry_id(int industry_id) {
                this.industry_id = industry_id;
            }

            public String getIndustry_name() {
                return industry_name;
            }

            public void setIndustry_name(String industry_name) {
                this.industry_name = industry_name;
            }

            public int getTag() {
                return tag;
            }

            public void setTag(int tag) {
                this.tag = tag;
            }
        }
    }
}
