/*
 * A countdown that disables a TextView and shows the whole seconds left, then re-enables it when
 * time runs out. A static handler shows toasts for send results, using the context stored by the
 * most recent Timer.
 */
package com.renroza.tool;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.renroza.view.MyToast;
import com.draronia.sdk.bean.CodeBean;

public class Timer extends CountDownTimer {
    private TextView btn;
    /**
     * Static so the static handler can reach it; each new Timer overwrites the value for all.
     */
    private static Context mContext;
/**
* 构造函数
* @param btn 按钮
* @param millisInFuture 总时间--自定义
* @param countDownInterval 每次减去的时间
*/ public Timer(Context ctx, TextView btn, long millisInFuture, long countDownInterval)
{ super(millisInFuture, countDownInterval);
  this.btn = btn;
  mContext = ctx;
}
    /**    * 计数器滴答    每隔countDownInterval秒会回调一次方法onTick    */
    @Override     public void onTick(long millisUntilFinished)
            { btn.setEnabled(false);
              // Integer division truncates: 59999 ms left shows "59".
              btn.setText(millisUntilFinished/1000+"");       }
    /**  * 计数完成
    */ @Override
    public void onFinish() { btn.setEnabled(true); }
    public static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    CodeBean codeBean = (CodeBean) msg.obj;
                    String code = codeBean.getCode();
                    // Code "0" means success; code "1" shows the server message when present; any
                    // other code shows nothing.
                    if (code.equals("0")) {
                        MyToast.showLoginToast(mContext, "重新发送成功，注意查收验证码");
                    } else if (code.equals("1")) {
                        String message = codeBean.getMessage();
                        if (!StringUtils.isEmpty(message)) {
                            MyToast.showLoginToast(mContext, "发送失败："+message);
                        } else {
                            MyToast.showLoginToast(mContext, "发送失败");
                        }
                    }
                    break;
                case 1://发送失败
                    MyToast.showLoginToast(mContext, "发送失败");
                    break;
            }
            super.handleMessage(msg);
        }
    } ;
}
