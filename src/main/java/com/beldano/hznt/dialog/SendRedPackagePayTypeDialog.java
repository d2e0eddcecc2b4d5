/*
 * Lets the user pick one of two payment methods for a red packet and reports the pick. The
 * constructor inflates the layout, configures the popup, then attaches this listener to the back,
 * wx_pay and money_tv views. onClick maps each of these views to one Callback method and closes
 * the sheet.
 */
package com.beldano.hznt.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldano.hznt.R;

/**
 * 发送红包-支付方式选择 弹窗
 * */
public class SendRedPackagePayTypeDialog extends PopupWindow implements View.OnClickListener {
    private View mPopView;
    private ImageView back_iv;
    private TextView wx_pay,money_tv;
    private Callback callback;
    public SendRedPackagePayTypeDialog(Activity activity,Callback callback) {
        super(activity);
        this.callback = callback;
        init(activity);
        setPopupWindow(activity);
        // The listeners are set after init because the views are only assigned there.
        back_iv.setOnClickListener(this);
        wx_pay.setOnClickListener(this);
        money_tv.setOnClickListener(this);
    }

    private void init(Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mPopView = inflater.inflate(R.layout.send_red_package_pay_type_dialog, null);  //引入弹窗布局
        back_iv =  mPopView.findViewById(R.id.back_iv);
        wx_pay =  mPopView.findViewById(R.id.wx_pay);
        money_tv =  mPopView.findViewById(R.id.money_tv);
    }

    public void show(View v) {
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setPopupWindow(Activity activity) {
        this.setContentView(mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹窗的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹窗的高
        // The popup is left unfocusable, matching the password sheet, so it does not take input
        // focus.
        this.setFocusable(false);// 设置弹窗不可聚焦
        // 设置弹窗外可点击
        this.setBackgroundDrawable(new ColorDrawable(0x55000000));
    }

    @Override
    public void onClick(View v) {
        // back_iv only dismisses. The two payment views call their callback method and then
        // dismiss, but do nothing at all when callback is null.
        switch (v.getId()){
            case R.id.back_iv:
                dismiss();
                break;
            case R.id.wx_pay:
                if (callback!=null){
                    callback.wxPay();
                    dismiss();
                }
                break;
            case R.id.money_tv:
                if (callback!=null){
                    callback.moneyPay();
                    dismiss();
                }
                break;
        }
    }

    /**
     * Both methods take no arguments; the caller decides what each choice leads to.
     */
    public interface Callback{
        void wxPay();
        void moneyPay();
    }
}
