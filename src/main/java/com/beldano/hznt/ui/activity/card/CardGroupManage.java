/*
 * Lists the user's card groups and lets them be added, renamed, deleted and reordered. Get()
 * fetches the groups, and UpdateUI refills the static card_group_list in place so the
 * DragListAdapter bound to that same list redraws. Delete and rename arrive from the adapter
 * through the GroupManageList callbacks, add comes from the header, and all three go through
 * addGroupDialog or straight to the server. Each successful change sets
 * FragmentSendBusiness.upload_card to 1 and refetches the list; the finish button posts the
 * current order and closes the screen.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.DragListAdapter;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.interfaces.GroupManageList;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.fragment.FragmentSendBusiness;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class CardGroupManage extends BaseActivity implements View.OnClickListener, GroupManageList {
    private LinearLayout rt;
    private ListView listView;
    /**
     * Static, so the static UpdateUI can reach it; initDatas replaces it with a new list on every
     * onCreate, before the adapter is built around it.
     */
    private static List<CardGroup.Card> card_group_list;
    private static DragListAdapter adapter;
    private TextView finish, header_layout;

    private ProgressLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_group_manage);
        initViews();
        initDatas();

        // The adapter shares card_group_list, so clearing and refilling that list is all a refresh
        // needs.
        adapter = new DragListAdapter(MyApplication.getInstance(), card_group_list, this);
        listView.setAdapter(adapter);

        rt.setOnClickListener(this);
        finish.setOnClickListener(this);
        header_layout.setOnClickListener(this);

        Get();
    }

    private void initViews() {
        rt = findViewById(R.id.rt);
        listView = findViewById(R.id.listView);
        finish = findViewById(R.id.finish);
        header_layout = findViewById(R.id.header_layout);
    }


    private void initDatas() {
        card_group_list = new ArrayList<>();
    }

    private void Get() {
        showProgress();
        VolleyManager.volleyGet(UrlEntity.MY_CARD_GROUP,
                VolleyManager.getMap(),
                responses,
                HttpRequestCode.MY_CARD_GROUP
        );
    }

    /**
     * Creates the overlay on first use and only re-shows it afterwards, so repeated refetches do
     * not add more overlays.
     */
    private void showProgress() {
        if (layout == null) {
            layout = new ProgressLayout(this);
            layout.addProgress(this);
        } else {
            layout.show();
        }
    }

    private void addGroup() {
        addGroupDialog("", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_layout:
                addGroup();
                break;
            case R.id.rt:
                finish();
                break;
            case R.id.finish:
                postSort();
                break;
        }
    }

    /**
     * Sends group ids joined by commas in the list's current order, for example groups 5, 9, 2
     * give "5,9,2"; an empty list sends an empty string.
     */
    private void postSort() {
        String sort_json = "";
        for (CardGroup.Card card : card_group_list) {
            LogUtil.e("******群名称", card.group_name);
            sort_json += card.cardgroup_id + ",";
        }
        if (sort_json.length() > 0) {
            // Drops the comma left after the last id.
            sort_json = sort_json.substring(0, sort_json.length() - 1);
        }
        VolleyManager.volleyGet(UrlEntity.CARD_GROUP_SORT,
                VolleyManager.getMap("sort_json", sort_json),
                new VolleyManager.Responses() {
                    @Override
                    public void onResponse(String response, int requestCode) {
                        //修改顺序之后，就需要跟新主页的数据
                        FragmentSendBusiness.upload_card = 1;
                        finish();
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, int requestCode) {

                    }
                },
                HttpRequestCode.CARD_GROUP_SORT
        );
    }

    //删除名片组
    @Override
    public void delete(int position) {
        VolleyManager.volleyGet(UrlEntity.DELETE_CARD_GROUP,
                VolleyManager.getMap("cardgroup_id", String.valueOf(card_group_list.get(position).cardgroup_id)),
                responses,
                HttpRequestCode.DELETE_CARD_GROUP
        );
    }

    @Override
    public void update(int position) {
        addGroupDialog(card_group_list.get(position).group_name, card_group_list.get(position).cardgroup_id);
    }

    /**
     * Kept so both dialog buttons can close the dialog they belong to.
     */
    AlertDialog dialog;

    /**
     * A non-empty oname selects rename mode, prefilling the field and titling the dialog for
     * editing; an empty oname from addGroup selects add mode, where cardgroup_id is unused.
     */
    private void addGroupDialog(final String oname, final int cardgroup_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(MyApplication.getInstance(), R.layout.dialog_add_group, null);
        final EditText name = view.findViewById(R.id.name);
        Button cancel = view.findViewById(R.id.cancel);
        Button post = view.findViewById(R.id.post);
        TextView title = view.findViewById(R.id.title);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gName = name.getText().toString();
                // An empty entry is replaced with "未命名" rather than rejected.
                if (gName == null || gName.length() == 0) {
                    gName = "未命名";
                }
                if (!TextUtils.isEmpty(oname)) {
                    postUpdateGroupName(gName, cardgroup_id);
                } else {
                    postAddGroup(gName);
                }
                if (dialog != null) dialog.dismiss();
            }
        });
        if (!TextUtils.isEmpty(oname)) {
            //修改组名称
            title.setText("编辑组名称");
            name.setText(oname);
        }
        builder.setView(view);
        dialog = builder.show();
    }

    private void postAddGroup(String groupNmae) {
        VolleyManager.volleyPost(UrlEntity.ADD_CARD_GROUP,
                VolleyManager.getMap("group_name", groupNmae),
                responses,
                HttpRequestCode.ADD_CARD_GROUP
        );
    }

    //跟新组名称
    private void postUpdateGroupName(String group_name, int cardgroup_id) {
        VolleyManager.volleyGet(UrlEntity.EDIT_CARD_GROUP_NAME,
                VolleyManager.getMap(
                        "cardgroup_id", String.valueOf(cardgroup_id),
                        "group_name", group_name
                ),
                responses,
                HttpRequestCode.EDIT_CARD_GROUP_NAME);
    }

    public VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            if (layout != null) {
                layout.dismiss();
            }
            // Add, delete and rename all mark the home card list for reload and refetch the
            // groups, so the list reflects the server after each change.
            switch (requestCode) {
                case HttpRequestCode.DELETE_CARD_GROUP:
                    FragmentSendBusiness.upload_card = 1;
                    Get();
                    break;
                case HttpRequestCode.ADD_CARD_GROUP:
                    FragmentSendBusiness.upload_card = 1;
                    Get();
                    break;
                case HttpRequestCode.EDIT_CARD_GROUP_NAME:
                    FragmentSendBusiness.upload_card = 1;
                    Get();
                    break;
                case HttpRequestCode.MY_CARD_GROUP:
                    UpdateUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            if (layout != null) {
                layout.dismiss();
            }
            Toast.makeText(CardGroupManage.this, "网络错误", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Only a parsed response with code 200 replaces the list; otherwise the current rows stay.
     */
    private static void UpdateUI(String json) {
        CardGroup group = JsonManager.parseJson(json, CardGroup.class);
        if (group != null && group.getCode() == 200) {
            card_group_list.clear();
            card_group_list.addAll(group.getData().card_group_list);
            adapter.notifyDataSetChanged();
        }
    }
}
