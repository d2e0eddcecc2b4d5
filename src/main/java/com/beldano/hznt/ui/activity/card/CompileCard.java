/*
 * Collects a card template and the card details from two child screens, then posts them together
 * as a new card. onActivityResult stores the chosen template in cardModel and the filled-in fields
 * in map. Post() refuses to send until both are set, adds the template name and id plus
 * VolleyManager's common parameters, and sends an ADD_CARD request. On a 200 reply the responses
 * callback resets the card state kept in MyApplication and FragmentSendBusiness, opens CardAllInfo
 * with the returned data and closes this screen.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.AddCard;
import com.beldano.hznt.domain.CardModel;
import com.beldano.hznt.domain.SerializableMap;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.fragment.FragmentSendBusiness;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.Map;

public class CompileCard extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
     * which child screen returned.
     */
    private final int SELECT_MODEL=1;//选择名片模板
    private final int WRITE_INFO=2;//填写名片信息
    /**
     * Card fields returned by WriteCardInfo. It stays null until that screen returns data, which
     * Post() checks, and it then becomes the request body itself.
     */
    private Map<String,String>map;
    private ImageView card_model;
    private TextView select_model_text;
    private ImageView head_pic;
    private TextView write;
    /**
     * Template picked in FindCardTemplate; null until a selection comes back.
     */
    private CardModel.CardModelList cardModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compile_card);
        initViews();
        findViewById(R.id.rt).setOnClickListener(this);
    }

    private void initViews() {
        card_model = (ImageView) findViewById(R.id.card_model);
        select_model_text = (TextView) findViewById(R.id.select_model_text);
        head_pic = (ImageView) findViewById(R.id.head_pic);
        write = (TextView) findViewById(R.id.write);
    }

    @Override
    public void onClick(View v) {
        // The layout row and its button open the same screen, so each pair shares one case.
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.find_layout:
            case R.id.find_btn:
                Intent intent1 = new Intent(this, FindCardTemplate.class);
                startActivityForResult(intent1,SELECT_MODEL);
                break;
            case R.id.write_layout:
            case R.id.write_btn:
                Intent intent2 = new Intent(this, WriteCardInfo.class);
                startActivityForResult(intent2,WRITE_INFO);
                break;
            case R.id.post_btn:
                Post();
                break;
        }
    }

    private void Post(){
          // The template is checked first, so with neither step done only the "please select a
          // card template" toast appears.
          if (cardModel==null){
              Toast.makeText(this,"请选择名片模板",Toast.LENGTH_SHORT).show();
              return;
          }
        if (map==null){
            Toast.makeText(this,"请选填写名片信息",Toast.LENGTH_SHORT).show();
            return;
        }
        // Template name and id go into the same map as the user's fields. Because putAll runs
        // afterwards, a common parameter with the same key as a field overwrites it.
        map.put("card_name",cardModel.cardmodel_name);
        map.put("temp_id",String.valueOf(cardModel.cardmodel_id));
        map.putAll(VolleyManager.getMap());
        // The ADD_CARD request code comes back to onResponse and picks the handling branch.
        VolleyManager.volleyPost(UrlEntity.ADD_CARD,map,responses,HttpRequestCode.ADD_CARD);
    }
    private VolleyManager.Responses responses=new VolleyManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            LogUtil.e("*******提交制作名片返回",s);
            switch (requestCode){
                case HttpRequestCode.ADD_CARD:
                    AddCard doamin = JsonManager.parseJson(s, AddCard.class);
                    // Only code 200 counts as success. Any other parsed reply shows the server's
                    // msg, and a reply that parses to null is ignored.
                    if (doamin!=null&&doamin.getCode()==200){
                     // The draft content is emptied and the have-card flags are set before
                     // leaving, so the next form starts empty.
                     MyApplication.add_card_content.clear();
                        MyApplication.have_card = true;
                        FragmentSendBusiness.upload_card = 1;
                        Toast.makeText(CompileCard.this,"提交成功",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(CompileCard.this, CardAllInfo.class);
                        // CardAllInfo receives is_my_card 2 and the returned data. finish()
                        // removes this form from the back stack.
                        intent.putExtra("is_my_card",2);
                        intent.putExtra("user",doamin.getData());
                        startActivity(intent);
                        finish();
                    }else if (doamin!=null){
                        Toast.makeText(CompileCard.this,doamin.getMsg(),Toast.LENGTH_SHORT).show();
                    }


                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case SELECT_MODEL:
                // Only the presence of an Intent is tested, so a child that returns without data
                // leaves the earlier selection and label unchanged.
                if (data!=null){
                    cardModel= (CardModel.CardModelList) data.getSerializableExtra("card_model");
                    // The template's thumbnail is loaded at 300x300 into the preview, and the
                    // label changes to "selected".
                    VolleyManager.loaderImage(card_model,cardModel.thumb,300,300);
                    select_model_text.setText("已选择");
                }
                break;
            case WRITE_INFO:
                if (data!=null){
                    write.setText("已填写");
                    // The fields arrive wrapped in a SerializableMap under the key smap. Its inner
                    // map replaces any earlier one, so refilling the form discards the previous
                    // answers.
                    SerializableMap smap= (SerializableMap) data.getSerializableExtra("smap");
                    map=smap.map;
                }
                break;
        }

    }
}
