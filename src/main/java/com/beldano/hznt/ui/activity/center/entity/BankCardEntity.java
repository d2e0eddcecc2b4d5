package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 可绑定的银行列表: code_list 每项 code_id 银行编号, value 银行名
 */
public class BankCardEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private List<Code_list> code_list;

        public List<Code_list> getCode_list() {
            return code_list;
        }

        public void setCode_list(List<Code_list> code_list) {
            this.code_list = code_list;
        }

        public static class Code_list implements Serializable {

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
}
