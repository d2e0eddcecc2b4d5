/*
 * Shows the user's groups for multi-selection and returns the chosen ones, counting friends
 * already chosen elsewhere toward a shared limit of 10. Groups first come from the
 * SealUserInfoManager cache into data and lists. A request carrying the stored cache_time then
 * asks the server for the list: a 200 response replaces lists, data and the cache, while 304 keeps
 * what is shown. lists is what the adapter displays and data is the unfiltered copy that the
 * search box filters into lists. selectedGroupList keeps choices in order; taps add or remove
 * them, the delete key drops the last, and confirm returns them.
 */
package com.beldano.hznt.ui.activity.card;

import android.app.Activity;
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

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.TranspondMsgGroupAdapter;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.myview.WiseEditText;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.CardShareActivity;
import com.beldano.hznt.ui.rong.SealUserInfoManager;
import com.beldano.myutil.Constant.Constant;
import com.beldano.myutil.db.entity.GroupInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 项目中可以使用的群列表
 */
public class SelectGroupActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher, View.OnKeyListener {

    private static final String TAG = "SelectGroupActivity";
    private ListView listView;
    private TranspondMsgGroupAdapter adapter;
    /**
     * Unfiltered groups: the source onTextChanged filters from, and what it restores into lists
     * when the search box is cleared.
     */
    private List<MyBook.Group> data = new ArrayList<>();
    private ImageView search_iv;
    private LinearLayout contentLlyt;
    private WiseEditText editText;
    /**
     * The instance given to the adapter; after initDatas it is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged shows its current contents.
     */
    private List<MyBook.Group> lists;
    /**
     * Counts toward the same limit of 10 as the selected groups.
     */
    private int selectFriendSize;//已经选中的好友个数
    private List<GroupInfo> mCacheGroupInfoList;
    public static final String EXTRA_SELECTED_GROUP = "selectedGroup";//已选中的群信息
    /**
     * Chosen groups in the order they were picked; onKey removes from the end.
     */
    private List<MyBook.Group> selectedGroupList = new ArrayList<>();
    /**
     * onResponse sets this just before updateUI, which uses it to restore select_tag from
     * selectedGroupList and then sets it back to false.
     */
    private boolean isFirst;
    /**
     * selectedGroups may be null; initDatas then starts with nothing selected.
     */
    public static void start(Activity context, int selectFriendSize, ArrayList<MyBook.Group> selectedGroups, int requestCode) {
        Intent intent = new Intent(context, SelectGroupActivity.class);
        intent.putExtra("selectFriendSize", selectFriendSize);
        intent.putExtra(EXTRA_SELECTED_GROUP, selectedGroups);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initDatas must come before the adapter is built, because it creates lists, the instance
        // the adapter keeps.
        initDatas();
        adapter = new TranspondMsgGroupAdapter(MyApplication.getInstance(), lists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        updatePostBtn();
        if (selectedGroupList.size() > 0 || selectedGroupList.size() > 0) {
            updateSearchUI();
        }
        Get();
    }

    private void updatePostBtn() {
        if (selectFriendSize + selectedGroupList.size() > 0) {
            // The label shows the combined total; for example, 3 friends and 2 groups give 5.
            rightTv.setText(String.format(getString(R.string.confirm_format), +selectFriendSize + selectedGroupList.size()));
        } else {
            rightTv.setText(R.string.post);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_transpond_msg_group;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.select_group_title);
        setRightTv(R.string.post, this);
    }

    private void initDatas() {
        lists = new ArrayList<>();
        //如果缓存里面有,直接添加过去
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the caller passed no count.
            selectFriendSize = intent.getIntExtra("selectFriendSize", 0);
            ArrayList<MyBook.Group> selectedGroups = (ArrayList<MyBook.Group>) intent.getSerializableExtra(EXTRA_SELECTED_GROUP);
            if (selectedGroups != null && selectedGroups.size() > 0) {
                selectedGroupList.addAll(selectedGroups);
            }
        }

        // A null or empty cache leaves data and lists empty until the server responds.
        mCacheGroupInfoList = SealUserInfoManager.getInstance().getMyAllGroups();
        if (mCacheGroupInfoList != null) {
            LogUtil.i(TAG, "mCacheGroupInfoList1:" + mCacheGroupInfoList.size());
            LogUtil.i(TAG, "mCacheGroupInfoList2:" + mCacheGroupInfoList);
            getCacheGroups(mCacheGroupInfoList);
        }
    }

