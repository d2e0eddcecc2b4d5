/*
 * Friend-note screen: it only wires the `rt` layout, and tapping it closes the activity. `onClick`
 * also finishes on R.id.post when that view is given this listener.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;

/**
 * 好友备注
 *
 */
public class FriendAnnotation extends BaseActivity implements View.OnClickListener {

	private LinearLayout rt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_annotation);

		initViews();
		
		// `rt` is the only view given this click listener in this class.
		rt.setOnClickListener(this);
	}

	private void initViews() {
		rt = (LinearLayout) findViewById(R.id.rt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rt:
			finish();
			break;
		case R.id.post:
			finish();
			break;
		default:
			break;
		}
	}
	
}
