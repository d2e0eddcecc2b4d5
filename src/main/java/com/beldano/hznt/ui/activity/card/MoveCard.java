/*
 * Lets the user pick a card group, either to file a newly added card (type "add") or to move a
 * collected card into another group. onCreate reads the extras, binds the shared card_group list
 * to the adapter and fetches the groups; UpdateUI refills that list and, outside add mode,
 * pre-marks the group whose id equals cardgroup_id. A tap marks one group and posts either the add
 * or the move request, and the single responses callback dispatches each answer by its request
 * code. initDatas must run before the adapter is built, since it creates the list the adapter
 * holds.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MoveCardAdapter;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.fragment.FragmentSendBusiness;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 *  移动名片
 */
public class MoveCard extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private LinearLayout rt;
    private TextView title;
    private ListView listView;
    private MoveCardAdapter adapter;
    /**
     * Created once in initDatas and handed to the adapter; UpdateUI clears and refills this same
     * list instead of replacing it, so the adapter keeps seeing it.
     */
    private List<CardGroup.Card> card_group;
    /**
     * Extra "type": "add" changes the title, the request sent and the pre-marking; any other value
     * means move. equals is called on it, so the caller must supply it.
     */
    private String type;
    /**
     * Card to file in add mode; 0 when the extra is absent.
     */
    private int card_id;
    /**
     * The group the card sits in now, used only outside add mode to pre-mark that row.
     */
    private int cardgroup_id;
    /**
     * Identifies the collected card in the move request; 0 when the extra is absent.
     */
    private int collect_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_card);
        // initViews comes first because initDatas writes to title.
        initViews();
        initDatas();
        adapter = new MoveCardAdapter(this, card_group);
        listView.setAdapter(adapter);
        rt.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Sent after the adapter is attached, so UpdateUI always has an adapter to notify.
        Get();
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        title = (TextView) findViewById(R.id.title);
    }

    private void initDatas() {
        card_group = new ArrayList<CardGroup.Card>();
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        card_id = intent.getIntExtra("card_id", 0);
        collect_id = intent.getIntExtra("collect_id", 0);
        cardgroup_id = intent.getIntExtra("cardgroup_id", 0);

        if (type.equals("add")) {
            title.setText("选择分组");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt:
                finish();
                break;
        }
    }

    /**
     * Asks for all of the user's card groups with no extra parameters; the answer returns to
     * responses under MY_CARD_GROUP.
     */
    private void Get() {
        VolleyManager.volleyGet(
                UrlEntity.MY_CARD_GROUP, VolleyManager.getMap(),
                responses, HttpRequestCode.MY_CARD_GROUP);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Single selection: every group is reset to tag 0 before the tapped one gets 1, so at most
        // one row is marked.
        for (CardGroup.Card cd : card_group) {
            cd.tag = 0;
        }
        final CardGroup.Card cd = card_group.get(i);
        cd.tag = 1;
        adapter.notifyDataSetChanged();

        // The static flag is set before any request goes out, so it is raised whatever the
        // request's outcome.
        FragmentSendBusiness.upload_card = 1;
        // In add mode the activity shows success and finishes only when request 66 succeeds.
        // In move mode it closes only when request 24 answers.
        if (type.equals("add")) {
            // Sends the tapped row's group id, not the cardgroup_id extra; e.g. tapping a row
            // whose cardgroup_id is 7 posts cardgroup_id=7 with card_id.
            VolleyManager.volleyPost(
                    UrlEntity.SCAN_ADD_CARD, VolleyManager.getMap(
                            "card_id", String.valueOf(card_id),
                            "cardgroup_id", String.valueOf(cd.cardgroup_id)
                    ), responses, HttpRequestCode.SCAN_ADD_CARD);
        } else {
            // The move sends collect_id instead of card_id; the literal request code 24 is what
            // case 24 in responses matches.
            VolleyManager.volleyPost(
                    UrlEntity.MOVE_CARD, VolleyManager.getMap(
                            "collect_id", String.valueOf(collect_id),
                            "cardgroup_id", String.valueOf(cd.cardgroup_id)
                    ), responses, 24);
        }
    }

    /**
     * A parse failure or any code other than 200 leaves the current list on screen unchanged.
     */
    private void UpdateUI(String json) {
        CardGroup group = JsonManager.parseJson(json, CardGroup.class);
        if (group == null)return;
        if (group.getCode() == 200) {
            final List<CardGroup.Card> cards = group.getData().card_group_list;
            for (CardGroup.Card cd : cards) {
                LogUtil.e("******cardgroup_id", "" + cardgroup_id + "    cardgroup_id: " + cardgroup_id);
                // Outside add mode the first group whose id equals the extra is marked, e.g. extra
                // 3 marks the row with cardgroup_id 3; break stops after that match. In add mode
                // nothing starts marked.
                if (cd.cardgroup_id ==
                        cardgroup_id && !type.equals("add")) {
                    cd.tag = 1;
                    break;
                }
            }
            // Refilling in place keeps the list reference the adapter was built with.
            card_group.clear();
            card_group.addAll(cards);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One callback object serves all three requests; as a field it exists before onCreate calls
     * Get.
     */
    public VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String json, int requestCode) {
            // Request codes tie each answer to its call: 143 loads the groups, 66 ends a
            // successful add (a refusal shows the server's message) and 24 ends a move. Failed
            // requests are ignored.
            switch (requestCode) {
                case HttpRequestCode.MY_CARD_GROUP:
                    UpdateUI(json);
                    break;

                case HttpRequestCode.SCAN_ADD_CARD:
                    // An unparsable answer shows nothing and leaves the screen open.
                    ParentDoamin pd = JsonManager.parseJson(json, ParentDoamin.class);
                    if (pd != null && pd.getCode() == 200) {
                        Toast.makeText(MoveCard.this, "收藏成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (pd != null) {
                        Toast.makeText(MoveCard.this, pd.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Closes on any answer without reading the server's code.
                case 24:
                    finish();
                    break;
            }
        }

        // Nothing resets the tags here, so after a failure the tapped row stays marked and the
        // user can tap again.
        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };

}
