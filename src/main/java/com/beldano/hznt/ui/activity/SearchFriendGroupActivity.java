/*
 * Runs a local, in-memory search over either the user's friends or groups, chosen by the
 * SearchChatType extra. onCreate reads the type and optional keyword, initView binds the views,
 * and onAfterOnCreate loads the full candidate list once, sets up the RecyclerView and binds an
 * adapter to the matching filtered list. Every text change rebuilds that filtered list in place
 * from the full list and notifies the adapter, so the adapter and this class must keep sharing the
 * same list instances. A non-empty starting keyword is put into the box only after the adapter
 * exists, which runs the first filter through the text watcher.
 */
package com.beldano.hznt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CommonExtendAdapter;
import com.beldano.hznt.adapter.SearchFriendListAdapter;
import com.beldano.hznt.adapter.SearchGroupListAdapter;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.domain.SearchChatType;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.rong.SealUserInfoManager;
import com.beldano.myutil.db.entity.Contacts;
import com.beldano.myutil.db.entity.GroupInfo;
import com.beldano.myutil.system.common.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendGroupActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    public ImageView iv1;
    public EditText edit_search;
    public ImageView iv_search_clear;
    public TextView tv_search;
    public ViewGroup lay_back;
    public TextView tv_section_title;
    public ClassicsHeader header;
    public RecyclerView recyclerView;
    public ClassicsFooter footer;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout container_friend;
    public LinearLayout layout_result;
    private SearchChatType searchChatType;
    private CommonExtendAdapter adapter;
    /**
     * Full friend list loaded once by initData; select only reads it and copies matches into
     * friendList.
     */
    private List<MyBookAll.MyBookAllInfo> friendses = new ArrayList<>();
    private List<GroupInfo> groups = new ArrayList<>();
    /**
     * Filtered friends shown by the adapter; it is cleared and refilled, never replaced, because
     * the adapter holds this exact instance.
     */
    private List<MyBookAll.MyBookAllInfo> friendList = new ArrayList<>();
    private List<GroupInfo> groupList = new ArrayList<>();
    private String keyword = "";

    /**
     * The keyword may be null; onCreate then stores null, which TextUtils.isEmpty treats as empty,
     * so no initial search runs.
     */
    public static void start(Context context, SearchChatType searchChatType,String keyword) {
        Intent starter = new Intent(context, SearchFriendGroupActivity.class);
        starter.putExtra("searchChatType", searchChatType);
        starter.putExtra("keyword", keyword);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_friend_group;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchChatType = (SearchChatType)getIntent().getSerializableExtra("searchChatType");
        keyword  = getIntent().getStringExtra("keyword");
        initView();
        onAfterOnCreate();
    }

    private void initView() {
        iv1 = (ImageView) findViewById(R.id.iv1);
        edit_search = (EditText) findViewById(R.id.edit_search);
        iv_search_clear = (ImageView) findViewById(R.id.iv_search_clear);
        tv_search = (TextView) findViewById(R.id.tv_search);
        lay_back = (ViewGroup) findViewById(R.id.lay_back);
        tv_section_title = (TextView) findViewById(R.id.tv_section_title);
        header = (ClassicsHeader) findViewById(R.id.header);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        footer = (ClassicsFooter) findViewById(R.id.footer);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        container_friend = (LinearLayout) findViewById(R.id.container_friend);
        layout_result = (LinearLayout) findViewById(R.id.layout_result);


        tv_search.setVisibility(View.GONE);
        lay_back.setOnClickListener(this);
        iv_search_clear.setOnClickListener(this);
        // The hint and the section title both come from the type's display name.
        edit_search.setHint("搜" + searchChatType.typeName);
        edit_search.addTextChangedListener(this);

        tv_section_title.setText(searchChatType.typeName);
    }

    private void onAfterOnCreate() {
        // The order matters: data must be loaded before filtering, and the adapter must exist
        // before setText, because setText fires onTextChanged, which calls
        // adapter.notifyDataSetChanged.
        initData();
        initRecyclerView(recyclerView);
        initAdapter();
        if (!TextUtils.isEmpty(keyword)){
            edit_search.setText(keyword);
        }
    }

    private void initRecyclerView(RecyclerView recyclerView){
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(getResources().getColor(R.color.c_e8e8e8),
                (int) getResources().getDimension(R.dimen.default_divider_height),
                1));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initAdapter() {
        // Comparing ordinals gives the same result as comparing the enum constants themselves.
        if (SearchChatType.FRIENDS.ordinal() == searchChatType.ordinal()){
            adapter = new SearchFriendListAdapter(mContext,friendList);
        }else if (SearchChatType.GROUPS.ordinal() == searchChatType.ordinal()){
            adapter = new SearchGroupListAdapter(mContext,groupList);
        }
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        if (SearchChatType.FRIENDS.ordinal() == searchChatType.ordinal()){
            List<Contacts> contactsList = SealUserInfoManager.getInstance().getContacts(SharePreferenceUtil.getMyUserId(this));
            if (contactsList != null &&contactsList.size()>0){
                //每条联系人记录中的好友列表以JSON保存
                for (Contacts contacts : contactsList) {
                    // Rows with a null or empty friend_list are skipped. Lists from all rows are
                    // appended as they are, so a friend found in two rows appears twice.
                    if (!TextUtils.isEmpty(contacts.getFriend_list())){
                        List<MyBookAll.MyBookAllInfo>  myBookAllInfoList = JSON.parseArray(contacts.getFriend_list(),MyBookAll.MyBookAllInfo.class);
                        friendses.addAll(myBookAllInfoList);
                    }
                }
            }
        }else if (SearchChatType.GROUPS.ordinal() == searchChatType.ordinal()){
            // A null group list leaves groups empty, so every group search then returns nothing.
            List<GroupInfo> list = SealUserInfoManager.getInstance().getMyAllGroups();
            if (list != null)
                groups.addAll(list);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                hideSoftInput();
                finish();
                break;
            case R.id.iv_search_clear:
                // Setting empty text goes through onTextChanged, which hides this button and
                // clears the results.
                edit_search.setText("");
                break;
            default:
                break;
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        textChangedAction(s);
    }
    private void textChangedAction(CharSequence s){
        // Empty text clears both filtered lists; only one of them is bound, so clearing the other
        // does no harm.
        if (TextUtils.isEmpty(s.toString())){
            iv_search_clear.setVisibility(View.GONE);
            friendList.clear();
            groupList.clear();
            adapter.notifyDataSetChanged();
        }else{
            iv_search_clear.setVisibility(View.VISIBLE);
            select(s.toString());
        }

    }

    /**
     * Rebuilds the shown list from scratch on every keystroke, keeping the original order of the
     * full list.
     */
    private void select(String key){
        if (SearchChatType.FRIENDS.ordinal() == searchChatType.ordinal()){
            friendList.clear();
            for (MyBookAll.MyBookAllInfo friends : friendses){
                // Substring match, case-sensitive, on remark (when present), nickname or username.
                // For example, key "an" matches nickname "Dan" but not "ANNA".
                if ((friends.remark != null && friends.remark.contains(key)) ||friends.nickname.contains(key) || friends.username.contains(key)){
                    friendList.add(friends);
                }
            }
            adapter.notifyDataSetChanged();
        }else if (SearchChatType.GROUPS.ordinal() == searchChatType.ordinal()){
            groupList.clear();
            for (GroupInfo group : groups){
                // The group name is matched by substring, but the id only by exact text. Key
                // "1024" finds group id 1024, while "102" does so only if it is part of the name.
                if (group.getGroupName().contains(key) || String.valueOf(group.getGroupId()).equals(key)){
                    groupList.add(group);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
