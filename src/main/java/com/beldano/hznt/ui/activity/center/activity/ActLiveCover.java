/*
 * Shows the user's live-stream covers in a list. From here the user can add a cover by compressing
 * and uploading a picked image, delete checked covers, or return a chosen cover to the caller.
 * Every server call goes through HttpManager with the shared responses callback, which dispatches
 * on a request code. Each add or delete ends by requesting the list again. An edit mode, tracked
 * by isEditStatus and mirrored in the right title text, switches the adapter to checkbox selection
 * and disables the confirm button, while a ProgressLayout overlay covers the upload and can be
 * tapped to cancel it.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveCoverBeen;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.adapter.AdpLiveCover;
import com.beldano.hznt.utils.ossutils.HeadResult;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

/**
 * 直播封面
 */
public class ActLiveCover extends BaseActivity implements View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();
    private ListView mListView;
    private CustomDialog customDialog;

    /**
     * Backing list handed to the adapter in initData; replies refill this same list in place and
     * then notify the adapter.
     */
    private List<LiveCoverBeen.LiveCoverDeatil> liveCoverDeatilList;
    private AdpLiveCover mAdpLiveCover;
    private Button app_live_cover_bt;
    /**
     * Comma-joined ids of the checked covers, rebuilt on each delete tap and read later by
     * deleteCover once the dialog is confirmed.
     */
    private String cover_id_str="";
    /**
     * True while the list is in delete-selection mode; updateStatus, onBackPressed and
     * onClickBackBtn keep the adapter, the confirm button and the title text in line with it.
     */
    private boolean isEditStatus=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle(R.string.title_live_cover);
        // The right text view doubles as the edit/delete toggle; onClick tells the two modes apart
        // by comparing its current text with these string resources.
        setRightTv(R.string.edit,this);
    }

    private void initView() {
        mListView=(ListView)findViewById(R.id.listview);
        app_live_cover_bt=(Button)findViewById(R.id.app_live_cover_bt);
        app_live_cover_bt.setOnClickListener(this);
        // The confirm dialog is built once here and is only shown from onClick after at least one
        // cover has been checked.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(getString(R.string.dialog_live_delete_cover_msg));
        builder.setLeftButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling leaves edit mode entirely, so the checks are cleared rather than kept
                // for another try.
                isEditStatus=false;
                updateStatus();
            }
        });
        builder.setRightButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends whatever ids were collected into cover_id_str at the moment the dialog was
                // shown.
                deleteCover();
                dialog.dismiss();
            }
        });
        customDialog = builder.create();
    }

    private void initData() {
        liveCoverDeatilList=new ArrayList<>();
        mAdpLiveCover=new AdpLiveCover(mContext,liveCoverDeatilList);
        mListView.setAdapter(mAdpLiveCover);

        // The list and adapter are created before this request so the reply handler has a list to
        // fill and an adapter to notify.
        getCoverList();
    }

    private void clearCheckedData() {
        for (LiveCoverBeen.LiveCoverDeatil liveCoverDeatil : liveCoverDeatilList) {
            liveCoverDeatil.setChecked(false);
        }
    }

    /**
     *  获取直播封面列表
     */
    private void getCoverList(){
        // Answered in responses under LIVE_LIVE_COVER_LIST (320).
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/live_cover_list"), HttpManager.getMap(), responses,LIVE_LIVE_COVER_LIST);
    }

    /**
     *  删除直播封面
     */
    private void deleteCover(){
        // Answered under LIVE_DELETE_COVER_LIST (324); a 200 code there triggers a list reload.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/del_live_cover"), HttpManager.getMap("cover_id_str",cover_id_str), responses,LIVE_DELETE_COVER_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2001 is the request code the picked image comes back with; a null intent is ignored and
        // no overlay is shown.
        if (requestCode == UPLOAD_LIVESHOW_PAGE) {
            if(data==null)
                return;
            String select_result_bitmap = data.getStringExtra("select_result_bitmap");
            LogUtil.i(TAG, "上传直播封面:" + select_result_bitmap);
            if (!TextUtils.isEmpty(select_result_bitmap)) {
                // The overlay goes up before compression begins and stays until the add request
                // answers, an error arrives, or the user dismisses it.
                showDialog();

                compressWithRx(select_result_bitmap);

            }
        }
    }

    /**
     * Compression runs on the io scheduler and the OSS upload, or the failure report, is started
     * on the main thread.
     * GIFs and empty paths are excluded by the filter, so they are not compressed. The
     * subscription is not kept, so it cannot be disposed.
     */
    private void compressWithRx(String path) {
        Flowable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String filePath) throws Exception {
                        // Luban returns a list of output files; only one file is loaded here, so
                        // index 0 holds its result.
                        return Luban.with(mContext)
                                .load(new File(filePath))
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                    }
                                })
                                .get()
                                .get(0);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                // The upload outcome arrives through the result callback below, which posts the
                // add request on success.
                OssUpload.uploadFiles(file.getPath(),result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A compression error is reported as code 0 through the same failure path as an
                // upload error, which hides the overlay and shows a toast.
                result.onFailed(0, throwable.getMessage());
            }
        });
    }

    /**
     * 上传完成后添加直播封面
     */
    HeadResult result = new HeadResult() {
        @Override
        public void onProgress(long currentSize, long totalSize) {
        }

        @Override
        public void result(String[] path) {
            // At least two entries are required, and with fewer no add request is sent; only the
            // first entry is sent as cover_pic.
            if (path.length < 2)
                return;
            String cover_pic = path[0];
            // Answered under LIVE_ADD_LIVE_COVER (320 - 1 = 319), which hides the overlay and
            // reloads the list.
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/add_live_cover"), HttpManager.getMap("cover_pic", cover_pic), responses,LIVE_ADD_LIVE_COVER);
        }

        @Override
        public void onFailed(int errorcode, String msg) {
            // false because the upload has already failed, so there is nothing left to cancel.
            hideDialog(false);
            ToastUtils.makeShortMessage(getResources().getString(R.string.upload_fail) + "," + msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_tv:
                if(rightTv.getText().toString().equals(getString(R.string.edit))){
                    isEditStatus=true;
                    updateStatus();
                }else if(rightTv.getText().toString().equals(getString(R.string.delete))){
                    // 获取用户选中的封面
                    cover_id_str="";
                    // Appends each checked cover id followed by a comma; the string was emptied
                    // just before so ids from an earlier tap are not carried over.
                    for (LiveCoverBeen.LiveCoverDeatil liveCoverDeatil : liveCoverDeatilList) {
                        if(liveCoverDeatil.isChecked)
                            cover_id_str+=liveCoverDeatil.cover_id+",";
                    }
                    // Drops the trailing comma: checked ids 5 and 9 build "5,9," and become "5,9".
                    // With nothing checked the string stays empty and the toast below fires
                    // instead of the dialog.
                    if(cover_id_str.contains(","))
                       cover_id_str=cover_id_str.substring(0,cover_id_str.length()-1);
                    LogUtil.i(TAG,"选中:"+cover_id_str);
                    if(cover_id_str.length()<1){
                        ToastUtils.makeShortMessage("请勾选要删除的封面");
                        return;
                    }else{
                        customDialog.show();
                    }
                }
                break;
            case R.id.app_live_cover_bt:
                // The confirm button is disabled in edit mode, so this runs only in normal mode;
                // the adapter's chosen cover goes back to the caller under "liveCoverDeatil" with
                // RESULT_OK.
                LiveCoverBeen.LiveCoverDeatil liveCoverDeatil = mAdpLiveCover.getLiveCoverDeatil();
                if(liveCoverDeatil!=null){
                    Intent intent=new Intent();
                    intent.putExtra("liveCoverDeatil",liveCoverDeatil);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    ToastUtils.makeShortMessage("您还未选中封面");
                }
                break;
        }
    }

    private ProgressLayout layout;

    private void showDialog() {

        // A new overlay is created on each call, and the field keeps the latest one so hideDialog
        // and onBackPressed can reach it.
        layout=new ProgressLayout(this);
        layout.addProgress(this);
        layout.show();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the overlay counts as a user cancel, so the running OSS upload is
                // cancelled as well.
                hideDialog(true);
            }
        });
    }

    /**
     * isCancelResponse is true only for user cancels (overlay tap or back key); the reply and
     * error paths pass false, which hides the overlay without touching the upload.
     */
    private void hideDialog(boolean isCancelResponse){
        if(layout!=null)
            layout.setVisibility(View.GONE);
        if(isCancelResponse)
            OssUpload.cancelUpload();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: a visible upload overlay is cancelled first, then
        // edit mode is left, and only otherwise does the screen close.
        if(layout!=null&&layout.getVisibility()==View.VISIBLE){
            hideDialog(true);
        }else if(isEditStatus){
            // Same reset that updateStatus performs when isEditStatus is false.
            rightTv.setText(getText(R.string.edit));
            app_live_cover_bt.setEnabled(true);
            clearCheckedData();
            mAdpLiveCover.setIsDeleteStatus(false);
            isEditStatus=false;
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onClickBackBtn() {
        // The title-bar back button leaves edit mode the same way; otherwise it finishes the
        // screen directly.
        if(isEditStatus){
            rightTv.setText(getText(R.string.edit));
            app_live_cover_bt.setEnabled(true);
            clearCheckedData();
            mAdpLiveCover.setIsDeleteStatus(false);
            isEditStatus=false;
        }else{
            finish();
        }
    }

    private void updateStatus(){
        // Leaving edit mode clears all checks so a later delete starts from none; entering it
        // disables the confirm button so a cover cannot be returned mid-selection.
        if(!isEditStatus){
            rightTv.setText(getText(R.string.edit));
            app_live_cover_bt.setEnabled(true);
            clearCheckedData();
            mAdpLiveCover.setIsDeleteStatus(false);
        }else{
            mAdpLiveCover.setIsDeleteStatus(true);
            rightTv.setText(getString(R.string.delete));
            app_live_cover_bt.setEnabled(false);
        }
    }

    /**
     * Request codes for the replies: list 320, add 320 - 1 = 319, delete 320 + 4 = 324; they must
     * stay distinct for the switch in responses to route correctly.
     */
    private static final int UPLOAD_LIVESHOW_PAGE=2001;
    private final static int LIVE_LIVE_COVER_LIST = 320;//直播封面列表
    private final static int LIVE_ADD_LIVE_COVER = LIVE_LIVE_COVER_LIST-1;//添加直播封面
    private final static int LIVE_DELETE_COVER_LIST = LIVE_LIVE_COVER_LIST+4;//删除直播封面
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode){
                case LIVE_ADD_LIVE_COVER:
                    LogUtil.i(TAG,"LIVE_ADD_LIVE_COVER:"+response);
                    hideDialog(false);
                    getCoverList();
                    break;
                case LIVE_LIVE_COVER_LIST:
                    // Cleared before parsing, so a reply that fails to parse or carries no data
                    // leaves the list empty rather than stale.
                    liveCoverDeatilList.clear();
                    LiveCoverBeen liveCoverBeen = JsonManager.parseJson(response, LiveCoverBeen.class);
                    LogUtil.i(TAG,"LIVE_LIVE_COVER_LIST:"+liveCoverBeen);
                    if (liveCoverBeen!=null&&liveCoverBeen.getData()!=null){
                        liveCoverDeatilList.addAll(liveCoverBeen.getData());
                    }
                    mAdpLiveCover.notifyDataSetChanged();
                    break;
                case LIVE_DELETE_COVER_LIST:
                    LogUtil.i(TAG,"LIVE_DELETE_COVER_LIST:"+response);
                    ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                    // An unparseable reply is dropped silently; otherwise the server message is
                    // shown whatever the code, and the list reloads only on 200.
                    if(parentDoamin!=null) {
                        if(parentDoamin.getCode()==200){
                            getCoverList();
                        }
                        ToastUtils.makeShortMessage(parentDoamin.getMsg());
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // Any failed request hides the overlay, without cancelling an upload that may still be
            // running.
            hideDialog(false);
        }
    };
    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_live_cover;
    }

}
