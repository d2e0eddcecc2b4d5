/*
 * Search screen that sends the typed text to the server and shows four result lists: users, cards,
 * articles and live broadcasts. Each non-empty change to the text box sends a search request. A
 * successful response replaces the contents of all four lists, which the adapters were built on in
 * onCreate. Tapping a row opens the detail screen for that kind of result, passing the ids it
 * needs. A long press on test_cz calls HttpTools.renewMoney with the phone from Init and this
 * activity's handler, and the handler logs the returned end time when the reply code is "0".
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.FindArticleListAdapter;
import com.beldano.hznt.adapter.FindCardListAdapter;
import com.beldano.hznt.adapter.FindLiveListAdapter;
import com.beldano.hznt.adapter.FindUserListAdapter;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.LiveBroadcast;
import com.beldano.hznt.domain.SearchInfo;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.LiveBroadcastInfo;
import com.beldano.hznt.ui.activity.find.SoftWenInfo;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.renroza.application.Init;
import com.draronia.sdk.bean.ResetMoneyBean;
import com.draronia.sdk.tools.HttpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class Find extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnLongClickListener {
    private EditText edit;
    /**
     * 用户列表
     */
    private List<SearchInfo.UserList> user_lists;
    /**
     * 名片列表
     */
    private List<SearchInfo.CardList> card_lists;

    private ListView user_list_view;
    private ListView card_list_view;
    private FindUserListAdapter user_adapter;
    private FindCardListAdapter card_adapter;
    //----文章
    private List<SearchInfo.ArticleList> article_lists;
    private ListView article_list_view;
    private FindArticleListAdapter article_adapter;
    //----直播
    private List<LiveBroadcast.Live> live_list;
    private ListView live_list_view;
    private FindLiveListAdapter live_adapter;
    /**
     * Only a long-click listener is set on this view; it starts the renewMoney call.
     */
    private TextView test_cz;

    /**
     * The four adapters are built on the same list objects that updateUI later clears and refills,
     * so initDatas must run before they are created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        initViews();
        initDatas();
        user_adapter = new FindUserListAdapter(MyApplication.getInstance(), user_lists);
        card_adapter = new FindCardListAdapter(MyApplication.getInstance(), card_lists);
        //---文章
        article_adapter = new FindArticleListAdapter(MyApplication.getInstance(), article_lists);
        //---直播
        live_adapter = new FindLiveListAdapter(MyApplication.getInstance(), live_list);
        user_list_view.setAdapter(user_adapter);
        card_list_view.setAdapter(card_adapter);
        //---文章
        article_list_view.setAdapter(article_adapter);
        //---直播
        live_list_view.setAdapter(live_adapter);
        // Each item listener reads its own backing list by position, so a row index maps straight
        // to the result shown in that list view.
        setOnListener();
        edit.addTextChangedListener(this);
        //长按测试重置用户
        test_cz.setOnLongClickListener(this);
    }

    private void setOnListener() {
        user_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                SearchInfo.UserList userList = user_lists.get(position);

                // Users are opened through CardAllInfo with a hand-built CardInfo. The search
                // result's nickname fills both username and nickname, and user_id identifies the
                // person.
                Intent intent = new Intent(MyApplication.getInstance(), CardAllInfo.class);
                CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
                cardInfo.username = userList.nickname;
                cardInfo.nickname = userList.nickname;
                cardInfo.user_id = userList.user_id;
                intent.putExtra("user", cardInfo);
                startActivity(intent);
            }
        });
        card_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                SearchInfo.CardList cardList = card_lists.get(position);
                // Card results also open CardAllInfo, but carry card_id, with card_name as the
                // nickname and no user id, so the detail screen receives a card rather than a
                // user.
                Intent intent = new Intent(Find.this, CardAllInfo.class);
                CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
                cardInfo.card_id = cardList.card_id;
                cardInfo.nickname = cardList.card_name;
                intent.putExtra("user", cardInfo);
                startActivity(intent);
            }
        });
        //---文章
        article_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                SearchInfo.ArticleList articleList = article_lists.get(position);
                // Articles pass only article_id, which SoftWenInfo receives as an extra.
                Intent intent = new Intent(MyApplication.getInstance(), SoftWenInfo.class);
                intent.putExtra("article_id", articleList.article_id);
                startActivity(intent);
            }
        });
        //---直播
        live_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                LiveBroadcast.Live live = live_list.get(position);
                Intent intent = new Intent(MyApplication.getInstance(), LiveBroadcastInfo.class);
                // The whole Live object travels as a Serializable under "live_video", so
                // LiveBroadcast.Live has to remain Serializable for this call to compile.
                Bundle bundle = new Bundle();
                bundle.putSerializable("live_video", live);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        edit = (EditText) findViewById(R.id.edit);
        user_list_view = (ListView) findViewById(R.id.user_list_view);
        card_list_view = (ListView) findViewById(R.id.card_list_view);
        //直播听课与文章
        article_list_view = (ListView) findViewById(R.id.article_list_view);
        live_list_view = (ListView) findViewById(R.id.live_list_view);
        test_cz = (TextView) findViewById(R.id.test_cz);
    }

    private void initDatas() {
        user_lists = new ArrayList<>();
        card_lists = new ArrayList<>();
        //---文章与直播
        article_lists = new ArrayList<>();
        live_list = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                finish();
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke that leaves text sends its own request, so several responses may arrive.
        // Each one overwrites the lists, so the screen shows whichever response was handled last.
        // Emptying the box sends nothing and keeps the old results.
        if (!TextUtils.isEmpty(s)) {
            VolleyManager.volleyGet(UrlEntity.SEARCH_INFO, VolleyManager.getMap("info", s.toString()), responses, HttpRequestCode.SEARCH_INFO);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int tag) {
            switch (tag) {
                case HttpRequestCode.SEARCH_INFO:
                    updateUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int tag) {

        }
    };


    private void updateUI(String response) {
        SearchInfo info = JsonManager.parseJson(response, SearchInfo.class);
        // Only code 200 updates the screen. Each of the four lists is cleared and refilled in
        // place, so its adapter, which holds the same list, sees the change.
        if (info != null && info.getCode() == 200) {

            List<SearchInfo.UserList> user_list = info.getData().user_list;
            user_lists.clear();
            user_lists.addAll(user_list);
            user_adapter.notifyDataSetChanged();

            List<SearchInfo.CardList> card_list = info.getData().card_list;
            card_lists.clear();
            card_lists.addAll(card_list);
            card_adapter.notifyDataSetChanged();

            //---文章
            List<SearchInfo.ArticleList> article_list = info.getData().article_list;
            article_lists.clear();
            article_lists.addAll(article_list);
            article_adapter.notifyDataSetChanged();

            //---直播
            List<LiveBroadcast.Live> live = info.getData().live;
            live_list.clear();
            live_list.addAll(live);
            live_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Init.getHttpTools();
        // The reply to this request comes back as a Message on handler.
        HttpTools.renewMoney(Init.getPhone(), handler);

        // Returning false leaves the long press unconsumed, so the view may still treat the touch
        // as a click when it is released.
        return false;
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message with what 0 carries a ResetMoneyBean in obj. Its code is compared as the
            // string "0", and only then is the end time logged. Case 0 then falls into default,
            // which only breaks.
            switch (msg.what) {
                case 0:

                    ResetMoneyBean entity = (ResetMoneyBean) msg.obj;

                    if (entity.getCode().equals("0")) {
                        LogUtil.e("*************", entity.getEndTime() + "到期");
                    }

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onDestroy() {
        // On destroy the field is cleared, so the activity no longer refers to the handler.
        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
        }
        super.onDestroy();
    }
}
