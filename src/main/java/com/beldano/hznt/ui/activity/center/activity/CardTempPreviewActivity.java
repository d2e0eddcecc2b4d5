/*
 * Shows a card template full screen and lets the user either use it or buy it. start launches the
 * screen for a result with the template bean and a tempType. If the bean's is_use is 1, the use
 * button returns the bean with RESULT_CODE_USE. Otherwise a confirm dialog posts a purchase
 * (request code 310). A 200 reply marks the bean usable, lowers the cached balance and offers to
 * use it at once; a 404 reply offers a recharge. bean, tempType and the lazily created progress
 * layout are shared across these steps.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardModel;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.imagelook.OnPhotoTapListener;
import com.beldano.hznt.ui.imagelook.PhotoViewAttacher;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import pl.droidsonroids.gif.GifImageView;

/**
 * 名片模板选择预览
 *
 */
public class CardTempPreviewActivity extends BaseActivity implements OnLongClickListener,OnClickListener{

    /**
     * Extra key used both for the template passed in and for the template returned to the caller.
     */
    public static final String EXTRA_BEAN = "bean";
    public static final int REQ_CODE_PREVIEW = 100;
    /**
     * The caller's onActivityResult gets this code, not RESULT_OK, when a template is chosen.
     */
    public static final int RESULT_CODE_USE = 200;
    private static final String TAG = "CardTempPreviewActivity";
    private CardModel.CardModelList bean;
    private ImageView mImageView;
    private GifImageView gif_view;
    private Button useBtn;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;
    private int tempType;
    private ProgressLayout layout;

    /**
     * Needs an Activity because the chosen template comes back through startActivityForResult and
     * requestCode.
     */
    public static void start(Activity context, int requestCode, CardModel.CardModelList bean, int tempType) {
        Intent starter = new Intent(context, CardTempPreviewActivity.class);
        starter.putExtra(EXTRA_BEAN, bean);
        starter.putExtra("tempType",tempType);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These window requests come before super.onCreate, because views are found right after
        // it, and requestWindowFeature must be called before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        bean = (CardModel.CardModelList) getIntent().getSerializableExtra(EXTRA_BEAN);
        // tempType only picks the recharge message; the price dialog branches on bean.type
        // instead.
        tempType = getIntent().getIntExtra("tempType",1);
        useBtn = (Button) findViewById(R.id.use);
        // An owned template (is_use 1) offers "use"; any other value offers "buy".
        useBtn.setText(bean.is_use == 1 ? R.string.use_card_temp : R.string.buy_str);
        mImageView = (ImageView) findViewById(R.id.image);
        gif_view = (GifImageView) findViewById(R.id.gif_view);
        // The attacher adds zoom to the preview; taps do nothing, and long clicks return false, so
        // they are not consumed.
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new OnPhotoTapListener() {

            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.loading);
        mAttacher.setOnLongClickListener(this);
        setBg();
    }

    /**
     * Always shows the static high-definition thumbnail, requested at 1920 by 1080, with the GIF
     * view hidden.
     */
    private void setBg(){
        int id = bean.cardmodel_id;
        gif_view.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        HttpManager.loaderImage(mImageView,bean.hd_thumb, 1920,1080);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_card_temp_preview;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    public boolean onLongClick(View paramView) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the close and use ids are handled; any other view does nothing.
        switch (v.getId()){
            case R.id.close:
                finish();
                break;
            case R.id.use:{
                // A template already owned is returned at once; otherwise the purchase
                // confirmation is shown.
                if(bean.is_use == 1){
                    onActionSelect();
                }else{
                    showDialog();
                }
                break;
            }
        }
    }

    /**
     * The result Intent carries the same bean under EXTRA_BEAN, so the caller gets the is_use
     * value updated by a purchase.
     */
    private void onActionSelect(){
        Intent data = new Intent();
        data.putExtra(EXTRA_BEAN,bean);
        setResult(RESULT_CODE_USE, data);
        finish();
    }

