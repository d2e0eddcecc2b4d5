/*
 * Edits one card-folder group that arrives as a serializable extra. It shows the group's name for
 * editing and lists its members' realname values. Save posts group_id and the new name to
 * CARD_GROUP_SAVE, and the delete text posts group_id to CARD_GROUP_DEL. Both go through post,
 * which on code 200 posts a CardGroup.Card event and finishes.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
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
import java.util.Map;

/**
 * 编辑名片夹分组：修改分组名称(保存)、删除分组，并列出组内成员。
 * 返回 CardGroupManage20 后由其 onResume 重新拉取分组。
 */
public class UpdateCardGroup extends BaseActivity {

    private EditText et_name;
    private TextView tv_delete;
    private ListView listView;
    /**
     * The group being edited, read from the card_group extra. Both click handlers read its
     * group_id, and onCreate closes the screen when the extra is missing.
     */
    private CardGroup20.DataBean.ListBean card_group;
    private Loading loading;

    /**
     * The group travels as a Serializable extra under the key card_group, which onCreate reads
     * back.
     */
    public static void start(Context context, CardGroup20.DataBean.ListBean card_group) {
        Intent intent = new Intent(context, UpdateCardGroup.class);
        intent.putExtra("card_group", card_group);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.screens_update_card_group;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("编辑分组");
        setRightTv("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; the name is sent as typed, without trimming.
                String name = et_name.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(mContext, "分组名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // group_id is sent as decimal text next to the new name.
                post(UrlEntity.CARD_GROUP_SAVE, HttpManager.getMap("group_id", String.valueOf(card_group.getGroup_id()),
                        "group_name", name));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        card_group = (CardGroup20.DataBean.ListBean) getIntent().getSerializableExtra("card_group");
        // With no group there is nothing to show or post. The return stops the rest of onCreate
        // from touching the views.
        if (card_group == null) {
            finish();
            return;
        }
        et_name = (EditText) findViewById(R.id.screens_et_name);
        tv_delete = (TextView) findViewById(R.id.screens_tv_delete);
        listView = (ListView) findViewById(R.id.screens_list);

        et_name.setText(card_group.getGroup_name());
        List<String> members = new ArrayList<>();
        // A null user_list gives an empty member list.
        if (card_group.getUser_list() != null) {
            for (CardGroup20.DataBean.ListBean.UserListBean user : card_group.getUser_list()) {
                members.add(user.getRealname());
            }
        }
        // Members are only shown; the list has no click handling.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, members));
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is sent at once, with no confirmation step, and the shared post helper
                // handles the reply.
                post(UrlEntity.CARD_GROUP_DEL, HttpManager.getMap("group_id", String.valueOf(card_group.getGroup_id())));
            }
        });
    }

    /**
     * Shared by save and delete. It shows a Loading dialog, posts the map to the given relative
     * path and treats code 200 as done.
     */
    private void post(String path, Map<String, String> map) {
        loading = Loading.newLoading(mContext);
        HttpManager.volleyPost(UrlEntity.hostUrl(path), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                if (loading != null) {
                    loading.dismiss();
                }
                ParentDoamin result = JsonManager.parseJson(response, ParentDoamin.class);
                // A reply that cannot be parsed closes only the dialog; the screen stays open with
                // no message.
                if (result == null) {
                    return;
                }
                Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                // On success a CardGroup.Card event goes out on the default EventBus and the
                // screen closes. Any other code only shows msg.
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
        }, 0);
    }
}
