/*
 * Lets the user type a job position, fetches matching position names from the server on each
 * non-blank edit, and returns the chosen text. startForResult passes optional starting text under
 * text with request code 2222. onCreate prefills the field, binds the RecyclerView adapter to list
 * and then runs one search. Tapping a suggestion copies it into the field, which fires another
 * search, and the post button returns the trimmed text under name with result code 3.
 */
package com.beldano.hznt.ui.activity.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.Position;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.OnItemClickListener;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class SelectPositionActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
	public static final int requestCode = 2222;
	private ImageView back_iv;
	private EditText position_et;
	private TextView post;
	private RecyclerView recyclerView;
	private String text;
	private CommonAdapter adapter;
	/**
	 * Shared with the adapter; each search response clears and refills it in place.
	 */
	private List<Position.DataBean.ListBean> list = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initData writes into the views, and setAdapter must
		// precede the click listener and Get(), which use adapter. The prefilled text is set
		// before the TextWatcher is attached, so the closing Get() performs the first search for
		// it.
		initView();
		initData();
		setAdapter();
		position_et.addTextChangedListener(this);
		back_iv.setOnClickListener(this);
		post.setOnClickListener(this);
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, View view, Object o, int position) {
				// Setting the text runs afterTextChanged, which starts a search for the chosen
				// name.
				position_et.setText(list.get(position).getPosition_name());
				position_et.setSelection(position_et.getText().toString().trim().length());
			}

			@Override
			public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
				return false;
			}
		});
		Get();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_select_position;
	}

	@Override
	protected boolean isHasTitleLayout() {
		return false;
	}

	public static void startForResult(Activity activity, String text) {
		Intent intent = new Intent(activity, SelectPositionActivity.class);
		intent.putExtra("text", text);
		activity.startActivityForResult(intent, requestCode);

	}

	private void setAdapter() {
		adapter = new CommonAdapter<Position.DataBean.ListBean>(mContext, R.layout.postion_list_item, list) {
			@Override
			public void convert(ViewHolder holder, Position.DataBean.ListBean listBean) {
				TextView name = (TextView) holder.getView(R.id.name);
				name.setText(listBean.getPosition_name());
			}
		};
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		recyclerView.setAdapter(adapter);
	}

	private void initData() {
		text = getIntent().getStringExtra("text");
		// Prefilled text enables the post button in blue; with none, the button keeps the state
		// the layout gives it.
		if (!TextUtils.isEmpty(text)) {
			position_et.setText(text);
			position_et.setSelection(text.length());
			post.setEnabled(true);
			post.setTextColor(Color.parseColor("#FF2881FF"));
		}
	}

	/**
	 * Does nothing for blank input; otherwise posts the trimmed text as name with request id 0.
	 */
	private void Get() {
		String name = position_et.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			return;
		}
		HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/search/position"), HttpManager.getMap("name", name), new HttpManager.Responses() {
			@Override
			public void onResponse(String response, int requestId) {
				try {
					Position position = JsonManager.parseJson(response, Position.class);
					list.clear();
					// If the response cannot be parsed or has no data, the suggestions are cleared
					// and nothing is reported. Errors in onErrorResponse are dropped too.
					list.addAll(position.getData().getList());
					adapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
					// If parseJson itself throws, clear was never reached and the old suggestions
					// stay on screen.
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error, int requestId) {

			}
		}, 0);
	}

	private void initView() {
		back_iv = (ImageView) findViewById(R.id.back_iv);
		post = (TextView) findViewById(R.id.post);
		position_et = (EditText) findViewById(R.id.position_et);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each non-blank edit enables post and sends a new request; whitespace-only text disables
		// it and leaves the last suggestions shown.
		if (!TextUtils.isEmpty(position_et.getText().toString().trim())) {
			post.setEnabled(true);
			post.setTextColor(Color.parseColor("#FF2881FF"));
			Get();
		} else {
			post.setEnabled(false);
			post.setTextColor(Color.parseColor("#FFCACFD8"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.post:
				Post();
				break;

		}
	}

	/**
	 * Blank text is ignored. The result uses code 3, not RESULT_OK, with the trimmed text under
	 * name.
	 */
	private void Post() {
		String name = position_et.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("name", name);
		setResult(3, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The keyboard is hidden before the base class tears the activity down.
		hideSoftInput();
		super.onDestroy();
	}
}
