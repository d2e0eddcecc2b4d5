package com.beldano.hznt.ui.activity.login.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;

/**
 * 图形验证码: data.img_uniqid 校验时回传, data.img_path 图片地址
 */
public class VerifyCodeImageEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String img_uniqid;
        private String img_path;

        public String getImg_uniqid() {
            return img_uniqid;
        }

        public void setImg_uniqid(String img_uniqid) {
            this.img_uniqid = img_uniqid;
        }

        public String getImg_path() {
            return img_path;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }
    }
}
