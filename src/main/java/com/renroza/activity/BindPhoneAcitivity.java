/*
 * Prefills the phone field from the device's own line number, then checks the network and the
 * entered number when register is tapped, and passes the number and handler to
 * HttpTools.renewMoney. Replies come back through handler. On a CodeBean whose code is "0", the
 * returned validate code is stored on the MyAPP application object and CheckPhoneNumActivity is
 * started with the number. Other replies show a failure toast.
 */
package com.renroza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renroza.application.Init;
import com.beldano.myutil.MyAPP;
import com.renroza.ippone.R;
import com.renroza.tool.ContactTools;
import com.renroza.tool.StringUtils;
import com.renroza.view.MyToast;
import com.draronia.sdk.bean.CodeBean;
import com.draronia.sdk.tools.HttpTools;

/**
 * 绑定手机
 */
@SuppressLint("DefaultLocale")
public class BindPhoneAcitivity extends BaseWhiteActivity {
	/** 获取手机号 **/
	private EditText edt_register_number;
	/**
	 * Set by register just before the request and read by handler when it starts the next screen,
	 * so it holds the number that was actually sent.
	 */
	private String number;
	/**
	 * Application object cast in onCreate; handler stores the returned validate code on it for
	 * later screens.
	 */
	private MyAPP myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		myApp = (MyAPP) getApplication();
		edt_register_number = (EditText) findViewById(R.id.edt_register_number);
		getPhoneNum();
	}

	/** 获取本机号码 **/
	private void getPhoneNum() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The result may be null or empty when no number is exposed, and then the field is left
		// for the user to fill.
		String line1Number = tm.getLine1Number();
		if (!TextUtils.isEmpty(line1Number)) {
			String telnum = ContactTools.formatParentID(line1Number);
			edt_register_number.setText(telnum);
		}
	}

	/** 点击获取验证码 **/
    public void register(View view){
        number = edt_register_number.getText().toString();
        // Checks run in order (network, then empty, then format), and each failure shows a toast
        // and stops before any request is made.
        if (!Init.isConnected(getApplicationContext())) {
            Toast.makeText(BindPhoneAcitivity.this, "亲，请打开网络连接", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(number)) {
            MyToast.showLoginToast(this ,"手机号不能为空");
        } else if (!StringUtils.isPhoneNumber(number)) {
            MyToast.showLoginToast(this, "请输入正确的手机号码");
        } else {
            try {
                Init.getHttpTools();
                // The reply is delivered to handler; an exception thrown here is only printed, so
                // the user sees no message.
                HttpTools.renewMoney(number, BindPhoneAcitivity.this.handler);
            } catch (Exception e) {
                System.err.println("发送验证码异常" + e);
            }
        }
    }

    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // obj is cast without a type check. Code "0" continues to the next screen, "1"
                    // shows the server message if there is one, and any other code shows nothing.
                    CodeBean codeBean = (CodeBean) msg.obj;
                    String code = codeBean.getCode();
                    if (code.equals("0")) {
                        MyToast.showLoginToast(BindPhoneAcitivity.this, "发送成功，注意查收验证码");
                        myApp.setValidateCode(codeBean.getValidateCode());
                        // The number travels as the "phone" extra, while the validate code reaches
                        // the next screen only through MyAPP.
                        Intent mIntent = new Intent(BindPhoneAcitivity.this,CheckPhoneNumActivity.class);
                        mIntent.putExtra("phone", number);
                        startActivity(mIntent);
                    } else if (code.equals("1")){
                        if (!StringUtils.isEmpty(codeBean.getMessage())) {  
                            MyToast.showLoginToast(BindPhoneAcitivity.this, "发送失败："+ codeBean.getMessage());
                        } else { 
                            MyToast.showLoginToast(BindPhoneAcitivity.this, "发送失败");
                        }  
                    }
                    break;
                // A what of 1 shows a plain failure toast, and any other what value is ignored.
                case 1:
                    MyToast.showLoginToast(BindPhoneAcitivity.this, "发送失败");
                    break;
            }
            super.handleMessage(msg);
        }

    };
    public void back(View view){
        finish();
    }
 
}
