/*
 * Shows a card's product and business pictures in a three-column grid, taking the initial list
 * from the launching intent. When is_my_card is "2", the owner can add pictures from the album or
 * camera, which are compressed with Luban on an IO thread and then uploaded through OssUpload, or
 * switch to edit mode to select and delete pictures. productSelectList, imgList, corp_product and
 * the selection count index are shared by the click handlers, the upload callbacks and the delete
 * dialog. On leaving, both back paths join imgList into a comma string and return it with the list
 * under result code 18003.
 */
package com.beldano.hznt.ui.activity.card;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.adapter.MineRadioAdapter;
import com.beldano.hznt.ui.activity.card.entity.CardProductEntity;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.utils.ossutils.HeadResult;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.myutil.db.domain.ProductSelect;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.SelectFile;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

/**
 * 创建名片之产品图列表界面
 */
public class MakeCardPictureListActivity extends BaseActivity implements View.OnClickListener, MineRadioAdapter.OnItemClickListener {
    private TextView tv_select_num, tv_select_all, tv_unselect_all, tv_delete, tv_no_data;
    private RecyclerView recyclerView;
    private MineRadioAdapter mAdapter;
    /**
     * Filled with item paths in initDatas and with uploaded URLs in the upload callbacks, pruned
     * by path on delete, and joined with commas into the "imgList" result on exit.
     */
    private List<String> imgList = new ArrayList<>();
    private boolean isCompile = true;
    private boolean isSelectAll = false;//是否全选
    private boolean editorStatus = false;//true为编辑（可选择）状态
    /**
     * Kept in step with the items' select flags by item clicks, select all, invert and delete; it
     * drives the delete button state and the "已选择N张" label.
     */
    private int index = 0;//被选择的图片个数
    private String is_my_card;

    private FrameLayout frameLayout;
    private LinearLayout lin_pic;
    private LinearLayout lin_bottom_choose;
    /**
     * Built in initDatas and extended by ",id" after each upload; delete cuts an id plus the one
     * character after it.
     */
    private StringBuilder corp_product;   //产品图ID，逗号分隔
    /**
     * Replaced by the intent's list in initDatas before initAdapter runs, so the adapter is
     * created with the passed-in pictures.
     */
    private List<ProductSelect> productSelectList = new ArrayList<>();
    private String card_id;
    private String imgs;
    private List<CardProductEntity.ResultEntity.Product> productList;
    CardProductEntity entity;
    /**
     * Modes toggled by updataEditMode and passed to the adapter; CHECK opens the pager on tap,
     * EDIT toggles selection.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    private int mEditMode = MYLIVE_MODE_CHECK;
    /**
     * Copy of the latest multi-picture selection, refilled on each upload.
     */
    private ArrayList<String> paths = new ArrayList<>();

