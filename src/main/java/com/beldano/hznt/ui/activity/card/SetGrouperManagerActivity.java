/*
 * Shows the managers of one group chat and an explanation of the manager rules. The group id and
 * the caller's role come from the launching Intent and go, with the shared memberList and the
 * responses callback, into SetGroupManagerAdapter. Every onResume posts request 311. Its reply
 * rebuilds memberList, which always ends in one marker row with layoutType 1. A reply to request
 * 313 shows the server message and, on code 200, asks for the manager list again.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.SetGroupManagerAdapter;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.db.entity.GroupMemberInfo;
import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;
import com.beldano.myutil.entity.GroupManagerInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class SetGrouperManagerActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {
    private ListView lv_add_live_helper_list;
    private SetGroupManagerAdapter setGroupManagerAdapter;
    private CustomDialog customDialog;
    private String targetId;
    /**
     * Stays -1 until onItemClick stores the position the adapter reports.
     */
    private int mIntCurrentPosition = -1;
    private int my_role;//我的角色
    @Override
    public int getContentViewId() {
        return R.layout.activity_set_grouper_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData attaches the adapter to the list view that
        // initView looks up.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched on every resume, not in onCreate, so coming back to this screen
        // reloads it. onCreate has already built the adapter, so the reply always has one to
        // notify.
        getGroupManager();
    }

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.set_group_manager);
        // Tapping the right-hand title text reaches onClick with R.id.right_tv and opens the rules
        // dialog.
        setRightTv(R.string.add_grouper_manager_rule_tips, this);
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    private void initView() {
        lv_add_live_helper_list = findViewById(R.id.lv_add_live_helper_list);
    }

    private void initData() {
        Intent intent = getIntent();
        // If the extras are missing, targetId stays null and is sent as the group_id, and my_role
        // falls back to 0.
        if (intent != null) {
            targetId = intent.getStringExtra("targetId");
            my_role = getIntent().getIntExtra("my_role", 0);
        }
        // Before any reply arrives, the list already holds one marker row with layoutType 1.
        // onResponse keeps it as the last entry after every reload.
        GroupMemberInfoMetaData.Member member = new GroupMemberInfoMetaData.Member();
        member.layoutType = 1;
        memberList.add(member);
        // The adapter gets the same memberList object and the same responses callback. Clearing or
        // filling memberList and then calling notifyDataSetChanged therefore changes what it
        // shows, and requests made with that callback report back to onResponse below.
        setGroupManagerAdapter = new SetGroupManagerAdapter(mContext, my_role, targetId, memberList, responses);
        lv_add_live_helper_list.setAdapter(setGroupManagerAdapter);
        setGroupManagerAdapter.setOnItemClickListener(this);
    }

    /**
     * 查询群管理员
     * 命令码：311
     */
    private void getGroupManager() {
        // Code 311 is how onResponse tells this reply apart from 313.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/group_admin_list"), HttpManager.getMap("group_id", targetId), responses, 311);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.right_tv) {
            showGroupManDialog();
        }
    }

    private void showGroupManDialog() {
        // The dialog is built once and cached, so later taps show the same instance again.
        if (customDialog == null) {
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
            customBuilder.setTitle(getString(R.string.add_grouper_manager_rule_tips));
            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.VERTICAL);//默认Horizontal(水平)

            TextView contentTv1 = new TextView(mContext);
            contentTv1.setText(getString(R.string.add_grouper_manager_rule1));
            contentTv1.setTextSize(20f);
            contentTv1.setTextColor(getResources().getColor(R.color.c_353535));
            contentTv1.setGravity(Gravity.LEFT);

            TextView contentTv2 = new TextView(mContext);
            contentTv2.setText(getString(R.string.add_grouper_manager_rule2));
            contentTv2.setTextSize(20f);
            contentTv2.setTextColor(getResources().getColor(R.color.c_353535));
            contentTv2.setGravity(Gravity.LEFT);

            TextView contentTv3 = new TextView(mContext);
            contentTv3.setText(getString(R.string.add_grouper_manager_rule3));
            contentTv3.setTextSize(20f);
            contentTv3.setTextColor(getResources().getColor(R.color.c_353535));
            contentTv3.setGravity(Gravity.LEFT);

            TextView contentTv4 = new TextView(mContext);
            contentTv4.setText(getString(R.string.add_grouper_manager_rule4));
            contentTv4.setTextSize(20f);
            contentTv4.setTextColor(getResources().getColor(R.color.c_353535));
            contentTv4.setGravity(Gravity.LEFT);

            ll.addView(contentTv1);
            ll.addView(contentTv2);
            ll.addView(contentTv3);
            ll.addView(contentTv4);
            // setPadding takes pixels, so the 258 left inset of the four rule lines is not scaled
            // by screen density.
            ll.setPadding(258, 0, 0, 0);

            customBuilder.setContentView(ll);
            customBuilder.setCenterButton("我明白了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            customDialog = customBuilder.create();

        }
        customDialog.show();
    }

    /**
     * One callback serves both request codes. Code 311 rebuilds the manager list; code 313 reports
     * an outcome and triggers a refresh.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String datas, int request_code) {
            if (request_code == 311) {
                //获取群成员
                memberList.clear();
                GroupMemberInfo groupMemberInfo = JsonManager.parseJson(datas, GroupMemberInfo.class);
                if (groupMemberInfo != null && groupMemberInfo.getCode() == 200 && groupMemberInfo.getData() != null) {

                    List<GroupMemberInfoMetaData.Member> members = groupMemberInfo.getData().member_list;
                    if (members != null && members.size() > 0) {

                        for (int index = 0; index < members.size(); index++) {
                            GroupMemberInfoMetaData.Member member = members.get(index);
                            new GroupManagerInfo(Long.parseLong(SharePreferenceUtil.getMyUserId(mContext)), Integer.parseInt(targetId), member.user_id, member.nickname);
                            memberList.add(member);
                        }
                    }
                }
                // The marker goes in after the members. With 2 managers returned the adapter sees
                // 3 rows, and the marker is the third.
                GroupMemberInfoMetaData.Member member = new GroupMemberInfoMetaData.Member();
                member.layoutType = 1;
                memberList.add(member);
                setGroupManagerAdapter.notifyDataSetChanged();
            } else if (request_code == 313) {
                ParentDoamin parentDoamin = JsonManager.parseJson(datas, ParentDoamin.class);
                // The server message is shown whatever the code. Only code 200 leads to a reload,
                // which posts a new 311 request.
                if (parentDoamin != null) {
                    Toast.makeText(SetGrouperManagerActivity.this, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
                    if (parentDoamin.getCode() == 200) {
                        getGroupManager();
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int request_code) {
        }
    };

    /**
     * Field initializers run when the activity is constructed, before onCreate. The callback above
     * only reads memberList when a reply arrives, so declaring it later is harmless.
     */
    private List<GroupMemberInfoMetaData.Member> memberList = new ArrayList<>();

    @Override
    public void onItemClick(Object object) {
        // The adapter must pass an Integer here; any other object throws ClassCastException.
        mIntCurrentPosition = (int) object;
    }

    /**
     * Works on a char array copy. Each char 12288 becomes 32, and each char strictly between 65280
     * and 65375 is lowered by 65248, so 65281 becomes 33 while 65280 and 65375 stay as they are. A
     * null input throws NullPointerException from toCharArray.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}
