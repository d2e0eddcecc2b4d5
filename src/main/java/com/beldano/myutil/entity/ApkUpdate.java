/*
 * Holds a parsed update-check response. Data carries payment-channel switches, support-phone
 * settings and maintenance flags, and its nested Version describes the latest app build. The
 * fields on both nested classes are public and have no accessors, while the outer class exposes
 * data only through a getter and a setter.
 */
package com.beldano.myutil.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 检查后台更新apk
 */

public class ApkUpdate extends ParentDoamin implements Serializable {
    private Data data;
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        public Version app_version;
        public int close_ali_pay;
        public int close_apple_pay;
        public int close_weixin_pay;
        public String custom_phone_1;
        public int is_voip_phone;
        public int not_nead_code; //如果是1，就不要验证码登陆隐藏，2是显示
        public int open_chain; //用户用主播分享链接注册，普通用户变成签约用户
        public int system_fix; //是否是正在维护中网关， 2为维护, 1维护结束
        /**
         * Starts as an empty list, so reading it never gives null unless something assigns null.
         */
        public List<String> voip_phone_list = new ArrayList<>();
    }

    public static class Version implements Serializable {
        public int app_type; //1为安卓, 2为IOS
        public String app_version;
        public String down_url;
        public int force_update; //1强制更新，2为提示
        public String update_info; //更新信息
        public int ver_id;
    }
}
