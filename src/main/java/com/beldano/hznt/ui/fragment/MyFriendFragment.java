/*
 * Shows the user's friend groups in an expandable list, first from a local cache and then
 * refreshed from the server. onActivityCreated rebuilds groups from cached Contacts rows for the
 * current user, adds a header with group chat, new friend and business-circle entries, and binds
 * the adapter to the shared friendses list. Each onResume refreshes both badge counts and calls
 * Get, which posts the stored cache time. On code 200 the reply handler replaces the list and
 * rewrites the cache time, the per-group cache and a flat contact table; on 304 it leaves
 * everything as is.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MyGroupListAdapter;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.interfaces.FragmentInterfaces;
import com.beldano.hznt.ui.activity.card.ActAddNewFriend;
import com.beldano.hznt.ui.activity.card.ActFindMyFriend;
import com.beldano.hznt.ui.activity.card.GroupManage;
import com.beldano.hznt.ui.activity.card.MyGroupConversation;
import com.beldano.hznt.ui.activity.card.SocialMainActivity;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.rong.SealUserInfoManager;
import com.beldano.myutil.Constant.Constant;
import com.beldano.myutil.db.entity.Contacts;
import com.beldano.myutil.entity.ChatContactsInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.DbOperateUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFriendFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener, LazyFragmentPagerAdapter.Laziable {

    private final String TAG = "MyFriendFragment";

    private MyGroupListAdapter adapter;
    /**
     * One list is shared by the adapter and the reply handler; updates change it in place and then
     * notify the adapter, so it is never reassigned after initDatas.
     */
    private List<MyBook.Group> friendses;
    private TextView add_friend_notice_tv;
    private TextView business_circle_notice_tv;
    private TextView serach_tv;
    private ExpandableListView expandableListView;
    /**
     * Set only by newInstance, not stored in the arguments, so a fragment the system recreates has
     * it null.
     */
    public FragmentInterfaces interfaces;
    private List<Contacts> mCacheContactsList;
    public static int user_id_b;


    public static MyFriendFragment newInstance(FragmentInterfaces interfaces) {

        MyFriendFragment fragment = new MyFriendFragment();
        fragment.interfaces = interfaces;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_mygroup, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initDatas();
        // The header goes in before setAdapter, which older ExpandableListView versions require;
        // it takes list position 0, which onItemLongClick skips.
        expandableListView.addHeaderView(getHeaderView());
        // The adapter gets the same response handler, so replies to requests posted with it also
        // arrive in the switch below.
        adapter = new MyGroupListAdapter(getActivity(), friendses, responses);
        expandableListView.setAdapter(adapter);
        setMsgQty();

    }

    @Override
    public void onResume() {
        super.onResume();
        showFriendRedHot();
        showBusinessCircleRedHot();
        Get();
    }

    private void initViews() {
        expandableListView = (ExpandableListView) getView().findViewById(android.R.id.list);
        expandableListView.setOnItemLongClickListener(this);

        serach_tv = (TextView) getView().findViewById(R.id.serach_tv);
        serach_tv.setOnClickListener(this);

    }

    private void initDatas() {

        friendses = new ArrayList<MyBook.Group>();
        // The cache is keyed by the stored user id, so another account's groups are not loaded.
        mCacheContactsList = SealUserInfoManager.getInstance().getContacts(SharePreferenceUtil.getMyUserId(getActivity()));

        if (mCacheContactsList != null) {
            LogUtil.i(TAG, "mCacheContactsList:" + mCacheContactsList.size());
            LogUtil.i(TAG, "mCacheContactsList:" + mCacheContactsList);

            getCacheContactsData(mCacheContactsList);
        }

    }

    private void getCacheContactsData(List<Contacts> mCacheContactsList) {
        if (mCacheContactsList != null && mCacheContactsList.size() > 0) {
            MyBook.Group group;
            for (Contacts contacts : mCacheContactsList) {
                group = new MyBook.Group();
                // The cached group id is a long narrowed to int to fit MyBook.Group.
                group.friendgroup_id = (int) contacts.getFriendgroup_id();
                group.group_name = contacts.getGroup_name();
                group.count = contacts.getCount();
                // friend_list is cached as a JSON string written by saveContactsList and parsed
                // back into friend entries here.
                group.friend_list = JSON.parseArray(contacts.getFriend_list(), MyBookAll.MyBookAllInfo.class);
                friendses.add(group);
            }
        }
    }

    HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int REQUEST_CODE) {
            try {
                switch (REQUEST_CODE) {

                    // Code 12 is the my_friend request from Get and DEL_FRIEND is the friend-delete
                    // result. Any exception in handling is swallowed, so a failed update leaves
                    // the old list.
                    case 12:
                        updataUI(result);
                        break;

                    case HttpRequestCode.DEL_FRIEND:
                        LogUtil.i(TAG, "delete friend success");
                        Get();
                        // After a delete the list is fetched again and the host is told through
                        // onFriendDeleted.
                        interfaces.onFriendDeleted();
                        break;
                }
            } catch (Exception e) {

            }
        }


        @Override
        public void onErrorResponse(VolleyError error, int REQUEST_CODE) {

        }
    };

    //获取好友信息
    public void Get() {
        // The cache time is stored under the CONTACTS ordinal; updataUI saves the time from each
        // 200 reply there, so the next request sends it back.
        long contactsCacheTime = SealUserInfoManager.getInstance().getContactsCacheTime(Constant.CacheTimeType.CONTACTS.ordinal());
        LogUtil.i(TAG, "cache_time:" + contactsCacheTime);
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_friend/my_friend/"),
                HttpManager.getMap("cache_time", String.valueOf(contactsCacheTime)),
                responses,
                12);
    }

    /**
     * A reply that fails to parse, or carries a code other than 200 or 304, changes nothing.
     */
    private void updataUI(String result) {
        MyBook myBook = JsonManager.parseJson(result, MyBook.class);
        if (myBook != null) {
            if (myBook.getCode() == 200) {
                // The list is cleared before the data check, so a 200 reply without data leaves
                // the list empty; the adapter is told at once.
                friendses.clear();
                adapter.notifyDataSetChanged();
                if (myBook.getData() == null) {
                    return;
                }
                // The cache time is saved before the group list is checked, so a 200 reply with a
                // null group list still moves the time forward while the list stays empty.
                saveContactsCacheTime(myBook.getData().cache_time);
                if (myBook.getData().friend_group_list != null) {
                    friendses.addAll(myBook.getData().friend_group_list);
                    // After addAll, friendses holds exactly the server groups, so both caches get
                    // the same data as the adapter.
                    saveContactsList(friendses);
                    saveContacts(myBook.getData().friend_group_list);
                    adapter.notifyDataSetChanged();
                }
            } else if (myBook.getCode() == 304) {
                LogUtil.i(TAG, "好友没有数据更新");
            }
        }
    }

    private void saveContactsList(List<MyBook.Group> friendses) {
        List<Contacts> mList = new ArrayList<Contacts>();
        if (friendses != null) {
            for (MyBook.Group f : friendses) {
                // parseLong throws on a non-numeric stored id; onResponse's catch swallows it, and
                // saveContacts and the final notify are then skipped.
                mList.add(new Contacts(
                        Long.parseLong(SharePreferenceUtil.getMyUserId(getActivity())),
                        f.friendgroup_id,
                        f.group_name,
                        f.count,
                        JsonManager.toJson(f.friend_list)));
            }
            // An empty list clears the old cached groups.
            SealUserInfoManager.getInstance().addContacts(mList);
        }
    }

    private void saveContactsCacheTime(long time) {
        SealUserInfoManager.getInstance().addContactsCacheTime(Constant.CacheTimeType.CONTACTS.ordinal(), time);
    }

    /**
     * Rebuilds the flat contact table from scratch: old rows are deleted, then one row is written
     * per non-null friend in each non-null group. Groups of 2 and 3 friends give 5 rows, and a
     * friend listed in two groups gives two rows.
     */
    private void saveContacts(List<MyBook.Group> friend_group_list) {
        if (friend_group_list != null) {
            List<ChatContactsInfo> mList = new ArrayList<ChatContactsInfo>();
            //先清空所有存储的联系人信息
            DbOperateUtils.getInstance().deleteContactsList();
            for (MyBook.Group group : friend_group_list) {
                if (group != null) {
                    if (group.friend_list != null) {
                        List<MyBookAll.MyBookAllInfo> myBookAllInfos = group.friend_list;
                        for (MyBookAll.MyBookAllInfo myBookAllInfo : myBookAllInfos) {
                            if (myBookAllInfo != null) {
                                ChatContactsInfo chatContactsInfo = new ChatContactsInfo();
                                // Here the owner id comes from the application's user info,
                                // whereas saveContactsList reads it from SharePreferenceUtil.
                                chatContactsInfo.setMy_user_id(Long.parseLong(MyApplication.getUserInfo().getUser_id()));
                                chatContactsInfo.setUser_id_b(myBookAllInfo.user_id_b);
                                chatContactsInfo.setRemark(myBookAllInfo.remark);
                                chatContactsInfo.setUsername(myBookAllInfo.username);
                                chatContactsInfo.setNickname(myBookAllInfo.nickname);
                                chatContactsInfo.setRealname(myBookAllInfo.realname);
                                chatContactsInfo.setHead_pic_path(myBookAllInfo.head_pic_path);
                                chatContactsInfo.setVip_level(myBookAllInfo.vip_level);
                                chatContactsInfo.setFollow(myBookAllInfo.follow);
                                chatContactsInfo.setSource(myBookAllInfo.source);
                                chatContactsInfo.setRela(myBookAllInfo.rela);
                                mList.add(chatContactsInfo);
                            }
                        }
                    }
                }
            }
            DbOperateUtils.getInstance().saveChatContactsInfoList(mList);
        }
    }

    public View getHeaderView() {
        // Inflated with the application context. The two notice views are kept in fields for the
        // badge methods, so this must run before onResume.
        View headerView = View.inflate(MyApplication.getInstance(), R.layout.group_conversation, null);
        LinearLayout group_chat = (LinearLayout) headerView.findViewById(R.id.group_chat);
        group_chat.setOnClickListener(this);
        LinearLayout new_friend = (LinearLayout) headerView.findViewById(R.id.new_friend);
        LinearLayout business_circles_llyt = (LinearLayout) headerView.findViewById(R.id.business_circles_llyt);
        business_circle_notice_tv = (TextView) headerView.findViewById(R.id.business_circle_notice_tv);
        add_friend_notice_tv = (TextView) headerView.findViewById(R.id.add_friend_notice_tv);
        new_friend.setOnClickListener(this);
        business_circles_llyt.setOnClickListener(this);
        return headerView;
    }

    private void setMsgQty() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.business_circles_llyt:
                // The badge is hidden at once on tap, before any new count is read.
                business_circle_notice_tv.setVisibility(View.GONE);
                clearBusinessCircleMsg();
                Intent intent2 = new Intent(getActivity(), SocialMainActivity.class);
                // The pending extra is forwarded once and then reset to "", so only the next
                // opening of the social screen receives it.
                if (!TextUtils.isEmpty(MyApplication.extra)) {
                    intent2.putExtra("extra", MyApplication.extra);
                    MyApplication.extra = "";
                }
                startActivity(intent2);
                break;
            case R.id.serach_tv:
                Intent intent = new Intent(getActivity(), ActFindMyFriend.class);
                startActivity(intent);
                break;

            case R.id.new_friend:
                startActivity(new Intent(getActivity(), ActAddNewFriend.class));
                clearAddFriendMsg();
                break;
            case R.id.group_chat:
                startActivity(new Intent(MyApplication.getInstance(), MyGroupConversation.class));
                break;
        }
    }

    private void clearBusinessCircleMsg() {

    }

    private void clearAddFriendMsg() {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the header view; the long press is consumed with no action.
        if (i == 0) {
            return true;
        } else {
            // A non-negative id opens group management; true is returned in every case, so no
            // further long-click handling runs.
            if (l >= 0) {
                getActivity().startActivity(new Intent(getActivity(), GroupManage.class));
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refreshes only the badge that matches the event type and ignores other types.
     */
    public void onEventMainThread(Constant.EventBusType event) {
        if (event == Constant.EventBusType.FRIEND_LIST_NOTICE) {
            showFriendRedHot();
        } else if (event == Constant.EventBusType.BUSINESS_CIRCLE) {
            showBusinessCircleRedHot();
        }
    }

    private void showFriendRedHot() {
        // The friend-request count is shown as is, with no upper limit.
        int requestAddFriendCount = SharePreferenceUtil.getRequestAddFriendCount(getActivity());
        if (requestAddFriendCount > 0) {
            add_friend_notice_tv.setVisibility(View.VISIBLE);
            add_friend_notice_tv.setText(String.valueOf(requestAddFriendCount));

        } else {
            add_friend_notice_tv.setVisibility(View.GONE);
        }
    }

    private void showBusinessCircleRedHot() {
        int bussinessCircleCount = SharePreferenceUtil.getBussinessCircleCount(getActivity());
        if (bussinessCircleCount > 0) {
            business_circle_notice_tv.setVisibility(View.VISIBLE);
            String txt;
            // Counts above 99 are capped in the text: 150 shows "99+" and 7 shows "7".
            if (bussinessCircleCount > 99) {
                txt = "99+";
            } else {
                txt = String.valueOf(bussinessCircleCount);
            }
            business_circle_notice_tv.setText(txt);
        } else {
            business_circle_notice_tv.setVisibility(View.GONE);
        }
    }
}
