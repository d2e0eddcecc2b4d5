/*
 * Shows the about-us layout; back is the click handler that closes the screen by finishing the
 * activity.
 */
package com.renroza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.renroza.ippone.R;

@SuppressLint("DefaultLocale")
public class AboutUsActivity extends BaseWhiteActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_about_us);
	}
	public void back(View view){
		finish();
	}
}
