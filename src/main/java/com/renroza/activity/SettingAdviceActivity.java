/*
 * Collects feedback text and sends it through Init's HTTP tools, passing a Handler. The handler
 * reads the reply and either thanks the user and closes or shows a failure toast.
 */
package com.renroza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renroza.application.Init;
import com.renroza.ippone.R;
import com.renroza.view.MyToast;
import com.draronia.sdk.bean.AdviceBean;

@SuppressLint("DefaultLocale")
public class SettingAdviceActivity extends BaseWhiteActivity {
	private EditText mAdvice;
	private String mAdviceString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_advice);
		initView();
	}

	/**
	 * 实例化控件
	 */
	private void initView() {
		mAdvice = (EditText) findViewById(R.id.advice);// 意见
	}

	/**
	 * 提交意见
	 * 
	 * @param view
	 */
	public void advice(View view) {
		mAdviceString = mAdvice.getText().toString();
		// Only empty text is refused; text made only of spaces is still sent.
		if (TextUtils.isEmpty(mAdviceString)) {
			Toast.makeText(this, "请输入您宝贵的意见", Toast.LENGTH_SHORT).show();
		} else {
			try {
				// The send returns at once; the result arrives later as a message to handler.
				Init.getHttpTools().sendAdvice(mAdviceString, handler);
			} catch (Exception e) {
				System.err.println("异常" + e);
			}
		}
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 提交意见
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// what 0 carries an AdviceBean: code "0" closes the screen, "1" shows the server
			// message, and any other code shows nothing; what 1 is a failure with no detail.
			switch (msg.what) {
			case 0:
				AdviceBean entity = (AdviceBean) msg.obj;
				String code = entity.getCode();
				if (code.equals("0")) {
					MyToast.showLoginToast(SettingAdviceActivity.this, "感谢您提出的宝贵意见");
					finish();
				} else if (code.equals("1")) {
					MyToast.showLoginToast(SettingAdviceActivity.this, "提交失败：" + entity.getMessage());
				}
				break;
			case 1:
				MyToast.showLoginToast(SettingAdviceActivity.this, "提交失败：");
				break;
			}
			super.handleMessage(msg);
		};
	};
}
