/*
 * Lists the user's card groups fetched from the v2 group endpoint and opens an edit screen for the
 * tapped one. The list lives in a static field, so every instance shares it and it outlives the
 * activity, and the adapter is built over that same list object. Each onResume shows a loading
 * dialog and requests the groups again, so the list reloads whenever the screen comes back, for
 * instance after AddNewCardGroup or UpdateCardGroup. A 200 reply replaces the list contents, drops
 * one group with id 0 and notifies the adapter.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CardGroupManage20Adapter;
import com.beldano.hznt.domain.CardGroup20;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class CardGroupManage20 extends BaseActivity {

    private ListView listView;
    private CardGroupManage20Adapter adapter;
    private static List<CardGroup20.DataBean.ListBean> card_group_list = new ArrayList<>();
    private Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setTitle("分组");
        setRightTv("新建", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddNewCardGroup.class);
                startActivity(intent);
            }
        });

        adapter = new CardGroupManage20Adapter(this, card_group_list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as an index into card_group_list, the list handed to the
                // adapter, and the chosen entry is passed to UpdateCardGroup.start.
                CardGroup20.DataBean.ListBean card_group = card_group_list.get(position);
                UpdateCardGroup.start(mContext, card_group);
            }
        });

    }


    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Get();
    }

    private void Get() {//服务器获取名片夹分组
        // A new dialog is created for each request and the field keeps the latest one; both
        // callbacks dismiss it, so a success and a network error each end the spinner.
        loading = Loading.newLoading(this);
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/group/user"),
                HttpManager.getMap(),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String jsonString, int requestCode) {
                        if (loading!=null) {
                            loading.dismiss();
                        }
                        // This callback is created for this one request, so the request code 143
                        // needs no check here.
                        UpdateUI(jsonString);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int requestCode) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }
                },
                143);


    }


    private void UpdateUI(String Result) {
        CardGroup20 model = JsonManager.parseJson(Result, CardGroup20.class);
        if (model == null) {
            return;
        }
        if (model.getCode() == 200) {
            // Clearing and then adding keeps the same list object the adapter was built with,
            // rather than assigning a new one.
            card_group_list.clear();
            card_group_list.addAll(model.getData().getList());
            // drop the first entry whose group_id is 0
            for (int i = 0; i < card_group_list.size(); i++) {
                CardGroup20.DataBean.ListBean card_group = card_group_list.get(i);
                if (card_group.group_id == 0) {
                    card_group_list.remove(i);
                    // The break stops after one removal and also avoids the index shift that
                    // remove causes; for example, ids [0, 5, 0] become [5, 0].
                    break;
                }
            }
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_card_group_manage20;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

}
