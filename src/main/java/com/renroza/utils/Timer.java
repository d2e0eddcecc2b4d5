/*
 * Runs a countdown on a resend button and shows toasts for send results posted to a shared static
 * handler. Each constructor call stores its context statically for those toasts, and each tick
 * disables the button and shows seconds left until finish re-enables it.
 */
package com.renroza.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.renroza.tool.StringUtils;
import com.renroza.view.MyToast;
import com.draronia.sdk.bean.CodeBean;

/**
 * ！！！！！！ 在这里重新发送验证码
 */
public class Timer extends CountDownTimer {
	private TextView btn;
	/**
	 * Static, so the latest constructed Timer's context is used by the handler.
	 */
	private static Context mContext;

	/**
	 * what 0 expects a CodeBean in obj; what 1 is a plain failure; other values show nothing.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				CodeBean codeBean = (CodeBean) msg.obj;
				String code = codeBean.getCode();
				// Code "0" is success, "1" a failure using the message when it is non-empty; any
				// other code shows no toast.
				if (code.equals("0")) {
					MyToast.showLoginToast(mContext, "重新发送成功，注意查收验证码");
				} else if (code.equals("1")) {
					if (!StringUtils.isEmpty(codeBean.getMessage())) {
						MyToast.showLoginToast(mContext, "发送失败：" + codeBean.getMessage());
					} else {
						MyToast.showLoginToast(mContext, "发送失败");
					}
				}
				break;
			case 1:
				MyToast.showLoginToast(mContext, "发送失败");
				break;
			}
			super.handleMessage(msg);
		}
	};

	public Timer(Context context, TextView btn, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
		mContext = context;
	}

	@Override
	public void onFinish() {
		btn.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setEnabled(false);
		// Integer division truncates, so 59500 ms shows "59".
		btn.setText(millisUntilFinished / 1000 + "");

	}

}
