/*
 * Lists every friend from all friend groups, sorted by the first letter of their nicknames with a
 * sidebar index, and works in two modes. Opened through start it is a picker: selectedList is
 * non-null, taps toggle friends in that list, and leaving by back or the rt view returns both
 * lists with result code 200. Otherwise a tap sends the card named by the card_id extra to that
 * friend, and the screen closes once the server accepts. Get loads the groups from onCreate, and
 * updateUI flattens, labels, sorts and reapplies the selection.
 */
package com.beldano.hznt.ui.activity.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.StartGroupChatFriendsAdapter;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.myview.Sidebar;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.common.string.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * description: 我的好友列表 Activity
 */
public class MyFriendList extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listView;
    private LinearLayout rt;
    private StartGroupChatFriendsAdapter adapter;

    /**
     * Handed to the adapter in onCreate; updateUI refills this same list in place.
     */
    private List<MyBookAll.MyBookAllInfo> contactList;
    private Sidebar sidebar;
    /**联系人首字母索引*/
    private List<String> headers;
    /**
     * Holds the latest progress overlay so the SEND_CARD answer or a failure can hide it.
     */
    private View dialog;

    /**
     * Card to send in send mode; 0 when the extra is absent.
     */
    private int card_id;
    /**
     * start() 打开时为选择模式：点好友勾选/取消，返回时带回已选的好友和群（结果码 200）
     */
    private ArrayList<MyBookAll.MyBookAllInfo> selectedList;
    /**
     * Passed through untouched: read from the intent and handed back in the result, never changed
     * here.
     */
    private ArrayList<MyBook.Group> selectedGroupList;

    /**
     * Always passes a non-null friend list, even for a null argument, and that is what puts the
     * screen in picker mode; the group list is passed as given and may be null.
     */
    public static void start(Activity context, ArrayList<MyBookAll.MyBookAllInfo> selectedList, ArrayList<MyBook.Group> selectedGroups, int requestCode) {
        Intent intent = new Intent(context, MyFriendList.class);
        intent.putExtra("selectedList", selectedList == null ? new ArrayList<MyBookAll.MyBookAllInfo>() : selectedList);
        intent.putExtra("selectedGroup", selectedGroups);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend_list);
        initViews();
        initDatas();
        adapter = new StartGroupChatFriendsAdapter(MyApplication.getInstance(),contactList);
        // is_check follows the mode and is set before the adapter is attached.
        adapter.is_check = selectedList != null;
        listView.setAdapter(adapter);
        // The sidebar is bound to the still-empty headers here and bound again in updateUI once
        // they are filled.
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView,headers);

        listView.setOnItemClickListener(this);
        rt.setOnClickListener(this);
        Get();
    }

    private void initViews() {
        rt= (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
    }

    private void initDatas(){
        contactList = new ArrayList<MyBookAll.MyBookAllInfo>();
        headers = new ArrayList<String>();
        Intent intent = getIntent();
        card_id = intent.getIntExtra("card_id",0);
        // A launch that does not go through start leaves this null, which selects send mode in
        // every later check.
        selectedList = (ArrayList<MyBookAll.MyBookAllInfo>) intent.getSerializableExtra("selectedList");
        selectedGroupList = (ArrayList<MyBook.Group>) intent.getSerializableExtra("selectedGroup");
    }

    /**
     * Called on both picker exit paths before finishing, so the caller gets the current selection
     * including removals.
     */
    private void setSelectedResult() {
        Intent data = new Intent();
        data.putExtra("selectedList", selectedList);
        data.putExtra("selectedGroup", selectedGroupList);
        setResult(200, data);
    }

    @Override
    public void onBackPressed() {
        if (selectedList != null) {
            // setResult has to come before super.onBackPressed finishes the activity, or the
            // result would not reach the caller.
            setSelectedResult();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rt:
                if (selectedList != null) {
                    setSelectedResult();
                }
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (selectedList != null) {
            MyBookAll.MyBookAllInfo user = contactList.get(i);
            // Toggles between 0 and 1; any positive value counts as selected, so 1 becomes 0 and 0
            // becomes 1.
            user.select_tag = user.select_tag > 0 ? 0 : 1;
            // Removes every entry with the same user_id_b first, then re-adds the user only when
            // now selected, so a user is never listed twice.
            Iterator<MyBookAll.MyBookAllInfo> it = selectedList.iterator();
            while (it.hasNext()) {
                if (it.next().user_id_b == user.user_id_b) {
                    it.remove();
                }
            }
            if (user.select_tag > 0) {
                selectedList.add(user);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // A progress overlay as large as the screen is added on every tap. It is hidden when
        // request 59 answers or fails.
        dialog =new ProgressLayout(MyApplication.getInstance());
        addContentView(dialog, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));

        // Sends the tapped friend's id with the card; e.g. card_id 12 and user_id_b 40 post
        // exactly those two values.
        final MyBookAll.MyBookAllInfo user = contactList.get(i);
        LogUtil.e("*****分享的好友", user.nickname + "  id:" + user.user_id_b);
        VolleyManager.volleyPost(
                UrlEntity.SEND_CARD, VolleyManager.getMap(
                        "user_id_b", String.valueOf(user.user_id_b),
                        "card_id", String.valueOf(card_id)
                ), responses, HttpRequestCode.SEND_CARD);
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String json, int requestCode) {
            switch (requestCode){
                case HttpRequestCode.MY_GROUP_ALL:
                    updateUI(json);
                    break;

                case HttpRequestCode.SEND_CARD:
                    // The overlay is hidden before the result is read, so it goes away on success
                    // and refusal alike.
                    if (dialog!=null){
                        dialog.setVisibility(View.GONE);
                    }
                    final ParentDoamin doamin = JsonManager.parseJson(json, ParentDoamin.class);
                    // A refusal shows the server's message and keeps the screen open; an
                    // unparsable answer shows nothing.
                    if (doamin ==null||doamin.getCode()!=200){
                        if (doamin != null) {
                            Toast.makeText(MyFriendList.this,doamin.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(MyFriendList.this,"发送成功",Toast.LENGTH_SHORT).show();
                        // Only an accepted send closes the screen.
                        finish();
                    }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // The request code is not checked, so a failed group load also shows the network error
            // toast.
            if (dialog!=null){
                dialog.setVisibility(View.GONE);
            }
            Toast.makeText(MyFriendList.this,"网络错误",Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Loads every friend group with its members in one request.
     */
    public void Get(){
        VolleyManager.volleyGet(
                UrlEntity.MY_GROUP_ALL,VolleyManager.getMap(),
                responses,HttpRequestCode.MY_GROUP_ALL);
    }

    private void updateUI(String json){
        com.beldano.hznt.domain.MyBook book = JsonManager.parseJson(json,com.beldano.hznt.domain.MyBook.class);
        List<MyBookAll.MyBookAllInfo> infos = new ArrayList<MyBookAll.MyBookAllInfo>();
        // Returns early on a parse failure, leaving the current list and headers as they were.
        if (book==null)return;
        if (book.getCode()== 200){
            // Headers are rebuilt from scratch on each successful load.
            headers.clear();
            List<com.beldano.hznt.domain.MyBook.Group> groups = book.getData().friend_group_list;
            for (com.beldano.hznt.domain.MyBook.Group gp:groups){
                List<MyBookAll.MyBookAllInfo> friendLists = gp.friend_list;
                // Friends are flattened in group order before any sorting.
                infos.addAll(friendLists);
            }

            for (MyBookAll.MyBookAllInfo user:infos){
                // DataUtils.getLetter with length 1 gives the header; tags are set in pre-sort
                // order, so later friends whose letter was already met get tag 1, e.g. letters B,
                // A, B tag the second B.
                final String header = DataUtils.getLetter(user.nickname, 1);
                    user.header = header;
                    for (String hd:headers){
                        if (hd.equals(header)){
                            user.tag=1;
                            break;
                        }
                    }
                    headers.add(header);
            }
            // Compares only the first character of each header, so friends sharing a letter
            // compare equal; Collections.sort is stable, so those keep their flattened order.
            Collections.sort(infos, new Comparator<MyBookAll.MyBookAllInfo>() {
                @Override
                public int compare(MyBookAll.MyBookAllInfo lhs, MyBookAll.MyBookAllInfo rhs) {
                    int flag =0;
                    final char lhsHeader = lhs.header.charAt(0);
                    final char rhsHeader = rhs.header.charAt(0);
                    if (lhsHeader>rhsHeader) {
                        flag=1;
                    } else if (lhsHeader==rhsHeader){
                        flag =0;
                    } else {
                        flag =-1;
                    }
                    return flag;
                }
            });
            // In picker mode the selection is reapplied by user_id_b, since the parsed objects are
            // new instances; e.g. a selected entry with user_id_b 40 marks the newly loaded friend
            // 40.
            if (selectedList != null) {
                for (MyBookAll.MyBookAllInfo user : infos) {
                    user.select_tag = 0;
                    for (MyBookAll.MyBookAllInfo selected : selectedList) {
                        if (selected.user_id_b == user.user_id_b) {
                            user.select_tag = 1;
                            break;
                        }
                    }
                }
            }
            // Headers are sorted on their own for the sidebar; the list itself is already ordered
            // by the same letters.
            Collections.sort(headers);
            contactList.clear();
            contactList.addAll(infos);
            adapter.notifyDataSetChanged();
            // Rebinding hands the sidebar the filled and sorted headers.
            sidebar.setListView(listView,headers);
        }
    }

}
