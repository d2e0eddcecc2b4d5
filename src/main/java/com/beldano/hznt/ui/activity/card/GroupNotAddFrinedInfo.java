/*
 * Lists the members of a group who may not add friends, keeps a copy in a local BeAddFriend table,
 * and lets the group owner (my_role 1) open screens to add or remove such members. onResume posts
 * request 306 each time the screen shows. updateUI parses the reply, refills the lists field that
 * backs the grid adapter and rewrites the stored copy.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.GroupGagAdp;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.activity.ReportActivity;
import com.beldano.myutil.db.entity.GroupMemberInfo;
import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;
import com.beldano.myutil.entity.BeAddFriend;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.DbOperateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 不准加好友列表
 */
public class GroupNotAddFrinedInfo extends BaseActivity implements
        View.OnClickListener,AdapterView.OnItemClickListener {

    private final String TAG = this.getClass().getSimpleName();
    private GroupGagAdp adapter;
    private GridView gridview;
    private String targetId ;
    private int my_role;
    private long grouper_id;
    private GroupMemberInfo info;
    private List<GroupMemberInfoMetaData.Member> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();
    }

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.group_not_add_friend_info_title);
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume reloads the list after the add or remove screens close.
        Get();
    }

    private void Get() {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/not_add_friend_list"), HttpManager.getMap("group_id",targetId), responses, 306); //不准加好友列表
    }

    private void initDatas() {
        Intent intent = getIntent();
        if(intent != null){
            targetId = intent.getStringExtra("targetId");
            // Defaults to 0 when the extra is missing; only 1 unlocks the add and remove cells.
            my_role = intent.getIntExtra("my_role",0);
            grouper_id = intent.getLongExtra("grouper_id",0);
        }
        adapter = new GroupGagAdp(MyApplication.getInstance(), lists);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);
    }

    private void initViews() {
        gridview = (GridView) findViewById(R.id.gridview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_chat_info_llyt: {//聊天信息
                Intent intent = new Intent(mContext, FindChatInfo.class);
                intent.putExtra("targetId", targetId);
                intent.putExtra("type", "group");
                startActivity(intent);
                break;
            }
            case R.id.report_llyt:  // 举报
            case R.id.no_add_friend_llyt: { // 不再接受陌生人请求
                Intent intent = new Intent(MyApplication.getInstance(), ReportActivity.class);
                intent.putExtra("obj_id", targetId);
                intent.putExtra("type", "7");
                startActivity(intent);
                break;
            }
            case R.id.qrcode:
                // info is set by updateUI, so this tap does nothing until a list reply has
                // arrived.
                if (info != null) {
                    Intent intent = new Intent(MyApplication.getInstance(), GroupQrcode.class);
                    intent.putExtra("group_info", info);
                    startActivity(intent);
                }
                break;
        }

    }
    // 处理返回
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int id) {
            switch (id){
                case 306://不准加好友列表
                    try {
                        LogUtil.i(TAG,"onResponse:" + response);
                        updateUI(response);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
        @Override
        public void onErrorResponse(VolleyError error, int id) { }
    };

    private void updateUI(String response){

        try {
            // Cleared before parsing, so a non-200 reply leaves the grid empty.
            lists.clear();
            info = JsonManager.parseJson(response,GroupMemberInfo.class);

            if (info != null) {
                if(info.getCode() == 200){

                    // The stored list is deleted on any 200 reply before the data is checked, so a
                    // missing or empty member list also clears the local copy.
                    DbOperateUtils.getInstance().deleteBeAddFriendList(targetId);

                    if (info.getData() != null) {
                        List<GroupMemberInfoMetaData.Member> member_list = info.getData().member_list;
                        if (member_list != null){
                            if (member_list.size() > 0){
                                List<BeAddFriend> userList = new ArrayList<BeAddFriend>();
                                for(int i=0 ; i<member_list.size() ; i++){
                                    GroupMemberInfoMetaData.Member member = member_list.get(i);
                                    // The current user id and targetId are both parsed as longs. A
                                    // non-numeric value throws, the catch below ends the update,
                                    // and the grid is not notified even though the stored list was
                                    // already deleted.
                                    BeAddFriend friend = new BeAddFriend(Long.parseLong(SharePreferenceUtil.getMyUserId(mContext)), Long.parseLong(targetId),member.user_id,member.nickname,member.head_pic_path);
                                    userList.add(friend);
                                    lists.add(member);
                                }
                                // Each row is kept both in the database batch and in lists, so the
                                // grid and the stored copy hold the same members.
                                if (userList.size()>0){
                                    DbOperateUtils.getInstance().saveBeAddFriendList(userList);
                                }
                            }
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }catch (Exception e){

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only the owner, my_role 1, may act here, unlike the mute list, which accepts any
        // non-zero role. With 2 members, position 2 opens NotAddGroupMember and position 3 opens
        // DeleteGroupNotAddFriendMember.
        if (my_role == 1){// 群主
            if (position == lists.size()){//  添加不准加好友成员

                Intent intent =  new Intent(this,NotAddGroupMember.class);
                intent.putExtra("targetId",targetId);
                intent.putExtra("grouper_id",grouper_id);
                intent.putExtra("my_role",my_role);
                startActivity(intent);
            }else if (position == lists.size() + 1){//  删除不准加好友成员
                Intent intent =  new Intent(this,DeleteGroupNotAddFriendMember.class);
                intent.putExtra("targetId",targetId);
                intent.putExtra("my_role",my_role);
                startActivity(intent);
            }
        }else{// 非群主
            ToastUtils.makeShortMessage("只有群主才有该权限");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_not_add_friend_info;
    }
}
