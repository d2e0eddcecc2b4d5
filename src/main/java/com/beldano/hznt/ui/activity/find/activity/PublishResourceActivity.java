/*
 * Lets the user compose and submit a resource posting with a title, industry, area,
 * personal-or-corporate choice, description and a picture grid. Pictures go from the image
 * selector into onActivityResult, then uploadPicture and compressWithRx, which compresses them on
 * an IO thread and hands them to OssUpload. The resultList callback inserts the returned IDs and
 * URLs into uploadPictureList, and showPicture refreshes the grid. uploadPictureList is shared by
 * the adapter, the click and delete listeners and getPictureIDStr, and it carries a placeholder
 * entry whose id is DEFAULT_PIC_ID. releaseResource checks the fields in a fixed order and then
 * posts them with HttpManager.volleyPost.
 */
package com.beldano.hznt.ui.activity.find.activity;

import android.Manifest;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.AreaSelect;
import com.beldano.hznt.ui.activity.card.IndustrySelect;
import com.beldano.hznt.ui.activity.find.adapter.RlvShowPictureAdapter;
import com.beldano.hznt.ui.activity.resource.entity.UploadPictureEntity;
import com.beldano.hznt.ui.fragment.FragmentFind;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.utils.ossutils.HeadResult;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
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

/**
 * 发布资源或需求
 */