    private void getCacheGroups(List<GroupInfo> infos) {
        if (infos != null && infos.size() > 0) {
            data.clear();
            for (GroupInfo info : infos) {
                MyBook.Group group = new MyBook.Group();
                group.group_id = (int) info.getGroupId();
                group.group_name = info.getGroupName();
                group.be_gag = info.getBe_gag();
                group.be_add_friend = info.getBe_add_friend();
                group.head_pic_path = info.getGroupHeadUrl();
                data.add(group);
            }
            lists.clear();
            lists.addAll(data);
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.btn_layout).setVisibility(View.GONE);
        editText = (WiseEditText) findViewById(R.id.edit);
        editText.setHint("群昵称/备注");
        editText.addTextChangedListener(this);
        editText.setSoftKeyListener(this);
        contentLlyt = (LinearLayout) findViewById(R.id.content_llyt);
        search_iv = (ImageView) findViewById(R.id.search_iv);
    }

    /**
     * 通过后台请求获取群列表
     */
    private void Get() {
        // Sending the cache_time saved by the last 200 response lets the server reply 304 when
        // nothing changed; the tag 36 is echoed back to responses.
        long cache_time = SealUserInfoManager.getInstance().getContactsCacheTime(Constant.CacheTimeType.MY_GROUP.ordinal());
        LogUtil.i(TAG, "cache_time:" + cache_time);
        Map<String, String> params = HttpManager.getMap("cache_time", String.valueOf(cache_time));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/my_group"), params, responses, 36);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int what) {
            // Only responses tagged 36, the group-list request, are handled.
            if (what == 36) {
                isFirst=true;
                updateUI(response);


            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int what) {

        }
    };

    /**
     * 更新界面列表
     *
     * @param json
     */
    private void updateUI(String json) {
        MyBook myBook = JsonManager.parseJson(json, MyBook.class);
        LogUtil.e("========MyBook=============",json);
        if (myBook != null) {
            // On 200 the server list replaces everything, and its cache_time is stored for the
            // next request.
            if (myBook.getCode() == 200) {
                List<MyBook.Group> group_list = myBook.getData().group_list;
                lists.clear();
                saveCacheTime(myBook.getData().cache_time);
                if (!group_list.isEmpty()) {
                    lists.addAll(group_list);
                }
                List<GroupInfo> infos = new ArrayList<>();
                for (MyBook.Group group : lists) {
                    if (isFirst) {//第一次
                        // contains relies on MyBook.Group.equals, so a server object counts as
                        // selected only if it equals one passed in by the caller.
                        if (selectedGroupList.contains(group)) {
                            group.select_tag = 1;
                        } else {
                            group.select_tag = 0;
                        }
                    } else {
                        group.select_tag = 0;
                    }
                    // Each group is copied into a GroupInfo under the current user id;
                    // Long.parseLong throws if the stored id is not numeric.
                    GroupInfo info = new GroupInfo(Long.parseLong(SharePreferenceUtil.getMyUserId(this)), group.group_id, 0L,
                            group.group_name, group.head_pic_path);
                    info.setBe_gag(group.be_gag);
                    info.setBe_add_friend(group.be_add_friend);
                    info.setMy_role(group.role);
                    info.setGroupHeadUrl(group.head_pic_path);
                    infos.add(info);
                }
                // The cache is deleted and then rebuilt, so groups that are no longer in the
                // server list also leave the cache.
                SealUserInfoManager.getInstance().deleteMyAllGroups();
                SealUserInfoManager.getInstance().addGroups(infos);
                // data is copied only after the select tags are set, so later filtering keeps
                // those tags.
                data.clear();
                data.addAll(lists);
                isFirst=false;
                adapter.notifyDataSetChanged();
            } else if (myBook.getCode() == 304) {//代表没有新的数据
                LogUtil.i(TAG, "群组没有数据更新");

            }
        }
    }


