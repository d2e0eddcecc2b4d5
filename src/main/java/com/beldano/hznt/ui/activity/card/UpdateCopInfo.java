/*
 * Edits the company part of a business card and posts the whole card to the add-card endpoint.
 * initDatas fills the text fields, logo and product grid from the CardInfo.Card and
 * SerializableMap passed in the launching Intent. The grid's list holds {id, url} pairs and ends
 * in a {"0","not_url"} add placeholder while it has fewer than nine entries. Images from the
 * picker are routed by upFile: a logo upload replaces corp_pic, and a product upload goes through
 * uploadLogo into the list. Post merges the edited fields into the intent map and sends it; a 200
 * reply sets FragmentSendBusiness.upload_card and closes the screen.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.WriteCopInfoGrivAdapter;
import com.beldano.hznt.domain.CardInfo;
import com.beldano.hznt.domain.CorpTag;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.SerializableMap;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.fragment.FragmentSendBusiness;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.bitmap.PhotoBitmapUtils;
import com.yho.image.imp.ImageSelectorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明:修改公司信息
 *
 */
public class UpdateCopInfo extends BaseActivity implements WriteCopInfoGrivAdapter.Upload,View.OnClickListener {
    private LinearLayout rt;
    private ImageView corp_pic_image;
    private EditText corp_turnover,corp_size,corp_shortname,corp_desc;
    private GridView imageGridView;
    private RelativeLayout tag_list;

    private ProgressBar corp_pb;
    private WriteCopInfoGrivAdapter adapter;
    /**
     * Product grid data shared with the adapter: each entry is {id, image url}, and the last entry
     * is the add placeholder {"0","not_url"} whenever fewer than nine slots are filled.
     */
    private List<String[]> list;
    /**
     * Card fields carried over from the Intent's SerializableMap; Post writes the edited company
     * fields into it, overwriting same-named keys.
     */
    private Map<String,String> map;
    /**
     * 从相册选择logo 1:头像;2:商品图册
     */
    private int upFile;

    /**
     * Request code used for TagSelect, matched again in onActivityResult.
     */
    public final int SELECT_TAG=4;
    /**
     * Comma-joined tag ids from the last TagSelect result; while empty, Post leaves any tag_list
     * already in map untouched.
     */
    private String tag_list_id="";
    private TextView tatText;//展示标签

