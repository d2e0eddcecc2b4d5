/*
 * Shows a card's product/business pictures in a three-column grid, lets the card's owner add
 * pictures from the gallery or camera, and lets the owner select and delete them. The picture set
 * lives in three parallel pieces of state: productSelectList (the adapter's items), imgList
 * (picture URLs handed back to the caller) and corp_product (the comma-joined id string sent to
 * the server). Each add or delete edits corp_product and posts it with request code 355. A 200
 * reply triggers a reload with code 344, which rebuilds imgList and the adapter from the server's
 * list. Leaving through the title back button or the back key returns the picture count and
 * comma-joined URLs with result code 18003.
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
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.adapter.MineRadioAdapter;
import com.beldano.hznt.ui.activity.card.entity.CardProductEntity;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.utils.ossutils.HeadResult;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.db.domain.ProductSelect;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.SelectFile;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

/**
 * 产品/业务图集合的显示界面
 */
public class CardPictureListActivity extends BaseActivity implements View.OnClickListener, MineRadioAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private TextView tv_select_num, tv_select_all, tv_unselect_all, tv_delete, tv_no_data;//底部选择布局的view
    private MineRadioAdapter mAdapter;
    private LinearLayout lin_pic, lin_bottom_choose;
    private FrameLayout frameLayout;
    private boolean isCompile = true;
    private boolean isSelectAll = false;//全选和取消全选标志
    /**
     * Count of selected items, kept in step with the adapter's select flags by the select-all,
     * invert and item-tap handlers; setBtnBackground enables delete only while it is non-zero.
     */
    private int index = 0;//选中几个选中的 文件

    /**
     * The toggle in updataEditMode flips between the literals 0 and 1, which must stay equal to
     * these two constants.
     */
    private static final int MYLIVE_MODE_CHECK = 0;// 查看模式
    private static final int MYLIVE_MODE_EDIT = 1;// 编辑模式
    /**
     * Passed to the adapter by updataEditMode.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;

    /**
     * Decides in onItemClickListener whether a tap toggles selection or opens the picture viewer.
     */
    private boolean editorStatus = false;//true 编辑状态，false 查看状态
    /**
     * The list the adapter displays; updateUI clears and refills it on each 344 response.
     */
    private List<ProductSelect> productSelectList = new ArrayList<>();

    // 名片id
    private String card_id;
    // 上传后返回的文件id和地址
    private String[] fileIDs;
    /**
     * Index-paired with fileIDs: fileUrls[i] is the URL of the upload whose id is fileIDs[i].
     */
    private String[] fileUrls;
    // 拼接提交给接口的 corp_product
    private StringBuilder corp_product;
    /**
     * Copy of the last gallery selection, refilled by uploadPicture.
     */
    private ArrayList<String> paths = new ArrayList<>();//上传的图片
    /**
     * Null until the first tap on lin_pic inflates it in showPhotoDialog; the clear, tv_pic and
     * tv_take_phone cases in onClick can only fire after that, because their listeners are set
     * there.
     */
    View photoView;
    public static final int UPDATE_PICTURE_IMG_NAME = 10003;
    /**
     * Paths of the compressed files from the last multi-picture compression, cleared before each
     * batch.
     */
    private List<String> tempPathList = new ArrayList<>();
    /**
     * 存储图片路径的集合
     */
    private List<String> imgList = new ArrayList<>();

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
     * 后台传值过来对象
     */
    CardProductEntity entity;
    /**
     * 后台传值过来集合
     */
    private List<CardProductEntity.ResultEntity.Product> productList;
    /**
     * Compared with the logged-in user's id in initViews to decide whether the owner's add and
     * edit controls appear.
     */
    private String user_id;
    /**
     * 获取后台传值的回调函数
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {

        @Override
        public void onResponse(String response, int requestCode) {
            // The progress layout is hidden for both request codes before the body is parsed.
            hideProgress();
            // Any exception thrown while parsing or updating the UI is caught and dropped, so the
            // screen keeps its previous state.
            try {
                // 344 is the request code used by getProduct.
                if (requestCode == 344) {//根据 名片id 获取 产品/业务图片列表
                    CardProductEntity entity = JsonManager.parseJson(response, CardProductEntity.class);


                    LogUtil.e("=============CARD_PRODUCT_LIST=============", response);
                    // A non-empty list replaces corp_product with the server's string. An empty
                    // list toggles the empty-state view and clears corp_product, imgList and the
                    // adapter.
                    if (entity.getData().getCorp_product_list().size() > 0) {

                        // corp_product 用来拼出请求接口所需的数据
                        corp_product = new StringBuilder(entity.getData().getCorp_product());
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.GONE);
                        updateUI(entity);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                        corp_product = new StringBuilder();
                        updateUI(entity);
                    }

                } else if (requestCode == 355) {

                    // 355 is the request code used by updateProduct; on success the list is
                    // reloaded so imgList and the adapter match what the server stored.
                    LogUtil.e("=============UPDATE_PRODUCT_LIST=============", response);
                    ParentDoamin doamin = JsonManager.parseJson(response, ParentDoamin.class);
                    if (doamin != null) {
                        if (doamin.getCode() == 200) {
                            getProduct();
                        } else {
                            // On any other code the server message is toasted, and the local lists
                            // and corp_product keep the edits already made.
                            Toast.makeText(mContext, doamin.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } catch (Exception e) {
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // A network error only hides the progress layout; there is no retry.
            hideProgress();
        }
    };

    //上传多张照片的回调
    private HeadResult resultList = new HeadResult() {
        @Override
        public void result(String[] data) {
            // data[0] holds the uploaded ids and data[1] the URLs, each comma-joined in the same
            // order.
            hideProgress();

            //多张照片上传成功时的操作
            fileIDs = data[0].split(",");
            fileUrls = data[1].split(",");
            if (fileIDs.length > 0) {
                //是用来拼接出来 要向 接口提交的 id 数据
                for (int i = 0; i < fileIDs.length; i++) {
                    // corp_product is still null if no 344 response has arrived yet.
                    if (corp_product == null) {
                        corp_product = new StringBuilder();
                    }

                    // Each id is added with a leading comma: an existing "3" becomes "3,5" for id
                    // 5, and an empty builder becomes ",5"; removeId keeps empty parts, so such a
                    // leading comma survives later deletes.
                    corp_product.append(",").append(fileIDs[i]);
                    // Assumes data[1] has at least as many entries as data[0].
                    imgList.add(fileUrls[i]);
                }

                // The adapter's own list is not extended here; the new pictures appear once the
                // 355 success reloads the list through getProduct.
                mAdapter.notifyDataSetChanged();
                updateProduct(corp_product.toString());
            } else {
                ToastUtils.makeShortMessage("上传失败，请重试");
            }
        }

        @Override
        public void onFailed(int code, String message) {
            ToastUtils.makeShortMessage(mContext.getResources().getString(R.string.upload_fail) + "," + message);
            hideProgress();
        }

        // Progress is ignored for batch uploads; the layout shown in onActivityResult stays until
        // result or onFailed hides it.
        @Override
        public void onProgress(long progress, long max) {

        }
    };

    //上传一张图片的回调
    private HeadResult result = new HeadResult() {
        @Override
        public void result(String[] data) {
            // For a single upload, data[0] is the new id and data[1] its URL.
            hideProgress();

            //单张照片上传成功时的操作
            if (data != null && data.length > 0) {
                //保存上传的图片的Url
                imgList.add(data[1]);
                //保存上传图片的id
                //是用来拼接出来 要向 接口提交的 id 数据
                if (corp_product == null) {
                    corp_product = new StringBuilder();
                }
                corp_product.append(",").append(data[0]);
                mAdapter.notifyDataSetChanged();
                updateProduct(corp_product.toString());
            }
        }

        @Override
        public void onProgress(long progress, long max) {
            // Each progress callback shows the progress layout again.
            showProgressLayout();
        }

        @Override
        public void onFailed(int code, String message) {
            ToastUtils.makeShortMessage(getResources().getString(R.string.upload_fail) + "," + message);
            hideProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // card_id and user_id come from the launching intent; card_id is sent with both the list
        // and the update request.
        card_id = getIntent().getStringExtra("card_id");
        user_id = getIntent().getStringExtra("user_id");

        // initViews must run before initAdapter, which sets the adapter on recyclerView, and
        // initAdapter before initListener, which registers on mAdapter.
        initViews();
        initDatas();
        initAdapter();
        initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so the list is loaded on first show and reloaded when
        // returning from the viewer or a picker.
        getProduct();
    }

    /**
     * RecyclerView 的适配器，其中绑定点击事件等
     */
    private void initAdapter() {
        // The adapter starts on the empty productSelectList and gets real data from updateUI.
        mAdapter = new MineRadioAdapter(this);
        mAdapter.notifyAdapter(productSelectList, false);
        recyclerView.setAdapter(mAdapter);
    }

    /* 监听 */
    private void initListener() {
        //RecyclerView 的item条目的点击事件
        mAdapter.setOnItemClickListener(this);

        //底部 管理的点击事件
        tv_select_num.setOnClickListener(this);//选中几个东西显示的布局
        tv_select_all.setOnClickListener(this);//全选
        tv_unselect_all.setOnClickListener(this);//反选
        tv_delete.setOnClickListener(this);//删除
    }

    /**
     * 更改 删除按钮的可用状态和文字颜色为白色或者灰色
     */
    private void setBtnBackground(int index) {
        // Any non-zero count enables delete with white text; zero disables it and greys the text.
        if (index != 0) {
            tv_delete.setEnabled(true);
            tv_delete.setTextColor(Color.WHITE);
        } else {
            tv_delete.setEnabled(false);
            tv_delete.setTextColor(ContextCompat.getColor(this, R.color.bg_gray));
        }
    }

    /**
     * 底部管理的全选
     */
    private void selectAllMain() {
        // Marks every adapter item selected and sets the count to the list size, e.g. 5 items give
        // "已选择5张".
        if (mAdapter == null) {
            return;
        }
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

    /**
     * 底部管理的反选
     */
    private void unselectAllMain() {
        // Inverts each item's flag, and index counts only the items that become selected: with 5
        // items of which 2 were selected, 3 end up selected and the label reads "已选择3张".
        index = 0;
        if (mAdapter == null) {
            return;
        }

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

    /**
     * 删除图片
     * 弹窗确认后删除选中的图片
     */
    private void deleteImg() {
        // With nothing selected there is nothing to confirm, so no dialog opens.
        if (index == 0) {
            tv_delete.setEnabled(false);
            return;
        }
        // The dialog is shown first and then its window content is replaced with the pop_delete
        // layout, whose views are looked up afterwards.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setContentView(R.layout.pop_delete);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        Button btnCancle = (Button) dialog.findViewById(R.id.btn_cancle);
        Button btnSure = (Button) dialog.findViewById(R.id.btn_sure);

        if (tv_msg == null || btnCancle == null || btnSure == null) {
            return;
        }
        tv_msg.setText("您确定要删除吗？");
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("======= imgList=====onClick==", "" + imgList.size());
                /**
                 * 删除选中的条目，同时从 corp_product 中删除对应的 id，从 imgList 中删除对应的路径
                 */
                for (int i = mAdapter.getMyLiveList().size(); i > 0; i--) {
                    ProductSelect productSelect = mAdapter.getMyLiveList().get(i - 1);
                    if (productSelect.isSelect()) {

                        // Removed by object, so the matching entry leaves the adapter's list
                        // itself.
                        mAdapter.getMyLiveList().remove(productSelect);
                        // Removes the first entry equal to the id, together with its separator.
                        // For "3,7,9" and id "7" this leaves "3,9".
                        corp_product = removeId(corp_product, productSelect.getId().trim());

                        // Removes the first URL in imgList equal to this item's path.
                        imgList.remove(productSelect.getPath());
                    }
                }
                LogUtil.e("======= imgList=====onClick==111========", "" + imgList.size());
                /**
                 * 删除之后，更改界面的选择的图片个数，若是删除到没有图片后，就让布局隐藏
                 */
                index = 0;
                tv_select_num.setText("已选择" + index + "张");
                setBtnBackground(index);
                if (0 == mAdapter.getMyLiveList().size()) {
                    frameLayout.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();

                dialog.dismiss();
                // The rebuilt id string is posted; on a 200 reply the list is reloaded from the
                // server.
                updateProduct(corp_product.toString());
            }
        });
    }

    /**
     * Splits on commas, drops only the first part whose trimmed text equals id, and joins the rest
     * with commas; empty parts are kept, so ",5,8" minus "8" gives ",5", and "5,5" minus "5" gives
     * "5". An id that is not found leaves the parts as they were, except that split drops trailing
     * empty parts.
     */
    private static StringBuilder removeId(StringBuilder ids, String id) {
        List<String> parts = new ArrayList<>();
        boolean removed = false;
        for (String part : ids.toString().split(",")) {
            if (!removed && part.trim().equals(id)) {
                removed = true;
            } else {
                parts.add(part);
            }
        }
        return new StringBuilder(TextUtils.join(",", parts));
    }

    /**
     * 取消和清空状态
     */
    private void clearAll() {
        // Resets only the labels, the select-all flag and the delete button; index and the items'
        // select flags are left as they are.
        tv_select_num.setText("已选择" + index + "张");
        isSelectAll = false;
        tv_select_all.setText("全选");
        setBtnBackground(0);
    }

    /**
     * 根据 名片id 获取 产品/业务图片列表
     */
    public void getProduct() {
        // Request code 344 routes the reply to the list branch in responses.
        HttpManager.volleyPost(UrlEntity.hostUrl("/rm/api_card/get_product_list"), HttpManager.getMap("card_id", card_id), responses, 344);
    }

    /**
     * 编辑产品/业务 列表
     */
    public void updateProduct(String corp_product) {
        // Posts the whole id string for the card, not a difference; request code 355 routes the
        // reply to the update branch.
        HttpManager.volleyPost(UrlEntity.hostUrl("/rm/api_card/update_product_list"), HttpManager.getMap("card_id", card_id,
                "corp_product", corp_product), responses, 355);
    }

    private void initViews() {

        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        tv_select_num = (TextView) findViewById(R.id.tv_select_num);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_unselect_all = (TextView) findViewById(R.id.tv_unselect_all);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Items are laid out in a grid of three columns.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        //网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        //RecyclerView 的布局管理 和 设置
        recyclerView.setLayoutManager(gridLayoutManager);
        //编辑拍照和图片按钮
        lin_pic = (LinearLayout) findViewById(R.id.lin_pic);
        //编辑删除点击之后显示的页面布局
        lin_bottom_choose = (LinearLayout) findViewById(R.id.lin_bottom_choose);

        // The listener is set for every viewer, but non-owners never see lin_pic because it is
        // hidden below.
        lin_pic.setOnClickListener(this);

        // Only when the intent's user_id is non-empty and equals the logged-in user's id does the
        // viewer get the add-picture button and the title-bar edit button.
        if (!TextUtils.isEmpty(user_id) && user_id.equals(MyAPP.getUserInfo().getUser_id())) {
            lin_pic.setVisibility(View.VISIBLE);
            /**
             * 标题栏的 编辑按钮 和 取消按钮的点击事件
             */
            setRightTv("编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updataEditMode();
                }
            });
        } else {
            lin_pic.setVisibility(View.GONE);
            lin_bottom_choose.setVisibility(View.GONE);
        }
    }

    /**
     * 设置管理条目的显示状态
     */
    private void updataEditMode() {
        //更改 Editmode
        mEditMode = (mEditMode == 0) ? 1 : 0;
        //更改 标题栏右侧的文字
        if (mEditMode == 1) {
            // Entering edit mode swaps the add-picture button for the bottom select/delete bar and
            // makes item taps toggle selection.
            setRightTv(R.string.cance_compile);
            //底部管理布局显示， 拍照和图片按钮隐藏
            lin_bottom_choose.setVisibility(View.VISIBLE);
            lin_pic.setVisibility(View.GONE);
            editorStatus = true;

        } else {
            // Leaving edit mode restores the add button and resets the bottom labels through
            // clearAll; item select flags are not cleared here.
            setRightTv(R.string.sure_compile);
            lin_bottom_choose.setVisibility(View.GONE);
            lin_pic.setVisibility(View.VISIBLE);
            editorStatus = false;
            clearAll();
        }
        // The adapter receives the new mode after the views have been switched.
        mAdapter.setEditMode(mEditMode);
    }

    private void initDatas() {
        // productList must exist before updateUI clears it.
        productList = new ArrayList<>();
    }

    /**
     * 更新 RecyclerView 的ui
     */
    private void updateUI(CardProductEntity entity) {

        // All three lists are cleared and refilled from the same server list in the same order, so
        // imgList.get(i) and productSelectList.get(i) describe the same picture.
        this.entity = entity;

        productList.clear();
        productSelectList.clear();
        imgList.clear();//要不然就会重复
        productList.addAll(this.entity.getData().getCorp_product_list());

        //把获取到的 productList 的数据 转变成 productSelect  2 个类的数据
        for (int i = 0; i < this.entity.getData().getCorp_product_list().size(); i++) {
            imgList.add(this.entity.getData().getCorp_product_list().get(i).getPath());
            ProductSelect productSelect = new ProductSelect();
            productSelect.setId(this.entity.getData().getCorp_product_list().get(i).getId());
            productSelect.setPath(this.entity.getData().getCorp_product_list().get(i).getPath());
            productSelect.setName(this.entity.getData().getCorp_product_list().get(i).getName());
            productSelectList.add(productSelect);
        }
        // The adapter is handed the rebuilt list; every item starts unselected because each
        // ProductSelect is new.
        mAdapter.notifyAdapter(productSelectList, false);


    }

    @Override
    protected void setupTitleLayout() {
        // Title shown in the base activity's title bar.
        setTitle("产品/业务图");
    }

    @Override
    protected void onClickBackBtn() {
        //返回图片数量和图片的网络地址给名片界面显示
        StringBuilder mImgList = new StringBuilder();
        for (int i = 0; i < imgList.size(); i++) {
            if (i == imgList.size() - 1) {
                mImgList.append(imgList.get(i));
            } else {
                mImgList.append(imgList.get(i));
                mImgList.append(",");
            }
        }
        Intent intent = new Intent();
        // picCount comes from the adapter's item count, while imgList supplies the URLs.
        intent.putExtra("picCount", "" + mAdapter.getItemCount());
        intent.putExtra("imgList", mImgList.toString());
        // 18003 is the result code the calling card screen receives.
        setResult(18003, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from both the activity's own views and the views inside photoView.
        switch (v.getId()) {
            case R.id.lin_pic://图片按钮的点击事件
                showPhotoDialog();
                break;
            case R.id.clear:
                photoView.setVisibility(View.GONE);
                break;
            case R.id.tv_pic:
                MyApplication.getUserInfo().getLevel();
                // Reading from the gallery needs READ_EXTERNAL_STORAGE; once it is granted the
                // image selector opens and the overlay is hidden, and a denial does nothing.
                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setDeniedDialogState(false)
                        .setDeniedMessage(mContext.getString(R.string.external_state)).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        ImageSelectorUtils.show(mContext, 2, true, 9);
                        photoView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });

                break;
            case R.id.tv_take_phone:
                // Taking a photo needs CAMERA permission; once it is granted the camera starts and
                // its result comes back through onActivityResult.
                Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CAMERA)
                        .setDeniedDialogState(false)
                        .setDeniedMessage(getString(R.string.external_state)).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        SelectFile.startCamera(CardPictureListActivity.this);
                        photoView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });
                break;
            case R.id.tv_select_all://全选中 所有的条目
                selectAllMain();
                break;
            case R.id.tv_unselect_all:
                unselectAllMain();
                break;
            case R.id.tv_delete://删除选中的条目
                deleteImg();
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, shows the failure toast and stops.
        if (resultCode != RESULT_OK) {
            ToastUtils.makeLongMessage("操作失败");
            return;
        }
        // The progress layout is shown before branching; the compression and upload callbacks hide
        // it.
        showProgressLayout();
        // A non-empty gallery selection takes the batch upload path and returns at once.
        ArrayList<String> mSelectPath = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            uploadPicture(mSelectPath);
            return;
        }
        // Otherwise request code 2 carrying a file_path extra is uploaded as a single picture.
        if (requestCode == 2) {    //获取相机照片
            if (data == null) {
                ToastUtils.makeCanCloseShortMessage("获取图片出错");
                return;
            }
            String file_path = data.getStringExtra("file_path");
            if (file_path == null) {
                return;
            }
            uploadLogo(file_path);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps a copy of the selection in paths, then compresses and uploads the list.
     */
    private void uploadPicture(ArrayList<String> mSelectPath) {
        paths.clear();
        paths.addAll(mSelectPath);
        compressWithRx(mSelectPath);
    }

    /**
     * 压缩多个图片的的压缩
     */
    private void compressWithRx(List<String> list) {
        // observeOn(io) before map puts the compression on an io thread, and the second observeOn
        // brings the upload back to the main thread; only paths for which the predicate returns
        // true are compressed, so empty paths and names ending in .gif in any case are excluded.
        Flowable.just(list)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws Exception {
                        return Luban.with(mContext)
                                .load(list).filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                                    }
                                }).get();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> list) throws Exception {

                        // The compressed file paths replace the previous batch before the upload
                        // is started.
                        tempPathList.clear();
                        for (File file : list) {
                            tempPathList.add(file.getPath());
                        }
                        // The batch upload reports through resultList, which appends the ids and
                        // calls updateProduct.
                        OssUpload.uploadFiles(tempPathList, resultList);

                    }
                }, compressFailed);


    }

    /**
     * 压缩单个图片的的压缩
     */
    private void uploadLogo(String mSelectPath) {
        // A single camera picture goes through the one-path overload of compressWithRx.
        compressWithRx(mSelectPath);
    }

    private void compressWithRx(String path) {
        // Compression runs on the io scheduler; the upload call below, or the failure message,
        // runs on the main thread. get(0) takes the only output file.
        Flowable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String path) throws Exception {
                        // The same filter as the batch version decides which files are compressed.
                        return Luban.with(CardPictureListActivity.this)
                                .load(new File(path))
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                                    }
                                })
                                .get().get(0);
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
     *    点击添加图片按钮后弹出的选择布局
     */
    private void showPhotoDialog() {
        // The first call inflates the overlay at full display size, adds it over the content and
        // wires its buttons; later calls only make it visible again. In both cases the bottom
        // panel's entry animation is set again.
        if (photoView == null) {
            photoView = View.inflate(this, R.layout.card_add_pic_dialog, null);
            addContentView(photoView, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width,
                    WindowManage.getDispaly(this).height));
            // R.id.linearLayout has no case in onClick, so a click there does nothing.
            photoView.findViewById(R.id.linearLayout).setOnClickListener(this);
            photoView.findViewById(R.id.clear).setOnClickListener(this);
            photoView.findViewById(R.id.tv_pic).setOnClickListener(this);
            photoView.findViewById(R.id.tv_take_phone).setOnClickListener(this);
        } else {
            photoView.setVisibility(View.VISIBLE);
        }
        photoView.findViewById(R.id.bottom_layout).setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_share_layout));
    }


    /**
     * 条目的点击事件
     *
     * @param pos      The position of the item within the adapter's data set.
     * @param dataList 集合
     */
    @Override
    public void onItemClickListener(int pos, List<ProductSelect> dataList) {
        //编辑状态下切换条目的选中状态，否则打开图片浏览页面
        if (editorStatus) {
            // In edit mode a tap flips the item's flag and adjusts index: with 4 items of which 3
            // are selected, tapping the fourth makes index 4 and sets isSelectAll.
            ProductSelect productSelect = dataList.get(pos);
            if (!productSelect.isSelect()) {
                index = index + 1;
                productSelect.setSelect(true);
                if (index == dataList.size()) {
                    isSelectAll = true;
                }
            } else {
                productSelect.setSelect(false);
                index = index - 1;
                isSelectAll = false;
            }
            setBtnBackground(index);
            tv_select_num.setText("已选择" + index + "张");

            mAdapter.notifyDataSetChanged();
        } else {//获取所有的地址 传到布局页面=》ImagePagerActivity里面，存储在集合里面 且 需要他的位置
            // In view mode every path, the tapped position, the list itself, card_id and user_id
            // are passed to the picture viewer; the cast requires the list's runtime class to be
            // serializable.
            ArrayList<String> stringList = new ArrayList<>();//存储所有的图片地址
            if (dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    stringList.add(dataList.get(i).getPath());
                }
            }

            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            intent.putExtra("image_urls", stringList);
            intent.putExtra("image_index", pos);
            intent.putExtra("image_list", (Serializable) dataList);

            intent.putExtra("card_id", card_id);
            intent.putExtra("user_id", user_id);

            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key builds the same result as onClickBackBtn; the method returns false for
        // every key without calling super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {//是硬件回退

            //返回图片数量和图片的网络地址给名片界面显示
            StringBuilder mImgList = new StringBuilder();
            LogUtil.e("====imgList.size()===", "" + imgList.size());
            for (int i = 0; i < imgList.size(); i++) {
                LogUtil.e("====imgList.size()===", "" + imgList.get(i));
                if (i == (imgList.size() - 1)) {
                    mImgList.append(imgList.get(i));
                } else {
                    mImgList.append(imgList.get(i));
                    mImgList.append(",");
                }
            }
            Intent intent = new Intent();
            intent.putExtra("picCount", "" + mAdapter.getItemCount());
            intent.putExtra("imgList", mImgList.toString());
            setResult(18003, intent);
            finish();
        }
        return false;
    }

    @Override
    public int getContentViewId() {
        // Layout inflated by the base activity.
        return R.layout.activity_card_pic_list;
    }

    @Override
    protected boolean isHasTitleLayout() {
        // Tells the base activity to show its title bar, where the title and the edit button go.
        return true;
    }

    @Override
    public void setStatusBar() {
    }
}
