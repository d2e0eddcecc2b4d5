/*
 * Lists the user's own cards and acts on them. Every onResume fetches the list from
 * UrlEntity.USER_CARD, so returning from the edit or create screens refreshes it. The adapter
 * calls back through CardManageIf into setDefault, update, del and setPrivacy with a row position.
 * Each post shares the responses callback, and a successful reply to a change triggers Get again.
 * updateUI refills the single lists instance the adapter holds and shows the add-card footer only
 * while fewer than two cards exist.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.CardManageListAdapter;
import com.beldano.hznt.domain.MyCardList;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.interfaces.CardManageIf;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.fragment.FragmentSendBusiness;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片管理界面
 * */
public class CardManage extends BaseActivity  implements View.OnClickListener,CardManageIf {

    private LinearLayout rt;
    private ListView listView;
    /**
     * Created once in initDatas and handed to the adapter; later updates clear and refill this
     * same list so the adapter sees them.
     */
    private List<MyCardList.Card> lists;
    private CardManageListAdapter adapter;
    private TextView footer_tv;
    public static boolean isUpdateMyCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manage);

        initViews();
        initDatas();
        // getFooterView also assigns footer_tv, so it must run before the click listener set
        // below; the footer is added before setAdapter, as older ListView versions require.
        listView.addFooterView(getFooterView());
        adapter = new CardManageListAdapter(this,lists,this);
        listView.setAdapter(adapter);
        rt.setOnClickListener(this);
        footer_tv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list whenever CompileCard or
        // UpdateCard returns.
        Get();
    }

    private void Get(){
        VolleyManager.volleyGet(UrlEntity.USER_CARD, VolleyManager.getMap(),responses,HttpRequestCode.USER_CARD);
    }
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            ParentDoamin parentDoamin = null;
            switch (requestCode){
                case HttpRequestCode.USER_CARD://获取数据
                    updateUI(s);
                    break;
                // Replies sent with request code 79, which del uses, land here. On 200 the
                // adapter's isDefaultWeb and FragmentSendBusiness.upload_card are set to 1 and the
                // list is reloaded; otherwise the server's message is toasted.
                case 79://设置默认
                    parentDoamin = JsonManager.parseJson(s, ParentDoamin.class);
                    if (parentDoamin != null){
                        if (parentDoamin.getCode()==200){
                            adapter.isDefaultWeb = 1;
                            FragmentSendBusiness.upload_card = 1;
                            Get();
                        }else {
                            Toast.makeText(CardManage.this,parentDoamin.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    // A privacy change reloads the list on success so the row shows the new state;
                    // a failure toasts the server message.
                    case HttpRequestCode.CARD_PIRVACY://设置隐私
                            parentDoamin = JsonManager.parseJson(s, ParentDoamin.class);
                            if (parentDoamin != null){
                                if (parentDoamin.getCode()==200){
                                    Get();
                                }else {
                                    Toast.makeText(CardManage.this,parentDoamin.getMsg(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        break;
                default:
                    break;
            }
        }
        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
        }
    };
    private void initDatas() {
        lists = new ArrayList<>();
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.footer_tv:
                startActivity(new Intent(this, CompileCard.class));
                break;
            default:
                break;
        }
    }

    /**
     * 更新界面
     * */
    private void updateUI(String s){
        MyCardList parentDoamin = JsonManager.parseJson(s, MyCardList.class);
        if (parentDoamin != null){
            if (parentDoamin.getCode() == 200){
                lists.clear();
                lists.addAll(parentDoamin.getData().card_list);
                adapter.notifyDataSetChanged();
                // With zero or one card the add footer is shown; two or more hide it.
                if (lists.size()<2){
                    footer_tv.setVisibility(View.VISIBLE);
                }else {
                    footer_tv.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * 设置默认
     * */
    @Override
    public void setDefault(int p) {
        // p is a row position and must index lists; the card_id at that row is sent.
        VolleyManager.volleyPost(UrlEntity.SET_DEAFULT, VolleyManager.getMap("card_id",String.valueOf(lists.get(p).card_id)),responses,HttpRequestCode.SET_DEAFULT);
    }

    @Override
    public void update(int p) {
        // Cleared before leaving for UpdateCard; only a successful code-79 reply sets it back to
        // 1.
        adapter.isDefaultWeb = 0;
        Intent update = new Intent(CardManage.this,UpdateCard.class);
        update.putExtra("card_id",lists.get(p).card_id);
        startActivity(update);
    }

    @Override
    public void del(int p) {
        // Posted with the literal code 79 rather than a named constant, so its reply runs the
        // handler under case 79.
        VolleyManager.volleyPost(UrlEntity.DEL_CARD, VolleyManager.getMap("card_id",String.valueOf(lists.get(p).card_id)),responses,79);
    }

    @Override
    public void setPrivacy(int p) {
        String privacy = null;//2:保密，0：公开
        String content = null;
        final MyCardList.Card card = lists.get(p);
        // Toggles the setting: a card at 2 is asked to become 0, and any other value is asked to
        // become 2. The message warns whether phone and location become visible or hidden.
        if (card.privacy == 2){
            content = "设为公开，则可查询到电话和定位";
            privacy = "0";
        }else {
            privacy = "2";
            content = "设为保密,则无法知道你的电话和定位";
        }
        // Copied into a final local so the dialog's listener can capture it; nothing is sent
        // unless the user confirms.
        final String privacyValue = privacy;
        new AlertDialog.Builder(this).setTitle("提示").setMessage(content)
                .setNegativeButton("取消",null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VolleyManager.volleyPost(UrlEntity.CARD_PIRVACY,VolleyManager.getMap("privacy",privacyValue,"card_id",String.valueOf(card.card_id)),responses,HttpRequestCode.CARD_PIRVACY);
                    }
                })
                .show();
    }

    public View getFooterView(){
        View view = View.inflate(this,R.layout.card_manage_list_footer,null);
        footer_tv = (TextView) view.findViewById(R.id.footer_tv);
        // Starts hidden; updateUI decides its visibility after each load.
        footer_tv.setVisibility(View.GONE);
        return view;
    }
}
