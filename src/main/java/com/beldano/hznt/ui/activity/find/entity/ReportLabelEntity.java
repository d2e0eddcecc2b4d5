/*
 * Holds a list of report labels, each pairing a numeric code_id with its display value. The entity
 * and its bean implement Serializable, so the labels can be serialized whole.
 */
package com.beldano.hznt.ui.activity.find.entity;

import com.beldano.hznt.domain.ParentDoamin;

import java.io.Serializable;
import java.util.List;

/**
 * description:查询举报标签实体类
 */
public class ReportLabelEntity extends ParentDoamin implements Serializable {

    private List<ReportLabelBean> data;


    public List<ReportLabelBean> getData() {
        return data;
    }

    public void setData(List<ReportLabelBean> data) {
        this.data = data;
    }


    /**
     * One label: code_id identifies it, and value is the text kept for it.
     */
    public static class ReportLabelBean implements Serializable {
        private int code_id;
        private String value;

        public int getCode_id() {
            return code_id;
        }

        public void setCode_id(int code_id) {
            this.code_id = code_id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