public class PublishResourceActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult. onActivityResult compares against them only after
     * the image selector reports no picture list, to tell an area result from an industry result.
     */
    private static final int GET_LOCATION = 18000;
    private static final int GET_TRADE = 18001;
    private static final int GET_RESOURCE_TYPE = 18003;
    /**
     * Uploaded picture entries, with the placeholder entry inserted by getDefaultPic. resultList
     * inserts new uploads at size - 1, so the entry that was last before a batch stays last.
     */
    private List<UploadPictureEntity> uploadPictureList = new ArrayList<>();
    private RlvShowPictureAdapter rlvUploadPictureAdapter;
    private LinearLayout back_llyt;
    private ImageView back_iv;
    private TextView left_tv;
    private TextView titile_tv;
    private TextView right_tv;
    private ImageView right1_iv;
    private ImageView right2_iv;
    private TextView edt_title;
    public static int resource_type_id = -1;
    private TextView tv_resource_industry;
    private TextView tv_resource_city;
    private TextView tv_is_corp;
    private TextView tv_detail;
    private EditText et_release_resource_desc;
    private RecyclerView rlv_release_resource_pic_list;

    /**
     * -1 means nothing has been chosen yet, and releaseResource refuses to post while either value
     * is -1. An area_id of 0, which onActivityResult stores when the extra is absent, makes the
     * request send area_name instead.
     */
    private int area_id = -1;
    private int trade_id = -1;
    private String province_name = "";
    private String city_name = "";
    private String district_name = "";
    /**
     * Marks the placeholder entry in uploadPictureList. The click listener and getPictureIDStr
     * recognise it by this id, not by position.
     */
    public static final String DEFAULT_PIC_ID = "0000";  //默认图片的fileID

    private String trade = "";
    private String resource_type_name = "";
    private TextView edt_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before initView and getDefaultPic because both pass it to views, the
        // layout manager and the adapter.
        mContext = this;
        // initView must run first, because setListener and getDefaultPic use the view fields it
        // assigns, and the grid needs its layout manager before the adapter is set.
        initView();
        setListener();
        getDefaultPic();
    }

    /**
     * Starts the picture list with only the placeholder entry and attaches the adapter and both
     * listeners, so the grid opens with a single cell.
     */
    private void getDefaultPic(){
        uploadPictureList = new ArrayList<>();
        UploadPictureEntity entity = new UploadPictureEntity();
        entity.setId(DEFAULT_PIC_ID);
        entity.setPath("");
        uploadPictureList.clear();
        uploadPictureList.add(entity);
        rlvUploadPictureAdapter = new RlvShowPictureAdapter(mContext, uploadPictureList, true, true);
        rlvUploadPictureAdapter.setOnDeleteImageListener(onDeleteImageListener);
        rlvUploadPictureAdapter.setOnItemClickListener(onItemClickListener);
        rlv_release_resource_pic_list.setAdapter(rlvUploadPictureAdapter);
    }

    /**
     * Removes the entry at the adapter position, then resizes the grid before refreshing, so the
     * row count follows the new size.
     */
    private RlvShowPictureAdapter.OnDeleteImageListener onDeleteImageListener = new RlvShowPictureAdapter.OnDeleteImageListener() {
        @Override
        public void onDeleteImageListener(int position) {
            //列表去掉一项，并且重新显示
            uploadPictureList.remove(position);
            updateGridViewHeight();
            rlvUploadPictureAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Only a tap on the last cell opens the picker. The number still allowed is the limit minus
     * the list size, plus one when the last entry is the placeholder, because that entry is not a
     * picture.
     */
    private RlvShowPictureAdapter.OnItemClickListener onItemClickListener = new RlvShowPictureAdapter.OnItemClickListener() {
        @Override
        public void setOnItemClickListener(RecyclerView.ViewHolder viewHolder, final int position) {
            int size = uploadPictureList.size();
            if (position == size - 1) {
                // With no user info the tap is ignored, since getLimitSize reads the user's level.
                if (MyApplication.getUserInfo() == null) {
                    return;
                }
                int limitSize = getLimitSize(size);//最多12张
                int v = limitSize - uploadPictureList.size();//剩余张数
                //如果已经选择了，但是默认的那个图还在，所以要+1
                int lastIndex = uploadPictureList.size() - 1;
                UploadPictureEntity lastEntity = uploadPictureList.get(lastIndex);
                if (lastEntity.getId().equals(PublishResourceActivity.DEFAULT_PIC_ID)) {
                    // Worked example: 4 pictures plus the placeholder make size 5, so v = 12 - 5 +
                    // 1 = 8 more pictures.
                    v += 1;
                }
                // With 12 pictures plus the placeholder, size is 13 and v = 12 - 13 + 1 = 0, so
                // the picker is not opened.
                if (v <= 0) {
                    return;
                }
                final int finalCount = v;
                // Reading storage needs the permission first. On grant the selector opens with
                // finalCount as its limit, and its result comes back through onActivityResult. A
                // denial does nothing.
                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setDeniedDialogState(false)
                        .setDeniedMessage(mContext.getString(R.string.external_state))
                        .build(), new AcpListener() {
                    @Override
                    public void onGranted() {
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
     * 更新gridView高度
     */
    private void updateGridViewHeight() {
        // Rows are size / 4 rounded up, matching the 4-column GridLayoutManager, at 90 dp per row.
        // For example, size 5 gives 1 row plus 1 for the remainder, so 2 rows and 180 dp. Size 0
        // gives a height of 0.
        int size = uploadPictureList.size();
        int mod = size % 4;
        int rows = size / 4;
        if (mod != 0) {
            rows = rows + 1;
        }
        int height = 90;
        int gridViewHeightDp = height * rows;
        int gridViewHeight = DensityUtil.dip2px(mContext, gridViewHeightDp);
        // The new params replace any set in the layout file, so the 13 dp top and 15 dp bottom
        // margins are applied again on every resize.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridViewHeight);
        params.topMargin = DensityUtil.dip2px(mContext, 13f);
        params.bottomMargin = DensityUtil.dip2px(mContext, 15f);
        rlv_release_resource_pic_list.setLayoutParams(params);
    }

    /**
     * All four levels share the value 12, so every branch of getLimitSize returns 12.
     */
    private static final int SIZE_VIP_1 = 12, SIZE_VIP_2 = 12, SIZE_VIP_3 = 12, SIZE_VIP_0 = 12;

    /**
     * 获取当前会员权益规定的限制数
     */
    private int getLimitSize(int size) {
        int limitSize = 0;
        if (MyApplication.getUserInfo().getLevel().equals("1")) {
            limitSize = SIZE_VIP_1;
            if (size > SIZE_VIP_1) {
                ToastUtils.makeShortMessage("已经达到上限");
            }
        } else if (MyApplication.getUserInfo().getLevel().equals("2")) {
            limitSize = SIZE_VIP_2;
            if (size > SIZE_VIP_2) {
                ToastUtils.makeShortMessage("已经达到上限");
            }
        } else if (MyApplication.getUserInfo().getLevel().equals("3")) {
            limitSize = SIZE_VIP_3;
            if (size > SIZE_VIP_3) {
                ToastUtils.makeShortMessage("已经达到上限");
            }
        } else {
            limitSize = SIZE_VIP_0;
            if (size > SIZE_VIP_0) {
                ToastUtils.makeShortMessage("已经达到上限");
            }
        }
        return limitSize;
    }

    /**
     * The back icon and the three selector fields all share one touch listener, which tells them
     * apart by view identity.
     */
    private void setListener() {
        back_iv.setOnTouchListener(listener);
        tv_resource_city.setOnTouchListener(listener);
        tv_resource_industry.setOnTouchListener(listener);
        tv_is_corp.setOnTouchListener(listener);
    }

    private View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Acts on ACTION_DOWN, so a press opens the target at once. It returns false for
            // ACTION_DOWN and true for every other action.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (view == tv_resource_city) {
                        startActivityForResult(new Intent(mContext, AreaSelect.class), GET_LOCATION);
                    } else if (view == tv_resource_industry) {
                        startActivityForResult(new Intent(mContext, IndustrySelect.class), GET_TRADE);
                    } else if (view == back_iv) {
                        finish();
                    } else if (view == tv_is_corp) {
                        final String[] items = new String[]{"个人", "企业"};
                        // Each tap resets the choice to index 0 before the dialog shows. Closing
                        // the dialog without picking therefore leaves is_corp at "0", matching the
                        // dialog's preselected item.
                        is_corp = "0";
                        tv_is_corp.setText(items[0]);
                        showAlertDialog(items);

                    }
                    break;
                default:
                    return true;
            }
            return false;
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_publish_resource;
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("发布资源");
        // The title bar's right text is the only trigger for releaseResource.
        setRightTv(R.string.release_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseResource();
            }
        });
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    private void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        left_tv = (TextView) findViewById(R.id.left_tv);
        back_llyt = (LinearLayout) findViewById(R.id.back_llyt);
        titile_tv = (TextView) findViewById(R.id.titile_tv);
        right1_iv = (ImageView) findViewById(R.id.right1_iv);
        right2_iv = (ImageView) findViewById(R.id.right2_iv);
        right_tv = (TextView) findViewById(R.id.right_tv);
        edt_title = (TextView) findViewById(R.id.edt_title);

        tv_resource_industry = (TextView) findViewById(R.id.tv_resource_industry);
        tv_resource_city = (TextView) findViewById(R.id.tv_resource_city);
        tv_is_corp = (TextView) findViewById(R.id.tv_is_corp);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        et_release_resource_desc = (EditText) findViewById(R.id.et_release_resource_desc);
        edt_count = (TextView) findViewById(R.id.edt_count);
        rlv_release_resource_pic_list = (RecyclerView) findViewById(R.id.rlv_release_resource_pic_list);
        //gridView的名字RecycleView
        rlv_release_resource_pic_list.setLayoutManager(new GridLayoutManager(mContext, 4));
        et_release_resource_desc.addTextChangedListener(new TextWatcher() {
            // Holds the sequence passed to beforeTextChanged, and afterTextChanged checks its
            // length against 200.
            private CharSequence temp;//监听前的文本
            private int editStart;


            private int editEnd;//光标开始位置，结束位置
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows the current length over the 200 maximum, for example "57/200".
                edt_count.setText(s.length()+"/"+200);
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_release_resource_desc.getSelectionStart();
                editEnd = et_release_resource_desc.getSelectionEnd();
                // When the text is over 200, the character before the cursor is deleted and the
                // text is set again with the cursor at the end. Typing a 201st character at the
                // end deletes the range 200 to 201 and leaves 200 characters. setText runs this
                // watcher again, but the length is then 200, so nothing more is deleted.
                if (temp.length() > 200) {
                    Toast.makeText(getApplicationContext(),
                            "最多输入200个字符", Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    et_release_resource_desc.setText(s);
                    et_release_resource_desc.setSelection(s.length());
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored entirely, so a cancelled picker or selector changes
        // nothing.
        if (data != null) {
            try {
                // Each result is first checked as an image-selector result. A non-empty list means
                // pictures, and anything else falls through to the requestCode checks.
                ArrayList<String> list = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
                if (list != null && list.size() > 0) {
                    uploadPicture(list);
                } else {
                    LogUtil.e("=======requestCode==============", requestCode + "");
                    if (requestCode == GET_LOCATION) {
                        // A missing extra yields 0 rather than -1, which passes the area check in
                        // releaseResource and makes it send the displayed text as area_name.
                        area_id = data.getIntExtra("area_id", 0);
                        province_name = data.getStringExtra("adminArea");
                        city_name = data.getStringExtra("locality");
                        district_name = data.getStringExtra("subLocality");
                        tv_resource_city.setText(province_name + "/" + city_name + "/" + district_name);
                    } else if (requestCode == GET_TRADE) {
                        trade = data.getStringExtra("industry");
                        trade_id = data.getIntExtra("corp_trade", 0);
                        tv_resource_industry.setText(trade);
                    }
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    private void releaseResource() {
        //发布资源
        String desc = et_release_resource_desc.getText().toString().trim();
        LogUtil.e("====desc====", desc + "  =====>>" + desc.length());
        // Checks run in a fixed order, and the first failure shows one toast and stops. The title
        // must be 10 to 25 characters inclusive.
        if(edt_title.getText().toString().length()<10||edt_title.getText().toString().length()>25){
            ToastUtils.makeShortMessage("请输入标题,最少10个字");
            return;
        }else if (trade_id == -1) {
            ToastUtils.makeShortMessage("请选择行业");
            return;
        } else if (area_id == -1) {
            ToastUtils.makeShortMessage("请选择所在城市");
            return;
        } else if (is_corp.equals("")) {
            ToastUtils.makeShortMessage("请选择所属");
            return;
        } else if (et_release_resource_desc.getText().toString().length() < 20) {
            ToastUtils.makeShortMessage("请输入资源描述，20个字以上");
            return;
        } else if(uploadPictureList.size()<5){
            ToastUtils.makeShortMessage("请至少上传4张图片");
            return;
        }
        // The progress overlay shown here is hidden in both response callbacks.
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("title", edt_title.getText().toString());
        params.put("trade_id", String.valueOf(trade_id));
        if (area_id == 0) {
            params.put("area_name", tv_resource_city.getText().toString());
        } else {
            params.put("area_id", String.valueOf(area_id));
        }
        params.put("is_corp", is_corp);
        params.put("remark", desc);
        params.put("image_ids", getPictureIDStr());
        // Only code 200 closes the screen and calls FragmentFind.showReminder. Code 400 shows the
        // server message, and any other code, or a null parse result, leaves the screen open with
        // no message.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/resources/send"), params, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int unique) {
                // hideDialog(false) hides the progress overlay and keeps the uploaded pictures,
                // so a request that the server rejects can be sent again.
                hideDialog(false);
                LogUtil.e("PublishResourceActivity", "发布资源或需求：" + response);
                NormalResponseEntity entity = JsonManager.parseJson(response, NormalResponseEntity.class);
                if (entity == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == 200) {
                    Toast.makeText(mContext, entity.getMsg(), Toast.LENGTH_LONG).show();
                    finish();
                    FragmentFind.showReminder("1");
                } else if (code == 400) {
                    Toast.makeText(mContext, entity.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int unique) {
                hideDialog(false);
                ToastUtils.makeShortMessage("发布失败，请重试");
            }
        }, 347);
    }

    /**
     * 获取图片的fileid,去掉默认图片ID
     */
    private String getPictureIDStr() {
        if (uploadPictureList.size() == 1) {
            UploadPictureEntity defaultEntity = uploadPictureList.get(0);
            String id = defaultEntity.getPath();
            if (id.equals(DEFAULT_PIC_ID)) {
                return "";
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < uploadPictureList.size(); i++) {
            UploadPictureEntity entity = uploadPictureList.get(i);
            String id = entity.getId();
            if (!id.equals(DEFAULT_PIC_ID)) {
                stringBuilder.append(id);
                //添加英文逗号
                if (i < uploadPictureList.size()) {
                    stringBuilder.append(",");
                }
            }
        }
        String picStr = stringBuilder.toString();
        return picStr.substring(0, picStr.length());
    }

    /**
     * The single-choice index doubles as the is_corp value, so index 0 sends "0" and index 1 sends
     * "1". The confirm button only dismisses, and touching outside also closes the dialog, keeping
     * whatever choice was last tapped.
     */
    private void showAlertDialog(final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_is_corp.setText(items[which]);
                is_corp = String.valueOf(which);
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Local paths of the batch being uploaded. resultList pairs paths.get(i) with the i-th
     * returned ID and URL, and indexes past its size are skipped.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * fileIDs and fileUrls hold only the latest batch. onClickPreviewBigImage reads fileUrls, so
     * it sees only pictures from that batch.
     */
    private String[] fileIDs;//上传后的图片id
    private String[] fileUrls;
    private String fileID = "";
    private String realName = "";
    /**
     * Empty until the user touches the selector field, and releaseResource refuses to post while
     * it is "".
     */
    private String is_corp = "";

    /**
     * @param list 本地图片路径集合
     */
    private void uploadPicture(final ArrayList<String> list) {
        // Shows progress, then replaces paths with this batch so resultList can match local paths
        // to the returned IDs by index.
        showDialog();
        paths.clear();
        paths.addAll(list);
        compressWithRx(list);
    }

    /**
     * 在子线程中压缩图片，完成后上传
     *
     * @param list 待压缩的图片地址
     */
    private void compressWithRx(final List<String> list) {
        // observeOn(Schedulers.io()) moves the Luban work in map off the main thread. The second
        // observeOn brings the result back to the main thread before the upload is started.
        Flowable
                .just(list)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws Exception {
                        return Luban.with(PublishResourceActivity.this)
                                .load(list)
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        // Empty paths and paths ending in .gif (in any letter
                                        // case) are excluded from compression.
                                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                    }
                                })
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        // tempPathList is cleared so only this batch's compressed files are handed
                        // to OssUpload, with resultList as the callback.
                        tempPathList.clear();
                        for (File one : files) {
                            tempPathList.add(one.getPath());
                        }
                        OssUpload.uploadFiles(tempPathList, resultList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A compression failure hides the overlay and shows the upload-failure
                        // string, leaving uploadPictureList unchanged.
                        hideDialog(false);
                        ToastUtils.makeShortMessage(getResources().getString(R.string.upload_fail));
                    }
                });
    }

    private List<String> tempPathList = new ArrayList<>();

    private HeadResult resultList = new HeadResult() {
        @Override
        public void result(String[] downFiles) {//"0" 回调的id      "1" 回调的Url
            // downFiles[0] holds the comma-joined IDs and downFiles[1] the comma-joined URLs, and
            // they are split so index i of each belongs together.
            fileIDs = downFiles[0].split(","); //用逗号区分多个ID
            fileUrls = downFiles[1].split(",");
            if (fileIDs.length <= 0) {
                ToastUtils.makeShortMessage("上传失败，请重试");
                return;
            }
            for (int i = 0; i < fileIDs.length; i++) {
                if (i < paths.size()) {
                    UploadPictureEntity entity = new UploadPictureEntity();
                    String path = paths.get(i);
                    entity.setLocal_path(path);
                    entity.setId(fileIDs[i]);//数组对应下标i
                    entity.setPath(fileUrls[i]); //数组对应下标i
                    // Each new entry goes in at size - 1, ahead of the current last entry.
                    // Example: [P] with IDs "a,b" becomes [a, P] and then [a, b, P].
                    uploadPictureList.add(uploadPictureList.size() - 1, entity);
                }
            }
            // The grid is refreshed before the overlay is hidden.
            showPicture();
            //上传完成,取消进度条
            hideDialog(false);
        }

        @Override
        public void onProgress(long currentSize, long maxSize) {
        }

        @Override
        public void onFailed(int code, String msg) {
            // A failed upload hides the overlay and shows the upload-failure string joined to the
            // reason from OssUpload.
            hideDialog(false);
            ToastUtils.makeShortMessage(getResources().getString(R.string.upload_fail) + "," + msg);
        }
    };

    /**
     * Resizes the grid before notifying the adapter so the new row count is in place, then logs
     * the list as JSON with fastjson.
     */
    private void showPicture() {
        if (rlvUploadPictureAdapter != null) {
            updateGridViewHeight();
            rlvUploadPictureAdapter.notifyDataSetChanged();
            LogUtil.e("PublishResourceActivity", "图片更新后:" + JSONObject.toJSONString(uploadPictureList));
        }
    }


    /**
     * Opens ImagePagerActivity on the URLs of the latest uploaded batch, starting at the given
     * index.
     */
    private void onClickPreviewBigImage(int position) {
        ArrayList<String> images = new ArrayList<>();
        for (String url : fileUrls) {
            images.add(url);
        }
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    private ProgressLayout layout;

    /**
     * Every call in this activity passes false, which only hides the overlay. True would also
     * cancel OssUpload and reset the list to a single placeholder.
     */
    private void hideDialog(boolean isClear) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        if (isClear) {
            //取消文件上传
            OssUpload.cancelUpload();
            //清空所有的已经上传好的数据
            uploadPictureList.clear();
            UploadPictureEntity entity = new UploadPictureEntity();
            entity.setId(DEFAULT_PIC_ID);
            entity.setPath("");
            uploadPictureList.add(entity);
            showPicture();
        }
    }

    private void showDialog() {
        // A new ProgressLayout is created on each call and only the newest is kept in layout, so
        // hideDialog hides only the overlay from the latest call.
        layout = new ProgressLayout(PublishResourceActivity.this);
        layout.addProgress(PublishResourceActivity.this);
        layout.show();
    }
}
