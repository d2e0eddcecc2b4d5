/*
 * Lets a user fill in and publish either a resource or a demand listing, depending on the "type"
 * extra. onCreate builds the views, wires the listeners, seeds the picture grid with one
 * placeholder tile and loads the user's cards, first from the local cache and then from the
 * server. Touches on the picker fields start child activities whose answers come back to
 * onActivityResult keyed by request code. Pictures are compressed with Luban and sent through
 * OssUpload, and the HeadResult callbacks store the returned IDs and URLs. releaseResource checks
 * every field in a fixed order and posts the whole form.
 */
package com.beldano.hznt.ui.activity.find.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.AreaSelect;
import com.beldano.hznt.ui.activity.card.IndustrySelect;
import com.beldano.hznt.ui.activity.find.adapter.RlvShowPictureAdapter;
import com.beldano.hznt.ui.activity.resource.activity.ResourceTypeSelectActivity;
import com.beldano.hznt.ui.activity.resource.entity.UploadPictureEntity;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.ui.fragment.FragmentFind;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.utils.db.MyOwnerCardManager;
import com.beldano.hznt.utils.ossutils.HeadResult;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.db.BaseCacheManager;
import com.beldano.myutil.db.domain.MyCardListEntity;
import com.beldano.myutil.db.entity.MyOwnerCard;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.string.DensityUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;
import com.yho.image.imp.ImageSelectorUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

public class EditResourceActivity extends BaseActivity {