    /**
     * A failed compression hides the progress layout and says the upload failed.
     */
    private final Consumer<Throwable> compressFailed = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            hideProgress();
            ToastUtils.makeShortMessage(getResources().getString(R.string.upload_fail));
        }
    };

    /**
     * Cleared and refilled for each compressed batch before it is handed to OssUpload.
     */
    private List<String> tempPathList = new ArrayList<>();//图片压缩后的路径
    /**
     * Full-screen add-picture overlay, inflated on first use by showPhotoDialog and then only
     * hidden or shown.
     */
    View photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        card_id = getIntent().getStringExtra("card_id");
        is_my_card = getIntent().getStringExtra("is_my_card"); //2：我的名片
        initViews();
        initDatas();
        initAdapter();
        initListener();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_card_pic_list;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("产品/业务图");
    }

    @Override
    protected void onClickBackBtn() {
        StringBuilder builder = new StringBuilder();
        if (imgList.size() < 1) {
            for (int i = 0; i < productSelectList.size(); i++) {
                imgList.add(productSelectList.get(i).getId());
            }
        }
        for (int i = 0; i < imgList.size(); i++) {
            if (i == imgList.size() - 1) {
                builder.append(imgList.get(i));
            } else {
                builder.append(imgList.get(i));
                builder.append(",");
            }
        }
        Intent intent = new Intent();
        intent.putExtra("picCount", "" + mAdapter.getItemCount());
        intent.putExtra("imgList", builder.toString());
        intent.putExtra("productSelectList", (Serializable) productSelectList);
        setResult(18003, intent);
        finish();
    }

    /**
     * The false flag passed to notifyAdapter is the adapter's own option; the list is the one
     * initDatas loaded.
     */
    private void initAdapter() {
        mAdapter = new MineRadioAdapter(this);
        mAdapter.notifyAdapter(productSelectList, false);
        recyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(this);
        tv_select_num.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);
        tv_unselect_all.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    /**
     * A non-zero selection count enables delete with white text; zero disables it and greys the
     * text.
     */
    private void setBtnBackground(int i) {
        if (i != 0) {
            tv_delete.setEnabled(true);
            tv_delete.setTextColor(Color.WHITE);
        } else {
            tv_delete.setEnabled(false);
            tv_delete.setTextColor(ContextCompat.getColor(this, R.color.bg_gray));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_unselect_all:
                unselectAllMain();
                break;


            case R.id.tv_select_all:
                selectAllMain();
                break;
            case R.id.tv_delete:
                deleteImg();
                break;

            case R.id.lin_pic:
                showPhotoDialog();
                break;

            case R.id.clear://取消
                photoView.setVisibility(View.GONE);
                break;
            case R.id.tv_pic: //相册
                // Album pick: after READ_EXTERNAL_STORAGE is granted the image selector opens with
                // up to 9 pictures; the chosen list returns through onActivityResult and goes to
                // uploadPicture.
                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .setDeniedDialogState(false)
                                .setDeniedMessage(mContext.getString(R.string.external_state)).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                int maxCount = 9;
                                LogUtil.e("---------", "可选择图片数据：" + maxCount);
                                ImageSelectorUtils.show(mContext, 2, true, maxCount);
                                photoView.setVisibility(View.GONE);
                            }

                            @Override

                            public void onDenied(List<String> permissions) {

                            }
                        });
                break;
            case R.id.tv_take_phone: //拍照
                // Camera: after CAMERA is granted SelectFile starts the camera; its result also
                // comes back through onActivityResult.
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA)
                                .setDeniedDialogState(false)
                                .setDeniedMessage(getString(R.string.external_state)).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                SelectFile.startCamera(MakeCardPictureListActivity.this);
                                photoView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                            }
                        });
                break;
        }
    }

    /**
     * Sets every adapter item selected and the count to the list size; e.g. 5 items shows "已选择5张"
     * with delete enabled.
     */
    private void selectAllMain() {
        if (mAdapter == null) {
            return;
        } else {
            for (int i = 0; i < mAdapter.getMyLiveList().size(); i++) {
                mAdapter.getMyLiveList().get(i).setSelect(true);
            }
            index = mAdapter.getMyLiveList().size();
            tv_delete.setEnabled(true);
            isSelectAll = true;
            mAdapter.notifyDataSetChanged();
            setBtnBackground(index);
            tv_select_num.setText("已选择" + index + "张");
        }

    }

    /**
     * Inverts each item's flag rather than clearing it, counting the items that end up selected;
     * e.g. 5 items with 2 selected leaves the other 3 selected and index 3. setBtnBackground then
     * sets the final delete state from that count.
     */
    private void unselectAllMain() {
        index = 0;
        if (mAdapter == null) {
            return;
        } else {
            for (int i = 0; i < mAdapter.getMyLiveList().size(); i++) {
                if (mAdapter.getMyLiveList().get(i).isSelect) {
                    mAdapter.getMyLiveList().get(i).setSelect(false);
                } else {
                    mAdapter.getMyLiveList().get(i).setSelect(true);
                    index++;
                }
            }
            if (index == mAdapter.getMyLiveList().size()) {
                tv_delete.setEnabled(false);
                isSelectAll = false;
            } else {
                tv_delete.setEnabled(true);
            }
            mAdapter.notifyDataSetChanged();
            setBtnBackground(index);
            tv_select_num.setText("已选择" + index + "张");
        }
    }

    /**
     * With nothing selected, delete is disabled and no dialog appears. Otherwise a confirm dialog
     * is built from pop_delete, and the method returns quietly if the window or any of its views
     * is missing.
     */
    private void deleteImg() {
        if (index == 0) {
            tv_delete.setEnabled(false);
            return;
        } else {
            final AlertDialog builder = new AlertDialog.Builder(this).create();
            builder.show();
            Window window = builder.getWindow();
            if (window == null) return;
            builder.getWindow().setContentView(R.layout.pop_delete);
            TextView tv_msg = (TextView) builder.findViewById(R.id.tv_msg);
            Button btn_cancle = (Button) builder.findViewById(R.id.btn_cancle);
            Button pop_sure = (Button) builder.findViewById(R.id.btn_sure);
            if (tv_msg == null || btn_cancle == null || pop_sure == null) return;
            tv_msg.setText("您确定要删除吗？");
            btn_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            pop_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks from the end so removing an item does not shift items still to be
                    // visited. For each selected item its id plus the following comma is cut from
                    // corp_product, e.g. "a1,b2,c3" minus b2: indexOf gives 3, delete(3, 6) leaves
                    // "a1,c3".
                    int cou = mAdapter.getMyLiveList().size();
                    for (int i = cou; i > 0; i--) {
                        ProductSelect gifts = mAdapter.getMyLiveList().get(i - 1);
                        if (gifts.isSelect()) {
                            mAdapter.getMyLiveList().remove(gifts);
                            int whichOne = corp_product.indexOf(gifts.getId().trim());
                            corp_product.delete(whichOne, whichOne + gifts.getId().trim().length() + 1);
                            imgList.remove(gifts.getPath());
                        }
                    }
                    // After deletion nothing is selected, so the count resets; an empty list hides
                    // the grid's frame.
                    index = 0;
                    tv_select_num.setText("已选择" + index + "张");
                    setBtnBackground(index);
                    if (mAdapter.getMyLiveList().size() == 0) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                    builder.dismiss();
                }
            });
        }
    }

    /**
     * Resets the label, the select-all text and the delete button using the current index; the
     * items' select flags are left as they are.
     */
    private void clearAll() {
        tv_select_num.setText("已选择" + index + "张");
        isSelectAll = false;
        tv_select_all.setText("全选");
        setBtnBackground(0);
    }

    /**
     * Sets a three-column grid. is_my_card must be non-null because equals is called on it. For
     * "2", the add layout and an 编辑 title button that toggles edit mode are shown; otherwise both
     * the add layout and the delete bar are hidden.
     */
    private void initViews() {
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        tv_select_num = (TextView) findViewById(R.id.tv_select_num);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_unselect_all = (TextView) findViewById(R.id.tv_unselect_all);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        lin_pic = (LinearLayout) findViewById(R.id.lin_pic);//添加图片的布局
        lin_bottom_choose = (LinearLayout) findViewById(R.id.lin_bottom_choose); //删除的布局

        lin_pic.setOnClickListener(this);

        if (is_my_card.equals("2")) { //我的名片
            lin_pic.setVisibility(View.VISIBLE);
            setRightTv("编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updataEditMode();
                }
            });
        } else { //别人的名片
            lin_pic.setVisibility(View.GONE);
            lin_bottom_choose.setVisibility(View.GONE);
        }
    }

    /**
     * Entering edit mode swaps the add layout for the delete bar; leaving swaps them back and
     * resets the bar via clearAll. The adapter is told the new mode either way.
     */
    private void updataEditMode() {
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {
            setRightTv(R.string.cance_compile);
            lin_bottom_choose.setVisibility(View.VISIBLE);
            lin_pic.setVisibility(View.GONE);
            editorStatus = true;
        } else {
            setRightTv(R.string.sure_compile);
            lin_bottom_choose.setVisibility(View.GONE);
            lin_pic.setVisibility(View.VISIBLE);
            editorStatus = false;
            clearAll();
        }
        mAdapter.setEditMode(mEditMode);
    }

    /**
     * The loop runs over the entries of the "imgList" extra but indexes productSelectList, so the
     * extra must have no more entries than the list. Ids are joined with commas, e.g. ids [x, y]
     * give "x,y" and imgList gets both paths. With an empty list, corp_product stays null until an
     * upload creates it.
     */
    private void initDatas() {
        productSelectList.clear();
        productList = new ArrayList<>();
        imgs = getIntent().getStringExtra("imgList");
        productSelectList = (List<ProductSelect>) getIntent().getSerializableExtra("productSelectList");
        if (productSelectList.size() > 0) {
            corp_product = new StringBuilder();
            String[] arr = imgs.split(",");
            for (int i = 0; i < arr.length; i++) {
                imgList.add(productSelectList.get(i).getPath());
                if (i == productSelectList.size() - 1) {
                    corp_product.append(productSelectList.get(i).getId());
                } else {
                    corp_product.append(productSelectList.get(i).getId()).append(",");
                }
            }
        }
    }

    /**
     * Shows progress, keeps a copy of the selection in paths, then compresses and uploads the
     * batch.
     */
    private void uploadPicture(ArrayList<String> result) {
        showProgressLayout();
        paths.clear();
        paths.addAll(result);
        compressWithRx(result);
    }


    /**
     * 图片压缩
     */
    private void compressWithRx(List<String> list) {
        Flowable.just(list)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {

                    @Override
                    public List<File> apply(List<String> list) throws Exception {
                        return Luban.with(mContext).load(list)
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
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
                        tempPathList.clear();
                        for (File file : files) { //压缩后图片路径
                            tempPathList.add(file.getPath());
                        }
                        OssUpload.uploadFiles(tempPathList, resultList);
                    }
                }, compressFailed);
    }


    /**
     * Batch upload callback: s[0] holds comma-separated ids and s[1] the matching URLs in the same
     * order. Each id not already in imgList adds ",id" to corp_product, its URL to imgList and a
     * new ProductSelect, e.g. "a1" plus upload b2 becomes "a1,b2"; then the grid is refreshed.
     */
    private HeadResult resultList = new HeadResult() {
        @Override
        public void result(String[] s) {
            hideProgress();
            fileIDs = s[0].split(",");
            fileUrls = s[1].split(",");
            if (fileIDs.length <= 0) {
                ToastUtils.makeShortMessage("上传失败，请重试");
                return;
            }
            for (int i = 0; i < fileIDs.length; i++) {
                if (corp_product == null) {
                    corp_product = new StringBuilder();
                }
                if (!imgList.contains(fileIDs[i])) {
                    corp_product.append(",").append(fileIDs[i]);
                    imgList.add(fileUrls[i]);
                    ProductSelect selectBean = new ProductSelect();
                    selectBean.setId(fileIDs[i]);
                    selectBean.setPath(fileUrls[i]);
                    productSelectList.add(selectBean);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailed(int e, String message) {
            hideProgress();
            ToastUtils.makeShortMessage(mContext.getResources().getString(R.string.upload_fail) + "," + message);
        }

        @Override
        public void onProgress(long progress, long max) {
        }
    };

    private String[] fileIDs;
    private String[] fileUrls;
    /**
     * Single-file upload callback: s[0] is the id and s[1] the URL, added the same way as a batch
     * entry; progress events re-show the progress layout and failure shows a toast with the
     * message.
     */
    private HeadResult result = new HeadResult() {
        @Override
        public void result(String[] s) {
            hideProgress();
            LogUtil.e("============s==========", s.toString());
            if (s == null || s.length <= 0) return;

            if (corp_product == null) {
                corp_product = new StringBuilder();
            }
            if (!imgList.contains(s[0])) {
                imgList.add(s[1]);
                corp_product.append(",").append(s[0]);
                ProductSelect selectBean = new ProductSelect();
                selectBean.setId(s[0]);
                selectBean.setPath(s[1]);
                productSelectList.add(selectBean);
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onProgress(long progress, long max) {
            showProgressLayout();
        }

        @Override
        public void onFailed(int e, String message) {
            ToastUtils.makeShortMessage(getResources().getString(R.string.upload_fail) + "," + message);
            hideProgress();
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1) {
            String path = null;
            ArrayList<String> result = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
            if (result != null && result.size() > 0) {
                uploadPicture(result);
                return;
            }
            if (requestCode == 2) {
                if (data == null) {
                    ToastUtils.makeCanCloseShortMessage("获取图片出错");
                    return;
                }
                path = data.getStringExtra("file_path");
                if (path == null) return;
            }
            uploadLogo(path);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*****单张图片上传***/
    private void uploadLogo(String url) {
        showProgressLayout();
        compressWithRx(url);
    }

    /**
     * subscribeOn(io) runs the Luban compression of the one file off the main thread, taking the
     * first output file; the upload starts on the main thread with the result callback.
     */
    private void compressWithRx(String url) {
        Flowable.just(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String url) throws Exception {
                        return Luban.with(MakeCardPictureListActivity.this).load(new File(url)).get().get(0);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        OssUpload.uploadFiles(file.getPath(), result);
                    }
                }, compressFailed);
    }

    /**
     * 点击添加图片弹出布局
     */
    private void showPhotoDialog() {
        if (photoView == null) {
            photoView = View.inflate(this, R.layout.card_add_pic_dialog, null);
            addContentView(photoView, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
            photoView.findViewById(R.id.linearLayout).setOnClickListener(this);
            photoView.findViewById(R.id.clear).setOnClickListener(this);
            photoView.findViewById(R.id.tv_pic).setOnClickListener(this);
            photoView.findViewById(R.id.tv_take_phone).setOnClickListener(this);
        } else {
            photoView.setVisibility(View.VISIBLE);
        }
        photoView.findViewById(R.id.bottom_layout).setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_share_layout));
    }

    @Override
    public void onItemClickListener(int position, List<ProductSelect> list) {
        //编辑状态
        if (editorStatus) {
            ProductSelect settleBean = list.get(position);
            if (!settleBean.isSelect()) {
                index++;
                settleBean.setSelect(true);
                if (index == list.size()) {
                    isSelectAll = true;
                }
            } else {
                settleBean.setSelect(false);
                index--;
                isSelectAll = false;
            }
            setBtnBackground(index);
            tv_select_num.setText("已选择" + index + "张");
            mAdapter.notifyDataSetChanged();
        } else {
            List<String> imgUrlList = new ArrayList<>();
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    imgUrlList.add(list.get(i).getPath());
                }
            }
            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            intent.putExtra("image_urls", (ArrayList) imgUrlList);
            intent.putExtra("image_index", position);
            intent.putExtra("image_list", (Serializable) list);
            intent.putExtra("card_id", card_id);
            startActivity(intent);
        }

    }


    /**
     * Left empty so this screen adds no status bar handling of its own.
     */
    @Override
    public void setStatusBar() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            StringBuilder builder = new StringBuilder();
            if (imgList.size() < 1) {
                for (int i = 0; i < productSelectList.size(); i++) {
                    imgList.add(productSelectList.get(i).getId());
                }
            }
            for (int i = 0; i < imgList.size(); i++) {
                if (i == imgList.size() - 1) {
                    builder.append(imgList.get(i));
                } else {
                    builder.append(imgList.get(i));
                    builder.append(",");
                }
            }
            Intent intent = new Intent();
            intent.putExtra("picCount", "" + mAdapter.getItemCount());
            intent.putExtra("imgList", builder.toString());
            intent.putExtra("productSelectList", (Serializable) productSelectList);
            setResult(18003, intent);
            finish();
        }
        return false;
    }

}