    private void showDialog(){
        CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle(getString(R.string.buy_card_temp_dialog_title));
        dialog.setLineShow(true);
        // Prices are shown by integer division, 100 for type 2 and 10 otherwise; a model_price of
        // 250 shows 2 for type 2 and 25 for any other type.
        if(bean.type == 2){
            //惠元宝模板
            long price = bean.model_price/100;
            dialog.setMessage(String.format(getResources().getString(R.string.buy_card_temp_dialog_msg_huiyuanbao),price));
        }else {
            //红包模板
            long price = bean.model_price/10;
            dialog.setMessage(String.format(getResources().getString(R.string.buy_card_temp_dialog_msg),price));
        }
        dialog.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(R.string.post, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goActionCharge(dialog);
            }
        });
        dialog.create().show();
    }

    private void showRechargeTip(CardModel.CardModelList bean){
        CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.dialog_title_tip));
        dialog.setLineShow(true);
        // The message depends on the tempType extra, not on the bean passed in.
        if(tempType == 2){
            //惠元宝模板
            dialog.setMessage(getResources().getString(R.string.recharge_tip_2));
        }else {
            //红包模板
            dialog.setMessage(getResources().getString(R.string.recharge_tip));
        }
        dialog.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(R.string.recharge, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The recharge screen opens on top, so the user comes back to this preview
                // afterwards.
                startActivity(new Intent(mContext,RechargeActivity.class));
            }
        });
        dialog.create().show();
    }

    private void showBuySuccessTip(){
        CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.dialog_title_tip));
        dialog.setLineShow(true);
        dialog.setMessage(getResources().getString(R.string.buy_success));
        dialog.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The right button uses the template just bought, returning it to the caller as if "use"
        // were tapped.
        dialog.setRightButton(R.string.use_card_temp, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onActionSelect();
            }
        });
        dialog.create().show();
    }



    /**
     * The first call creates the ProgressLayout with the application context and attaches it to
     * this activity; later calls only make it visible again.
     */
    private void showProgress(){
        if(layout == null){
            layout = new ProgressLayout(MyApplication.getInstance());
            layout.addProgress(this);
        }else{
            layout.setVisibility(View.VISIBLE);
        }
    }

    private void goneProgress(){
        if(layout != null)
            layout.setVisibility(View.GONE);
    }


    /**
     * The confirm dialog closes before the request starts; request code 310 is the one the shared
     * responses handler acts on.
     */
    private void goActionCharge(DialogInterface dialog) {
        dialog.dismiss();
        showProgress();
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/buy_card_model"), HttpManager.getMap("cardmodel_id",String.valueOf(this.bean.cardmodel_id)), responses, 310);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int requestCode) {
            try {
                // The spinner is hidden before parsing, so it goes away even if handling fails.
                goneProgress();
                if(requestCode == 310){
                    try {
                        LogUtil.e(TAG,"-----购买模板: "+result);
                        ParentDoamin gson = JsonManager.parseJson(result, ParentDoamin.class);
                        // When parsing gives null, nothing is shown and the screen stays as it
                        // was.
                        if(gson != null){
                            if(gson.getCode() == 200){
                                // After this, the use button takes the onActionSelect path instead
                                // of showing the buy dialog.
                                bean.is_use = 1;
                                useBtn.setText(R.string.use_card_temp);
                                // The full model_price is subtracted from the cached money string,
                                // undivided; "1000" minus 250 stores "750". A money value that
                                // does not parse as a long lands in the inner catch after is_use
                                // is already set.
                                long money = Long.parseLong(MyApplication.getUserInfo().getMoney()) - bean.model_price;
                                MyApplication.getUserInfo().setMoney(String.valueOf(money));
                                showBuySuccessTip();
                            }else if(gson.getCode() == 404){
                                // A 404 from the purchase endpoint is handled by suggesting a
                                // recharge.
                                showRechargeTip(bean);
                            }else{
                                ToastUtils.makeLongMessage(gson.getMsg());
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
                    }
                }
            }catch (Exception e){
                LogUtil.e("**********",""+e.getMessage()+"出异常了");
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // Network errors hide the spinner and report the server_fail message through
            // notifyFailure.
            goneProgress();
            String message = getResources().getString(R.string.server_fail);
            notifyFailure(message);
        }
    };
}
