/*
 * Settings screen whose two checkboxes read and write two flags kept in Init, and whose exit row
 * opens the phone-binding screen. Each box is set from its flag, and each change is written
 * straight back.
 */
package com.renroza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.renroza.application.Init;
import com.renroza.ippone.R;

@SuppressLint("DefaultLocale")
public class SettingActivity extends BaseWhiteActivity {
	private RelativeLayout mExit;
	private CheckBox id_checkbox_moblie;
	private CheckBox id_checkbox_notify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);
		initView(); // 加载控件
	}

	/**
	 * 加载控件
	 */
	private void initView() {
		mExit = (RelativeLayout) findViewById(R.id.lay_exit); // 退出
		// Opens BindPhoneAcitivity without finishing this screen, so back returns here.
		mExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(SettingActivity.this, BindPhoneAcitivity.class);
				startActivity(mIntent);
			}
		});
		id_checkbox_moblie = (CheckBox) findViewById(R.id.id_checkbox_moblie);
		// The state is set before the listener is attached, so this initial setChecked does not
		// write back to Init.
		id_checkbox_moblie.setChecked(Init.isIscheck());
		id_checkbox_moblie.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Init.setIscheck(isChecked);
			}
		});

		id_checkbox_notify = (CheckBox) findViewById(R.id.id_checkbox_notify);
		// Same pattern: the notify box mirrors Init.isCheckPhone and writes every toggle back to
		// it.
		id_checkbox_notify.setChecked(Init.isCheckPhone());
		id_checkbox_notify.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Init.setCheckPhone(isChecked);
			}
		});

	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}
}
