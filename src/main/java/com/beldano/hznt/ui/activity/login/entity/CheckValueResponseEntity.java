/*
 * Extends ParentDoamin with a data payload holding one type string.
 */
package com.beldano.hznt.ui.activity.login.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;

/**
 * 注册前检查手机号/用户名是否可用的返回, data.type 说明检查的是哪一项
 */
public class CheckValueResponseEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * A String, so callers compare it with equals; null when the reply sets no value.
         */
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
