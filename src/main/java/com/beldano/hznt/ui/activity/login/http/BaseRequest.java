package com.beldano.hznt.ui.activity.login.http;

import android.content.Context;

import com.beldano.hznt.domain.UrlEntity;

/**
 * 接口请求的基类: 持有 Context, 按服务器地址 DOMAIN_NAME 拼出完整的接口地址
 */
public class BaseRequest {

    /** 服务器地址(以 "/" 结尾) */
    public static String DOMAIN_NAME = UrlEntity.HOST;

    protected Context mContext;

    public BaseRequest(Context context) {
        this.mContext = context;
    }

    /**
     * @param path 接口路径, 如 "member/api_users/login"; 开头多写的 "/" 不会拼成 "//"
     */
    protected String getURL(String path) {
        if (DOMAIN_NAME != null && DOMAIN_NAME.endsWith("/") && path.startsWith("/")) {
            return DOMAIN_NAME + path.substring(1);
        }
        return DOMAIN_NAME + path;
    }
}
