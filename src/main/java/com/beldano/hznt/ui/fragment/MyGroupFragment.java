/*
 * Lists the groups the user belongs to, filtered by isMGroup: 1 keeps groups whose role is 1, 0
 * keeps groups whose role is anything else, and any other value shows none. The list starts from
 * cached GroupInfo rows. Each onResume posts the MY_GROUP cache time, and a code 200 reply
 * rebuilds the shown list. The same reply replaces the whole group cache with every returned
 * group, unfiltered, so both filtered fragments share one cache. lists is shared with the adapter
 * and changed in place before each notify.
 */
package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MyGroupConversationListAdapter;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.ui.rong.SealUserInfoManager;
import com.beldano.myutil.Constant.Constant;
import com.beldano.myutil.db.entity.GroupInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class MyGroupFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private final String TAG = "MyGroupFragment";

    private ListView listView;

    private List<MyBook.Group> lists;
    private MyGroupConversationListAdapter adapter;
    private List<GroupInfo> mCacheGroupInfoList;
    /**
     * The role filter; also stored in the arguments so it survives recreation.
     */
    private int isMGroup;

    public static MyGroupFragment newFragment(int isMGroup) {
        MyGroupFragment groupFragment = new MyGroupFragment();
        // isMGroup is also kept in the arguments, so a recreated fragment keeps its filter.
        groupFragment.isMGroup = isMGroup;
        Bundle args = new Bundle();
        args.putInt("isMGroup", isMGroup);
        groupFragment.setArguments(args);
        return groupFragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_group, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // The arguments value wins over the field, with the field only as the default when the
            // key is missing.
            isMGroup = getArguments().getInt("isMGroup", isMGroup);
        }
        initViews();
        initDatas();
        adapter = new MyGroupConversationListAdapter(MyApplication.getInstance(), lists);
        adapter.isShowCheckBox = true;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Get();
    }

    private void initViews() {
        listView = (ListView) getView().findViewById(R.id.listView);

    }

    private void initDatas() {

        lists = new ArrayList<MyBook.Group>();
        mCacheGroupInfoList = SealUserInfoManager.getInstance().getMyAllGroups();
        if (mCacheGroupInfoList != null) {
            LogUtil.i(TAG, "mCacheGroupInfoList1:" + mCacheGroupInfoList.size());
        }
        LogUtil.i(TAG, "mCacheGroupInfoList2:" + mCacheGroupInfoList);
        getCacheGroups(mCacheGroupInfoList);

    }

    /**
     * Filters cached rows by role in the same way updateUI filters server groups. With isMGroup 1,
     * a cached group with role 1 is shown and one with role 2 is skipped.
     */
    private void getCacheGroups(List<GroupInfo> mCacheGroupInfoList) {
        if (mCacheGroupInfoList != null && mCacheGroupInfoList.size() > 0) {
            MyBook.Group group;
            for (GroupInfo cachedGroup : mCacheGroupInfoList) {
                group = new MyBook.Group();
                if (isMGroup == 1 && cachedGroup.getMy_role() == 1) {
                    group.group_id = (int) cachedGroup.getGroupId();
                    group.group_name = cachedGroup.getGroupName();
                    group.be_gag = cachedGroup.getBe_gag();
                    group.be_add_friend = cachedGroup.getBe_add_friend();
                    group.head_pic_path = cachedGroup.getGroupHeadUrl();
                    lists.add(group);
                } else if (isMGroup == 0 && cachedGroup.getMy_role() != 1) {
                    group.group_id = (int) cachedGroup.getGroupId();
                    group.group_name = cachedGroup.getGroupName();
                    group.be_gag = cachedGroup.getBe_gag();
                    group.be_add_friend = cachedGroup.getBe_add_friend();
                    group.head_pic_path = cachedGroup.getGroupHeadUrl();
                    lists.add(group);
                }
            }
        }
    }

    /**
     * Only request code 36, posted by Get, is handled; error replies are ignored.
     */
    HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int REQUEST_CODE) {
            switch (REQUEST_CODE) {
                case 36:
                    updateUI(result);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int REQUEST_CODE) {

        }
    };

    private void Get() {
        // The MY_GROUP ordinal keeps this cache time apart from the friend list's CONTACTS time in
        // the same store.
        long contactsCacheTime = SealUserInfoManager.getInstance().getContactsCacheTime(Constant.CacheTimeType.MY_GROUP.ordinal());
        LogUtil.i(TAG, "cache_time:" + contactsCacheTime);
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/my_group"),
                HttpManager.getMap("cache_time", String.valueOf(contactsCacheTime)),
                responses,
                36);
    }

    private void updateUI(String result) {

        MyBook myBook = JsonManager.parseJson(result, MyBook.class);
        if (myBook != null) {
            if (myBook.getCode() == 200) {
                LogUtil.i(TAG, "updateUI:" + result);
                // The data check comes before the clear, so a 200 reply without data keeps the
                // current list.
                if (myBook.getData() == null) {
                    return;
                }
                // Once data is present the list is cleared; if group_list is null it stays empty,
                // and the adapter is still notified below.
                lists.clear();
                saveCacheTime(myBook.getData().cache_time);
                if (myBook.getData().group_list != null) {
                    List<MyBook.Group> group_list = myBook.getData().group_list;
                    // The cache list holds every returned group, while lists gets only the ones
                    // that pass the role filter.
                    List<GroupInfo> mGroupInfo = new ArrayList<GroupInfo>();
                    for (int i = 0; i < group_list.size(); i++) {
                        MyBook.Group group = group_list.get(i);
                        GroupInfo groupInfo = new GroupInfo(
                                Long.parseLong(SharePreferenceUtil.getMyUserId(getActivity())),
                                group.group_id,
                                0L,
                                group.group_name,
                                group.head_pic_path);
                        groupInfo.setBe_gag(group.be_gag);
                        groupInfo.setBe_add_friend(group.be_add_friend);
                        groupInfo.setMy_role(group.role);
                        groupInfo.setGroupHeadUrl(group.head_pic_path);
                        mGroupInfo.add(groupInfo);
                        // Same role rule as getCacheGroups. With isMGroup 0, groups with role 0 or
                        // 2 are shown and role 1 is left out.
                        if (isMGroup == 1 && group.role == 1) {
                            lists.add(group);
                        } else if (isMGroup == 0 && group.role != 1) {
                            lists.add(group);
                        }
                    }
                    // The old cache is deleted before the new rows are added, so groups no longer
                    // returned by the server are dropped.
                    SealUserInfoManager.getInstance().deleteMyAllGroups();
                    SealUserInfoManager.getInstance().addGroups(mGroupInfo);

                    SealUserInfoManager.getInstance().getMyAllGroups();
                }
                adapter.notifyDataSetChanged();

            } else if (myBook.getCode() == 304) {
                LogUtil.i(TAG, "群组没有数据更新");
            }
        }
    }

    private void saveCacheTime(long cache_time) {
        // The cache time is written through the contacts-cache-time store under the MY_GROUP key.
        SealUserInfoManager.getInstance().addContactsCacheTime(Constant.CacheTimeType.MY_GROUP.ordinal(), cache_time);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MyBook.Group group = lists.get(i);
    }
}
