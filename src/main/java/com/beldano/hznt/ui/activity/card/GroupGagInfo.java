/*
 * Shows in a grid the members muted in the group given by the targetId extra. Users whose my_role
 * is not 0 can open screens to add or remove muted members. Each onResume posts the mute-list
 * request (id 229). That reply refreshes the grid through updateUI and also chains the group-admin
 * request (id 311), whose reply replaces the locally stored admin list through DbOperateUtils. The
 * adapter is built on the lists field, which updateUI clears and refills before calling
 * notifyDataSetChanged.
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
import com.beldano.myutil.entity.GroupManagerInfo;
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
 * 禁言列表
 */
public class GroupGagInfo extends BaseActivity implements
        View.OnClickListener,AdapterView.OnItemClickListener {

    private final String TAG = this.getClass().getSimpleName();
    private GroupGagAdp adapter;
    private GridView gridview;
    private String targetId ;
    private int my_role;
    private long grouper_id;
    private GroupMemberInfo info;
    /**
     * Refilled by updateUI on each mute-list reply; onItemClick uses its size to find the add and
     * remove cells.
     */
    private List<GroupMemberInfoMetaData.Member> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initDatas attaches the adapter to gridview.
        initViews();
        initDatas();
    }

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.group_gag_info_title);
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here reloads the list each time the user comes back from the add or remove
        // screens.
        Get();
    }

    private void Get() {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/gag_member_list"), HttpManager.getMap("group_id", targetId), responses, 229); //禁言列表
    }

    private void initDatas() {
        Intent intent = getIntent();
        if(intent != null){
            targetId = intent.getStringExtra("targetId");
            // my_role defaults to 0 when the extra is missing, and onItemClick treats 0 as having
            // no permission.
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
                // info is set only after a mute-list reply, so a tap before that does nothing.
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
                case 229://禁言列表
                    try {
                        LogUtil.i(TAG,"GROUP_GAG_LIST onResponse:" + response);
                        //群管理员列表
                        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/group_admin_list"),HttpManager.getMap("group_id",targetId), responses, 311);
                        // 刷新禁言列表
                        updateUI(response);
                    } catch (Exception e) {
                    }
                    break;
                case 311:  //群管理员列表
                    try {
                        LogUtil.i(TAG,"GROUP_ADMIN_LIST onResponse:" + response);
                        // Any exception from storing the admins is caught here, and the reply is
                        // then dropped.
                        updateGroupManagerInfo(response); // 本地保存管理员信息
                    } catch (Exception e) {
                    }
                    break;
            }
        }
        @Override
        public void onErrorResponse(VolleyError error, int id) { }
    };

    /**
     * Builds one GroupManagerInfo per admin from the current user id, the group id and the admin's
     * id and nickname. Both ids are parsed from strings, so a non-numeric value throws and the
     * caller's catch discards the reply.
     */
    private void updateGroupManagerInfo(String response){
        GroupMemberInfo managerInfo= JsonManager.parseJson(response,GroupMemberInfo.class);
        if (managerInfo != null) {
            if (managerInfo.getCode() == 200) {
                if (managerInfo.getData() != null) {
                    List<GroupMemberInfoMetaData.Member> member_list = managerInfo.getData().member_list;
                    if (member_list != null){
                        if (member_list.size() > 0){
                            List<GroupManagerInfo> managerInfoList = new ArrayList<>();
                            for(int i=0 ; i<member_list.size() ; i++){
                                GroupMemberInfoMetaData.Member member = member_list.get(i);
                                GroupManagerInfo info = new GroupManagerInfo(Long.parseLong(SharePreferenceUtil.getMyUserId(mContext)), Integer.parseInt(targetId), member.user_id,member.nickname);
                                managerInfoList.add(info);
                            }
                            // The stored admins for the group are deleted and then saved as a
                            // whole. This happens only when the new list has entries, so an empty
                            // admin list leaves the old rows in place.
                            if (managerInfoList.size()>0){
                                //先清空数据
                                DbOperateUtils.getInstance().deleteGroupManagerInfoList(Integer.parseInt(targetId));
                                //添加到数据库
                                DbOperateUtils.getInstance().saveGroupManagerInfoList(managerInfoList);
                            }
                        }

                    }


                }

            }
        }
    }

    private void updateUI(String response){

        try {
            // Cleared before parsing, so a non-200 reply or an empty member list shows an empty
            // grid.
            lists.clear();
            info = JsonManager.parseJson(response,GroupMemberInfo.class);
            if (info != null) {
                if(info.getCode() == 200){
                    if (info.getData() != null) {
                        List<GroupMemberInfoMetaData.Member> member_list = info.getData().member_list;
                        if (member_list != null){
                            if (member_list.size() > 0){
                                for(int i=0 ; i<member_list.size() ; i++){
                                    GroupMemberInfoMetaData.Member member = member_list.get(i);
                                    lists.add(member);
                                }
                            }

                        }
                    }
                }
            }
            // Runs on every path that gets past parsing, so the grid always matches lists after a
            // reply.
            adapter.notifyDataSetChanged();
        }catch (Exception e){

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (my_role != 0){
            // Positions past the member entries are action cells. With 3 members, position 3 opens
            // AddGroupGagMember and position 4 opens DeleteGroupGagMember. Taps on member cells do
            // nothing.
            if (position == lists.size()){//  添加禁言成员

                Intent intent =  new Intent(this,AddGroupGagMember.class);
                intent.putExtra("targetId",targetId);
                intent.putExtra("grouper_id",grouper_id);
                intent.putExtra("my_role",my_role);
                startActivity(intent);
            }else if (position == lists.size() + 1){//  删除禁言成员
                Intent intent =  new Intent(this,DeleteGroupGagMember.class);
                intent.putExtra("targetId",targetId);
                intent.putExtra("my_role",my_role);
                startActivity(intent);
            }
        }else{// 非群主或管理员
            ToastUtils.makeShortMessage("只有群主或管理员才有该权限");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_gag_info;
    }
}
