/*
 * Edits a business card. It fills an editable form and a live card preview from a serialized card
 * passed in the intent. The user can pick one of the server-supplied templates, upload a head
 * picture, product images and videos, or scan a paper card with OCR to prefill fields, and the
 * result is then posted to the card edit endpoint. The my_card object is the shared model: picker
 * results, upload callbacks and deletions write ids and URLs into it, and Post reads it together
 * with the text fields, while text watchers copy each field into the preview as it is typed. All
 * uploads report to one HeadResult callback that decides what was uploaded from upload_type, so
 * that field is set just before each upload starts.
 */
package com.beldano.hznt.ui.activity.card;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.AddCardImgAdapter;
import com.beldano.hznt.domain.CardInfo20;
import com.beldano.hznt.domain.CardTemplate;
import com.beldano.hznt.domain.OcrCard;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.home.SelectMapLocationActivity;
import com.beldano.hznt.utils.RecognizeService;
import com.beldano.hznt.utils.ossutils.HeadResult;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.statusutils.StatusBarUtils;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.file.FileUtil;
import com.beldano.myutil.system.img.SelectFile;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;
import com.yho.image.imp.ImageSelectorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddCardActivity extends BaseActivity implements View.OnClickListener, AddCardImgAdapter.UploadImg, AddCardVideoAdapter.UploadVideo {


    /**
     * Request code for the industry picker; its result carries the industry name and the numeric
     * corp_trade id that Post requires.
     */
    private static final int GET_TRADE = 18001;
    public static final int SELECT_CARE_BG = 0x0001;
    /**
     * Request code for the camera screen; when it returns, queryCard sends the photo the camera
     * saved for business card recognition.
     */
    private static final int REQUEST_CODE_BUSINESSCARD = 128;

    private ImageView select_position, head_pic_iv;
    private EditText name_et, corp_name_et, position_et, addr_et, email_et;
    private TextView corp_name_tv, position_tv, name_tv, corp_address_tv, email_tv;
    private TextView img_tv, video_tv, corp_desc_num, scanning;
    private TextView trade_tv;
    private ImageView back_iv, select_addr, corp_img, email_img, addr_img;
    private Button post;
    private ImageView card_bg_1, card_bg_2, card_bg_3, more_card_bg, background, card_bg, card_code, select_corp_name;
    private AddCardImgAdapter imgAdapter;
    private AddCardVideoAdapter videoAdapter;
    /**
     * Backing list for the image grid: a copy of my_card.image_list followed by one empty-string
     * entry while fewer than 60 images are held.
     */
    private List<String> img_list = new ArrayList<>();
    /**
     * Backing list for the video grid; it always ends with one empty-string entry, so the real
     * video count is its size minus one.
     */
    private List<String> video_list = new ArrayList<>();

    private RecyclerView img_recycler_view, video_recycler_view;
    /**
     * Number of real images, kept in step with uploads and deletions; 60 is the cap checked before
     * adding the empty entry and before opening the picker.
     */
    private int img_count = 0;
    /**
     * The card being edited. initData replaces it with an empty card when the intent carries none,
     * so later code can always write into it.
     */
    private CardInfo20.DataBean.InfoBean my_card;
    /**
     * Template list from the server; it stays null until GetCardTemplateList gets a response, and
     * both the thumbnail clicks and the more_card_bg button depend on it.
     */
    private CardTemplate template;
    private TextView unfold_tv, title_tv;
    private LinearLayout lin_choose_write;
    /**
     * Template sent with Post and read by setIcon; it starts at 1 and is replaced by the saved
     * template or by any later choice.
     */
    private int template_id = 1;
    /**
     * Holds the most recent progress dialog; each upload or post creates a new one, and the
     * callbacks dismiss whichever is current.
     */
    private Loading loading;
    /**
     * Tells the shared upload callback what finished: 1 is the head picture, 2 a batch of images,
     * 3 one video.
     */
    private int upload_type;
    private EditText corp_desc;

    /**
     * initView must run before initData because initData writes into the views, and initData must
     * run before the adapters are built because it fills img_list and video_list.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();


        // Both grids use three columns.
        img_recycler_view.setLayoutManager(new GridLayoutManager(mContext, 3));
        imgAdapter = new AddCardImgAdapter(mContext, img_list, this);
        img_recycler_view.setAdapter(imgAdapter);


        video_recycler_view.setLayoutManager(new GridLayoutManager(mContext, 3));
        videoAdapter = new AddCardVideoAdapter(mContext, video_list, this);
        video_recycler_view.setAdapter(videoAdapter);

        setListener();


        // The OCR token request and the template list request both run asynchronously; neither
        // result is needed before the form is usable.
        initAccessTokenWithAkSk();
        GetCardTemplateList();


    }

    /**
     * Loads the template list and shows the selected-state images of the first three templates in
     * the three thumbnail views.
     */
    private void GetCardTemplateList() {

        HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/base/template_list"), HttpManager.getMap(), new HttpManager.Responses() {
            @Override
            public void onResponse(String result, int id) {
                try {
                    // template is assigned before the thumbnails load, so it stays usable for the
                    // more_card_bg button even if a thumbnail step fails.
                    template = JsonManager.parseJson(result, CardTemplate.class);
                    // With fewer than three templates, get throws at the first missing index and
                    // the catch ends the loading there.
                    HttpManager.loaderImage(card_bg_1, template.getData().getList().get(0).getSelected_image(), 200, 100);
                    HttpManager.loaderImage(card_bg_2, template.getData().getList().get(1).getSelected_image(), 200, 100);
                    HttpManager.loaderImage(card_bg_3, template.getData().getList().get(2).getSelected_image(), 200, 100);
                } catch (Exception e) {

                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int id) {

            }
        }, 0);

    }


    /**
     * Requests the OCR access token with a key pair; success and failure are only logged, and
     * queryCard does not check that it succeeded.
     */
    private void initAccessTokenWithAkSk() {
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 调用成功，返回AccessToken对象
                LogUtil.e("-------", "《百度文字识别》获取token成功");
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败
                LogUtil.e("-----------", "错误信息：" + error.getMessage());
                error.printStackTrace();
            }
        }, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }


    /**
     * Sends the clickable views to onClick and attaches watchers that mirror each input into its
     * preview text view after every edit.
     */
    private void setListener() {
        select_position.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        post.setOnClickListener(this);
        head_pic_iv.setOnClickListener(this);
        trade_tv.setOnClickListener(this);
        unfold_tv.setOnClickListener(this);
        scanning.setOnClickListener(this);
        more_card_bg.setOnClickListener(this);
        card_bg_1.setOnClickListener(this);
        card_bg_2.setOnClickListener(this);
        card_bg_3.setOnClickListener(this);
        select_addr.setOnClickListener(this);
        select_corp_name.setOnClickListener(this);
        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the preview name always matches the input, including
                // an empty one.
                name_tv.setText(name_et.getText().toString());
            }
        });

        position_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The preview line is the trimmed position, " | ", then the logged-in user's
                // mobile number from the application's user info, for example "Manager | "
                // followed by that number.
                position_tv.setText(position_et.getText().toString().trim() + " | " + MyApplication.getUserInfo().getMobile());
            }
        });


        email_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                email_tv.setText(email_et.getText().toString().trim());
            }
        });

        corp_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                corp_name_tv.setText(corp_name_et.getText().toString());
            }
        });

        addr_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Address and email are trimmed before mirroring, while name and company name are
                // copied as typed.
                corp_address_tv.setText(addr_et.getText().toString().trim());
            }
        });
        corp_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the trimmed length against 120, e.g. "abc" gives (3/120). When the text
                // becomes empty the counter is not updated and keeps its last value.
                if (!TextUtils.isEmpty(corp_desc.getText().toString().trim())) {
                    corp_desc_num.setText("个人或单位简介（" + corp_desc.getText().toString().trim().length() + "/120）");
                }
            }
        });
    }

    /**
     * Fills the form and preview from the passed card, rebuilds the id lists and applies the saved
     * template. Then, outside the try, it adds the grid placeholders and makes sure my_card
     * exists.
     */
    private void initData() {
        try {
            // Null when the intent has no "my_card" extra; the next line then throws, the outer
            // catch skips the rest of the block, and a new empty card is created further down.
            my_card = (CardInfo20.DataBean.InfoBean) getIntent().getSerializableExtra("my_card");
            name_tv.setText(my_card.realname);
            name_et.setText(my_card.realname);
            // Puts the cursor after the prefilled name.
            name_et.setSelection(my_card.realname.length());
            position_tv.setText(my_card.position + " | " + my_card.mobile);
            position_et.setText(my_card.position);
            corp_name_tv.setText(my_card.corp_name);
            corp_name_et.setText(my_card.corp_name);
            email_tv.setText(my_card.email);
            corp_address_tv.setText(my_card.address);
            HttpManager.loaderImage(head_pic_iv, my_card.head_pic, 300, 300);
            // Kept in its own try so that missing template icons or a missing description skip
            // only these lines, while the address, industry, email and media still load.
            try {

                HttpManager.loaderImage(corp_img, my_card.getTemplate_info().corp_icon, 100, 100);
                HttpManager.loaderImage(email_img, my_card.getTemplate_info().email_icon, 100, 100);
                HttpManager.loaderImage(addr_img, my_card.getTemplate_info().address_icon, 100, 100);

                corp_desc.setText(my_card.corp_desc);

            } catch (Exception e) {

            }
            addr_et.setText(my_card.address);
            if (!TextUtils.isEmpty(my_card.corp_trade_name)) {
                trade_tv.setText(my_card.corp_trade_name);
            } else {
                trade_tv.setText("请选择行业");
            }
            email_et.setText(my_card.email);
            // Existing image URLs go into the grid list, and img_count starts from their number
            // before the placeholder is added.
            img_list.addAll(my_card.image_list);
            img_count = my_card.image_list.size();
            video_list.addAll(my_card.video_list);

            // The ids may arrive only as a comma-separated string; for example "12,34" becomes
            // [12, 34]. A non-numeric piece makes parseInt throw, and the outer catch then skips
            // the template setup below.
            if (my_card.image_id_list == null) {
                my_card.image_id_list = new ArrayList<>();
                if (!TextUtils.isEmpty(my_card.image_ids)) {
                    String[] split = my_card.image_ids.split(",");
                    if (split != null && split.length > 0) {
                        for (String s : split) {
                            my_card.image_id_list.add(Integer.parseInt(s));
                        }
                    }
                }
            }

            if (my_card.video_id_list == null) {
                my_card.video_id_list = new ArrayList<>();
                if (!TextUtils.isEmpty(my_card.video_ids)) {
                    String[] split = my_card.video_ids.split(",");
                    if (split != null && split.length > 0) {
                        for (String s : split) {
                            my_card.video_id_list.add(Integer.parseInt(s));
                        }
                    }
                }
            }

            // Applies the saved template in the same way updateCardBG applies a chosen one, so the
            // preview opens in the card's current look.
            CardInfo20.DataBean.InfoBean.TemplatInfoBean template_info = my_card.getTemplate_info();
            HttpManager.loaderImage(background, template_info.getBackground_image(), 400, 200);
            // The card background is the only image here loaded with width and height 0, unlike
            // the 400 by 200 used for the page background.
            HttpManager.loaderImage(card_bg, template_info.getCard_background_image(), 0, 0);
            name_tv.setTextColor(Color.parseColor(template_info.getCard_realname_font_color()));
            position_tv.setTextColor(Color.parseColor(template_info.getCard_position_font_color()));
            corp_name_tv.setTextColor(Color.parseColor(template_info.getCard_corp_name_font_color()));
            // Email and address reuse the company-name font color; the template supplies no
            // separate color for them.
            email_tv.setTextColor(Color.parseColor(template_info.getCard_corp_name_font_color()));
            corp_address_tv.setTextColor(Color.parseColor(template_info.getCard_corp_name_font_color()));
            // Stored so that Post resends the same template unless the user picks another one.
            template_id = template_info.getTemplate_id();
            setIcon();
        } catch (Exception e) {

        }
        // Runs for both new and existing cards. The empty entry is added only below the 60-image
        // cap; e.g. 60 saved images show no add slot.
        if (img_count < 60) {
            img_list.add("");
        }
        updateImgCountText();
        // The video grid always gets its placeholder; updateVideoCountText subtracts it again.
        video_list.add("");
        updateVideoCountText();
        // Fallback for a new card. All later writes (head_ids, corp_trade, id lists) go into this
        // object.
        if (my_card == null) {
            my_card = new CardInfo20.DataBean.InfoBean();
        }
    }

    /**
     * Binds every view by id; the card code image is hidden on this screen.
     */
    private void initView() {
        select_position = (ImageView) findViewById(R.id.select_position);
        title_tv = (TextView) findViewById(R.id.title_tv);
        select_addr = (ImageView) findViewById(R.id.select_addr);
        corp_desc_num = ((TextView) findViewById(R.id.corp_desc_num));
        corp_desc = ((EditText) findViewById(R.id.corp_desc));
        email_tv = ((TextView) findViewById(R.id.email));
        corp_address_tv = ((TextView) findViewById(R.id.corp_address));
        corp_img = (ImageView) findViewById(R.id.corp_img);
        email_img = (ImageView) findViewById(R.id.email_img);
        addr_img = (ImageView) findViewById(R.id.addr_img);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        post = (Button) findViewById(R.id.post);
        name_tv = (TextView) findViewById(R.id.name);
        position_tv = (TextView) findViewById(R.id.position);
        head_pic_iv = (ImageView) findViewById(R.id.head_pic);
        corp_name_tv = (TextView) findViewById(R.id.corp_name);
        name_et = (EditText) findViewById(R.id.name_et);
        corp_name_et = (EditText) findViewById(R.id.corp_name_et);
        position_et = (EditText) findViewById(R.id.position_et);
        trade_tv = ((TextView) findViewById(R.id.trade_tv));
        addr_et = (EditText) findViewById(R.id.addr_et);
        unfold_tv = ((TextView) findViewById(R.id.unfold_tv));
        email_et = (EditText) findViewById(R.id.email_et);
        img_tv = (TextView) findViewById(R.id.img_tv);
        img_recycler_view = (RecyclerView) findViewById(R.id.img_recycler_view);
        video_tv = (TextView) findViewById(R.id.video_tv);
        video_recycler_view = (RecyclerView) findViewById(R.id.video_recycler_view);
        lin_choose_write = ((LinearLayout) findViewById(R.id.lin_choose_write));
        scanning = ((TextView) findViewById(R.id.scanning));
        card_bg_1 = (ImageView) findViewById(R.id.card_bg_1);
        card_bg_2 = (ImageView) findViewById(R.id.card_bg_2);
        card_bg_3 = (ImageView) findViewById(R.id.card_bg_3);
        more_card_bg = (ImageView) findViewById(R.id.more_card_bg);
        background = (ImageView) findViewById(R.id.background);
        card_bg = (ImageView) findViewById(R.id.card_bg);
        card_code = (ImageView) findViewById(R.id.card_code);
        select_corp_name = ((ImageView) findViewById(R.id.select_corp_name));
        // The code image is hidden here.
        card_code.setVisibility(View.GONE);

    }

    /**
     * 发布
     */
    private void Post() {
        // Validation runs in a fixed order: name, company, position, industry, address, head
        // picture. The first failure shows a toast and stops before any request is built.
        String realname = name_et.getText().toString().trim();
        if (TextUtils.isEmpty(realname)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        String corp_name = corp_name_et.getText().toString().trim();
        if (TextUtils.isEmpty(corp_name)) {
            Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
            return;
        }

        String position = position_et.getText().toString().trim();
        if (TextUtils.isEmpty(position)) {
            Toast.makeText(this, "请输入职位", Toast.LENGTH_SHORT).show();
            return;
        }

        // corp_trade is set only by the industry picker or the passed card; 0 (the default when
        // the picker sends none) counts as not chosen.
        if (my_card.corp_trade <= 0) {
            Toast.makeText(this, "请选择行业", Toast.LENGTH_SHORT).show();
            return;
        }
        String address = addr_et.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "请输入办公地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // head_ids is filled only by a head picture upload or by the passed card, so a new card
        // cannot be posted without choosing a picture.
        if (TextUtils.isEmpty(my_card.head_ids)) {
            Toast.makeText(this, "请选择头像", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> map = HttpManager.getMap();

        // card_id is sent only when positive, so a new card with id 0 posts without it.
        if (my_card.card_id > 0) {
            map.put("card_id", String.valueOf(my_card.card_id));
        }
        map.put("head_pic", my_card.head_ids);
        map.put("realname", realname);
        map.put("corp_name", corp_name);
        map.put("position", position);
        map.put("corp_trade", String.valueOf(my_card.corp_trade));
        map.put("address", address);
        map.put("template_id", String.valueOf(template_id));


        // Description and email are optional and are added to the map only when they are non-empty
        // after trimming.
        String corp_desc_string = corp_desc.getText().toString().trim();
        if (!TextUtils.isEmpty(corp_desc_string)) {
            map.put("corp_desc", corp_desc_string);
        }

        String email = email_et.getText().toString().trim();
        if (!TextUtils.isEmpty(email)) {
            map.put("email", email);
        }
        // The id list is sent as a comma list by serializing it and stripping the first and last
        // characters; for a list serialized as [12,34] this sends 12,34.
        if (my_card.image_id_list != null && my_card.image_id_list.size() > 0) {
            String json = JsonManager.toJson(my_card.image_id_list);
            String substring = json.substring(1, json.length() - 1);
            LogUtil.e("----------", "产品业务图：" + substring);
            map.put("image_ids", substring);
        }
        if (my_card.video_id_list != null && my_card.video_id_list.size() > 0) {
            String json = JsonManager.toJson(my_card.video_id_list);
            String substring = json.substring(1, json.length() - 1);
            LogUtil.e("----------", "视频：" + substring);
            map.put("video_ids", substring);
        }

        // The dialog is dismissed in both the response and the error callback.
        loading = Loading.newLoading(this);

        HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/base/edit"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String result, int id) {
                if (loading != null) {
                    loading.dismiss();
                }
                try {
                    ParentDoamin parentDoamin = JsonManager.parseJson(result, ParentDoamin.class);
                    // Only code 200 counts as success. An empty card object is posted on the
                    // default EventBus for its subscribers before the screen closes.
                    if (parentDoamin.getCode() == 200) {
                        Toast.makeText(mContext, "编辑成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new CardInfo20.DataBean.InfoBean());

                        finish();
                    } else {
                        // Other codes show the server's message and leave the screen open. A parse
                        // failure is silent, and the form stays as it was.
                        Toast.makeText(mContext, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int id) {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }, 0);
    }


    @Override
    public void onClick(View v) {
        // Routes every click registered in setListener.
        switch (v.getId()) {
            case R.id.post:
                Post();
                break;
            // The three thumbnails pick template indexes 0, 1 and 2 from the loaded list.
            case R.id.card_bg_1:
                updateCardBG(0);


                break;
            case R.id.card_bg_2:
                updateCardBG(1);

                break;
            case R.id.card_bg_3:

                updateCardBG(2);

                break;
            case R.id.scanning:

                // The camera writes its photo to FileUtil's save file, and queryCard reads that
                // same path when this request returns.
                Intent intent = new Intent(mContext, CameraActivity.class);
                intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType", "general");
                startActivityForResult(intent, REQUEST_CODE_BUSINESSCARD);

                break;
            case R.id.more_card_bg:
                // Does nothing until the template list has loaded. Empty preview texts are
                // replaced by placeholder labels so the template screen has something to show.
                if (template != null) {

                    String name = name_tv.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        name = "姓名";
                    }
                    // This reads the preview text, so the position passed on already includes the
                    // " | " and mobile suffix added by the watcher.
                    String position = position_tv.getText().toString().trim();
                    if (TextUtils.isEmpty(position)) {
                        position = "职位";
                    }
                    String corp_name = corp_name_tv.getText().toString().trim();
                    if (TextUtils.isEmpty(corp_name)) {
                        corp_name = "公司名称";
                    }
                    SelectCardBGActivity.startForResult(mContext, name, position, corp_name, template, my_card.head_pic, my_card.email, my_card.address);
                }
                break;
            // Same confirmation as the hardware back key.
            case R.id.back_iv:
                isFinish();
                break;
            case R.id.select_position:
                // The position picker opens with the current input as its starting text.
                String job_title = position_et.getText().toString().trim();
                SelectPositionActivity.startForResult(mContext, job_title);
                break;

            case R.id.select_corp_name:
                String corp_name = corp_name_et.getText().toString().trim();

                SelectCorpNameActivity.startForResult(mContext, corp_name);

                break;
            case R.id.head_pic:
                // Needs read-storage permission, then opens the clipping image selector at 300 by
                // 300. The clipped path comes back in onActivityResult as select_result_bitmap;
                // denial does nothing.
                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setDeniedDialogState(false)
                        .setDeniedMessage(mContext.getString(R.string.external_state)).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        ImageSelectorUtils.showClip(mContext, 300, 300);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });


                break;
            case R.id.select_addr:
                // The location picker's city, district and detail extras are joined into the
                // address field by the 0x00D6 branch of onActivityResult.
                startActivityForResult(new Intent(mContext, SelectMapLocationActivity.class), 0x00D6);
                break;
            case R.id.trade_tv:
                Intent intent2 = new Intent(mContext, IndustrySelect.class);
                startActivityForResult(intent2, GET_TRADE);
                break;
            case R.id.unfold_tv:
                // Toggles the optional section and swaps the label and the arrow icon to match its
                // new state.
                if (lin_choose_write.getVisibility() == View.VISIBLE) {
                    lin_choose_write.setVisibility(View.GONE);
                    unfold_tv.setText("展开");
                    Drawable img = getResources().getDrawable(R.drawable.editorcad_pack);
                    unfold_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                } else {
                    lin_choose_write.setVisibility(View.VISIBLE);
                    unfold_tv.setText("收起");
                    Drawable img = getResources().getDrawable(R.drawable.editorcad_an);
                    unfold_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                }


                break;
        }
    }

    /**
     * Applies template number position (0 to 2) to the preview and marks its thumbnail. If the
     * template list has not loaded or has no entry at that index, the first line throws and
     * nothing changes.
     */
    private void updateCardBG(int position) {
        try {


            CardTemplate.DataBean.ListBean listBean = template.getData().getList().get(position);
            HttpManager.loaderImage(background, listBean.getBackground_image(), 400, 200);
            // Here the card background is loaded at 400 by 200, unlike the 0 by 0 used in
            // initData.
            HttpManager.loaderImage(card_bg, listBean.getCard_background_image(), 400, 200);
            name_tv.setTextColor(Color.parseColor(listBean.getCard_realname_font_color()));
            position_tv.setTextColor(Color.parseColor(listBean.getCard_position_font_color()));
            corp_name_tv.setTextColor(Color.parseColor(listBean.getCard_corp_name_font_color()));
            email_tv.setTextColor(Color.parseColor(listBean.getCard_corp_name_font_color()));
            corp_address_tv.setTextColor(Color.parseColor(listBean.getCard_corp_name_font_color()));
            template_id = listBean.getTemplate_id();
            // setIcon must run after template_id is updated, because it picks the header colors
            // from the new id.
            setIcon();
            try {
                HttpManager.loaderImage(corp_img, listBean.corp_icon, 100, 100);
                HttpManager.loaderImage(email_img, listBean.email_icon, 100, 100);
                HttpManager.loaderImage(addr_img, listBean.address_icon, 100, 100);
            } catch (Exception e) {

            }

            // The chosen thumbnail gets the bg2 frame and the other two get bg1.
            switch (position) {
                case 0:
                    card_bg_1.setBackgroundResource(R.drawable.add_card_mode_bg2);
                    card_bg_2.setBackgroundResource(R.drawable.add_card_mode_bg1);
                    card_bg_3.setBackgroundResource(R.drawable.add_card_mode_bg1);
                    break;
                case 1:
                    card_bg_1.setBackgroundResource(R.drawable.add_card_mode_bg1);
                    card_bg_2.setBackgroundResource(R.drawable.add_card_mode_bg2);
                    card_bg_3.setBackgroundResource(R.drawable.add_card_mode_bg1);
                    break;
                case 2:
                    card_bg_1.setBackgroundResource(R.drawable.add_card_mode_bg1);
                    card_bg_2.setBackgroundResource(R.drawable.add_card_mode_bg1);
                    card_bg_3.setBackgroundResource(R.drawable.add_card_mode_bg2);
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Intercepts the back key so that leaving always goes through the discard confirmation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**监听手机的  返回 键**/
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isFinish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 提示编辑是否完成
     */
    private void isFinish() {

        // Cancel only closes the dialog; confirm finishes the activity without posting any edits.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("您编辑的名片信息还未保存，确定要放弃编辑吗？")
                .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
    }


    /**
     * The single upload callback shared by the head picture, image and video uploads. It branches
     * on upload_type, so whichever type was set last decides how the returned ids and URLs are
     * stored.
     */
    private HeadResult result = new HeadResult() {
        @Override
        public void result(String[] res) {
            if (loading != null) {
                loading.dismiss();
            }
            switch (upload_type) {
                case 1:
                    // For the head picture, res[0] is the id that Post sends and res[1] is the URL
                    // shown in the preview.
                    my_card.head_ids = res[0];
                    my_card.head_pic = res[1];
                    HttpManager.loaderImage(head_pic_iv, my_card.head_pic, 300, 300);
                    break;
                case 2:
                    if (my_card.image_list == null) {
                        my_card.image_list = new ArrayList<>();
                        my_card.image_id_list = new ArrayList<>();
                    }
                    // res[0] holds comma-separated ids and res[1] the matching URLs in the same
                    // order, and both are appended so the two model lists stay index-aligned for
                    // deleteImg.
                    String[] ids = res[0].split(",");
                    for (String id : ids) {
                        my_card.image_id_list.add(Integer.parseInt(id));
                    }
                    String[] split = res[1].split(",");
                    for (String s : split) {
                        my_card.image_list.add(s);
                    }

                    // The grid list is rebuilt from the model instead of being appended to, so the
                    // old placeholder is dropped and added again only below the cap.
                    img_list.clear();
                    img_list.addAll(my_card.image_list);
                    // Example: 58 images plus a batch of 2 gives 60, so no add slot is appended.
                    img_count += ids.length;
                    if (img_count < 60) {
                        img_list.add("");
                    }
                    imgAdapter.notifyDataSetChanged();

                    updateImgCountText();
                    break;
                case 3:
                    if (my_card.video_list == null) {
                        my_card.video_list = new ArrayList<>();
                        my_card.video_id_list = new ArrayList<>();
                    }

                    // A video upload returns a single id and URL, not a comma list.
                    my_card.video_id_list.add(Integer.parseInt(res[0]));
                    my_card.video_list.add(res[1]);

                    video_list.clear();
                    video_list.addAll(my_card.video_list);
                    video_list.add("");
                    videoAdapter.notifyDataSetChanged();

                    updateVideoCountText();
                    break;
            }

        }

        @Override
        public void onFailed(int errorCode, String msg) {
            // On failure the model and lists are untouched; only a toast with the error message is
            // shown and the dialog is closed.
            ToastUtils.makeShortMessage(getResources().getString(R.string.upload_fail) + "," + msg);
            if (loading != null) {
                loading.dismiss();
            }

        }

        @Override
        public void onProgress(long current, long total) {

        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_card;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected boolean isOccupyStatusBar() {
        return true;
    }

    /**
     * Called by the image adapter. It does nothing at 60 images; otherwise, after storage
     * permission, it opens the multi-selector limited to the remaining room, e.g. 57 images allow
     * 3 more.
     */
    @Override
    public void uploadImg() {

        if (img_count >= 60) {
            return;
        }
        Acp.getInstance(mContext).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setDeniedDialogState(false)
                .setDeniedMessage(mContext.getString(R.string.external_state)).build(), new AcpListener() {
            @Override
            public void onGranted() {
                int maxCount = 60 - img_count;
                ImageSelectorUtils.show(mContext, 2, true, maxCount);
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });

    }

    /**
     * Removes the same index from the id and URL lists to keep them aligned, then rebuilds the
     * grid. After a delete the count is below 60, so the placeholder is always added back.
     */
    @Override
    public void deleteImg(int position) {
        my_card.image_id_list.remove(position);
        my_card.image_list.remove(position);
        img_list.clear();
        img_list.addAll(my_card.image_list);
        img_count--;
        img_list.add("");
        imgAdapter.notifyDataSetChanged();

        updateImgCountText();

    }

    /**
     * Shows the real image count against the 60 cap.
     */
    private void updateImgCountText() {
        img_tv.setText("图片(" + img_count + "/60)");
    }

    /**
     * Called by the video adapter; it asks for audio-recording permission and then opens the video
     * picker.
     */
    @Override
    public void uploadVideo() {
        Acp.getInstance(mContext).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.RECORD_AUDIO)
                .setDeniedDialogState(false)
                .setDeniedMessage(mContext.getString(R.string.record_audio)).build(), new AcpListener() {
            @Override
            public void onGranted() {
                SelectFile.selectVideo(mContext);
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });


    }

    /**
     * Keeps the video id and URL lists aligned by index and rebuilds the grid with its trailing
     * placeholder.
     */
    @Override
    public void deleteVideo(int position) {
        my_card.video_id_list.remove(position);
        my_card.video_list.remove(position);
        video_list.clear();
        video_list.addAll(my_card.video_list);
        video_list.add("");
        videoAdapter.notifyDataSetChanged();
        updateVideoCountText();
    }

    private void updateVideoCountText() {
        // Subtracts the trailing placeholder; e.g. three list entries display 2/12.
        video_tv.setText("视频(" + (video_list.size() - 1) + "/12)");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the screen is destroyed.
        hideSoftInput();
    }

    /**
     * Before the switch, every result, whatever its request code, is checked for a selected image
     * list and for a clipped head picture, and each one found starts an upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-empty selection starts a batch image upload; upload_type is set first because the
        // shared callback reads it.
        ArrayList<String> list = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
        if (list != null && list.size() > 0) {
            upload_type = 2;
            loading = Loading.newLoading(mContext);
            OssUpload.uploadFiles(list, result);
        }

        if (data != null) {
            // A clipped head picture arrives as a file path under this extra and is uploaded as
            // type 1.
            String select_result_bitmap = data.getStringExtra("select_result_bitmap");
            Log.e("image_path", "" + select_result_bitmap);
            if (!TextUtils.isEmpty(select_result_bitmap)) {
                upload_type = 1;
                loading = Loading.newLoading(mContext);
                OssUpload.uploadFiles(select_result_bitmap, result);
            }
        }
        switch (requestCode) {
            case 0x00D6:
                if (data != null) {
                    String city = data.getStringExtra("city");
                    String district = data.getStringExtra("district");
                    String name = data.getStringExtra("district_detail");
                    if (!TextUtils.isEmpty(city)) {
                        // Joined with a middle dot, e.g. city·district·detail; nothing changes
                        // when the city extra is empty.
                        addr_et.setText(city + "·" + district + "·" + name);
                    }
                }
                break;
            case GET_TRADE:
                if (data != null) {
                    String industry = data.getStringExtra("industry");

                    my_card.corp_trade_name = industry;
                    // Defaults to 0 when the extra is missing, which Post then rejects as no
                    // industry chosen.
                    my_card.corp_trade = data.getIntExtra("corp_trade", 0);
                    trade_tv.setText(industry);
                }
                break;

            // Request code 1 returns a template chosen on the full template screen. It is applied
            // like updateCardBG, but no thumbnail is highlighted.
            case 1:
                if (data != null) {
                    CardTemplate.DataBean.ListBean listBean = (CardTemplate.DataBean.ListBean) data.getSerializableExtra("template");
                    if (listBean != null) {
                        HttpManager.loaderImage(background, listBean.getBackground_image(), 400, 200);
                        HttpManager.loaderImage(card_bg, listBean.getCard_background_image(), 400, 200);
                        name_tv.setTextColor(Color.parseColor(listBean.getCard_realname_font_color()));
                        position_tv.setTextColor(Color.parseColor(listBean.getCard_position_font_color()));
                        corp_name_tv.setTextColor(Color.parseColor(listBean.getCard_corp_name_font_color()));
                        email_tv.setTextColor(Color.parseColor(listBean.getCard_corp_name_font_color()));
                        corp_address_tv.setTextColor(Color.parseColor(listBean.getCard_corp_name_font_color()));
                        template_id = listBean.getTemplate_id();
                        setIcon();

                        try {
                            HttpManager.loaderImage(corp_img, listBean.corp_icon, 100, 100);
                            HttpManager.loaderImage(email_img, listBean.email_icon, 100, 100);
                            HttpManager.loaderImage(addr_img, listBean.address_icon, 100, 100);
                        } catch (Exception e) {

                        }
                    }
                }
                break;
            case 3:
                if (data != null) {
                    // Request code 3 resolves the chosen video's path and uploads it as type 3.
                    String string = SelectFile.getVideoPath(requestCode, resultCode, data, this);
                    upload_type = 3;
                    loading = Loading.newLoading(mContext);
                    OssUpload.uploadFiles(string, result);

                }
                break;
            // Recognition starts whatever the result code is and works on the file the camera was
            // told to write.
            case REQUEST_CODE_BUSINESSCARD:
                /**
                 * 识别名片
                 */
                loading = Loading.newLoading(mContext);
                queryCard();

                break;
            // Both branches read the "name" extra: 2222 fills the position field and 1111 the
            // company field. With no data the call throws and the catch leaves the field
            // unchanged.
            case 2222:
                try {
                    String name = data.getStringExtra("name");
                    position_et.setText(name);
                } catch (Exception e) {

                }
                break;
            case 1111:
                try {
                    String name = data.getStringExtra("name");
                    corp_name_et.setText(name);
                } catch (Exception e) {

                }


                break;


        }
    }

    /**
     * Sends the saved camera photo to business card recognition. On a result it fills address,
     * email, name and company from the first entry of each recognized list; mobile and phone
     * results are read but not applied.
     */
    private void queryCard() {

        LogUtil.e("-----------", "进入名片识别");

        RecognizeService.recBusinessCard(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(), new RecognizeService.ServiceListener() {
            @Override
            public void onResult(String result) {
                // The dialog created before this call is closed as soon as any result arrives.
                if (loading != null) {
                    loading.dismiss();
                }
                LogUtil.e("-----------", "名片识别返回：" + result);
                OcrCard ocrCard = JsonManager.parseJson(result, OcrCard.class);

                // Each field is overwritten only when its list exists and its first entry is
                // non-empty, so fields the scan missed keep what the user typed.
                if (ocrCard != null && ocrCard.getWords_result() != null) {
                    OcrCard.WordsResultBean words_result = ocrCard.getWords_result();
                    if (words_result.getADDR() != null && !TextUtils.isEmpty(words_result.getADDR().get(0))) {
                        addr_et.setText(words_result.getADDR().get(0));
                    }

                    if (words_result.getEMAIL() != null && !TextUtils.isEmpty(words_result.getEMAIL().get(0))) {
                        email_et.setText(words_result.getEMAIL().get(0));
                    }

                    if (words_result.getMOBILE() != null) {
                        TextUtils.isEmpty(words_result.getMOBILE().get(0));
                    }

                    if (words_result.getNAME() != null && !TextUtils.isEmpty(words_result.getNAME().get(0))) {
                        name_et.setText(words_result.getNAME().get(0));
                    }

                    words_result.getTEL();
                    if (words_result.getCOMPANY() != null && !TextUtils.isEmpty(words_result.getCOMPANY().get(0))) {
                        corp_name_et.setText(words_result.getCOMPANY().get(0));
                    }
                } else {
                    // Shown when the response cannot be parsed or has no words result.
                    Toast.makeText(mContext, "识别失败，请重新识别", Toast.LENGTH_LONG).show();
                }

                LogUtil.e("--------", "《名片识别》识别成功：" + result);
            }
        });

    }

    /**
     * Matches the header to the template: template 1 gets white title and scan text, the white
     * back arrow and the matching scan icon, and false is passed to setStatusTextColor. Every
     * other template gets black text, the other icons and true.
     */
    private void setIcon() {
        Drawable drawable1 = getResources().getDrawable(R.drawable.editorcad_pack);
        Drawable drawable;
        if (template_id == 1) {
            title_tv.setTextColor(Color.parseColor("#FFFFFF"));
            scanning.setTextColor(Color.parseColor("#FFFFFF"));
            back_iv.setImageResource(R.drawable.tab_btn_back_while);
            drawable = getResources().getDrawable(R.drawable.icon_saoyisao);
            StatusBarUtils.setStatusTextColor(false, mContext);
        } else {
            title_tv.setTextColor(Color.parseColor("#000000"));
            scanning.setTextColor(Color.parseColor("#000000"));
            back_iv.setImageResource(R.drawable.tab_btn_backhs);
            drawable = getResources().getDrawable(R.drawable.card_scan_iconhs);
            StatusBarUtils.setStatusTextColor(true, mContext);
        }

        // The chosen scan icon goes to the right of the scan label.
        scanning.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

}
