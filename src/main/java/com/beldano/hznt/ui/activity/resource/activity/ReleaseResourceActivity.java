/*
 * Lets a user publish a resource listing: upload a cropped portrait and a batch of photos, pick a
 * city, industry and resource type, fill in text fields, then submit. onCreate binds views,
 * attaches one shared click listener and seeds the photo grid with a single placeholder entry that
 * acts as the "add" tile. Picker and cropper results come back through onActivityResult, which
 * starts uploads whose callbacks store the returned file IDs in fields. releaseResource checks
 * those fields and the inputs, builds the request map and sends it under RELEASE_RESOURCE.
 * onSuccess closes the screen when the server answers code 200.
 */
package com.beldano.hznt.ui.activity.resource.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.AreaSelect;
import com.beldano.hznt.ui.activity.card.IndustrySelect;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.resource.adapter.RlvUploadPictureAdapter;
import com.beldano.hznt.ui.activity.resource.entity.UploadPictureEntity;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.string.DensityUtil;
import com.beldano.myutil.view.ProgressImageView;
import com.yho.image.imp.ImageSelectorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：发布资源
 */

public class ReleaseResourceActivity extends BaseActivity {

    /**
     * ID given to the placeholder "add" tile in the photo list, so it can be told apart from real
     * uploaded pictures.
     */
    public static final String DEFAULT_PIC_ID = "0000";
    //上传图片的限制个数
    private static final int SIZE_VIP_0 = 10;
    /**
     * Every level limit is 10, and getLimitSize returns SIZE_VIP_0 whatever the level, so 10 is
     * the cap in every case.
     */
    private static final int SIZE_VIP_1 = 10;
    private static final int SIZE_VIP_2 = 10;
    private static final int SIZE_VIP_3 = 10;

    /**
     * Being static, the chosen type ID is shared by all instances of this activity and outlives
     * any one of them; -1 means no type has been picked yet.
     */
    public static int resource_type_id = -1;

    private LinearLayout ll_release_resource_city, ll_release_resource_trade;
    private RelativeLayout rl_release_resource_type, rl_release_resource_company_type, rl_release_resource_company_type1;
    private TextView tv_release_resource_back, tv_release_resource_city, tv_release_resource_trade, tv_release_resource_type,
            tv_release_resource_sumbit;
    private ProgressImageView civ_release_resource_portrait;

    private ImageView iv_release_resource_company_type, iv_release_resource_company_type1;
    private EditText et_release_resource_name, et_release_resource_mobile,
            et_release_resource_company, et_release_resource_post, et_release_resource_desc;

    private RecyclerView rlv_release_resource_pic_list;
    private RlvUploadPictureAdapter rlvUploadPictureAdapter;

    /**
     * Overlay shown while a photo batch uploads; tapping it cancels the upload and resets the
     * grid.
     */
    private RelativeLayout rl_dialog;

    /**
     * Request codes used to tell picker results apart in onActivityResult.
     */
    private static final int GET_LOCATION = 18000;
    private static final int GET_TRADE = 18001;
    private static final int UPLOAD_PORTRAIT = 2001;

    /**
     * Photo grid entries, kept so the placeholder is always the last element; new uploads are
     * inserted just before it.
     */
    private List<UploadPictureEntity> uploadPictureEntities = new ArrayList<>();

    /**
     * -1 means nothing has been picked yet; releaseResource uses area_id == -1 to demand a city.
     */
    private int area_id = -1, trade_id = -1;
    private String province_name = "", city_name = "", trade = "", resource_type_name = "";
    /**
     * fileID is the uploaded portrait's ID and stays empty until the portrait upload callback
     * fills it, which blocks submission.
     */
    private String fileID = "", realName = "";

    /**
     * IDs and URLs of the most recent upload batch only, split from the comma-joined upload
     * result.
     */
    private String[] fileIDs;
    private String[] fileUrls;

