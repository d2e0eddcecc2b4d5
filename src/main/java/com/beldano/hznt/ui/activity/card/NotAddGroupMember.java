/*
 * Lists the members returned for a group so the user can tick several of them and post their user
 * ids under the group id taken from the intent. Startup chains two requests. The type 306 reply is
 * kept in mGroupMemberInfo, and only then is the type 34 member list requested; that list fills
 * data and allContactList and is drawn through updateList. Members found in the 306 reply, the
 * current user and, when my_role is 2, the grouper_id member get select_tag 2 and cannot be
 * ticked. The right title button sends every select_tag 1 member as request 307 and closes the
 * screen on code 200.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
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
import com.beldano.hznt.adapter.GroupAddGagAdapter;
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
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotAddGroupMember extends BaseActivity implements AdapterView.OnItemClickListener,TextWatcher,View.OnKeyListener,View.OnClickListener {

    private final String TAG= this.getClass().getSimpleName();
    private ListView listView;
    private Sidebar sidebar;
    private LinearLayout contentLlyt;
    private ImageView search_iv;
    private WiseEditText edit;

    private GroupAddGagAdapter adapter;
    private String targetId;
    /**
     * Full result of the latest type 34 reply. Search filters it and an empty search box restores
     * it; updateList sorts it in place when it is passed in.
     */
    private List<GroupMemberInfoMetaData.Member> data;
    /**
     * One header per shown member, duplicates kept, sorted; the sidebar is given this list.
     */
    private List<String> headers;

    /**
     * The list the adapter was built on. updateList replaces its contents, not the object, so the
     * adapter keeps seeing it.
     */
    private List<GroupMemberInfoMetaData.Member> contactList;
    /**
     * Members ticked, in tap order. The avatar strip mirrors it and the delete key removes from
     * its end.
     */
    private List<GroupMemberInfoMetaData.Member> selectedContactList;
    /**
     * Not filtered by search; the post and the tick count read select_tag from here. It holds the
     * same member objects as data and contactList, since addAll copies references, so a tag set
     * through one list shows in all.
     */
    private List<GroupMemberInfoMetaData.Member> allContactList;
    /**
     * Number of members with select_tag 1, shown on the right title button.
     */
    private int mIntSelectUserCount=0;

    /**
     * A value of 2 makes updateList lock the member whose user_id equals grouper_id.
     */
    private int my_role;
    private long grouper_id;

    @Override
    protected void setupTitleLayout() {
        // The right title text acts as the submit button, and its clicks reach onClick.
        setTitle(R.string.not_add_group_friend);
        setRightTv(R.string.post,this);
    }

    @Override
    protected boolean isHasTitleLayout() {

        return true;
    }

    @Override
    public int getContentViewId() {

        return R.layout.activity_add_group_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Views and extras must be ready before the request, since getMyFriendOfGroupList sends
        // targetId.
        initViews();
        initDatas();
        getMyFriendOfGroupList();

        // updateList notifies this adapter and the sidebar, so both must exist before a reply
        // reaches it.
        adapter = new GroupAddGagAdapter(MyApplication.getInstance(),contactList);
        listView.setAdapter(adapter);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView,headers);

        listView.setOnItemClickListener(this);
        edit.addTextChangedListener(this);
    }

    private void getMyFriendOfGroupList(){

        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/not_add_friend_list"), HttpManager.getMap("group_id",targetId) , responses,306);
    }

    private void initViews() {

        listView = (ListView) findViewById(R.id.listView);
        contentLlyt = (LinearLayout) findViewById(R.id.content_llyt);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        edit = (WiseEditText) findViewById(R.id.edit);
        // Delete presses in the search box reach onKey, which drops the last pick when the box is
        // empty.
        edit.setSoftKeyListener(this);
    }

    private void initDatas() {

        contactList=new ArrayList<>();
        allContactList=new ArrayList<>();
        data=new ArrayList<>();
        selectedContactList=new ArrayList<>();
        headers = new ArrayList<>();
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");
        my_role=intent.getIntExtra("my_role",0);
        grouper_id=intent.getLongExtra("grouper_id",0);
    }

    /**
     * One handler serves all three requests, told apart by the type code posted with each. Every
     * branch logs and swallows exceptions.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String value, int type) {

            switch (type){
                case 34:
                    try{
                        updateUI(value);
                    }catch (Exception e){
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }

                    break;
                case 306:
                    try{
                        // Stored before the list is requested so updateList can lock its members.
                        // If parsing throws, Get is skipped and no list loads.
                        mGroupMemberInfo=  JsonManager.parseJson(value,GroupMemberInfo.class);
                        Get();
                        }
                    catch (Exception e){
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }

                    break;
                case 307:
                    try {
                        ParentDoamin parentDoamin =JsonManager.parseJson(value,ParentDoamin.class);
                        if (parentDoamin==null){
                            return;
                        }
                        // The server message is shown whatever the code; only code 200 closes the
                        // screen.
                        Toast.makeText(NotAddGroupMember.this, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
                        if (parentDoamin.getCode()==200){
                            finish();
                        }

                    } catch (Exception e) {
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }
                    break;
            }
        }

        // Network errors leave the screen as it is, with no message.
        @Override
        public void onErrorResponse(VolleyError error, int type) {
        }
    };

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Case-sensitive substring match on nickname over the full data, rebuilt on each change;
        // "an" keeps "Jane" but not "Anna".
        if (!TextUtils.isEmpty(s.toString())){
            List<GroupMemberInfoMetaData.Member> searchMembers;
            if (data!=null){
                searchMembers=new ArrayList<GroupMemberInfoMetaData.Member>();
                for (GroupMemberInfoMetaData.Member member:data){
                    if (member.nickname.contains(s.toString())){
                        searchMembers.add(member);
                    }
                }
                updateList(searchMembers);
            }
        }else{
            if (data!=null){
                updateList(data);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_tv:
                // Nothing is posted without a pick, which also keeps the trim below off an empty
                // string.
                if(mIntSelectUserCount==0){
                    Toast.makeText(this, "请选择成员", Toast.LENGTH_SHORT).show();
                    return;
                }

                String user_id="";

                // Ids come from allContactList, so members hidden by the current search are still
                // sent.
                for(GroupMemberInfoMetaData.Member member:allContactList){
                    if(member.select_tag==1){
                        user_id+=member.user_id+",";
                    }
                }
                LogUtil.e("********user_id",user_id+"-----");

                // Drops the trailing comma: ids 12 and 34 give "12,34," and then "12,34".
                user_id=user_id.substring(0,user_id.length()-1);

                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/be_add_friend"), HttpManager.getMap("user_id_list",user_id,
                        "group_id",targetId),responses,307);


                break;
        }
    }

    /**
     * ListView的点击事件
     * @param parent 被点击的AdapterView，这里是ListView本身
     * @param view position所在的那个子View，也就是在BaseAdapter里面getView()方法生成的View
     * @param position ListView中点击的子View的位置index
     * @param id ListView中点击的子View所在的row
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the adapter's list, which may be a search subset.
        GroupMemberInfoMetaData.Member already=contactList.get(position);
        if (already.select_tag==2){
            return;
        }
        if (selectedContactList==null){
            selectedContactList=new ArrayList<>();
        }
        // Toggles between 0 and 1, copies the tag to the allContactList entry with the same
        // user_id, and keeps selectedContactList in step.
        if (already.select_tag==0){
            already.select_tag=1;

            for(GroupMemberInfoMetaData.Member member:allContactList){
                if(member.user_id==already.user_id&&member.user_id==already.user_id){
                    member.select_tag=1;
                    break;
                }
            }

            if (!selectedContactList.contains(already)){
                selectedContactList.add(already);
            }
        }else{
            already.select_tag=0;
            for(GroupMemberInfoMetaData.Member member:allContactList){
                if(member.user_id==already.user_id&&member.user_id==already.user_id){
                    member.select_tag=0;
                    break;
                }
            }
            if (selectedContactList.contains(already)){
                selectedContactList.remove(already);
            }
        }

        adapter.notifyDataSetChanged();

        // The count is rebuilt from the full list, so picks filtered out by the search box are
        // still counted.
        mIntSelectUserCount=0;
        for(GroupMemberInfoMetaData.Member member:allContactList){
            if(member.select_tag==1){
                mIntSelectUserCount++;
            }
        }

        // The avatar strip is rebuilt on each tap: one 130 by 130 pixel image per pick, in tap
        // order. With no picks, the search icon returns.
        if (selectedContactList.size()>0){
            search_iv.setVisibility(View.GONE);
            contentLlyt.removeAllViews();
            for (int i=0;i<selectedContactList.size();i++){
                ImageView imageView=new ImageView(NotAddGroupMember.this);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
                imageView.setPadding(5,5,5,5);
                GlideUtils.load(mContext, imageView,selectedContactList.get(i).head_pic_path);

                contentLlyt.addView(imageView);
            }
        }else{
            contentLlyt.removeAllViews();
            search_iv.setVisibility(View.VISIBLE);
        }
        LogUtil.i(TAG,"mIntSelectUserCount 1:");

        rightTv.setText(String.format(getString(R.string.confirm_format), mIntSelectUserCount));
    }
    //获取属于群组的成员列表
    private GroupMemberInfo mGroupMemberInfo;
    private void Get() {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/group_member"), HttpManager.getMap("group_id",targetId) , responses,34);
    }
    //解析成员列表数据
    private void updateUI(String value) {
        GroupMemberInfo response = JsonManager.parseJson(value, GroupMemberInfo.class);
        // Null or non-200 replies change nothing.
        if (response == null || response.getCode() != 200) {
            return;
        }
        data.clear();
        List<GroupMemberInfoMetaData.Member> member_list = response.getData().member_list;
        // An empty member_list still leaves data cleared, but allContactList and the shown list
        // stay as they were.
        if (!member_list.isEmpty()) {
            data.addAll(member_list);
            allContactList.clear();
            allContactList.addAll(data);
            updateList(data);
        }

    }

    /**
     * 更新ListView的方法
     * @param contactList
     */
    private void updateList(List<GroupMemberInfoMetaData.Member> contactList) {
        // The parameter shadows the field; this.contactList is the adapter's list. Any exception,
        // such as a non-numeric stored user id at parseInt, ends the update silently before that
        // list is replaced.
        try {
            headers.clear();
            for (GroupMemberInfoMetaData.Member member : contactList) {
                String header = DataUtils.getLetter(member.nickname, 1);
                member.header = header;
                // tag is 0 for the first member with a given header in this pass and 1 for later
                // ones. Headers A, B, A give tags 0, 0, 1. The check runs before the sort, so it
                // follows input order.
                member.tag = 0;
                for (String hd : headers) {
                    if (hd.equals(header)) {
                        member.tag = 1;
                        break;
                    }
                }

                headers.add(header);
                // This step only ever sets the lock; it never clears a tag, so earlier ticks
                // survive re-filtering.
                if(mGroupMemberInfo!=null){
                    if(mGroupMemberInfo.getData()!=null){
                        List<GroupMemberInfoMetaData.Member> selectedList=mGroupMemberInfo.getData().member_list;

                        if (selectedList!=null){
                            if(selectedList.size()>0){
                                for (GroupMemberInfoMetaData.Member alreadySelectedMember:selectedList) {

                                    if (alreadySelectedMember.user_id==member.user_id){
                                        member.select_tag=2;
                                    }

                                }
                            }
                        }

                    }

                }

                if (member.user_id== Integer.parseInt(SharePreferenceUtil.getMyUserId(mContext))){
                    member.select_tag=2;
                }
                if (my_role==2&&member.user_id==grouper_id){
                    member.select_tag=2;
                }

            }
            // Orders by the first char of header alone. Collections.sort is stable, so members
            // sharing that char keep their input order.
            Collections.sort(contactList, new Comparator<GroupMemberInfoMetaData.Member>() {
                @Override
                public int compare(GroupMemberInfoMetaData.Member lhs, GroupMemberInfoMetaData.Member rhs) {
                    char lhsFirstLetter = lhs.header.charAt(0);
                    char rhsFirstLetter = rhs.header.charAt(0);
                    if (lhsFirstLetter > rhsFirstLetter) {
                        return 1;
                    } else if (lhsFirstLetter == rhsFirstLetter) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            // Sorted separately in natural String order, so headers A, B, A become A, A, B.
            Collections.sort(headers);
            this.contactList.clear();
            this.contactList.addAll(contactList);

            adapter.notifyDataSetChanged();
            sidebar.setListView(listView, headers);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // With text in the box, delete only edits the text. With an empty box, it also undoes the
        // most recent pick.
        if (keyCode == KeyEvent.KEYCODE_DEL) {  //如果删除时EditView已经为空
            if (TextUtils.isEmpty(edit.getText().toString())){
                if (selectedContactList!=null && selectedContactList.size()>0){
                        GroupMemberInfoMetaData.Member selectMember=selectedContactList.remove(selectedContactList.size()-1);

                        for (GroupMemberInfoMetaData.Member member:contactList){
                            // The tag, count and label change only if the removed pick is found in
                            // contactList.
                            if (member.equals(selectMember)){
                                member.select_tag=0;
                                mIntSelectUserCount--;
                                rightTv.setText(String.format(getString(R.string.confirm_format), mIntSelectUserCount));
                                break;
                            }
                        }

                        adapter.notifyDataSetChanged();

                        if (selectedContactList!=null){
                            if (selectedContactList.size()>0){
                                search_iv.setVisibility(View.GONE);
                                contentLlyt.removeAllViews();
                                for (int i=0;i<selectedContactList.size();i++){
                                    ImageView imageView=new ImageView(NotAddGroupMember.this);
                                    imageView.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
                                    imageView.setPadding(5,5,5,5);
                                    GlideUtils.load(mContext, imageView,selectedContactList.get(i).head_pic_path);
                                    contentLlyt.addView(imageView);
                                }
                            }else{
                                contentLlyt.removeAllViews();
                                search_iv.setVisibility(View.VISIBLE);
                            }
                        }else{
                            contentLlyt.removeAllViews();
                            search_iv.setVisibility(View.VISIBLE);
                        }

                }else {
                    // With no picks left, delete just clears leftover avatars and shows the search
                    // icon.
                    if (contentLlyt.getChildCount()>0){
                        contentLlyt.removeAllViews();
                    }
                    search_iv.setVisibility(View.VISIBLE);
                }
            }
        }
        // Returning false leaves the key to the edit box's own handling.
        return false;
    }
}
