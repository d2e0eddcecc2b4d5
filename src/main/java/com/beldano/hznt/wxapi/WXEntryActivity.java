/*
 * Shares a web page to WeChat, or reports the result of a WeChat request. When started with
 * isShare set to "y", onCreate has share build a webpage message from the intent extras, send it
 * through the IWXAPI, and then closes the activity at once. When WeChat opens the activity without
 * that extra, handleIntent routes the response to onResp, which shows a toast for send-message
 * results and then closes. The api field is created in onCreate and used by every other method, so
 * onNewIntent relies on onCreate having run first.
 */
package com.beldano.hznt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.myutil.Constant.Constant;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享与回调界面：
 * 1、应用内打开并带 isShare="y" 时，把网页分享到微信，type 1 为微信好友、2 为朋友圈；
 *    网页地址取 "url"，没有时分享本人名片页；标题、描述取 "title"、"desc"；
 * 2、微信返回时(handleIntent)提示分享结果后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    private static final int THUMB_SIZE = 150;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created and registered before either branch, because both the share path and the
        // callback path go through this instance.
        api = WXAPIFactory.createWXAPI(this, Constant.WE_CHAT_APP_ID, true);
        api.registerApp(Constant.WE_CHAT_APP_ID);
        Intent intent = getIntent();
        if ("y".equals(intent.getStringExtra("isShare"))) {
            share(intent.getIntExtra("type", 1));
            // The activity closes right after sending; the share result is not awaited here but
            // arrives through a later handleIntent call.
            finish();
            return;
        }
        try {
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
            // If the intent cannot be handled, no callback will come to close the activity, so it
            // is closed here.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls, such as the one in share, read
        // the newest extras.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void share(int type) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            // Falls back to the user's card page, which is CARD_URL with my_card_id appended.
            url = UrlEntity.CARD_URL + MyApplication.my_card_id;
        }
        String title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }
        String desc = intent.getStringExtra("desc");

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        // A missing desc is sent as an empty string rather than null.
        msg.description = desc == null ? "" : desc;
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        if (icon != null) {
            // The launcher icon is scaled to a 150 by 150 pixel square before it is attached as
            // the thumbnail.
            Bitmap thumb = Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, true);
            msg.setThumbImage(thumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes the transaction id differ from one share to the
        // next.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only type 2 selects the timeline. Type 1, the default, and every other value share to a
        // chat.
        req.scene = type == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e(TAG, "微信回调 type:" + resp.getType() + " errCode:" + resp.errCode);
        // Responses of other types skip the toast but still close the activity below.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        finish();
    }
}
