/*
 * Collects a six-digit payment password on an in-layout keypad for sending a red packet of the
 * given amount. Each digit tap appends to pwd and calls check, which redraws the six slots from
 * pwd. Once pwd reaches six digits, the password goes to the callback and the popup dismisses. The
 * delete key removes the last digit. The pay_type view hands control to the callback's payType so
 * another payment method can be chosen.
 */
package com.beldano.hznt.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.myutil.system.common.LogUtil;

/**
 * 发送红包弹窗
 * */
public class SendRedPackageDialog extends PopupWindow implements View.OnClickListener {
    private View mPopView;
    private ImageView back_iv,delete_iv;
    private TextView pay_type,money_tv,pwd_1,pwd_2, pwd_3, pwd_4, pwd_5, pwd_6,
            tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv0;
    private Callback callback;
    /**
     * This is only shown in money_tv; it is never parsed or checked here.
     */
    private String money;
    /**
     * These are the digits entered so far, starting empty; the length decides how many slots are
     * filled.
     */
    private String pwd="";

    public SendRedPackageDialog(Activity activity,String money,Callback callback) {
        super(activity);
        this.callback = callback;
        this.money = money;
        init(activity);
        setPopupWindow(activity);
        // The text and listeners rely on the views that init has just assigned, so they must stay
        // after it.
        money_tv.setText(money);
        back_iv.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
        tv7.setOnClickListener(this);
        tv8.setOnClickListener(this);
        tv9.setOnClickListener(this);
        tv0.setOnClickListener(this);
        delete_iv.setOnClickListener(this);
        pay_type.setOnClickListener(this);
    }

    private void init(Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mPopView = inflater.inflate(R.layout.send_red_package_dialog, null);  //引入弹窗布局
        back_iv =  mPopView.findViewById(R.id.back_iv);
        money_tv =  mPopView.findViewById(R.id.money_tv);
        pwd_1 =  mPopView.findViewById(R.id.pwd_1);
        pwd_2 =  mPopView.findViewById(R.id.pwd_2);
        pwd_3 =  mPopView.findViewById(R.id.pwd_3);
        pwd_4 =  mPopView.findViewById(R.id.pwd_4);
        pwd_5 =  mPopView.findViewById(R.id.pwd_5);
        pwd_6 =  mPopView.findViewById(R.id.pwd_6);
        tv1 =  mPopView.findViewById(R.id.tv1);
        tv2 =  mPopView.findViewById(R.id.tv2);
        tv3 =  mPopView.findViewById(R.id.tv3);
        tv4 =  mPopView.findViewById(R.id.tv4);
        tv5 =  mPopView.findViewById(R.id.tv5);
        tv6 =  mPopView.findViewById(R.id.tv6);
        tv7 =  mPopView.findViewById(R.id.tv7);
        tv8 =  mPopView.findViewById(R.id.tv8);
        tv9 =  mPopView.findViewById(R.id.tv9);
        tv0 =  mPopView.findViewById(R.id.tv0);
        delete_iv = mPopView.findViewById(R.id.delete_iv);
        pay_type = mPopView.findViewById(R.id.pay_type);
    }

    public void show(View v) {
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setPopupWindow(Activity activity) {
        this.setContentView(mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹窗的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹窗的高
        // The popup is not focusable, unlike the login and pay sheets, so it does not take input
        // focus; digits come only from the keypad views.
        this.setFocusable(false);// 设置弹窗不可聚焦
        // 设置弹窗外可点击
        this.setBackgroundDrawable(new ColorDrawable(0x55000000));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                dismiss();
                break;
            case R.id.pay_type:
                // When no callback was given, both the callback and the dismiss are skipped, which
                // leaves the sheet open.
                if (callback!=null){
                    callback.payType();
                    dismiss();
                }
                break;
            case R.id.tv0:
                // Each digit key appends its digit and redraws: pwd "12" plus a tap on 3 gives
                // "123", which fills slots one to three.
                pwd = pwd+"0";
                check();
                break;
            case R.id.tv1:
                pwd = pwd+"1";
                check();
                break;
            case R.id.tv2:
                pwd = pwd+"2";
                check();
                break;
            case R.id.tv3:
                pwd = pwd+"3";
                check();
                break;
            case R.id.tv4:
                pwd = pwd+"4";
                check();
                break;
            case R.id.tv5:
                pwd = pwd+"5";
                check();
                break;
            case R.id.tv6:
                pwd = pwd+"6";
                check();
                break;
            case R.id.tv7:
                pwd = pwd+"7";
                check();
                break;
            case R.id.tv8:
                pwd = pwd+"8";
                check();
                break;
            case R.id.tv9:
                pwd = pwd+"9";
                check();
                break;
            case R.id.delete_iv:
                // The empty guard keeps substring from getting an end index of -1; deleting from
                // "123" leaves "12" and clears slot three on redraw.
                if (!TextUtils.isEmpty(pwd)){
                    pwd = pwd.substring(0,pwd.length()-1);
                    check();
                }
                break;
        }
    }

    private void check(){
        // All six slots are cleared first so that a deletion leaves no stale digit on screen.
        pwd_1.setText("");
        pwd_2.setText("");
        pwd_3.setText("");
        pwd_4.setText("");
        pwd_5.setText("");
        pwd_6.setText("");
        if (!TextUtils.isEmpty(pwd)){
            char[] chars = pwd.toCharArray();
            // Slot n is filled only when at least n digits exist; digits past the sixth are never
            // shown.
            if (chars.length >=1){
                pwd_1.setText(String.valueOf(chars[0]));
            }
            if (chars.length >=2){
                pwd_2.setText(String.valueOf(chars[1]));
            }
            if (chars.length >=3){
                pwd_3.setText(String.valueOf(chars[2]));
            }
            if (chars.length >=4){
                pwd_4.setText(String.valueOf(chars[3]));
            }
            if (chars.length >=5){
                pwd_5.setText(String.valueOf(chars[4]));
            }
            if (chars.length >=6){
                pwd_6.setText(String.valueOf(chars[5]));
            }
        }
        // Submission fires on exactly six digits, and the popup closes only when a callback exists
        // to receive them.
        if (pwd.length() == 6){
            LogUtil.e("---------","提交");
            if (callback!=null){
                callback.callback(pwd);
                dismiss();
            }
        }
    }

    /**
     * callback receives the full six-digit string; payType asks to switch the payment method.
     */
    public interface Callback{
        void callback(String pwd);
        void payType();
    }
}
