/*
 * Filters the signed-in user's locally cached friends and groups by the typed keyword and lists
 * matches in two lists inside one scroll view. On the first text change, contacts and groups are
 * read from SealUserInfoManager and flattened into user_list_all and group_list_all. Every change
 * then filters those full lists into user_list and group_list, which the two adapters display.
 * Tapping a friend opens CardDetailActivity with a CardGroup.CardInfo built from that row, then
 * closes this screen.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MyGroupConversationListAdapter;
import com.beldano.hznt.adapter.TranspondMsgListAdapter;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.myview.ListViewForScrollView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.rong.SealUserInfoManager;
import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.db.entity.Contacts;
import com.beldano.myutil.db.entity.GroupInfo;
import com.beldano.myutil.softkeyboardlistener.SoftKey;
import com.beldano.myutil.statusutils.StatusBarUtils;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ActFindMyFriend extends BaseActivity implements View.OnClickListener, TextWatcher {
    private static final String TAG = "ActFindMyFriend";
    private TextView cancel_tv;
    private EditText search_et;
    private ScrollView scrollView;
    private ListViewForScrollView user_list_view, group_list_view;

    /**
     * group_list_all holds every cached group. group_list holds only the current matches and is
     * the list handed to group_adapter.
     */
    private List<MyBook.Group> group_list, group_list_all;
    private MyGroupConversationListAdapter group_adapter;
    private TranspondMsgListAdapter user_adapter;
    /**
     * user_list_all holds every cached friend. user_list holds only the current matches and is the
     * list handed to user_adapter.
     */
    private List<MyBookAll.MyBookAllInfo> user_list, user_list_all;
    /**
     * Null until first loaded; onTextChanged uses null as the not-yet-loaded flag. If
     * SealUserInfoManager returns null, the load is tried again on the next edit.
     */
    private List<Contacts> mCacheContactsList;
    private List<GroupInfo> mCacheGroupInfoList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, R.color.translucent);
        initViews();
        // initDatas must run before the adapters are built, since they receive user_list and
        // group_list, which are null until then.
        initDatas();
        user_adapter = new TranspondMsgListAdapter(MyApplication.getInstance(), user_list);
        user_adapter.isShowCheckBox = true;
        user_list_view.setAdapter(user_adapter);
        group_adapter = new MyGroupConversationListAdapter(MyApplication.getInstance(), group_list);
        group_adapter.isShowCheckBox = true;
        group_list_view.setAdapter(group_adapter);
        cancel_tv.setOnClickListener(this);
        search_et.addTextChangedListener(this);
        user_list_view.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // pos indexes user_list, the filtered matches, not the full list. The nickname is
                // preferred for the title, and the username is used when the nickname is empty:
                // nickname "" and username "u1" give "u1". Both card name fields get that same
                // title.
                MyBookAll.MyBookAllInfo user = user_list.get(pos);
                int userId = user.user_id_b;
                String title;
                if (!TextUtils.isEmpty(user.nickname)) {
                    title = user.nickname;
                } else {
                    title = user.username;
                }
                Intent intent = new Intent(MyApplication.getInstance(), CardDetailActivity.class);
                CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
                cardInfo.username = title;
                cardInfo.nickname = title;
                cardInfo.user_id = userId;
                intent.putExtra("user", cardInfo);
                startActivity(intent);
                // Finishing after startActivity removes the search screen, so going back from the
                // card skips it.
                finish();
            }
        });
        group_list_view.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                MyBook.Group group = group_list.get(pos);
                finish();
            }

        });
    }

    private void initViews() {
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        search_et = (EditText) findViewById(R.id.search_et);
        search_et.setHint(getString(R.string.chat_huiyou_search_tips));
        user_list_view = (ListViewForScrollView) findViewById(R.id.user_list_view);
        group_list_view = (ListViewForScrollView) findViewById(R.id.group_list_view);
        user_list_view.setScrollView(scrollView);
        group_list_view.setScrollView(scrollView);
    }

    private void initDatas() {
        user_list = new ArrayList<>();
        group_list = new ArrayList<>();

        user_list_all = new ArrayList<>();
        group_list_all = new ArrayList<>();

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv://取消
                // Hides the soft keyboard tied to search_et before the screen closes.
                SoftKey.hideSoftKeyboard(mContext, search_et);
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
        // Loads the caches lazily on the first edit rather than in onCreate, and only once each is
        // non-null. Each load also rebuilds the matching *_all list.
        if (SealUserInfoManager.getInstance() != null && null == mCacheContactsList) {
            mCacheContactsList = SealUserInfoManager.getInstance().getContacts(SharePreferenceUtil.getMyUserId(this));
            getCacheContactsData(mCacheContactsList);
        }
        if (SealUserInfoManager.getInstance() != null && null == mCacheGroupInfoList) {
            mCacheGroupInfoList = SealUserInfoManager.getInstance().getMyAllGroups();
            getCacheGroups(mCacheGroupInfoList);
        }
        // TextUtils.isEmpty treats null and "" alike; an empty field clears both result lists
        // rather than matching everything.
        if (!TextUtils.isEmpty(cs)) {
            String keyword = String.valueOf(cs);
            updateSearchResult(keyword);
        } else {
            user_list.clear();
            user_adapter.notifyDataSetChanged();
            group_list.clear();
            group_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    private void getCacheContactsData(List<Contacts> cacheContactsList) {
        // Cleared first, so a second load cannot duplicate entries.
        user_list_all.clear();
        if (cacheContactsList != null && cacheContactsList.size() > 0) {
            for (Contacts contacts : cacheContactsList) {
                // Each Contacts row stores its friends as JSON array text, which fastjson turns
                // into MyBookAllInfo objects. A row that yields null adds nothing; two rows
                // holding 3 and 2 friends give 5 entries.
                List<MyBookAll.MyBookAllInfo> myBookAllInfos = JSON.parseArray(contacts.getFriend_list(), MyBookAll.MyBookAllInfo.class);
                if (myBookAllInfos != null) {
                    user_list_all.addAll(myBookAllInfos);
                }
            }
        }
    }

    private void getCacheGroups(List<GroupInfo> mMyGroups) {
        group_list_all.clear();
        if (mMyGroups != null && mMyGroups.size() > 0) {
            for (GroupInfo groupInfo : mMyGroups) {
                // Converts each GroupInfo into the MyBook.Group type that group_list_all and
                // group_list hold.
                MyBook.Group group = new MyBook.Group();
                group.group_id = (int) groupInfo.getGroupId();
                group.group_name = groupInfo.getGroupName();
                group.be_gag = groupInfo.getBe_gag();
                group.be_add_friend = groupInfo.getBe_add_friend();
                group.head_pic_path = groupInfo.getGroupHeadUrl();
                group_list_all.add(group);
            }
        }
    }

    /**
     * Rebuilds both match lists from the full lists on every call, so deleting a character widens
     * the results again. Friends match on nickname or remark, and groups on group_name.
     */
    private void updateSearchResult(String et) {
        user_list.clear();
        group_list.clear();
        for (MyBookAll.MyBookAllInfo user : user_list_all) {
            if (StringUtil.stringMatch(user.nickname, et) || StringUtil.stringMatch(user.remark, et)) {
                user_list.add(user);
            }
        }
        for (MyBook.Group group : group_list_all) {
            if (StringUtil.stringMatch(group.group_name, et)) {
                group_list.add(group);
            }
        }
        user_adapter.notifyDataSetChanged();
        group_adapter.notifyDataSetChanged();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void setupTitleLayout() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_find_my_fragment;
    }
}