    /**
     * Local paths of the batch being uploaded, copied so the result callback can pair each
     * returned ID with its source file by index.
     */
    private ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_release_resourc);

        initView();
        setListener();
        getDefaultPic();
    }

    private void initView() {
        ll_release_resource_city = (LinearLayout) findViewById(R.id.ll_release_resource_city);
        ll_release_resource_trade = (LinearLayout) findViewById(R.id.ll_release_resource_trade);
        rl_release_resource_type = (RelativeLayout) findViewById(R.id.rl_release_resource_type);
        rl_release_resource_company_type = (RelativeLayout) findViewById(R.id.rl_release_resource_company_type);
        rl_release_resource_company_type1 = (RelativeLayout) findViewById(R.id.rl_release_resource_company_type1);
        tv_release_resource_back = (TextView) findViewById(R.id.tv_release_resource_back);
        tv_release_resource_city = (TextView) findViewById(R.id.tv_release_resource_city);
        tv_release_resource_trade = (TextView) findViewById(R.id.tv_release_resource_trade);
        tv_release_resource_type = (TextView) findViewById(R.id.tv_release_resource_type);
        tv_release_resource_sumbit = (TextView) findViewById(R.id.tv_release_resource_sumbit);
        civ_release_resource_portrait = (ProgressImageView) findViewById(R.id.civ_release_resource_portrait);
        iv_release_resource_company_type = (ImageView) findViewById(R.id.iv_release_resource_company_type);
        iv_release_resource_company_type1 = (ImageView) findViewById(R.id.iv_release_resource_company_type1);
        et_release_resource_name = (EditText) findViewById(R.id.et_release_resource_name);
        et_release_resource_mobile = (EditText) findViewById(R.id.et_release_resource_mobile);
        et_release_resource_company = (EditText) findViewById(R.id.et_release_resource_company);
        et_release_resource_post = (EditText) findViewById(R.id.et_release_resource_post);
        et_release_resource_desc = (EditText) findViewById(R.id.et_release_resource_desc);
        rlv_release_resource_pic_list = (RecyclerView) findViewById(R.id.rlv_release_resource_pic_list);

        // Three columns; updateGridViewHeight assumes this count when sizing the list.
        rlv_release_resource_pic_list.setLayoutManager(new GridLayoutManager(mContext, 3));
        rl_dialog = (RelativeLayout) findViewById(R.id.rl_dialog);
    }

    private void setListener() {
        ll_release_resource_city.setOnClickListener(listener);
        ll_release_resource_trade.setOnClickListener(listener);
        tv_release_resource_back.setOnClickListener(listener);
        civ_release_resource_portrait.setOnClickListener(listener);
        rl_release_resource_company_type.setOnClickListener(listener);
        rl_release_resource_company_type1.setOnClickListener(listener);
        rl_release_resource_type.setOnClickListener(listener);
        tv_release_resource_sumbit.setOnClickListener(listener);
        rl_dialog.setOnClickListener(listener);
    }

    /**
     * One listener for all clickable views; it dispatches by comparing the clicked view with each
     * field.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == ll_release_resource_city) {
                startActivityForResult(new Intent(mContext, AreaSelect.class), GET_LOCATION);
            } else if (v == ll_release_resource_trade) {
                startActivityForResult(new Intent(mContext, IndustrySelect.class), GET_TRADE);
            } else if (v == tv_release_resource_back) {
                finish();
            } else if (v == civ_release_resource_portrait) {
                try {
                    // Crop area is a square 60 px narrower than the screen, for example 1020x1020
                    // on a 1080 px wide display.
                    int width = getResources().getDisplayMetrics().widthPixels - 60;
                    // Any exception from opening the cropper is caught and dropped, so the tap
                    // simply does nothing.
                    ImageSelectorUtils.showClip(mContext, width, width);
                } catch (Exception e) {
                }
            } else if (v == rl_release_resource_company_type) {
                iv_release_resource_company_type.setImageResource(R.drawable.icon_select_btn1);
                iv_release_resource_company_type1.setImageResource(R.drawable.icon_select_btn);
                // Each option row shows the selected icon on itself and the unselected icon on the
                // other; is_corp ends up "1" or "0" for submission.
                is_corp = "1";
            } else if (v == rl_release_resource_company_type1) {
                iv_release_resource_company_type1.setImageResource(R.drawable.icon_select_btn1);
                iv_release_resource_company_type.setImageResource(R.drawable.icon_select_btn);
                is_corp = "0";
            } else if (v == rl_release_resource_type) {
                startActivityForResult(new Intent(mContext, ResourceTypeSelectActivity.class), GET_RESOURCE_TYPE);
            } else if (v == tv_release_resource_sumbit) {
                releaseResource();
            } else if (v == rl_dialog) {
                // Stops the running batch upload, then empties the list and puts back only the
                // placeholder, so photos from earlier batches are dropped as well.
                OssUpload.cancelUpload();
                uploadPictureEntities.clear();
                UploadPictureEntity uploadPictureEntity = new UploadPictureEntity();
                uploadPictureEntity.setId(DEFAULT_PIC_ID);
                uploadPictureEntity.setPath("");
                uploadPictureEntities.add(uploadPictureEntity);
                showPicture();
            }
        }
    };

    /**
     * 设置默认空白图片
     */
    private void getDefaultPic() {
        // Starts the grid with just the placeholder tile, whose empty path stands for "no
        // picture".
        uploadPictureEntities = new ArrayList<>();

        UploadPictureEntity uploadPictureEntity = new UploadPictureEntity();
        uploadPictureEntity.setId(DEFAULT_PIC_ID);
        uploadPictureEntity.setPath("");

        uploadPictureEntities.clear();
        uploadPictureEntities.add(uploadPictureEntity);

        // The adapter and its delete and click listeners are created once here and then refreshed
        // with notifyDataSetChanged as the list changes.
        rlvUploadPictureAdapter = new RlvUploadPictureAdapter(mContext, uploadPictureEntities, true);
        rlvUploadPictureAdapter.setOnDeleteImageListener(onDeleteImageListener);
        rlvUploadPictureAdapter.setOnItemClickListener(onItemClickListener);

        rlv_release_resource_pic_list.setAdapter(rlvUploadPictureAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (data != null) {
                // The image-selector list is checked first, so any non-empty photo selection is
                // uploaded whatever the request code; the other branches run only when no list
                // came back.
                ArrayList<String> list = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
                if (list != null && list.size() > 0) {
                    uploadPicture(list);
                } else if (requestCode == GET_LOCATION) {
                    // If the extra is absent, area_id becomes 0, which releaseResource treats as a
                    // free-text area built from the province and city names.
                    area_id = data.getIntExtra("area_id", 0);
                    province_name = data.getStringExtra("adminArea");
                    city_name = data.getStringExtra("locality");
                    StringBuilder builder = new StringBuilder();
                    // Shown as province, a tab, then city; the submitted area string uses "/"
                    // instead.
                    builder.append(province_name).append("\t").append(city_name);
                    tv_release_resource_city.setText(builder.toString());
                } else if (requestCode == GET_TRADE) {
                    trade = data.getStringExtra("industry");
                    trade_id = data.getIntExtra("corp_trade", 0);
                    tv_release_resource_trade.setText(trade);
                } else if (requestCode == GET_RESOURCE_TYPE) { //选择资源类型
                    resource_type_id = data.getIntExtra("resource_type_id", 0);
                    resource_type_name = data.getStringExtra("resource_type_name");
                    showResourceType(resource_type_id, resource_type_name);
                } else if (requestCode == UPLOAD_PORTRAIT) { //上传头像
                    // The cropped image is read only when the request code equals UPLOAD_PORTRAIT;
                    // null bytes are ignored.
                    byte[] bytes = ImageSelectorUtils.getImageClipBitmapBytes(requestCode, resultCode, data);
                    if (bytes != null) {
                        uploadPortrait(bytes);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cycles four backgrounds by ID modulo 4, so ID 6 gives 6 % 4 = 2 and a purple background. In
     * Java, a negative ID such as -1 gives -1, so no branch matches and the background is left
     * unchanged.
     */
    private void showResourceType(int resource_type_id, String resource_type_name) {
        tv_release_resource_type.setText(resource_type_name);
        if (resource_type_id % 4 == 0) {
            tv_release_resource_type.setBackground(getResources().getDrawable(R.drawable.resource_type_item_blue_bg));
        } else if (resource_type_id % 4 == 1) {
            tv_release_resource_type.setBackground(getResources().getDrawable(R.drawable.resource_type_item_yellow_bg));
        } else if (resource_type_id % 4 == 2) {
            tv_release_resource_type.setBackground(getResources().getDrawable(R.drawable.resource_type_item_purple_bg));
        } else if (resource_type_id % 4 == 3) {
            tv_release_resource_type.setBackground(getResources().getDrawable(R.drawable.resource_type_item_red_bg));
        }
    }

    private void uploadPortrait(byte[] bytes) {
        // Decodes the cropped bytes; a null bitmap means the data could not be decoded, and the
        // user is asked to upload again.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            ToastUtils.makeShortMessage("图片解析出错，请重新上传");
        } else {
            civ_release_resource_portrait.setImageBitmap(bitmap);
            // Resets the progress ring before the upload; later callbacks draw only values above
            // 0.
            civ_release_resource_portrait.drawProgress(0);
            OssUpload.ossUpload(bitmap, new OssUpload.HeadResult() {
                @Override
                public void result(String[] results) {
                    // Only the first result is kept as the portrait ID; a non-empty fileID is what
                    // lets releaseResource get past its first check.
                    ReleaseResourceActivity.this.fileID = results[0];
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {
                    // Percentage by integer maths: 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
                    int ProgressValue = (int) (currentSize * 100 / totalSize);
                    if (ProgressValue > 0) {
                        civ_release_resource_portrait.drawProgress(ProgressValue);
                    }
                }
            });
        }
    }

    /**
     * Removes the tapped photo, then resizes the grid before refreshing so the row count matches
     * the new size.
     */
    private RlvUploadPictureAdapter.OnDeleteImageListener onDeleteImageListener = new RlvUploadPictureAdapter.OnDeleteImageListener() {
        @Override
        public void onDeleteImageListener(int position) {
            uploadPictureEntities.remove(position);
            updateGridViewHeight();
            rlvUploadPictureAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Only a tap on the last tile, the placeholder, does anything, and only when user info is
     * present.
     */
    private RlvUploadPictureAdapter.OnItemClickListener onItemClickListener = new RlvUploadPictureAdapter.OnItemClickListener() {
        @Override
        public void setOnItemClickListener(RecyclerView.ViewHolder holder, final int position) {
            int size = uploadPictureEntities.size();
            if (position == size - 1) {
                if (MyApplication.getUserInfo() != null) {

                    // For example, with 4 entries (3 photos plus placeholder) the limit is 10,
                    // inputSize is 10 - 4 = 6, and the placeholder adds 1, so 7 more photos may be
                    // picked. With 11 entries the result is 10 - 11 + 1 = 0 and no picker opens.
                    int limitSize = getLimitSize(size);

                    //照片达到设定的最大量就不再能添加了
                    int inputSize = limitSize - uploadPictureEntities.size();
                    //最后一项是预置的添加按钮时，它不占图片名额
                    if (uploadPictureEntities.get(uploadPictureEntities.size() - 1).getId().equals(DEFAULT_PIC_ID)) {
                        inputSize += 1;
                    }

                    if (inputSize > 0) {
                        ImageSelectorUtils.show(mContext, 2, true, inputSize);
                    }
                }
            }
        }
    };

    /**
     * Uploads the selected files as one batch while the overlay covers the screen; the overlay is
     * hidden only after a result with at least one ID.
     */
    private void uploadPicture(final ArrayList<String> paths) {
        rl_dialog.setVisibility(View.VISIBLE);
        LogUtil.e("lurs", "paths.size():" + paths.size());
        // Replaces rather than appends, so index i here lines up with index i of the returned IDs.
        this.paths.clear();
        this.paths.addAll(paths);
        OssUpload.uploadFiles(paths, new OssUpload.HeadResult() {
            @Override
            public void result(String[] results) {
                LogUtil.e("lurs", "paths.size():" + paths.size());

                // results[0] holds comma-joined file IDs and results[1] the matching URLs in the
                // same order, for example "a,b" and "u1,u2".
                ReleaseResourceActivity.this.fileIDs = results[0].split(",");
                ReleaseResourceActivity.this.fileUrls = results[1].split(",");
                if (ReleaseResourceActivity.this.fileIDs.length <= 0) {
                    ToastUtils.makeShortMessage("上传失败，请重试");
                } else {
                    for (int i = 0; i < ReleaseResourceActivity.this.fileIDs.length; i++) {
                        UploadPictureEntity entity = new UploadPictureEntity();
                        entity.setLocal_path(ReleaseResourceActivity.this.paths.get(i));
                        entity.setId(ReleaseResourceActivity.this.fileIDs[i]);
                        entity.setPath(ReleaseResourceActivity.this.fileUrls[i]);

                        // Inserting at size - 1 each time keeps the placeholder last and the batch
                        // in its original order: [P] then [a,P] then [a,b,P].
                        uploadPictureEntities.add(uploadPictureEntities.size() - 1, entity);
                    }
                    showPicture();
                    rl_dialog.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }
        });
    }

    /**
     * Resizes and redraws the grid, then logs the whole entry list as JSON through fastjson;
     * nothing happens before the adapter exists.
     */
    private void showPicture() {
        if (rlvUploadPictureAdapter != null) {
            updateGridViewHeight();
            rlvUploadPictureAdapter.notifyDataSetChanged();
            String json = JSONObject.toJSONString(uploadPictureEntities);
            LogUtil.e("ReleaseResourcActity", "图片更新后:" + json);
        }
    }

    /**
     * 点击展示大图
     */
    private void onClickPreviewBigImage(int position) {
        // Builds the preview list from fileUrls, so only pictures from the latest batch are shown,
        // starting at position.
        ArrayList<String> imageUrls = new ArrayList<>();
        for (String url : fileUrls) {
            imageUrls.add(url);
        }
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Height is 110 dp per row of three, rounding up: 4 entries give 4 / 3 = 1 with remainder 1,
     * so 2 rows and 220 dp; 3 entries give 1 row and 110 dp.
     */
    private void updateGridViewHeight() {
        int size = uploadPictureEntities.size();
        int height = 0;
        int len = size % 3;
        int i = size / 3;

        if (len == 0) {
            len = i;
        } else {
            len = i + 1;
        }
        height = DensityUtil.dip2px(mContext, len * 110);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        // A new LayoutParams replaces the old one, so the margins are set again on each resize.
        params.topMargin = DensityUtil.dip2px(mContext, 13);
        params.bottomMargin = DensityUtil.dip2px(mContext, 15);

        rlv_release_resource_pic_list.setLayoutParams(params);
    }

    /**
     * Defaults to "1" until the user taps one of the two company-type rows.
     */
    private String is_corp = "1";

    /**
     * Checks required fields in a fixed order: portrait, name, mobile, city, industry, resource
     * type. It shows a toast for the first one missing; company, post and description may be
     * empty.
     */
    private void releaseResource() {
        realName = et_release_resource_name.getText().toString().trim();
        String mobile = et_release_resource_mobile.getText().toString().trim();
        String corp_name = et_release_resource_company.getText().toString().trim();
        String position = et_release_resource_post.getText().toString().trim();
        String desc = et_release_resource_desc.getText().toString().trim();

        // Picture IDs are joined before validation, so they are computed even when a check fails.
        String idStr = getPictureIDStr();

        if (fileID.equals("")) {
            ToastUtils.makeShortMessage("请上传头像");
        } else if (realName.equals("")) {
            ToastUtils.makeShortMessage("请输入真实姓名");
        } else if (mobile.equals("")) {
            ToastUtils.makeShortMessage("请输入手机号");
        } else if (area_id == -1) {
            ToastUtils.makeShortMessage("请选择所在城市");
        } else if (trade.equals("")) {
            ToastUtils.makeShortMessage("请选择行业");
        } else if (resource_type_name.equals("")) {
            ToastUtils.makeShortMessage("请选择资源类型");
        } else {
            Map<String, String> params = new HashMap<String, String>();

            params.put("head_pic", fileID);
            params.put("realname", realName);
            params.put("mobile", mobile);
            params.put("corp_name", corp_name);
            params.put("position", position);

            if (area_id != -1) {
                // An area_id of 0 also sends the names as "province/city"; any other picked ID is
                // sent on its own.
                if (area_id == 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(province_name).append("/").append(city_name);
                    params.put("area", builder.toString());
                }
                params.put("area_id", String.valueOf(area_id));
            }
            // The industry and type IDs are each sent as a single number string even though the
            // keys read as lists.
            params.put("service_list", String.valueOf(trade_id));
            params.put("type_list", String.valueOf(resource_type_id));
            params.put("is_corp", is_corp);
            params.put("image_list", idStr);
            params.put("remark", desc);

            // Sent through the inherited request method under RELEASE_RESOURCE; doInBackground and
            // onSuccess below act on that code.
            request(RELEASE_RESOURCE, params);
        }
    }

    /**
     * Joins the IDs of all non-placeholder entries with commas, for example [a, b, placeholder]
     * gives "a,b," and then "a,b" after the trailing comma is cut.
     */
    private String getPictureIDStr() {
        StringBuilder builder = new StringBuilder();

        String idStr;

        if (uploadPictureEntities.size() == 1 && uploadPictureEntities.get(0).getPath().equals(DEFAULT_PIC_ID)) {
            idStr = "";
        } else {
            for (int i = 0; i < uploadPictureEntities.size(); i++) {
                UploadPictureEntity entity = uploadPictureEntities.get(i);
                if (!entity.getId().equals(DEFAULT_PIC_ID)) {
                    builder.append(entity.getId());
                    //用","分隔
                    if (i < uploadPictureEntities.size()) {
                        builder.append(",");
                    }
                }
            }

            idStr = builder.toString();

            //去掉末尾多余的","
            if (idStr.endsWith(",")) {
                // Cuts one trailing comma only.
                idStr = idStr.substring(0, idStr.length() - 1);
            }
        }

        return idStr;
    }


    /**
     * 根据当前用户的vip等级，获取图片限制数量
     */
    private int getLimitSize(int size) {
        // Each level branch shows the same "limit reached" toast when size exceeds SIZE_VIP_0. It
        // reads the user info with no null check, so callers must check it first, as the item
        // click listener does.
        if (MyApplication.getUserInfo().getLevel().equals("1")) {
            if (size > SIZE_VIP_0)
                ToastUtils.makeShortMessage("已经达到上限");
        } else if (MyApplication.getUserInfo().getLevel().equals("2")) {
            if (size > SIZE_VIP_0)
                ToastUtils.makeShortMessage("已经达到上限");
        } else if (MyApplication.getUserInfo().getLevel().equals("3")) {
            if (size > SIZE_VIP_0)
                ToastUtils.makeShortMessage("已经达到上限");
        } else {
            if (size > SIZE_VIP_0)
                ToastUtils.makeShortMessage("已经达到上限");
        }

        // The returned limit counts the placeholder entry, which the caller offsets by adding 1.
        return SIZE_VIP_0;
    }

    private static final int RELEASE_RESOURCE = 128;
    private static final int GET_RESOURCE_TYPE = 18003;

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // Creates the shared async request object on first use and reuses it afterwards.
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
        if (requestCode == RELEASE_RESOURCE) {

            // The send is delegated to MyRequest, with this activity passed as the callback
            // target.
            new MyRequest(mContext).release_resource(requestCode, params, mAsyncTaskRequest, this);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e("ReleaseResourceActivity", "response:" + response);
        if (requestCode == RELEASE_RESOURCE) {
            NormalResponseEntity entity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
            if (entity != null) {
                // Closes the screen only on code 200. The server's message is shown for any parsed
                // response, success or not; an unparsable response shows nothing.
                if (entity.getCode() == 200) {
                    ReleaseResourceActivity.this.finish();
                }
                ToastUtils.makeShortMessage(entity.getMsg());
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        // Failures get no handling here beyond what the base class does.
        super.onFailure(requestCode, result);
    }
}
