/*
 * Holds an Activity and, through a private method, posts an empty parameter map to the
 * share_get_experience endpoint with no callbacks, so results and errors are dropped after
 * HttpManager adds its token and common fields.
 */
package com.beldano.myutil.listener;

import android.app.Activity;

import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.HttpRequestCode;
import com.beldano.myutil.http.UrlEntity;

import java.util.HashMap;

public class ShareLintener {
    private Activity activity;

    public ShareLintener(Activity activity) {
        this.activity = activity;
    }


    /**
     * 服务器经验值请求
     */
    private void postExperience() {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/share_get_experience"), params, null, HttpRequestCode.SHARE_GET_EXPERIENCE);
    }
}
