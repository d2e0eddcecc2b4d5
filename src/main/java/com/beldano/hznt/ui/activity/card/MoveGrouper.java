/*
 * Lets the user pick one member of a group and hand the group admin role to that member. onCreate
 * builds the list, adapter and sidebar, then requests the member list with code 34. The reply
 * fills `data`, and updateList gives each member a letter header, sorts the members and copies
 * them into `contactList`, which the adapter shows. Typing in the search box filters `data` by
 * nickname. Tapping a member other than the logged-in user stores its index in mPostion and shows
 * its avatar in contentLlyt. The title's right button opens a confirm dialog whose choices are
 * posted with code 309, and a 200 reply closes the screen.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MoveGrouperAdapter;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.Sidebar;
import com.beldano.hznt.myview.WiseEditText;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.db.entity.GroupMemberInfo;
import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.string.DataUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:移交群管理
 */
public class MoveGrouper extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher, View.OnKeyListener, View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();

    private ListView listView;

    /**
     * The list the adapter displays. updateList refills this same object rather than replacing it,
     * so the adapter's reference stays valid. onItemClick and mPostion index into it.
     */
    private List<GroupMemberInfoMetaData.Member> contactList;

    /**
     * One first letter per displayed member, duplicates included, sorted after each rebuild and
     * handed to the sidebar.
     */
    private List<String> headers;

    private MoveGrouperAdapter adapter;

    private Sidebar sidebar;

    /**
     * The full member list from the last successful member request. Search filtering reads from
     * it, and updateList sorts it in place when it is passed in.
     */
    private List<GroupMemberInfoMetaData.Member> data;

    private WiseEditText edit;

    /**
     * Group id taken from the "targetId" intent extra and sent with both the member request and
     * the transfer request.
     */
    private String targetId;

    private LinearLayout contentLlyt;

    private ImageView search_iv;


    /**
     * Index in contactList of the chosen member, or -1 when none is chosen; onClick only opens the
     * dialog when it is 0 or more.
     */
    private int mPostion = -1;

    /**
     * While false, onTextChanged ignores edits. onItemClick sets it false before clearing the
     * search box, and the delete key on an empty box sets it true again.
     */
    private boolean isChange = true;

    /**
     * Labels for the dialog's check items: index 0 drives mISMoveGagList and index 1 drives
     * mISMoveAddFriendList.
     */
    private String[] move_grouper_items;

    /**
     * Sent as clean_gag "1" or "0" with the transfer request.
     */
    private boolean mISMoveGagList = false;

    /**
     * Sent as clean_add_friend "1" or "0" with the transfer request.
     */
    private boolean mISMoveAddFriendList = false;

    private CustomDialog mCustomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // initDatas must run before the adapter is built, because it creates contactList and
        // headers, which the adapter and sidebar receive.
        initDatas();

        adapter = new MoveGrouperAdapter(MyApplication.getInstance(), contactList);

        listView.setAdapter(adapter);

        sidebar = (Sidebar)findViewById(R.id.sidebar);
        sidebar.setListView(listView, headers);

        listView.setOnItemClickListener(this);
        edit.addTextChangedListener(this);

        // The member request goes out only after the adapter and sidebar exist, since its reply
        // reaches updateList, which uses both.
        Get();
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.move_grouper_title);
        setRightTv(R.string.post, this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_group_member;
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        contentLlyt = (LinearLayout) findViewById(R.id.content_llyt);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        //搜索框
        edit = (WiseEditText) findViewById(R.id.edit);
        edit.setSoftKeyListener(this);
    }

    private void initDatas() {
        contactList = new ArrayList<>();
        data = new ArrayList<>();
        headers = new ArrayList<>();

        targetId = getIntent().getStringExtra("targetId");
        move_grouper_items = getResources().getStringArray(R.array.move_grouper_items);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The filter is a case-sensitive substring match on nickname. For example, "an" keeps "Jane"
     * but drops "Ann". An empty box restores the full `data` list.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isChange) {
            if (!TextUtils.isEmpty(s.toString())) {
                if (data != null) {
                    List<GroupMemberInfoMetaData.Member> members = new ArrayList<>();

                    for (GroupMemberInfoMetaData.Member member : data) {
                        if (member.nickname.contains(s.toString())) {
                            members.add(member);
                        }
                    }
                    // The filtered list also goes through updateList, so the headers and sidebar
                    // letters are rebuilt for just the matching members.
                    updateList(members);
                }
            } else {
                if (data != null) updateList(data);
            }
        }

    }


    /**
     * The delete key on an already empty box clears the current choice. It re-enables filtering,
     * resets the adapter's highlight with -1, removes the avatar, shows the search icon again and
     * restores the full list. Returning false lets the key event still reach the text box.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (TextUtils.isEmpty(edit.getText().toString())) {
                isChange = true;
                if (mPostion >= 0) {
                    mPostion = -1;
                    adapter.updateData(mPostion);
                    contentLlyt.removeAllViews();
                    search_iv.setVisibility(View.VISIBLE);
                }

                if (data != null) updateList(data);
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Members with select_tag 2 are the logged-in user (set in updateList) and cannot be
        // chosen.
        if (contactList.get(position).select_tag != 2) {
            // isChange is cleared before setText("") so the resulting onTextChanged does not
            // rebuild the list. Without this, a filtered list would be reset and mPostion would
            // point at a different member.
            isChange = false;
            mPostion = position;
            adapter.updateData(position);
            search_iv.setVisibility(View.GONE);
            edit.setText("");
            // The container is emptied first so only the newly chosen member's avatar is shown.
            contentLlyt.removeAllViews();
            ImageView imageView = new ImageView(this);
            // The avatar view is a fixed 130 by 130 pixels with 5 pixels of padding on each side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(130, 130);
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(5, 5, 5, 5);
            GlideUtils.load(mContext, imageView, contactList.get(mPostion).head_pic_path);
            contentLlyt.addView(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        // right_tv is the "post" text placed in the title by setupTitleLayout.
        if (v.getId() == R.id.right_tv) {
            if (mPostion >= 0) {
                showPowerDialog();
            } else {
                Toast.makeText(this, "请选择成员", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showPowerDialog() {
        // The dialog's items start unchecked (null checked array), so both flags are reset to
        // match before it opens.
        mISMoveGagList = false;
        mISMoveAddFriendList = false;
        AlertDialog mAlertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the member at mPostion in contactList as it stands when the user
                        // confirms.
                        String userId = String.valueOf(contactList.get(mPostion).user_id);
                        Map<String, String> map = new HashMap<>();
                        map.put("user_id", userId);
                        map.put("group_id", targetId);
                        map.put("clean_gag", mISMoveGagList ? "1" : "0");
                        map.put("clean_add_friend", mISMoveAddFriendList ? "1" : "0");
                        // The reply comes back to `responses` with code 309.
                        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/change_group_admin"), map, responses, 309);
                    }
                }).setMultiChoiceItems(move_grouper_items, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // `which` is the index of the toggled item in move_grouper_items; any
                        // index other than 0 or 1 changes nothing.
                        switch (which) {
                            case 0:
                                if (isChecked) {
                                    mISMoveGagList = true;
                                } else {
                                    mISMoveGagList = false;
                                }
                                break;
                            case 1:
                                if (isChecked) {
                                    mISMoveAddFriendList = true;
                                } else {
                                    mISMoveAddFriendList = false;
                                }
                                break;
                        }

                    }
                })
                .create();
        mAlertDialog.show();
    }

    /**
     * One callback serves both requests: whichWhat 34 is the member list and 309 is the admin
     * transfer.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int whichWhat) {
            switch (whichWhat) {
                case 34:
                    try {
                        updateUI(response);
                    } catch (Exception run) {
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }
                    break;
                case 309:
                    try {
                        ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                        if (parentDoamin != null) {
                            // The server's message is shown whatever the code, but the screen
                            // closes only when the code is 200.
                            Toast.makeText(MoveGrouper.this, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
                            if (parentDoamin.getCode() == 200) {
                                finish();
                            }
                        }
                    } catch (Exception run) {
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int whichWhat) {
        }
    };

    /**
     * 群组成员信息
     */
    private void Get() {
        // Posts the group id; the reply arrives at `responses` with code 34.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/group_member"), HttpManager.getMap("group_id", targetId), responses, 34);
    }

    private void updateUI(String results) {
        GroupMemberInfo groupMemberInfo = JsonManager.parseJson(results, GroupMemberInfo.class);
        if (groupMemberInfo != null) {
            if (groupMemberInfo.getCode() == 200) {
                // data is cleared only on a 200 reply. If member_list is then empty, the method
                // returns before updateList, so contactList keeps whatever it showed before.
                data.clear();
                List<GroupMemberInfoMetaData.Member> member_list = groupMemberInfo.getData().member_list;
                if (member_list.isEmpty()) {
                    return;
                } else {
                    data.addAll(member_list);
                    updateList(data);
                }
            }
        }
    }

    /**
     * The parameter hides the `data` field. mUnfilteredSourceList is the same object as the
     * argument, so the sort below reorders the caller's list.
     */
    private void updateList(List<GroupMemberInfoMetaData.Member> data) {
        try {
            //获取sideBar联系人列表(未筛选的)
            List<GroupMemberInfoMetaData.Member> mUnfilteredSourceList = data;

            headers.clear();
            for (GroupMemberInfoMetaData.Member sortModel : mUnfilteredSourceList) {
                // DataUtils.getLetter supplies the grouping letter; the comparator below assumes
                // it is at least one character long.
                String letter = DataUtils.getLetter(sortModel.nickname, 1);
                //设置letter，便于ListView分类
                sortModel.header = letter;
                // tag is 0 for the first member seen with a given letter and 1 for later ones. For
                // example, letters B, A, B get tags 0, 0, 1.
                sortModel.tag = 0;
                boolean isName = false;
                for (String headerStr : headers) {
                    if (headerStr.equals(letter)) {
                        isName = true;
                        break;
                    }
                }
                if (isName) {
                    sortModel.tag = 1;
                }
                headers.add(letter);
                // The logged-in user's id is read and parsed for each member, and that member is
                // marked select_tag 2 so onItemClick refuses it.
                if (sortModel.user_id == Integer.parseInt(SharePreferenceUtil.getMyUserId(mContext))) {
                    sortModel.select_tag = 2;
                }
            }
            //给sortList排序
            Collections.sort(mUnfilteredSourceList, new Comparator<GroupMemberInfoMetaData.Member>() {
                @Override
                public int compare(GroupMemberInfoMetaData.Member o1, GroupMemberInfoMetaData.Member o2) {
                    // Only the first character of the header is compared, and equal characters
                    // give 0. Collections.sort is stable, so members sharing a letter keep their
                    // loop order and the one tagged 0 stays first. For example, B(0), A(0), B(1)
                    // becomes A(0), B(0), B(1).
                    char lhsFirstLetter = o1.header.charAt(0);
                    char rhsFirstLetter = o2.header.charAt(0);

                    if (lhsFirstLetter > rhsFirstLetter) {
                        return 1;
                    } else if (lhsFirstLetter == rhsFirstLetter) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            //给Letter排序，便于与ListView联动
            Collections.sort(headers);

            // Cleared and refilled in place because the adapter holds this list object.
            contactList.clear();
            contactList.addAll(mUnfilteredSourceList);
            //更新显示
            adapter.notifyDataSetChanged();
            sidebar.setListView(listView, headers);
        } catch (Exception e) {
        }
    }


}
