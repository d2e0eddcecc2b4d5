/*
 * Edits a friend's remark and card-folder group. onCreate fills the remark from the name extra,
 * binds a single-choice list to groupNames and calls getGroups. getGroups fills groups and
 * groupNames side by side from CARD_GROUP_20 and checks the group whose members include this
 * user_id. save sends the trimmed remark, the user id and the checked group's id to FRIEND_REMARK.
 * On code 200 it posts a CardGroup.Card event and finishes.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardGroup20;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置好友备注和分组：备注名默认为当前显示的名字，分组从名片夹分组中单选，保存后通知名片夹刷新。
 */
public class FriendRemarksActivity extends BaseActivity {

    private EditText et_remark;
    private ListView listView;
    private String user_id;
    /**
     * groups and groupNames are filled in the same loop, so row i of the ListView stands for
     * groups.get(i); any change to one list must keep the other in step.
     */
    private List<CardGroup20.DataBean.ListBean> groups = new ArrayList<>();
    private List<String> groupNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Loading loading;

    /**
     * Starts this screen with the name to put in the box and the friend's user_id, both as string
     * extras.
     */
    public static void star(Context context, String name, String user_id) {
        Intent intent = new Intent(context, FriendRemarksActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("user_id", user_id);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.screens_friend_remarks;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("设置备注和分组");
        setRightTv("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_id = getIntent().getStringExtra("user_id");
        et_remark = (EditText) findViewById(R.id.screens_et_name);
        listView = (ListView) findViewById(R.id.screens_list);
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            et_remark.setText(name);
            // Puts the cursor after the filled-in text; for example, a 3-character name gives
            // selection 3.
            et_remark.setSelection(name.length());
        }
        // The adapter holds groupNames itself, so clearing and refilling that list and then
        // calling notifyDataSetChanged updates the rows without a new adapter.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, groupNames);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        getGroups();
    }

    private void getGroups() {
        HttpManager.volleyPost(UrlEntity.hostUrl(UrlEntity.CARD_GROUP_20), HttpManager.getMap(), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                CardGroup20 model = JsonManager.parseJson(response, CardGroup20.class);
                // A bad reply, or any code other than 200, leaves the lists as they were, which is
                // empty on first load. In that case save sends an empty group_id.
                if (model == null || model.getCode() != 200 || model.getData() == null || model.getData().getList() == null) {
                    return;
                }
                groups.clear();
                groupNames.clear();
                for (CardGroup20.DataBean.ListBean group : model.getData().getList()) {
                    groups.add(group);
                    groupNames.add(group.getGroup_name());
                }
                adapter.notifyDataSetChanged();
                // 默认选中好友当前所在的分组
                for (int i = 0; i < groups.size(); i++) {
                    // The loop stops at the first group whose members include user_id. If no group
                    // matches, nothing is checked.
                    if (contains(groups.get(i))) {
                        listView.setItemChecked(i, true);
                        break;
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
            }
        }, 143);
    }

    /**
     * Compares each member's user_id, turned into text, with the user_id extra; for example, a
     * numeric 42 matches "42". A null user_list counts as no match.
     */
    private boolean contains(CardGroup20.DataBean.ListBean group) {
        if (group.getUser_list() == null) {
            return false;
        }
        for (CardGroup20.DataBean.ListBean.UserListBean user : group.getUser_list()) {
            if (String.valueOf(user.getUser_id()).equals(user_id)) {
                return true;
            }
        }
        return false;
    }

    private void save() {
        String remark = et_remark.getText().toString().trim();
        // Stays empty when no group is chosen, and is sent that way.
        String group_id = "";
        // getCheckedItemPosition returns INVALID_POSITION when nothing is checked. The size check
        // keeps an index past the end of groups from being read.
        int checked = listView.getCheckedItemPosition();
        if (checked != ListView.INVALID_POSITION && checked < groups.size()) {
            group_id = String.valueOf(groups.get(checked).getGroup_id());
        }
        // The dialog is kept in a field so that either callback can dismiss it.
        loading = Loading.newLoading(mContext);
        HttpManager.volleyPost(UrlEntity.hostUrl(UrlEntity.FRIEND_REMARK),
                HttpManager.getMap("to_user_id", user_id, "remark", remark, "group_id", group_id),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String response, int requestCode) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        ParentDoamin result = JsonManager.parseJson(response, ParentDoamin.class);
                        // A reply that cannot be parsed closes only the dialog and shows no
                        // message.
                        if (result == null) {
                            return;
                        }
                        Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                        // Only code 200 posts a CardGroup.Card event on the default EventBus and
                        // closes the screen. Any other code only shows the server's msg and leaves
                        // the form open.
                        if (result.getCode() == 200) {
                            EventBus.getDefault().post(new CardGroup.Card());
                            finish();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int requestCode) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }
                }, 197);
    }
}
