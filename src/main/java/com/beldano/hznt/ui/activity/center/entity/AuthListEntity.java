package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;
import java.util.List;

/**
 * 实名认证方式列表: auth_name 名称, auth_describe 说明, auth_image 图标
 */
public class AuthListEntity extends ParentDoamin {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            private String auth_name;
            private String auth_describe;
            private String auth_image;

            public String getAuth_name() {
                return auth_name;
            }

            public void setAuth_name(String auth_name) {
                this.auth_name = auth_name;
            }

            public String getAuth_describe() {
                return auth_describe;
            }

            public void setAuth_describe(String auth_describe) {
                this.auth_describe = auth_describe;
            }

            public String getAuth_image() {
                return auth_image;
            }

            public void setAuth_image(String auth_image) {
                this.auth_image = auth_image;
            }
        }
    }
}
