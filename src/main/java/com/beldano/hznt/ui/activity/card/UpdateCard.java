/*
 * Edits an existing business card and hands the result to the next screen. On creation it reads
 * the card id, requests the card's stored data and fills the form from the reply in updateUI. The
 * industry, area and template pickers return their choices through onActivityResult. A cropped
 * image is uploaded to storage, and its id is kept as the portrait or the logo depending on
 * up_file. Post validates the fields, collects them into a map and starts UpdateCopInfo with that
 * map, the card id and the loaded card data, then closes this screen.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardInfo;
import com.beldano.hznt.domain.CardModel.CardModelList;
import com.beldano.hznt.domain.SerializableMap;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.CheckMobile.AMUtils;
import com.yho.image.imp.ImageSelectorUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改名片信息
 */
public class UpdateCard extends BaseActivity implements View.OnClickListener {
    private LinearLayout rt;
    private ImageView portrait;//头像
    private EditText realname;//姓名
    private EditText mobile;//手机
    private EditText email;//邮箱
    private EditText corp_name;//公司名
    private EditText corp_address;//公司地址
    private TextView industryText;//行业名称
    private TextView areaText;//区域名称
    private EditText position;//职务
    private ImageView logo;//logo
    private ProgressBar head_pb,logo_pb;
    private EditText phone;//座机
    private EditText weixin;//微信号
    private EditText website;//网址
    /**
     * Industry id, filled from the loaded card or the industry picker. It is 0 until one is set
     * and is always sent as a string.
     */
    private int corp_trade;//行业id
    /**
     * Area id, set the same way as corp_trade and sent together with the area name shown in
     * areaText.
     */
    private int area_id;//区域id