    private void saveCacheTime(long cache_time) {
        SealUserInfoManager.getInstance().addContactsCacheTime(Constant.CacheTimeType.MY_GROUP.ordinal(), cache_time);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes lists, which may be filtered; its items are the same objects as in
        // data, so the tag change shows in both.
        MyBook.Group group = lists.get(position);
        if (group.select_tag == 0) {//表示未被选中,点击之后即为选中
            // The limit counts friends and groups together: with 7 friends and 2 groups, 9 < 10
            // allows one more, but at 7 and 3 the limit message shows and nothing changes.
            if (selectFriendSize + selectedGroupList.size() < 10) {
                group.select_tag = 1;
                if (!selectedGroupList.contains(group)) {
                    selectedGroupList.add(group);
                }
            } else {
                CardShareActivity.showSelectLimit();
                return;
            }
        } else {//表示选中,点击之后即为未选中
            // Deselecting removes the group by equals; it is not an error if it is not in the
            // list.
            group.select_tag = 0;
            if (selectedGroupList.contains(group)) {
                selectedGroupList.remove(group);
            }
        }
        adapter.notifyDataSetChanged();
        updatePostBtn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv://确认
                confirm();
                break;
        }
    }

    private void confirm() {
        Intent intent = new Intent();
        // selectedGroupList is an ArrayList, so the cast lets it be sent as a Serializable extra.
        intent.putExtra(EXTRA_SELECTED_GROUP, (ArrayList) selectedGroupList);
        // Result code 200 with the selected groups under EXTRA_SELECTED_GROUP.
        setResult(200, intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.e("================onTextChanged", s.toString());
        // Filtering uses only data, which is filled from the cache and then replaced by the
        // server results once they arrive.
        if (data == null || data.size() == 0) {

            return;
        }
        // The empty check uses the raw text while matching uses the trimmed text: "  " passes the
        // check, trims to "", and every name contains "", so all groups show. Matching is
        // case-sensitive.
        if (!TextUtils.isEmpty(s.toString())) {

            LogUtil.e("================输入的文字", s.toString());
            List<MyBook.Group> infos = new ArrayList<>();
            for (MyBook.Group info : data) {
                LogUtil.e("================info.group_name==", info.group_name);
                if (info.group_name.contains(s.toString().trim())) {
                    infos.add(info);
                }
            }
            lists.clear();
            lists.addAll(infos);
            adapter.notifyDataSetChanged();
        } else {
            LogUtil.e("================", "复原数据");
            // Clearing the box restores the full unfiltered list.
            lists.clear();
            lists.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //如果删除按钮被按下，则删除最后一个选中的群
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
            // While the box still has text, the delete key only edits that text, and returning
            // true ends this handler.
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                return true;
            }
            if(selectedGroupList.size()>0){
                // Removes the most recently chosen group and clears the tag on its equal row in
                // lists, the displayed list.
                MyBook.Group groupInfo = selectedGroupList.remove(selectedGroupList.size() - 1);
                for (MyBook.Group info : lists) {
                    if (info.equals(groupInfo)) {
                        info.select_tag = 0;
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                updateSearchUI();
                updatePostBtn();
            }else if (selectedGroupList.size() > 0) {
                selectedGroupList.remove(selectedGroupList.size() - 1);
                updateSearchUI();
                updatePostBtn();
            } else { //将选中的item清除
                // With nothing selected, any remaining avatars are removed and the search icon
                // shows again.
                if(contentLlyt.getChildCount()>0){
                    contentLlyt.removeAllViews();
                }
                search_iv.setVisibility(View.VISIBLE);
            }
        }
        // Returning false lets the edit text handle every other key normally.
        return false;
    }
    
    private void updateSearchUI() {
        // Rebuilds the avatar strip from scratch, one image per selected group in selection order.
        if (selectedGroupList.size() > 0 || selectedGroupList.size() > 0) {
            search_iv.setVisibility(View.GONE);
            contentLlyt.removeAllViews();
            for (int i = 0; i < selectedGroupList.size(); i++) {
                ImageView iv = new ImageView(this);
                // The sizes are in pixels: each avatar is 130 by 130 with 5 pixels of padding.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(130, 130);
                iv.setLayoutParams(params);
                iv.setPadding(5, 5, 5, 5);
                // Groups with an empty picture path show the default group drawable instead of
                // loading an image.
                if (!TextUtils.isEmpty(selectedGroupList.get(i).head_pic_path)) {
                    GlideUtils.load(mContext,iv, selectedGroupList.get(i).head_pic_path);
                } else {
                    iv.setImageResource(R.drawable.group_conversation);
                }
                contentLlyt.addView(iv);
            }

        } else {
            contentLlyt.removeAllViews();
            search_iv.setVisibility(View.VISIBLE);
        }
    }
}
