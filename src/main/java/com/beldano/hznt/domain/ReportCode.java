/*
 * Report type list: Data.code_list holds Code entries, each an int id with its display string.
 * Code is nested directly in ReportCode, not inside Data, so it is referenced as ReportCode.Code.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 举报类型
 */
public class ReportCode extends ParentDoamin implements Serializable {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public List<Code> code_list;

        public List<Code> getCode_list() {
            return code_list;
        }

        public void setCode_list(List<Code> code_list) {
            this.code_list = code_list;
        }
    }

    public static class Code implements Serializable {

        /**
         * code_id is the numeric key of an entry and value its text; code_id reads 0 when unset.
         */
        public int code_id;
        public String value;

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