    /**
     * Defaults to 0 when the Intent has no card_id extra, and is sent as card_id in Post.
     */
    private int card_id;
    private CardInfo.Card card_info;
    /**
     * Logo id sent as corp_pic; it starts from the card and is replaced by filePaths[0] after a
     * logo upload.
     */
    private String corp_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_cop_info);

        // Views must be bound before initDatas writes into them, and list must exist before the
        // adapter is built on it.
        initViews();
        initDatas();
        adapter=new WriteCopInfoGrivAdapter(this,list,this);
        imageGridView.setAdapter(adapter);
        rt.setOnClickListener(this);
        tag_list.setOnClickListener(this);
    }

    @Override
    public void setStatusBar() {
    }

    private void initDatas() {
        list=new ArrayList<>();
        Intent intent=getIntent();
        card_id=intent.getIntExtra("card_id",0);
        SerializableMap smap=(SerializableMap)intent.getSerializableExtra("smap");
        if(smap!=null){
            map=smap.map;
        }
        card_info=(CardInfo.Card)intent.getSerializableExtra("card_info");
        // Returning here also skips the placeholder, so without card_info the grid starts with no
        // add cell.
        if(card_info==null)return;
        corp_pic=card_info.corp_pic+"";

        VolleyManager.loaderImage(corp_pic_image, card_info.corp_pic_path, 300, 300,R.drawable.logo_b,R.drawable.logo_b);
        corp_turnover.setText(card_info.corp_turnover);
        corp_size.setText(card_info.corp_size);
        corp_shortname.setText(card_info.corp_shortname);
        corp_desc.setText(card_info.corp_desc);
        if(!TextUtils.isEmpty(card_info.corp_product)){
            // Ids and urls are paired by index: "3,7" with "a.jpg,b.jpg" gives {3,a.jpg} and
            // {7,b.jpg}.
            String[] id_list=card_info.corp_product.split(",");
            String[] image_list=card_info.corp_product_list.split(",");
            for(int i=0;i<image_list.length;i++){
                list.add(new String[]{id_list[i],image_list[i]});
            }
        }
        // The add cell is only appended while there is room for another image.
        if(list.size()<9)
        list.add(new String[]{"0","not_url"});
    }

    private void initViews() {
        rt=(LinearLayout)findViewById(R.id.rt);
        corp_pic_image=(ImageView)findViewById(R.id.corp_pic);
        corp_turnover=(EditText)findViewById(R.id.corp_turnover);
        corp_size=(EditText)findViewById(R.id.corp_size);
        corp_shortname=(EditText)findViewById(R.id.corp_shortname);
        corp_desc=(EditText)findViewById(R.id.corp_desc);

        corp_pb=(ProgressBar)findViewById(R.id.corp_pb);
        imageGridView=(GridView)findViewById(R.id.imageGridView);

        tag_list=(RelativeLayout)findViewById(R.id.tag_list);
        tatText=(TextView)findViewById(R.id.tatText);
    }

    @Override
    public void onClick(View v) {
        Intent intent=null;
        switch(v.getId()){
            case R.id.post:Post();break;
            case R.id.rt:finish();break;
            case R.id.corp_pic:upFile=1;openPhoto();break;
            // TagSelect's reply comes back in onActivityResult under SELECT_TAG.
            case R.id.tag_list:intent=new Intent(this,TagSelect.class);startActivityForResult(intent, SELECT_TAG);
        }
    }

    private void Post(){
        // Each empty value becomes "" so every key below is sent with a non-null string.
        if(TextUtils.isEmpty(corp_pic))corp_pic="";

        String corp_turnover=this.corp_turnover.getText().toString();
        if(TextUtils.isEmpty(corp_turnover))corp_turnover="";

        String corp_size=this.corp_size.getText().toString();
        if(TextUtils.isEmpty(corp_size))corp_size="";

        String corp_shortname=this.corp_shortname.getText().toString();
        if(TextUtils.isEmpty(corp_shortname))corp_shortname="";

        String corp_desc=this.corp_desc.getText().toString();
        if(TextUtils.isEmpty(corp_desc))corp_desc="";

        // Works on a copy so dropping the placeholder does not change what the grid shows.
        List<String[]> products=new ArrayList<>(list);
        for(int i=0;i<products.size();i++){
            if(products.get(i)[1].equals("not_url")){
                products.remove(i);
            }
        }

        // Ids are comma-joined and the trailing comma cut: {12,a},{15,b} gives "12,15,", then
        // "12,15".
        String corp_product="";
        for(String[] s:products){
            corp_product+=s[0]+",";
        }
       if(!TextUtils.isEmpty(corp_product)){
           corp_product=corp_product.substring(0,corp_product.length()-1);
       }

        // map is null when the Intent carried no smap extra.
        if(map==null)map=new HashMap<>();
        if(!TextUtils.isEmpty(tag_list_id))map.put("tag_list",tag_list_id);

        map.put("corp_pic",corp_pic);
        map.put("corp_turnover",corp_turnover);
        map.put("corp_size",corp_size);
        map.put("corp_shortname",corp_shortname);
        map.put("corp_desc",corp_desc);
        map.put("corp_product",corp_product);

        if(card_info!=null)map.put("temp_id",card_info.temp_id+"");
        map.put("card_id",card_id+"");
        if(card_info!=null)map.put("card_name",card_info.card_name);

        // This local shadows the field: the base map from VolleyManager.getMap receives this.map
        // on top, so card fields win on any clashing key.
        Map<String,String> map=VolleyManager.getMap();
        map.putAll(this.map);
        VolleyManager.volleyPost(UrlEntity.ADD_CARD, map, responses, HttpRequestCode.ADD_CARD);

    }

    private void openPhoto() {
        ImageSelectorUtils.showSimple(this);//打开图片选择
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker result is read for every request code; a null or empty list means the reply
        // was not from the picker.
        ArrayList<String> imageSelectorList = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
        if(imageSelectorList!=null&&imageSelectorList.size()>0){
            if(upFile==1) {
                // Only the logo path is first passed through rotation correction before upload.
                String filepath=PhotoBitmapUtils.amendRotatePhoto(imageSelectorList.get(0), MyApplication.getInstance());
                uploadHeader(filepath);
            }else if(upFile==2){
                uploadLogo(imageSelectorList.get(0));
            }
        }

        // The tag reply is handled independently of the picker branch above.
        switch (requestCode){
            case SELECT_TAG:
                if(data!=null)
                updateTagUI(data);
                break;
        }

        // A cancelled picker still refreshes the grid.
        if(resultCode==RESULT_CANCELED){
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private VolleyManager.Responses responses=new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            LogUtil.e("*******提交修改名片返回",response);
            switch (requestCode) {
                case HttpRequestCode.ADD_CARD://修改名片
                    ParentDoamin doamin = JsonManager.parseJson(response, ParentDoamin.class);
                    // A non-200 reply shows the server's message; an unparsable reply shows
                    // nothing.
                    if (doamin != null && doamin.getCode() == 200) {
                        Toast.makeText(UpdateCopInfo.this, "提交成功", Toast.LENGTH_SHORT).show();
                        // Static flag set for FragmentSendBusiness before this screen closes.
                        FragmentSendBusiness.upload_card = 1;
                        finish();
                    } else if (doamin != null) {
                        Toast.makeText(UpdateCopInfo.this, doamin.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };

    /**
     * 更新标签UI
     */
    private void updateTagUI(Intent data) {
        CorpTag corpTag=(CorpTag)data.getSerializableExtra("corpTag");
        if(corpTag==null)return;
        List<CorpTag.Tag> tags=corpTag.getData().tag_list;

        String tag_list_name="";
        // Rebuilt from scratch on each selection, so earlier picks are dropped.
        tag_list_id="";
        for(CorpTag.Tag tag:tags){
            tag_list_name+=tag.tag_name+",";
            tag_list_id+=tag.tag_id+",";
        }

        // With no tags returned the label keeps its previous text.
        if(!TextUtils.isEmpty(tag_list_name)){
            tag_list_name=tag_list_name.substring(0,tag_list_name.length()-1);
            tatText.setText(tag_list_name);
        }
        if(!TextUtils.isEmpty(tag_list_id))tag_list_id=tag_list_id.substring(0,tag_list_id.length()-1);
    }

    private void uploadLogo(String path) {
        OssUpload.uploadFiles(path, new OssUpload.HeadResult() {
            @Override
            public void result(String[] filePaths) {
                if(filePaths==null||filePaths.length<=0)return;

                // The last entry is taken as the placeholder: with 7 images plus placeholder,
                // removing it leaves 7, the upload makes 8, and a new placeholder makes 9;
                // starting from 8 plus placeholder the grid ends with 9 images and no add cell.
                list.remove(list.size()-1);
                list.add(filePaths);
                if(list.size()<9)
                list.add(new String[]{"0","not_url"});
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }
        });
    }

    private void uploadHeader(String path) {
        corp_pb.setVisibility(View.VISIBLE);
        OssUpload.uploadFiles(path, new OssUpload.HeadResult() {
            @Override
            public void result(String[] filePaths) {
                // The spinner shown by uploadHeader is hidden on every result, including an empty
                // one.
                corp_pb.setVisibility(View.GONE);
                if(filePaths==null||filePaths.length<=0)return;
                // filePaths[0] is the id sent in Post and filePaths[1] the url shown in the logo
                // view.
                corp_pic=filePaths[0];
                VolleyManager.loaderImage(corp_pic_image, filePaths[1], 300, 300);
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }
        });
    }

    @Override
    public void add(int position) {
        // Picking is allowed while there are fewer than nine entries, or when the ninth is still
        // the placeholder; nine real images block it.
        if(list.size()<9||list.get(8)[1].equals("not_url")){
            upFile=2;
            openPhoto();
        }
    }

    @Override
    public void dele(int position) {
        if(position<list.size()) {
            list.remove(position);
            // Deleting from a full grid brings the add cell back.
            if(!list.get(list.size()-1)[1].equals("not_url"))
            list.add(new String[]{"0","not_url"});

           adapter.notifyDataSetChanged();
        }
    }
}
