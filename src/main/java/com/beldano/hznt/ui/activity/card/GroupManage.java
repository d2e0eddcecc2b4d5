/*
 * Lists the user's friend groups and lets them add, rename, delete and reorder them on the server.
 * onCreate sets up an adapter over the groups list, and Get asks for the groups. The static
 * responses callback fills the list from that reply and, after any add, rename or delete, fetches
 * the whole list again. The list, adapter and callbacks are static so the static AddGroupDialog
 * can post changes without holding the activity. Tapping finish sends the current order and closes
 * the screen once the server answers.
 */
package com.beldano.hznt.ui.activity.card;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.GroupManageListAdapter;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.domain.MyGroup;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.interfaces.GroupManageList;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class GroupManage extends BaseActivity implements View.OnClickListener, GroupManageList {
    private LinearLayout rt;
    private TextView finish;
    /**
     * Static so responses and UpdateUI can reach it; each onCreate replaces it.
     */
    private static GroupManageListAdapter adapter;
    /**
     * UpdateUI clears and refills this list in place, so the adapter keeps seeing the same
     * instance; its order is what postSort sends.
     */
    private static List<MyBook.Group> groups;
    private ListView listView;
    private static Dialog dialog;
    private TextView header_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage);
        initViews();
        initDatas();
        // Built after initDatas so it wraps the list made there, and before Get so the reply has
        // an adapter to notify.
        adapter = new GroupManageListAdapter(MyApplication.getInstance(), groups, GroupManage.this, "");
        listView.setAdapter(adapter);

        rt.setOnClickListener(this);
        finish.setOnClickListener(this);
        header_layout.setOnClickListener(this);
        Get();
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        finish = (TextView) findViewById(R.id.finish);
        header_layout = (TextView) findViewById(R.id.header_layout);
    }

    private void initDatas() {
        groups = new ArrayList<>();
    }

    private View getHeaderView() {
        View view = View.inflate(MyApplication.getInstance(), R.layout.group_manage_list_header, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGroup();
            }
        });
        return view;
    }

    /**
     * No old name is set, so the dialog's post button creates a group.
     */
    private void addGroup() {
        AddGroupDialog dialog = new AddGroupDialog();
        dialog.show(getSupportFragmentManager(), "AddGroupDialog");
    }

    /**
     * rt closes without sending the order; finish sends it and closes only when the server
     * answers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.finish:
                postSort();
                break;
            case R.id.header_layout:
                addGroup();
                break;
        }
    }

    /**
     * Joins the group ids in current list order with commas, e.g. ids 4, 9, 2 give "4,9,2"; an
     * empty list sends an empty string. Its own callback handles the reply, so responses never
     * sees code 135, and on an error the screen stays open.
     */
    private void postSort() {
        String sort_json = "";
        for (MyBook.Group group : groups) {
            LogUtil.e("******群名称",group.group_name);
            sort_json += group.friendgroup_id+",";
        }
        // drop the trailing comma
        if (sort_json.length() > 0) {
            sort_json = sort_json.substring(0,sort_json.length()-1);
        }
        VolleyManager.volleyGet(UrlEntity.FRIEND_GROUP_SORT,
                VolleyManager.getMap("sort_json", sort_json), new VolleyManager.Responses() {
                    @Override
                    public void onResponse(String s, int requestCode) {
                        finish();
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, int requestCode) {

                    }
                }, 135);
    }

    /**
     * The id is looked up by list position; the list refreshes only after the server replies.
     */
    @Override
    public void delete(int position) {
        VolleyManager.volleyPost(UrlEntity.DELETE_GROUP, VolleyManager.getMap("friendgroup_id", String
                .valueOf(groups.get(position).friendgroup_id)), responses, HttpRequestCode.DELETE_GROUP);
    }

    @Override
    public void update(int position) {
        AddGroupDialog dialog = new AddGroupDialog();
        // A non-empty old name puts the dialog in rename mode; a group with an empty name would
        // open as an add dialog.
        dialog.oname = groups.get(position).group_name;
        dialog.friendgroup_id = groups.get(position).friendgroup_id;
        dialog.show(getSupportFragmentManager(), "AddGroupDialog");
    }

    private static void postAddGroup(String groupNmae) {
        VolleyManager.volleyPost(UrlEntity.ADD_GROUP, VolleyManager.getMap("group_name", groupNmae), responses, HttpRequestCode.ADD_GROUP);
    }

    private static void postUpdateGroupName(String group_name, int friendgroup_id) {
        VolleyManager.volleyGet(UrlEntity.EDIT_FRIEND_GROUP_NAME, VolleyManager.getMap("friendgroup_id",
                String.valueOf(friendgroup_id), "group_name", group_name), responses, HttpRequestCode.EDIT_FRIEND_GROUP_NAME);
    }

    /**
     * Request code 14 is the case in responses that hands the reply to UpdateUI.
     */
    private static void Get() {
        VolleyManager.volleyGet(UrlEntity.MY_GROUP, VolleyManager.getMap(), responses, 14);
    }

    /**
     * Asks for a group name and creates or renames a group. Callers set oname and friendgroup_id
     * before show, and a non-empty oname means rename; both are saved and restored across
     * recreation so the mode survives.
     */
    public static class AddGroupDialog extends DialogFragment implements View.OnClickListener {
        private View view;
        private EditText name;
        private Button cancel;
        private Button post;
        private TextView title;
        public String oname;
        public int friendgroup_id;


        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
                savedInstanceState) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (savedInstanceState != null) {
                oname = savedInstanceState.getString("oname");
                friendgroup_id = savedInstanceState.getInt("friendgroup_id");
            }
            view = inflater.inflate(R.layout.dialog_add_group, container);
            name = (EditText) view.findViewById(R.id.name);
            cancel = (Button) view.findViewById(R.id.cancel);
            post = (Button) view.findViewById(R.id.post);
            title = (TextView) view.findViewById(R.id.title);
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            cancel.setOnClickListener(this);
            post.setOnClickListener(this);
            // Back presses and outside taps do not close the dialog; only its two buttons do.
            setCancelable(false);
            // In rename mode the title switches to an edit label and the field starts with the
            // current name.
            if (!TextUtils.isEmpty(oname)) {
                title.setText("编辑组名称");
                name.setText(oname);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    dismiss();
                    break;
                case R.id.post:
                    String gName = name.getText().toString();
                    // An empty field falls back to a fixed default name, so a request is always
                    // sent.
                    if (gName == null || gName.length() == 0) {
                        gName = "未命名";
                    }
                    if (!TextUtils.isEmpty(oname)) {
                        postUpdateGroupName(gName, friendgroup_id);
                    } else {
                        postAddGroup(gName);
                    }
                    // Closes at once; the list changes when the reload started by responses
                    // returns.
                    dismiss();
                    break;
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("oname", oname);
            outState.putInt("friendgroup_id", friendgroup_id);
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            // Committing with state loss allowed keeps show from throwing after the activity saved
            // its state; the dialog is not put on the back stack.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    private static void UpdateUI(String s) {
        MyGroup group = JsonManager.parseJson(s, MyGroup.class);
        // Only a parsed reply with code 200 replaces the list; anything else leaves it as it was.
        if (group != null && group.getCode() == 200) {
            groups.clear();
            groups.addAll(group.getData().group_list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles every request here except the sort; errors are ignored, so a failed load or change
     * leaves the list as it was.
     */
    public static VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            if (dialog != null)
                dialog.dismiss();
            switch (requestCode) {
                case 14:
                    UpdateUI(s);
                    break;
                case HttpRequestCode.DELETE_GROUP:
                case HttpRequestCode.ADD_GROUP:
                case HttpRequestCode.EDIT_FRIEND_GROUP_NAME:
                    Get();
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };
}