    /**
     * Set to this in onCreate and used as the context for intents, dialogs, toasts and permission
     * requests.
     */
    public Activity mContext;
    private ImageView img_surface_plot;
    private XCRoundRectImageView riv_pic;
    private CheckBox img_agree;//同意协议
    private EditText edt_resource_type, edt_resource_industry, edt_resource_city, edt_resource_belong, edt_keyword, edt_detail;
    private LinearLayout tv_back;
    private TextView tv_release, tv_declare, tv_change_account, tv_release_resource_sumbit;
    private TextView tv_type, tv_belong, tv_detail, tv_work_time, uploadPictures;
    private TextView tv_realname, tv_tel, tv_company_name, edt_count;
    private EditText et_release_resource_desc;
    private RecyclerView rlv_release_resource_pic_list;
    /**
     * The cap on entries in uploadPictureList for a user level, chosen by getLimitSize; all four
     * levels currently allow 12.
     */
    private static final int SIZE_VIP_0 = 12;
    private static final int SIZE_VIP_1 = 12;
    private static final int SIZE_VIP_2 = 12;
    private static final int SIZE_VIP_3 = 12;
    /**
     * Request codes that onActivityResult uses to tell the area, industry and resource-type
     * pickers apart.
     */
    private static final int GET_TRADE = 18001;
    private static final int GET_LOCATION = 18000;
    private static final int GET_RESOURCE_TYPE = 18003;
    private ProgressLayout layout;
    public static final String DEFAULT_PIC_URL = "0001";
    /**
     * Id of the placeholder "add" tile at the end of uploadPictureList; getPictureIDStr skips it
     * and the click listener adds one slot back for it.
     */
    public static final String DEFAULT_PIC_ID = "0000";
    private RlvShowPictureAdapter rlvUploadPictureAdapter;
    /**
     * Handed to the adapter in getDefaultPic, so it must be changed in place and followed by
     * notifyDataSetChanged; uploaded pictures go in before the last element so the placeholder
     * stays at the end.
     */
    private List<UploadPictureEntity> uploadPictureList = new ArrayList<>();
    /**
     * -1 means not chosen yet; releaseResource rejects an area_id of -1 and checks the industry
     * through the trade text instead.
     */
    private int area_id = -1, trade_id = -1;
    /**
     * Request code whose result carries a picked image path under "select_result_bitmap"; that
     * image becomes the cover.
     */
    private static final int UPLOAD_PORTRAIT = 2001;
    /**
     * position comes from the selected card, surfacePlotId from the cover upload, and is_corp
     * holds "0" or "1" once the belonging dialog has run, or "" before that.
     */
    private String position, surfacePlotId, releaseType,province_name = "", city_name = "", district_name = "", trade = "", resource_type_name = "", fileID = "", realName = "", is_corp = "";
    /**
     * IDs and URLs from the most recent batch upload, split from the comma-joined strings that
     * OssUpload returns.
     */
    private String[] fileIDs;
    private String[] fileUrls;
    /**
     * Local paths of the batch being uploaded, in the same order as the returned IDs so that
     * resultList can pair them by index.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Static, so its value outlives this screen; onCreate resets it to -1 for each new edit.
     */
    public static int resource_type_id = -1;
    private boolean isAgree = false;
    /**
     * -1 means no card is selected, and releaseResource refuses to publish in that state.
     */
    private int head_pic = -1;//选择的名片id
    private List<MyCardListEntity.DataBean.MyCardListBean> myCardListBean = new ArrayList<>();
    private MyCardListEntity.DataBean dataBean;
    /**
     * Timestamp of the cached card data. It is sent to the server, which answers 304 when it has
     * nothing newer; it stays 0 when nothing is cached.
     */
    private long cache_time;
    /**
     * Index of the card shown now; the switch button cycles it through myCardListBean.
     */
    private int accountIndex = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_resource;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // initView calls equals on this value, so the extra must be present; "1" selects the
        // resource wording and anything else the demand wording.
        releaseType = getIntent().getStringExtra("type");
        resource_type_id = -1;
        // initView must run first, because setListener and getDefaultPic use the views it looks
        // up.
        initView();
        setListener();
        getDefaultPic();
        getDefaultUserInfo();
    }

    /**
     * Shows the cached card for the stored user ID, then always asks the server for a newer one,
     * whether or not the cache held data. The stored ID is parsed as a long, so a non-numeric ID
     * throws. If the manager instance is null, it only shows a toast and never calls the network.
     */
    private void getDefaultUserInfo() {
        MyOwnerCardManager cardManager = MyOwnerCardManager.getInstance();
        if (cardManager != null) {
            cardManager.getMyOwnerCardByID(Long.parseLong(SharePreferenceUtil.getMyUserId(this)), new BaseCacheManager.ResultCallback<MyOwnerCard>() {
                @Override
                public void onSuccess(MyOwnerCard myOwnerCard) {
                    if (myOwnerCard != null && myOwnerCard.getData() != null) {
                        cache_time = myOwnerCard.getData().getCache_time();
                        dataBean = myOwnerCard.getData();
                        if (dataBean != null) {
                            updateCardUI();
                        }
                    }
                    // Runs after the cached cache_time has been copied, so the server can answer
                    // 304 when its card is no newer.
                    getOwnerCardFromNet();
                }
            });
        } else {
            ToastUtils.makeShortMessage("内存不足，请稍后重试！");
        }
    }

    /**
     * Posts the user ID and cache_time. Code 200 replaces dataBean, refreshes the card views and
     * writes the result back to the local cache; 304 only logs; 400 shows the server message.
     * Other codes and network errors leave the screen as it is.
     */
    private void getOwnerCardFromNet() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", MyApplication.getUserInfo().getUser_id());
        map.put("cache_time", String.valueOf(cache_time));
        String url = UrlEntity.hostUrl("rm/api_card/my_owner_card");
        HttpManager.volleyPost(url, map, new HttpManager.Responses() {
            @Override
            public void onResponse(String s, int requsetTag) {
                LogUtil.e(EditResourceActivity.class.getSimpleName(), "我的名片：" + s);
                MyCardListEntity entity = JsonManager.parseJson(s, MyCardListEntity.class);
                if (entity != null) {
                    switch (entity.getCode()) {
                        case 200:
                            dataBean = entity.getData();
                            if (dataBean != null) {
                                updateCardUI();
                                // cache_time is updated before saving, so the next request sends
                                // the timestamp of the data now held.
                                cache_time = dataBean.getCache_time();
                                MyOwnerCard myOwnerCard = new MyOwnerCard(Long.parseLong(SharePreferenceUtil.getMyUserId(EditResourceActivity.this)), dataBean);
                                MyOwnerCardManager.getInstance().addMyOwnerCard(myOwnerCard);
                            }
                            break;
                        case 304:
                            LogUtil.e(EditResourceActivity.class.getSimpleName(), "我的名片：服务器缓存, 无新数据");
                            break;
                        case 400:
                            Toast.makeText(mContext, entity.getMsg(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int requsetTag) {

            }
        }, 198);
    }

    /**
     * Selects the first card and shows the switch button only when there is more than one card. An
     * empty list leaves head_pic at -1, so publishing stays blocked until a card exists.
     */
    private void updateCardUI() {
        myCardListBean = dataBean.getList();
        if (myCardListBean.size() > 0) {
            changeAccount(0);
            if (myCardListBean.size() > 1) {
                tv_change_account.setVisibility(View.VISIBLE);
            } else {
                tv_change_account.setVisibility(View.GONE);
            }
        }
    }

    private void setListener() {
        tv_back.setOnTouchListener(listener);
        edt_resource_city.setOnTouchListener(listener);
        edt_resource_industry.setOnTouchListener(listener);
        edt_resource_type.setOnTouchListener(listener);
        tv_release.setOnTouchListener(listener);
        edt_resource_belong.setOnTouchListener(listener);
        // The checkbox state is copied into isAgree, which releaseResource checks; the drawable
        // swap only changes how it looks.
        img_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
                if (isChecked) {
                    img_agree.setButtonDrawable(getResources().getDrawable(R.drawable.icon_checkbox_selected));
                } else {
                    img_agree.setButtonDrawable(getResources().getDrawable(R.drawable.icon_checkbox_no_selected));
                }
            }
        });
        // The publish text in the title bar runs the same releaseResource path as a touch on
        // tv_release.
        setRightTv(R.string.release_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseResource();
            }
        });
        tv_change_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index wraps around: with three cards, repeated taps show 1, 2, 0, 1 and so
                // on.
                accountIndex++;
                if (accountIndex < myCardListBean.size()) {
                    changeAccount(accountIndex);
                } else {
                    accountIndex = 0;
                    changeAccount(accountIndex);
                }
            }
        });
        tv_declare.setOnTouchListener(listener);
        uploadPictures.setOnTouchListener(listener);
    }

    /**
     * A single-choice list with the first item pre-checked. Each tap writes the chosen label into
     * the field and stores its index as is_corp, so "0" is the first item and "1" the second. The
     * confirm button only closes the dialog.
     */
    private void showAlertDialog(final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edt_resource_belong.setText(items[which]);
                is_corp = String.valueOf(which);
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        uploadPictures = (TextView) findViewById(R.id.uploadPictures);
        img_surface_plot = (ImageView) findViewById(R.id.img_surface_plot);
        tv_declare = (TextView) findViewById(R.id.tv_declare);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_belong = (TextView) findViewById(R.id.tv_belong);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_work_time = (TextView) findViewById(R.id.tv_work_time);
        edt_keyword = (EditText) findViewById(R.id.edt_keyword);
        tv_release = (TextView) findViewById(R.id.right_tv);
        tv_release.setVisibility(View.VISIBLE);
        tv_back = (LinearLayout) findViewById(R.id.back_llyt);
        tv_release_resource_sumbit = (TextView) findViewById(R.id.tv_release_resource_sumbit);
        tv_realname = (TextView) findViewById(R.id.tv_realname);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_change_account = (TextView) findViewById(R.id.tv_change_account);
        edt_resource_type = (EditText) findViewById(R.id.edt_resource_type);
        edt_resource_industry = (EditText) findViewById(R.id.edt_resource_industry);
        edt_resource_city = (EditText) findViewById(R.id.edt_resource_city);
        edt_resource_belong = (EditText) findViewById(R.id.edt_resource_belong);
        edt_count = (TextView) findViewById(R.id.edt_count);
        // Any value other than "1" gets the demand titles, labels and keyword hint.
        if (releaseType.equals("1")) {
            setTitle("资源编辑");
            tv_work_time.setText("备注：资源有效期1个月");
            tv_type.setText(getString(R.string.resource_type));
            tv_belong.setText(getString(R.string.resource_belong));
            tv_detail.setText(getString(R.string.resource_detail));
            edt_resource_type.setText(getString(R.string.edt_resource_type));
            edt_keyword.setHint("如：遥控变形车金刚机器人玩具（填写供应关键字，8到25个字符）");
        } else {
            setTitle("需求编辑");
            tv_work_time.setText("备注：需求有效期1个月");
            tv_type.setText(getString(R.string.demand_type));
            tv_belong.setText(getString(R.string.demand_belong));
            tv_detail.setText(getString(R.string.demand_detail));
            edt_resource_type.setText(getString(R.string.edt_demand_type));
            edt_keyword.setHint("如：需要遥控变形车金刚机器人玩具（填写需求关键字，8到25个字符）");
        }
        riv_pic = (XCRoundRectImageView) findViewById(R.id.riv_pic);
        rlv_release_resource_pic_list = (RecyclerView) findViewById(R.id.rlv_release_resource_pic_list);
        et_release_resource_desc = (EditText) findViewById(R.id.et_release_resource_desc);
        img_agree = (CheckBox) findViewById(R.id.img_agree);
        // Four columns, which matches updateGridViewHeight dividing the tile count by 4.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        rlv_release_resource_pic_list.setLayoutManager(layoutManager);
        // Keeps the description counter up to date and trims the input once it passes the 200
        // limit.
        et_release_resource_desc.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置
            private final int charMaxNum = 200;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates on every change, so the counter shows the current length, for example
                // "37/200".
                edt_count.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_release_resource_desc.getSelectionStart();
                editEnd = et_release_resource_desc.getSelectionEnd();
                // When the text held in temp is longer than charMaxNum, the character before the
                // cursor is removed, the text is set again and the cursor is moved to the end.
                if (temp.length() > charMaxNum) {
                    Toast.makeText(getApplicationContext(),
                            "最多输入200个字符", Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    et_release_resource_desc.setText(s);
                    et_release_resource_desc.setSelection(s.length());
                }

            }
        });
    }

    /**
     * 获取默认图片
     */
    private void getDefaultPic() {
        // Starts the grid with a single placeholder entry (DEFAULT_PIC_ID, empty path) and binds a
        // new adapter to that list with the delete and click listeners.
        uploadPictureList = new ArrayList<>();
        UploadPictureEntity picEntity = new UploadPictureEntity();
        picEntity.setId(DEFAULT_PIC_ID);
        picEntity.setPath("");
        uploadPictureList.clear();
        uploadPictureList.add(picEntity);
        rlvUploadPictureAdapter = new RlvShowPictureAdapter(mContext, uploadPictureList, true, true);
        rlvUploadPictureAdapter.setOnDeleteImageListener(onDeleteImageListener);
        rlvUploadPictureAdapter.setOnItemClickListener(onItemClickListener);
        rlv_release_resource_pic_list.setAdapter(rlvUploadPictureAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, and any exception thrown while reading the result is
        // swallowed.
        if (data != null) {
            try {
                // A non-empty list from the image selector is a batch of pictures; otherwise the
                // request code decides which picker answered.
                ArrayList<String> list = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
                if (list != null && list.size() > 0) {
                    uploadPicture(list);
                } else {
                    LogUtil.e("=======requestCode==============", "" + requestCode);
                    if (requestCode == GET_LOCATION) {
                        // A missing area_id extra reads as 0, not -1, so it still passes the area
                        // check in releaseResource.
                        area_id = data.getIntExtra("area_id", 0);
                        province_name = data.getStringExtra("adminArea");
                        city_name = data.getStringExtra("locality");
                        district_name = data.getStringExtra("subLocality");
                        StringBuilder sb = new StringBuilder();
                        sb.append(province_name).append("'/'").append(city_name).append("'/'").append(district_name);
                        // The field shows province, city and district joined by "/", for example
                        // "A/B/C".
                        edt_resource_city.setText(province_name + "/" + city_name + "/" + district_name);
                    } else if (requestCode == GET_TRADE) {
                        trade = data.getStringExtra("industry");
                        trade_id = data.getIntExtra("corp_trade", 0);
                        edt_resource_industry.setText(trade);
                    } else if (requestCode == GET_RESOURCE_TYPE) {
                        // A missing extra reads as 0; the name is shown in the type field.
                        resource_type_id = data.getIntExtra("resource_type_id", 0);
                        resource_type_name = data.getStringExtra("resource_type_name");
                        edt_resource_type.setText(resource_type_name);
                    } else if (requestCode == UPLOAD_PORTRAIT) {
                        String path = data.getStringExtra("select_result_bitmap");
                        // An empty path is ignored, so the cover and surfacePlotId stay unchanged.
                        if (!TextUtils.isEmpty(path))
                            uploadHeader(path);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 上传头像
     */
    private void uploadHeader(String filePath) {
        compressWithRx(filePath);
    }

    /**
     * Handles the single-file cover upload. results[0] becomes surfacePlotId, the ID sent as
     * "thumb", and results[1] is the URL loaded into the cover view at 300x300. Failures are
     * ignored, so surfacePlotId keeps its earlier value.
     */
    private HeadResult result = new HeadResult() {
        @Override
        public void onProgress(long currentSize, long totalSize) {
        }

        @Override
        public void result(String[] results) {
            if (results != null && results.length > 0) {
                surfacePlotId = results[0];//上传封面图片
                String url = results[1];
                HttpManager.loaderImage(img_surface_plot, url, 300, 300);
            }
        }

        @Override
        public void onFailed(int errorCode, String message) {

        }
    };

    /**
     * Compresses one file on the io scheduler and uploads the first file Luban returns. There is
     * no observeOn, so the upload call also runs on that io thread. Errors are only logged.
     */
    private void compressWithRx(String filePath) {
        Flowable.just(filePath).subscribeOn(Schedulers.io()).map(new Function<String, File>() {
            @Override
            public File apply(String s) throws Exception {
                return Luban.with(EditResourceActivity.this).load(new File(s)).filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        if (TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) {
                            //gif格式的图片不进行压缩
                            return false;
                        }
                        return true;
                    }
                }).get().get(0);
            }
        }).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                OssUpload.uploadFiles(file.getPath(), result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e(EditResourceActivity.class.getSimpleName(), "封面压缩失败：" + throwable.getMessage());
            }
        });
    }

    /**
     * Handles a batch upload. The comma-separated IDs and URLs are paired by index with paths, and
     * each new entry goes in before the last element. For example, [P] after a two-picture batch
     * becomes [A, B, P].
     */
    private HeadResult resultList = new HeadResult() {
        @Override
        public void onProgress(long currentSize, long totalSize) {
        }

        @Override
        public void result(String[] results) {
            fileIDs = results[0].split(",");
            fileUrls = results[1].split(",");
            if (fileIDs.length > 0) {
                for (int i1 = 0; i1 < fileIDs.length; i1++) {
                    // IDs beyond the number of local paths in this batch are skipped.
                    if (i1 < paths.size()) {
                        UploadPictureEntity upEntity = new UploadPictureEntity();
                        upEntity.setLocal_path(paths.get(i1));
                        upEntity.setId(fileIDs[i1]);
                        upEntity.setPath(fileUrls[i1]);
                        uploadPictureList.add(uploadPictureList.size() - 1, upEntity);
                    }

                }
                showPicture();
                hideDialog(false);
            } else
                ToastUtils.makeShortMessage("上传失败，请重试");
        }

        @Override
        public void onFailed(int errorCode, String message) {
            // Passing false keeps the pictures already in the grid and only hides the progress
            // layout.
            hideDialog(false);
            ToastUtils.makeShortMessage(getResources().getString(R.string.upload_fail) + "," + message);
        }
    };

    /**
     * 上传图片
     */
    private void uploadPicture(ArrayList<String> list) {
        // Shows progress before compressing; resultList or the error handler in compressWithRx
        // hides it again.
        showDialog();
        // paths is replaced, not added to, so resultList pairs the returned IDs only with this
        // batch.
        paths.clear();
        paths.addAll(list);
        compressWithRx(list);
    }

    /**
     * The first observeOn moves the Luban compression onto the io scheduler; the second brings the
     * result back to the main thread for the upload call. On any error the progress is hidden and
     * a retry toast is shown.
     */
    private void compressWithRx(final List<String> paths) {
        Flowable.just(paths).observeOn(Schedulers.io()).map(new Function<List<String>, List<File>>() {
            @Override
            public List<File> apply(List<String> list) throws Exception {
                return Luban.with(EditResourceActivity.this).load(list).filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and .gif files fail the predicate, so they are not
                        // compressed.
                        if (TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) {
                            return false;
                        }
                        return true;
                    }
                }).get();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
            @Override
            public void accept(List<File> files) throws Exception {
                // tempPathList is shared between batches, so it is cleared before the compressed
                // paths are added.
                tempPathList.clear();
                for (File file : files) {
                    tempPathList.add(file.getPath());
                }
                OssUpload.uploadFiles(tempPathList, resultList);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideDialog(false);
                ToastUtils.makeShortMessage("上传失败，请重试");
            }
        });
    }

    private List<String> tempPathList = new ArrayList<>();

    /**
     * Resizes the grid before notifying the adapter, so the RecyclerView height matches the new
     * number of tiles.
     */
    private void showPicture() {
        if (rlvUploadPictureAdapter != null) {
            updateGridViewHeight();
            rlvUploadPictureAdapter.notifyDataSetChanged();
            LogUtil.e(EditResourceActivity.class.getSimpleName(), "图片更新后:" + JSONObject.toJSONString(uploadPictureList));
        }
    }

    //预览图片
    private void onClickPreviewBigImage(int showPosition) {
        List<String> list = new ArrayList<>();
        for (String url : fileUrls) {
            list.add(url);
        }

        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", (ArrayList<String>) list);
        intent.putExtra("image_index", showPosition);
        startActivity(intent);
    }

    //删除图片
    private RlvShowPictureAdapter.OnDeleteImageListener onDeleteImageListener = new RlvShowPictureAdapter.OnDeleteImageListener() {
        @Override
        public void onDeleteImageListener(int position) {
            uploadPictureList.remove(position);
            updateGridViewHeight();
            rlvUploadPictureAdapter.notifyDataSetChanged();
        }
    };

    //点击图片
    private RlvShowPictureAdapter.OnItemClickListener onItemClickListener = new RlvShowPictureAdapter.OnItemClickListener() {
        @Override
        public void setOnItemClickListener(RecyclerView.ViewHolder holder, int position) {
            int finalSize = uploadPictureList.size();
            if (position == finalSize - 1) {
                // Returns early because getLimitSize reads the user level from this object.
                if (MyApplication.getUserInfo() == null)
                    return;
                // The placeholder is not a picture, so one slot is added back for it. With a limit
                // of 12 and 5 pictures plus the placeholder: 12 - 6 + 1 = 7 more may be picked.
                int leaveSize = getLimitSize(finalSize) - uploadPictureList.size();
                if (uploadPictureList.get(uploadPictureList.size() - 1).getId().equals(DEFAULT_PIC_ID)) {
                    leaveSize++;
                }
                if (leaveSize <= 0) {
                    return;
                }
                int finalCount = leaveSize;
                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .setDeniedDialogState(false)
                                .setDeniedMessage(mContext.getString(R.string.external_state))
                                .build()
                        , new AcpListener() {
                            @Override
                            public void onGranted() {
                                // finalCount caps how many images the selector lets the user pick;
                                // a denied permission does nothing.
                                ImageSelectorUtils.show(mContext, 2, true, finalCount);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {

                            }
                        });

            }
        }
    };

    /**
     * Shared by the picker fields, back, publish, belong, declaration and cover views. It acts
     * only on ACTION_DOWN and then returns false; every other action returns true, so the view's
     * own onTouchEvent does not receive those events.
     */
    private View.OnTouchListener listener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (v == edt_resource_city) {
                        startActivityForResult(new Intent(mContext, AreaSelect.class), GET_LOCATION);
                    } else if (v == edt_resource_industry) {
                        startActivityForResult(new Intent(mContext, IndustrySelect.class), GET_TRADE);
                    } else if (v == tv_back) {
                        finish();
                    } else if (v == edt_resource_type) {
                        Intent intent = new Intent(mContext, ResourceTypeSelectActivity.class);
                        intent.putExtra("type", releaseType);
                        startActivityForResult(intent, GET_RESOURCE_TYPE);
                    } else if (v == tv_release) {
                        releaseResource();
                    } else if (v == edt_resource_belong) {
                        // Sets the first item and is_corp "0" before showing the dialog, so
                        // closing it without a choice still leaves a valid value.
                        final String[] items = new String[]{"个人", "企业"};
                        is_corp = "0";
                        edt_resource_belong.setText(items[0]);
                        showAlertDialog(items);
                    } else if (v == tv_declare) {
                        // Opens a fixed web page in WebActivity.
                        Intent intent1 = new Intent(mContext, WebActivity.class);
                        intent1.putExtra("url", "https://api.resource-app.example/public/mobi/rm/view/pact/pact_article.html");
                        startActivity(intent1);
                    } else if (v == uploadPictures) {
                        // Asks for storage read permission and then opens the image selector in
                        // crop mode at 700x700 for the cover picture.
                        Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .setDeniedDialogState(false)
                                        .setDeniedMessage(mContext.getString(R.string.external_state))
                                        .build()
                                , new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        ImageSelectorUtils.showClip(mContext, 700, 700);
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {

                                    }
                                });
                    }
                    break;
                default:
                    // 非按下事件直接消费
                    return true;
            }
            return false;
        }
    };

    /**
     * Sets the grid height to rows times 90dp, where rows = ceil(size / 4), with 13dp and 15dp
     * margins. Six tiles give 6 / 4 = 1 with remainder 2, so 2 rows and 180dp.
     */
    private void updateGridViewHeight() {
        int finalSize = uploadPictureList.size();
        int top = 13;
        int bottom = 15;
        LinearLayout.LayoutParams params = null;
        int height = 0;
        int num = 90;
        int mod = finalSize % 4;
        int row = finalSize / 4;
        if (mod != 0) {
            row += 1;
        }
        height = DensityUtil.dip2px(mContext, row * num);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height);
        params.topMargin = DensityUtil.dip2px(mContext, top);
        params.bottomMargin = DensityUtil.dip2px(mContext, bottom);
        rlv_release_resource_pic_list.setLayoutParams(params);
    }

    /**
     * Returns the cap for the user's level, compared as the strings "1", "2" and "3"; any other
     * level gets SIZE_VIP_0. It also shows a limit toast when finalSize is already above that cap.
     */
    private int getLimitSize(int finalSize) {
        if (MyApplication.getUserInfo().getLevel().equals("1")) {
            if (finalSize > SIZE_VIP_1)
                ToastUtils.makeShortMessage("已经达到上限");
            return SIZE_VIP_1;
        } else if (MyApplication.getUserInfo().getLevel().equals("2")) {
            if (finalSize > SIZE_VIP_2)
                ToastUtils.makeShortMessage("已经达到上限");
            return SIZE_VIP_2;
        } else if (MyApplication.getUserInfo().getLevel().equals("3")) {
            if (finalSize > SIZE_VIP_3)
                ToastUtils.makeShortMessage("已经达到上限");
            return SIZE_VIP_3;
        } else {
            if (finalSize > SIZE_VIP_0)
                ToastUtils.makeShortMessage("已经达到上限");
            return SIZE_VIP_0;
        }
    }

    /**
     * Creates a new ProgressLayout each time and overwrites layout, so hideDialog hides whichever
     * layout was created last.
     */
    private void showDialog() {
        layout = new ProgressLayout(this);
        layout.addProgress(this);
        layout.show();
    }

    /**
     * With isFailed true it cancels uploads and resets the grid to the placeholder only. With
     * false, which is what the calls here pass, it only hides the progress.
     */
    private void hideDialog(boolean isFailed) {
        if (layout != null)
            layout.setVisibility(View.GONE);
        if (isFailed) {
            OssUpload.cancelUpload();
            uploadPictureList.clear();
            UploadPictureEntity picEntity = new UploadPictureEntity();
            picEntity.setId(DEFAULT_PIC_ID);
            picEntity.setPath("");
            uploadPictureList.add(picEntity);
            showPicture();
        }
    }

    /**
     * 发布资源
     */
    private void releaseResource() {
        realName = tv_realname.getText().toString().trim();
        String mobile = tv_tel.getText().toString().trim();
        String companyName = tv_company_name.getText().toString().trim();
        String desc = et_release_resource_desc.getText().toString().trim();
        LogUtil.e("====desc====", desc + "  =====>>" + desc.length());
        // The card data must be complete: a selected card, a name and a phone number.
        if (head_pic == -1 || TextUtils.isEmpty(realName) || TextUtils.isEmpty(mobile)) {
            ToastUtils.makeShortMessage("请查看名片信息是否完善");
            return;
        } else if (mobile.contains("*")) {
            ToastUtils.makeShortMessage("发布资源、需求默认名片号码须设为公开");
            return;
        } else if (trade.equals("")) {
            ToastUtils.makeShortMessage("请选择行业");
            return;
        } else if (area_id == -1) {
            ToastUtils.makeShortMessage("请选择所在城市");
            return;
        } else if (is_corp.equals("")) {
            ToastUtils.makeShortMessage("请选择所属");
            return;
        } else if (TextUtils.isEmpty(surfacePlotId)) {
            ToastUtils.makeShortMessage("请上传封面图片");
            return;
        } else if (uploadPictureList.size() < 5) {
            ToastUtils.makeShortMessage("请至少上传4张图片");
            return;
        } else if (edt_keyword.getText().toString().length() < 8 || edt_keyword.getText().toString().length() > 25) {
            ToastUtils.makeShortMessage("请填写标题8到25个字符");
            return;
        } else if (et_release_resource_desc.getText().toString().length() < 8) {
            ToastUtils.makeShortMessage("请输入描述，至少写8个字以上");
            return;
        } else if (!isAgree) {
            ToastUtils.makeShortMessage("请勾选同意按钮");
            return;
        } else {
            showDialog();
            Map<String, String> map = new HashMap<>();
            // position and head_pic come from the card last set by changeAccount.
            map.put("head_pic", String.valueOf(head_pic));
            map.put("realname", realName);
            map.put("mobile", mobile);
            map.put("corp_name", companyName);
            map.put("position", position);
            map.put("type_list", String.valueOf(resource_type_id));
            map.put("service_list", String.valueOf(trade_id));
            map.put("area_id", String.valueOf(area_id));
            map.put("area", edt_resource_city.getText().toString());
            map.put("is_corp", is_corp);
            // Comma-separated IDs of the uploaded pictures; the cover goes separately as "thumb".
            map.put("image_list", getPictureIDStr());
            map.put("keywords", edt_keyword.getText().toString());
            map.put("remark", desc);
            map.put("type", releaseType);
            map.put("is_recommend", "");
            LogUtil.e("======surfacePlotId=============", "" + surfacePlotId);
            map.put("thumb", String.valueOf(surfacePlotId));
            String url = UrlEntity.hostUrl("rm/api_resource_v2/publishing_resources");
            HttpManager.volleyPost(url, map, new HttpManager.Responses() {
                @Override
                public void onResponse(String s, int requsetTag) {
                    // The uploaded pictures are kept, so a request that the server rejects can be
                    // sent again.
                    hideDialog(false);
                    LogUtil.e(EditResourceActivity.class.getSimpleName(), "发布资源或需求：" + s);
                    NormalResponseEntity entity = JsonManager.parseJson(s, NormalResponseEntity.class);
                    if (entity != null) {
                        switch (entity.getCode()) {
                            // On success the screen closes and FragmentFind is told which kind was
                            // published: "1" for a resource, "2" for a demand.
                            case 200:
                                Toast.makeText(mContext, entity.getMsg(), Toast.LENGTH_LONG).show();
                                finish();
                                if (releaseType.equals("1")) {
                                    FragmentFind.showReminder("1");
                                } else {
                                    FragmentFind.showReminder("2");
                                }
                                break;
                            // On 400 the server message is shown and the form stays open for
                            // changes.
                            case 400:
                                Toast.makeText(mContext, entity.getMsg(), Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError, int requsetTag) {
                    hideDialog(false);
                    ToastUtils.makeShortMessage("发布失败，请重试");
                }
            }, 128);
        }
    }

    /**
     * Joins the IDs of every entry except the placeholder, each followed by a comma, so pictures A
     * and B plus the placeholder give "A,B,".
     */
    private String getPictureIDStr() {
        if (uploadPictureList.size() == 1 && uploadPictureList.get(0).getPath().equals(DEFAULT_PIC_ID))
            return "";
        StringBuilder sb = new StringBuilder();
        String idList = "";
        for (int i = 0; i < uploadPictureList.size(); i++) {
            UploadPictureEntity entity = uploadPictureList.get(i);
            if (!entity.getId().equals(DEFAULT_PIC_ID)) {
                sb.append(entity.getId());
                if (i < uploadPictureList.size()) {
                    sb.append(",");
                }
            }
        }
        idList = sb.toString();
        return idList.substring(0, idList.length());
    }

    /**
     * Fills the card views from the chosen entry, loads its avatar at 200x200 and stores head_pic
     * and position for publishing. index must be within myCardListBean.
     */
    private void changeAccount(int index) {
        tv_realname.setText(myCardListBean.get(index).getRealname());
        tv_tel.setText(myCardListBean.get(index).getMobile());
        tv_company_name.setText(myCardListBean.get(index).getCorp_name());
        HttpManager.loaderImage(riv_pic, myCardListBean.get(index).getHead_pic_path(), 200, 200);
        head_pic = myCardListBean.get(index).getHead_pic();
        position = myCardListBean.get(index).getPosition();
    }
}
