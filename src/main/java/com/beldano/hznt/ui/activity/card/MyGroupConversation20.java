/*
 * Lists the groups the user belongs to. At creation it first fills the list from the groups cached
 * by SealUserInfoManager. Every onResume then posts the stored cache time to my_group with code
 * 36. A 200 reply with data saves the new cache time, replaces the shown list and rewrites the
 * local group store before the adapter is notified. A right title icon opens StartGroupChat.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MyGroupConversationListAdapter;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.rong.SealUserInfoManager;
import com.beldano.myutil.Constant.Constant;
import com.beldano.myutil.db.entity.GroupInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 我的群聊
 */
public class MyGroupConversation20 extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Shared with the adapter and changed only in place (add and clear), so notifyDataSetChanged
     * is enough to refresh the list.
     */
    private List<MyBook.Group> lists;
    private MyGroupConversationListAdapter adapter;
    private ListView listView;
    private List<GroupInfo> mCacheGroupInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // Must run before the adapter is built, because it creates `lists` and fills it from the
        // local cache.
        initDatas();

        adapter = new MyGroupConversationListAdapter(MyApplication.getInstance(), lists);
        // Turns on the adapter's checkbox display for this screen.
        adapter.isShowCheckBox = true;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setTitle("我的群聊");
        setRightIv1(R.drawable.chat_creategro, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyApplication.getInstance(), StartGroupChat.class));
            }
        });
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    private void initDatas() {
        lists = new ArrayList<>();
        //获取我的群组信息
        mCacheGroupInfoList = SealUserInfoManager.getInstance().getMyAllGroups();
        //保存群组信息
        getCacheGroups(mCacheGroupInfoList);

    }

    @Override
    public void onResume() {
        // The network refresh runs each time the screen resumes, including its first showing right
        // after onCreate.
        super.onResume();
        Get();
    }

    /**
     * 我的群聊
     */
    private void Get() {
        // The last saved time for the MY_GROUP cache type, keyed by the enum's ordinal, is sent as
        // cache_time; saveCacheTime writes under the same key.
        long cache_time = SealUserInfoManager.getInstance().getContactsCacheTime(Constant.CacheTimeType.MY_GROUP.ordinal());//群组列表缓存时间
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/my_group"), HttpManager.getMap("cache_time", String.valueOf(cache_time))
                , responses, 36);
    }

    // 请求返回数据
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int whichWhat) {
            switch (whichWhat) {
                case 36:
                    updateUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int i) {
        }
    };

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
    }

    /**
     * 将本地缓存数据生成model 加入数据列表
     *
     * @param cacheGroupInfoList 缓存数据
     */
    private void getCacheGroups(List<GroupInfo> cacheGroupInfoList) {
        // A null or empty cache adds nothing, so the list starts empty until the server replies.
        if (cacheGroupInfoList == null || cacheGroupInfoList.size() <= 0) return;

        for (GroupInfo groupInfo : cacheGroupInfoList) {
            MyBook.Group group = new MyBook.Group();
            // The cached group id is a long and is narrowed to int for the list model.
            group.group_id = (int) groupInfo.getGroupId();
            group.group_name = groupInfo.getGroupName();
            group.be_gag = groupInfo.getBe_gag();
            group.be_add_friend = groupInfo.getBe_add_friend();
            group.head_pic_path = groupInfo.getGroupHeadUrl();

            lists.add(group);
        }
    }

    /**
     * Cached entries are dropped only when the reply has code 200 and non-null data. The new cache
     * time is saved before group_list is checked. If group_list is null, the list is left empty
     * and the adapter is still notified.
     */
    private void updateUI(String results) {
        MyBook myBook = JsonManager.parseJson(results, MyBook.class);
        if (myBook != null) {
            if (myBook.getCode() == 200) {
                if (myBook.getData() != null) {
                    lists.clear();
                    saveCacheTime(myBook.getData().cache_time);

                    if (myBook.getData().group_list != null) {
                        List<MyBook.Group> group_list = myBook.getData().group_list;
                        List<GroupInfo> getGroupInfoList = new ArrayList<>();
                        for (int i = 0; i < group_list.size(); i++) {
                            MyBook.Group group = group_list.get(i);

                            // Each GroupInfo is built with the logged-in user's id, read from
                            // preferences and parsed as a long, followed by the group's id, name
                            // and head picture.
                            GroupInfo groupInfo = new GroupInfo(Long.parseLong(SharePreferenceUtil.getMyUserId(this)), group.group_id, 0L, group.group_name, group.head_pic_path);
                            groupInfo.setBe_gag(group.be_gag);
                            groupInfo.setBe_add_friend(group.be_add_friend);
                            // The role is stored only in the local store; the list model already
                            // carries it from the reply.
                            groupInfo.setMy_role(group.role);

                            groupInfo.setGroupHeadUrl(group.head_pic_path);
                            getGroupInfoList.add(groupInfo);
                            lists.add(group);
                        }
                        // The whole local group store is replaced. The old rows are deleted before
                        // the new ones are added, so the fresh entries are not removed.
                        SealUserInfoManager.getInstance().deleteMyAllGroups();
                        SealUserInfoManager.getInstance().addGroups(getGroupInfoList);
                        SealUserInfoManager.getInstance().getMyAllGroups();

                    }

                    adapter.notifyDataSetChanged();

                } else return;

            } else {
                myBook.getCode();
            }
        }
    }

    //保存缓存时间
    private void saveCacheTime(long cache_time) {
        // Stored under the MY_GROUP ordinal that Get reads, so the next request sends this value.
        SealUserInfoManager.getInstance().addContactsCacheTime(Constant.CacheTimeType.MY_GROUP.ordinal(), cache_time);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyBook.Group group = lists.get(position);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_group_conversation20;
    }
}
