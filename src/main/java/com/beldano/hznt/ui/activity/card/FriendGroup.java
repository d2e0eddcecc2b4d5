/*
 * Friend-group picker built from five fixed groups created locally, with no network call. A
 * group's tag is 1 when it is selected and 0 otherwise. The adapter draws from the same list, so
 * changing tags and calling `notifyDataSetChanged` updates the marks on screen. The `rt` layout
 * closes the screen.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.FriendGroupListAdapter;
import com.beldano.hznt.domain.Group;
import com.beldano.hznt.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友分组
 *
 */
public class FriendGroup extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private LinearLayout rt;
	private ListView listView;
	
	private List<Group> list;
	private FriendGroupListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_group);
		
		initViews();
		initDatas();
		
		// The adapter wraps `list` itself, so tag changes made in `onItemClick` show up after a
		// refresh.
		adapter = new FriendGroupListAdapter(this, list);
		listView.setAdapter(adapter);
		
		rt.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	private void initViews() {
		rt = (LinearLayout) findViewById(R.id.rt);
		listView = (ListView) findViewById(R.id.listView);
	}

	private void initDatas() {
		list = new ArrayList<Group>();
		Group group1 = new Group();
		group1.setName("我的客户");
		group1.setTag(0);
		list.add(group1);
		
		Group group2 = new Group();
		group2.setName("合作伙伴");
		// The second group starts out as the selected one, since it is the only one with tag 1.
		group2.setTag(1);
		list.add(group2);
		
		Group group3 = new Group();
		group3.setName("我的家人");
		group3.setTag(0);
		list.add(group3);
		
		Group group4 = new Group();
		group4.setName("我的好友");
		group4.setTag(0);
		list.add(group4);
		
		Group group5 = new Group();
		group5.setName("供应商");
		group5.setTag(0);
		list.add(group5);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// All tags are reset before the tapped one is set, so exactly one group is marked after a
		// tap. For example, tapping position 3 while position 1 is selected sets position 1 to 0
		// and position 3 to 1.
		for(Group g : list){
			g.setTag(0);
		}
		Group group = list.get(position);
		group.setTag(1);
		adapter.notifyDataSetChanged();
	}
}