    private Uri imageUri;
    public final int CROP_PHOTO = 1;
    public final int TAKE_PHOTO = 2;
    public final int SELECT_CORP = 3;//选择行业
    public final int SELECT_AREA = 4;//选择区域
    public final int UPLOGO = 5;
    public final int CROP_LOGO = 6;
    /**
     * 1 means the next uploaded image is the portrait and 2 the logo. It is set on click before
     * the picker opens and read again when the upload callback arrives.
     */
    private int up_file;//区分上传的图片是头像还是logo
    /**
     * Storage ids of the portrait and logo. Post requires imageId, and sends logoId only when it
     * is non-empty.
     */
    private String imageId,logoId;
    private TextView cardmodel_name;
    private final int SELECT_MODEL = 8;
    /**
     * Card data from the load request, passed on to UpdateCopInfo; it stays null until that
     * request succeeds.
     */
    private CardInfo.Card card_info;//名片信息
    /**
     * Template chosen in the picker. When set, its id replaces card_info.temp_id before
     * UpdateCopInfo starts.
     */
    private CardModelList cardModel;
    private int card_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_card);
        initViews();
        initDatas();
        rt.setOnClickListener(this);
        portrait.setOnClickListener(this);
        // Loads the card to prefill the form. Until the reply arrives imageId is null, so Post
        // refuses to continue.
        Get();

    }

    @Override
    public void setStatusBar() {

    }
    /**
     * 名片信息请求
     */
    private void Get() {
        Map<String,String> map = VolleyManager.getMap("card_id",String.valueOf(card_id));
        VolleyManager.volleyGet(UrlEntity.CARD_INFO,map,responses,HttpRequestCode.CARD_INFO);
    }
    /**
     * Separate callback for the load request. Only CARD_INFO is handled and errors are dropped,
     * which leaves the form empty but editable.
     */
    VolleyManager.Responses responses=new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode){
                //名片信息
                case HttpRequestCode.CARD_INFO:
                    updateUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };

    private void initDatas() {
        // Defaults to 0 when the launching intent carries no card_id; that value is used both in
        // the load request and in the extras passed on.
        card_id = getIntent().getIntExtra("card_id",0);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);

        portrait = (ImageView) findViewById(R.id.portrait);
        realname = (EditText) findViewById(R.id.realname);
        mobile = (EditText) findViewById(R.id.mobile);
        email = (EditText) findViewById(R.id.email);
         corp_name = (EditText) findViewById(R.id.corp_name);
         corp_address = (EditText) findViewById(R.id.corp_address);
         industryText = (TextView) findViewById(R.id.industryText);
         areaText = (TextView) findViewById(R.id.areaText);
        position = (EditText) findViewById(R.id.position);
        logo = (ImageView) findViewById(R.id.logo);
        head_pb = (ProgressBar) findViewById(R.id.head_pb);
        logo_pb = (ProgressBar) findViewById(R.id.logo_pb);

            phone = (EditText) findViewById(R.id.phone);
            weixin = (EditText) findViewById(R.id.weixin);
            website = (EditText) findViewById(R.id.website);
            cardmodel_name = (TextView) findViewById(R.id.cardmodel_name);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            //左上角
            case R.id.rt://返回
                finish();
                break;
            //选择头像
            case R.id.portrait:
                // The flag is set before the picker opens so that uploadHeader, reached later
                // through onActivityResult, knows which image and progress bar to update.
                up_file=1;
                openPhoto();//打开相册
                break;
            //选择行业
            case R.id.industry:
                intent = new Intent(UpdateCard.this,IndustrySelect.class);
                startActivityForResult(intent,SELECT_CORP);
                break;
                //选择区域
            case R.id.area:
                intent = new Intent(UpdateCard.this,AreaSelect.class);
                // From API 24 (N) on, the area picker gets a fixed text instead of a location
                // lookup. Below that, LocationUtils supplies the current location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra("area","无法定位");
                }else {
                    intent.putExtra("area", LocationUtils.getLocation(this));
                }
                startActivityForResult(intent,SELECT_AREA);
                break;
                //选择模板
            case R.id.update_template:
                intent = new Intent(this,FindCardTemplate.class);
                startActivityForResult(intent,SELECT_MODEL);
                break;
                //logo
            case R.id.logo:
                up_file=2;
                openPhoto();
                break;
            //提交
            case R.id.post:
                Post();
                break;
        }
    }

    /**
     * 点击"下一步",校验填写的信息并带到公司信息页
     */
    private void Post() {
        // The checks run in the order portrait, area, name, landline, mobile. The first failure
        // shows its toast and nothing else happens.
        if(TextUtils.isEmpty(imageId)){//头像必选
            Toast.makeText(UpdateCard.this, "请选择头像", Toast.LENGTH_LONG).show();
        }else{
            if(corp_trade==0){

            }
            String area_name = areaText.getText().toString();

                // "请选择" is the placeholder text and is treated the same as no area chosen.
                if(TextUtils.isEmpty(area_name) || area_name.equals("请选择")){
                    Toast.makeText(UpdateCard.this, "请填选择区域", Toast.LENGTH_LONG).show();
                }else{
                    String realname = this.realname.getText().toString();
                    if(TextUtils.isEmpty(realname)){
                        Toast.makeText(UpdateCard.this, "请填写姓名", Toast.LENGTH_LONG).show();

                    }else{
                        String position = this.position.getText().toString();
                        if(TextUtils.isEmpty(position)){
                            position = "";
                        }
                        String corp_name = this.corp_name.getText().toString();
                        if(TextUtils.isEmpty(corp_name)){
                            corp_name = "";
                        }

                        String corp_address = this.corp_address.getText().toString();
                        if(TextUtils.isEmpty(corp_address)){
                            corp_address = "";
                        }


                        String phone = this.phone.getText().toString();
                        if(TextUtils.isEmpty(phone)){
                            phone="";
                        }else{
                            // A landline is optional, but one that is entered must pass
                            // AMUtils.isPhone. The return stops here without building the map or
                            // starting the next screen.
                            if(!AMUtils.isPhone(phone)){
                                Toast.makeText(UpdateCard.this, "请填写正确格式的座机号码", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        String mobile = this.mobile.getText().toString();
                        if(TextUtils.isEmpty(mobile)){
                            Toast.makeText(UpdateCard.this, "请填写手机号码", Toast.LENGTH_LONG).show();
                        }else{
                            String email = this.email.getText().toString();
                            if(TextUtils.isEmpty(email)){
                                email = "";
                            }

                            String website = this.website.getText().toString();
                            if(TextUtils.isEmpty(website)){
                                website = "";
                            }

                            String weixin = this.weixin.getText().toString();
                            if(TextUtils.isEmpty(weixin)){
                                weixin = "";
                            }
                            // Every value goes in as a string, and empty optional fields are sent
                            // as empty strings; for example, no email gives email="".
                            Map<String,String> map= new HashMap<>();
                            map.put("head_pic",imageId);
                            // Without a logo the corp_logo key is left out rather than sent empty.
                            if(!TextUtils.isEmpty(logoId)) {
                                map.put("corp_logo", logoId);
                            }
                            map.put("area_name", area_name);
                            map.put("corp_trade",String.valueOf(corp_trade));
                            map.put("area_id", String.valueOf(area_id));
                            map.put("realname",realname);
                            map.put("position",position);
                            map.put("corp_name",corp_name);
                            map.put("corp_address",corp_address);
                            map.put("phone",phone);
                            map.put("mobile",mobile);
                            map.put("email",email);
                            map.put("wechat",weixin);
                            map.put("website",website);

                            Intent intent = new Intent(this,UpdateCopInfo.class);
                            // The map is wrapped in SerializableMap so it can travel as an intent
                            // extra.
                            SerializableMap smap = new SerializableMap(map);
                            intent.putExtra("smap", smap);
                            intent.putExtra("card_id",card_id);
                            // card_info is added only if the load succeeded. The template id is
                            // written into that same object after putExtra but before
                            // startActivity.
                            if(card_info !=null){
                                intent.putExtra("card_info",card_info);

                                if(cardModel!=null){
                                    card_info.temp_id = String.valueOf(cardModel.cardmodel_id);
                                }
                            }
                            startActivity(intent);
                            // This screen closes, so leaving UpdateCopInfo does not return here.
                            finish();
                        }
                    }
                }

        }
    }

    /**
     * 打开可裁剪的图片选择(头像或logo)
     */
    private void openPhoto() {
        // Opens the image picker with cropping at 700 by 700; the cropped result comes back
        // through onActivityResult.
        ImageSelectorUtils.showClip(this, 700, 700);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception in a branch is caught and dropped, so handling stops silently and any
        // values set before the exception stay set.
        try{
            // resultCode is not checked for the picker cases. A null intent leaves the current
            // values unchanged.
            switch (requestCode){
                case SELECT_CORP:
                    if(data!=null){
                        String industry = data.getStringExtra("industry");
                        corp_trade = data.getIntExtra("corp_trade",0);
                        industryText.setText(industry);
                    }
                    break;
                case SELECT_AREA:
                    if(data!=null){
                        area_id = data.getIntExtra("area_id",0);
                        String adminArea = data.getStringExtra("adminArea");
                        String locality = data.getStringExtra("locality");
                        areaText.setText(adminArea+"/"+locality);
                    }
                    break;
                case SELECT_MODEL:
                    if(data!=null){
                        // The chosen template is kept for Post and its name is shown.
                        cardModel = (CardModelList) data.getSerializableExtra("card_model");
                        cardmodel_name.setText(cardModel.cardmodel_name);

                    }
                    break;
                case 2001:
                    //剪切
                    byte[] clipBitmapBytes = ImageSelectorUtils.getImageClipBitmapBytes(requestCode, resultCode, data);
                    if(clipBitmapBytes!=null) {
                        uploadHeader(clipBitmapBytes);
                    }
                    break;
                default:
                    break;
            }

        }catch(Exception e){

        }
    }

    private void uploadHeader(final byte[] clipBitmaps) {
        // Shows the progress bar for the image being uploaded, chosen by up_file.
        if(up_file==1){
            head_pb.setVisibility(View.VISIBLE);
        }else if(up_file==2){
            logo_pb.setVisibility(View.VISIBLE);
        }
        // The bytes are decoded to a bitmap and uploaded. The callback receives head[0] as the
        // stored id and head[1] as the address to display.
        OssUpload.ossUpload(BitmapFactory.decodeByteArray(clipBitmaps, 0, clipBitmaps.length), new OssUpload.HeadResult() {
            @Override
            public void result(String[] head) {
                if(head!=null && head.length>0){
                    // up_file is read when the upload finishes, so the result goes to whichever
                    // image was picked last.
                    if(up_file==1){
                        head_pb.setVisibility(View.GONE);
                        imageId = head[0];
                        VolleyManager.loaderImage(portrait, head[1],300,300);
                    }else if(up_file==2){
                        logo_pb.setVisibility(View.GONE);
                        logoId = head[0];
                        VolleyManager.loaderImage(logo, head[1],300,300);

                    }
                }
            }

            @Override
            public void onProgress(long progress, long sum) {

            }
        });
    }

    private void updateUI(String response) {
        CardInfo  domain = JsonManager.parseJson(response,CardInfo.class);
        if(domain!=null){
            if(domain.getCode()==200){
                // Fields are filled only when the reply parses with code 200 and carries
                // card_info; otherwise the form stays as it was.
                card_info = domain.getData().card_info;
                if(card_info!=null) {
                    // head_pic is converted with String.valueOf so the loaded portrait counts as
                    // chosen in Post without a new upload.
                    imageId = String.valueOf(card_info.head_pic);
                    VolleyManager.loaderImage(portrait, card_info.head_pic_path, 400, 400, R.drawable.write_card_info_not_image_show, R.drawable.write_card_info_not_image_show);
                    corp_trade = card_info.corp_trade;
                    industryText.setText(card_info.trade_name);
                    area_id = card_info.area_id;
                    areaText.setText(card_info.area_name);
                    realname.setText(card_info.realname);
                    position.setText(card_info.position);
                    corp_name.setText(card_info.corp_name);
                    // The existing logo id is kept so Post sends it again unless a new logo is
                    // uploaded.
                    logoId = card_info.corp_logo;
                    VolleyManager.loaderImage(logo, card_info.corp_logo_path, 300, 300, R.drawable.logo_b, R.drawable.logo_b);
                    corp_address.setText(card_info.corp_address);
                    phone.setText(card_info.phone);
                    mobile.setText(card_info.mobile);
                    email.setText(card_info.email);
                    weixin.setText(card_info.wechat);
                    website.setText(card_info.website);
                    cardmodel_name.setText(card_info.card_name);
                }

            }
        }
    }

}
