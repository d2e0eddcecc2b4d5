/*
 * Shows a list of users handed over by star(), lets the user tick and search entries, and returns
 * the ticked ones to the caller. star() packs the list and a select_type into a nested Bundle.
 * onCreate reads them in initDatas, which labels each entry with a first letter, sorts by it and
 * fills list before the adapter and Sidebar are bound. Taps flip select_tag and typing refilters
 * through updateList. post() returns every entry whose select_tag equals select_type, with result
 * code 2.
 */
package com.beldano.hznt.ui.activity.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.SelectMeberAdapter;
import com.beldano.hznt.domain.CardGroup20;
import com.beldano.hznt.myview.Sidebar;
import com.beldano.hznt.myview.WiseEditText;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.string.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectMeberActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher {
	private ListView listView;
	private List<String> headers = new ArrayList<>();
	private SelectMeberAdapter adapter;
	private Sidebar sidebar;
	protected WiseEditText edit;
	/**
	 * Full sorted set the adapter is built over; a search hands the adapter a filtered copy
	 * through setmData, so this list stays whole and an empty search can restore it.
	 */
	private ArrayList<CardGroup20.DataBean.ListBean.UserListBean> list = new ArrayList<>();
	public static final int requestCode = 1;
	public static final String SELECT = "select_all";
	/**
	 * Read from the bundle in initDatas; post() returns the entries whose select_tag equals this
	 * value.
	 */
	public int select_type;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initDatas();
		setTitle("选择名片");
		setRightTv(R.string.post, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post();
			}
		});
		// Built only after initDatas, so the adapter and Sidebar see the filled, sorted list and
		// its headers.
		adapter = new SelectMeberAdapter(mContext, list);
		listView.setAdapter(adapter);
		sidebar.setListView(listView, headers);
		listView.setOnItemClickListener(this);
	}

	private void post() {
		// These are the same entry objects as in list, so selections made while a search was
		// active are included.
		ArrayList<CardGroup20.DataBean.ListBean.UserListBean> select_list = new ArrayList<>();
		for (CardGroup20.DataBean.ListBean.UserListBean userListBean : list) {
			if (userListBean.select_tag == select_type) {
				select_list.add(userListBean);
			}
		}
		Intent intent = new Intent();
		intent.putExtra("select_list", select_list);
		// Result code 2 rather than RESULT_OK; the caller must test for 2 and read the extra
		// select_list.
		setResult(2, intent);
		finish();

	}


	@Override
	protected int getContentViewId() {
		return R.layout.activity_select_meber;
	}

	@Override
	protected boolean isHasTitleLayout() {
		return true;
	}


	/**
	 * Uses request code 1. listBeans must not be null because its size is logged first. The keys
	 * select_type and list inside the bundle extra are the ones initDatas reads.
	 */
	public static void star(Activity activity, ArrayList<CardGroup20.DataBean.ListBean.UserListBean> listBeans, int select_type) {
		LogUtil.e("----------", "listBeans.size()1:" + listBeans.size());
		Intent _intent = new Intent(activity, SelectMeberActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("select_type", select_type);
		bundle.putSerializable("list", listBeans);

		_intent.putExtra("bundle", bundle);
		activity.startActivityForResult(_intent, requestCode);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		edit = (WiseEditText) findViewById(R.id.edit);
		edit.addTextChangedListener(this);
	}

	private void initDatas() {
		// Only works when started through star(): the list and type live in a Bundle under the
		// extra bundle, not as top-level extras.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		select_type = bundle.getInt("select_type");
		ArrayList<CardGroup20.DataBean.ListBean.UserListBean> listBeans = (ArrayList<CardGroup20.DataBean.ListBean.UserListBean>) bundle.getSerializable("list");
		// Any exception here is swallowed; if it happens before the copy at the end, list stays
		// empty and the screen shows no entries.
		try {
			headers.clear();
			for (CardGroup20.DataBean.ListBean.UserListBean listBean : listBeans) {
				// Each entry gets a one-letter header from realname, and tag becomes 1 when that
				// letter was already seen. Every entry adds its letter to headers, duplicates
				// included.
				String letter = DataUtils.getLetter(listBean.realname, 1);
				listBean.header = letter;
				for (String header : headers) {
					if (header.equals(letter)) {
						listBean.tag = 1;
						break;
					}
				}
				headers.add(letter);
			}

			// Sorts only by the header's first char; Collections.sort is stable, so within one
			// letter the input order holds and the first-seen entry stays on top. For letters B,
			// A, B the order becomes A, B, B with the second B tagged 1.
			Collections.sort(listBeans, new Comparator<CardGroup20.DataBean.ListBean.UserListBean>() {
				@Override
				public int compare(CardGroup20.DataBean.ListBean.UserListBean lhs, CardGroup20.DataBean.ListBean.UserListBean rhs) {
					char lhsFirstLetter = lhs.header.charAt(0);
					char rhsFirstLetter = rhs.header.charAt(0);
					if (lhsFirstLetter > rhsFirstLetter) {
						return 1;
					} else if (lhsFirstLetter == rhsFirstLetter) {
						return 0;
					} else {
						return -1;
					}
				}
			});
			Collections.sort(headers);
			list.clear();
			list.addAll(listBeans);

		} catch (Exception e) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter's current data, which during a search is the filtered
		// copy; those are the same objects as in list, so the toggle still counts in post().
		CardGroup20.DataBean.ListBean.UserListBean listBean = (CardGroup20.DataBean.ListBean.UserListBean) parent.getItemAtPosition(position);
		// Flips 0 to 1; any other value, 1 included, becomes 0.
		if (listBean.select_tag == 0) {
			listBean.select_tag = 1;

		} else {
			listBean.select_tag = 0;
		}
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For non-empty text, a case-sensitive substring match on realname or a non-empty corp
		// name fills a new list. For empty text, list itself is passed, so updateList re-sorts it
		// in place.
		if (!TextUtils.isEmpty(s.toString())) {
			if (list != null) {
				ArrayList<CardGroup20.DataBean.ListBean.UserListBean> userListBeans = new ArrayList<>();
				for (CardGroup20.DataBean.ListBean.UserListBean listBean : list) {
					if (listBean.getRealname().contains(s.toString()) || (!TextUtils.isEmpty(listBean.getCorp_name()) && listBean.getCorp_name().contains(s.toString()))) {
						userListBeans.add(listBean);
					}
				}
				updateList(userListBeans);
			}
		} else {
			if (list != null) {
				updateList(list);
			}
		}
	}

	private void updateList(ArrayList<CardGroup20.DataBean.ListBean.UserListBean> strings) {
		try {
			// Unlike initDatas, tag is reset to 0 first, so the first entry of each letter in the
			// result ends with tag 0.
			headers.clear();
			for (CardGroup20.DataBean.ListBean.UserListBean listBean : strings) {
				String letter = DataUtils.getLetter(listBean.realname, 1);
				listBean.header = letter;
				listBean.tag = 0;
				for (String header : headers) {
					if (header.equals(letter)) {
						listBean.tag = 1;
						break;
					}
				}
				headers.add(letter);
			}

			Collections.sort(strings, new Comparator<CardGroup20.DataBean.ListBean.UserListBean>() {
				@Override
				public int compare(CardGroup20.DataBean.ListBean.UserListBean lhs, CardGroup20.DataBean.ListBean.UserListBean rhs) {
					char lhsFirstLetter = lhs.header.charAt(0);
					char rhsFirstLetter = rhs.header.charAt(0);
					if (lhsFirstLetter > rhsFirstLetter) {
						return 1;
					} else if (lhsFirstLetter == rhsFirstLetter) {
						return 0;
					} else {
						return -1;
					}
				}
			});
			Collections.sort(headers);
			// Points the adapter at the given list; list itself changes only when it is the one
			// passed in.
			adapter.setmData(strings);
			adapter.notifyDataSetChanged();


		} catch (Exception e) {

		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
}
