/*
 * Share result callbacks that show a short toast on the given activity for success, failure and
 * cancel; the start callback does nothing.
 */
package com.beldano.hznt.listener;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * QQ分享监听
 *
 */

public class QQShareLintener implements UMShareListener {

    /**
     * Used as the toast context, so the listener holds the activity for as long as the listener
     * lives.
     */
    private Activity activity;

    public QQShareLintener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Toast.makeText(activity, " 分享成功啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Toast.makeText(activity, " 分享失败啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(activity, " 分享取消了", Toast.LENGTH_SHORT).show();
    }
}
