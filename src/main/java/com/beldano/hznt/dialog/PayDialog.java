/*
 * Shows a payment sheet for one order and starts a WeChat payment when the user confirms. The
 * constructor stores the amount, order number and handler, then inflates the layout and shows the
 * amount. Tapping post sends the order number to the server. The response is parsed into pay
 * parameters, which are handed to the payment helper together with the handler. The popup closes
 * as soon as any successful response arrives.
 */
package com.beldano.hznt.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.pay.SMGPayEx;
import com.beldano.pay.entity.WeChatPayInfoEntity;
import com.beldano.pay.wechatPay.SMGWechatPay;

/**
 * 说明：选择支付方式
 */
public class PayDialog extends PopupWindow implements View.OnClickListener {
    private View mPopView;
    private Activity context;
    /**
     * This is the amount in hundredths of the displayed unit; it is only divided by 100 for
     * display.
     */
    private float account;
    private String order_no;
    /**
     * This is not used here except to be passed on to SMGPayEx.pay.
     */
    private Handler handler;
    private ImageView close;
    private TextView post,account_tv;
    public PayDialog(Activity context, float account,String order_no, Handler handler) {
        super(context);
        this.context = context;
        this.account = account;
        this.order_no = order_no;
        this.handler = handler;
        init(context);
        setPopupWindow(context);
    }

    private void init(Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mPopView = inflater.inflate(R.layout.pay_layout, null);  //引入弹窗布局
        close =  mPopView.findViewById(R.id.close);
        account_tv = mPopView.findViewById(R.id.account_tv);
        post  = mPopView.findViewById(R.id.post);
        // Float division turns hundredths into the shown value, so 1250 becomes "￥12.5" and 1200
        // shows as "￥12.0".
        account_tv.setText("￥"+account/100.f);
        close.setOnClickListener(this);
        post.setOnClickListener(this);
    }

    public void show(View v) {
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setPopupWindow(Activity wm) {
        this.setContentView(mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹窗的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹窗的高
        this.setFocusable(true);// 设置弹窗可聚焦，即可点击
        // 设置弹窗外可点击
        this.setBackgroundDrawable(new ColorDrawable(0x55000000));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.post:
                Post();
                break;
        }
    }

    private void Post() {
        HttpManager.Responses responseListener = new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int tag) {
                // The sheet is dismissed before parsing, so it closes even when the body cannot be
                // parsed or carries no data.
                PayDialog.this.dismiss();
                LogUtil.e("----------","获取微信支付信息："+response);
                // Every occurrence of the text "package" in the raw body is renamed to "packet"
                // before parsing, so the entity reads that key under the new name.
                WeChatPayInfoEntity bean = ParseJsonEntity.parseJson(response.replace("package","packet"),WeChatPayInfoEntity.class);
                if (bean!=null){
                    WeChatPayInfoEntity.ResultData data = bean.getData();
                    // Payment starts only when both the parsed bean and its data are present;
                    // otherwise the response is only logged.
                    if (data != null){
                        // The request object is stored on SMGWechatPay before pay is called with
                        // the app id from the same data.
                        SMGWechatPay.setPayReq(bean.getPayReq(data));
                        SMGPayEx smgPayEx = new SMGPayEx(context);
                        smgPayEx.pay(1,data.getAppid(),handler);
                    }
                }
            }
            @Override
            public void onErrorResponse(VolleyError error, int tag) {
            }
        };
        HttpManager.volleyPost(UrlEntity.hostUrl("pay/api_pay/wx_shop_pay"),HttpManager.getMap("order_no",order_no),responseListener,0);
    }
}
