/*
 * Lets a signed-in user ask to change their phone number by entering the current password, a new
 * number and three identity photos, then posting them to the change_mobile endpoint. Each photo
 * slot follows one path. An add button records its slot in ADD_IMG_ID and asks for storage
 * permission. The picker result arrives in onActivityResult, and the first picked path is
 * rotation-adjusted, compressed off the main thread and uploaded through OssUpload. The shared
 * HeadResult callback writes the returned key into identity_image, identity_back or identity_hand
 * according to ADD_IMG_ID and swaps that slot's add and delete buttons. submitMobileChange()
 * checks the text fields and all three keys before sending anything.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.ossutils.HeadResult;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.CheckMobile.AMUtils;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.bitmap.PhotoBitmapUtils;
import com.beldano.myutil.system.common.ToastUtils;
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
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

public class UpdateMobileActivity extends BaseActivity implements View.OnClickListener{
    TextView mobile;
    /**
     * Holds only the masked copy shown on screen; submitMobileChange() reads the full number again
     * into a local of the same name, so this masked value is never sent.
     */
    String old_mobile;
    EditText pwd_old;
    EditText mobile_new;
    ImageView add_img1,add_img2,add_img3;
    ImageView delete_img1,delete_img2,delete_img3;
    ImageView img1,img2,img3;
    Button post;
    /**
     * Keys returned by the upload for the front, back and handheld photos; null until uploaded and
     * set to an empty string on delete, and TextUtils.isEmpty treats both as missing.
     */
    String identity_image,identity_back,identity_hand;
    /**
     * Slot, 1 to 3, of the last tapped add button, read later by the upload callback; being a
     * single field, it sends the result to whichever slot was tapped most recently.
     */
    int ADD_IMG_ID;
    /**
     * Progress overlay created anew in compressWithRx() for each photo; it stays null until the
     * first photo is picked.
     */
    ProgressLayout layout;
    ImageView back_iv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // When no user info is cached, this is skipped and the label keeps its layout text.
        if (MyApplication.getUserInfo() != null){
            old_mobile = MyApplication.getUserInfo().getMobile();
            // Masks the four characters at indices 3 to 6 by replacing their first occurrence:
            // 13812345678 has substring 1234, giving 138****5678. substring needs at least seven
            // characters or it throws.
            old_mobile = old_mobile.replaceFirst(old_mobile.substring(3,7),"****");
            mobile.setText(old_mobile);
        }
        // This activity is the single listener for every tap here; onClick() dispatches on the
        // view id.
        add_img1.setOnClickListener(this);
        add_img2.setOnClickListener(this);
        add_img3.setOnClickListener(this);
        delete_img1.setOnClickListener(this);
        delete_img2.setOnClickListener(this);
        delete_img3.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        post.setOnClickListener(this);
        setStatusBar();
    }

    /**
     * Binds every view by id; onCreate() calls it before touching any field, since they are null
     * until then.
     */
    private void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        mobile = (TextView) findViewById(R.id.mobile);
        pwd_old = (EditText) findViewById(R.id.pwd_old);
        mobile_new = (EditText) findViewById(R.id.mobile_new);
        add_img1 = (ImageView) findViewById(R.id.add_img1);
        add_img2 = (ImageView) findViewById(R.id.add_img2);
        add_img3 = (ImageView) findViewById(R.id.add_img3);
        delete_img1 = (ImageView) findViewById(R.id.delete_img1);
        delete_img2 = (ImageView) findViewById(R.id.delete_img2);
        delete_img3 = (ImageView) findViewById(R.id.delete_img3);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        post = (Button) findViewById(R.id.post);
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_mobile;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.post:
                submitMobileChange();
                break;
            // Each add button records its slot before the picker opens, because the upload result
            // is routed by ADD_IMG_ID.
            case R.id.add_img1:
                ADD_IMG_ID = 1;
                selectImg();
                break;
            case R.id.add_img2:
                ADD_IMG_ID = 2;
                selectImg();
                break;
            case R.id.add_img3:
                ADD_IMG_ID = 3;
                selectImg();
                break;
            case R.id.back_iv:
                finish();
                break;
            // Puts the slot back in its empty state, with the add button shown, the delete button
            // hidden and the placeholder drawable restored; slots 2 and 3 below do the same for
            // their own keys.
            case R.id.delete_img1:
                add_img1.setVisibility(View.VISIBLE);
                // Clearing the stored key makes submitMobileChange() reject the form until this
                // photo is uploaded again.
                identity_image = "";
                delete_img1.setVisibility(View.GONE);
                img1.setImageResource(R.drawable.image_id1);
                break;
            case R.id.delete_img2:
                add_img2.setVisibility(View.VISIBLE);
                identity_back = "";
                delete_img2.setVisibility(View.GONE);
                img2.setImageResource(R.drawable.image_id2);
                break;
            case R.id.delete_img3:
                add_img3.setVisibility(View.VISIBLE);
                identity_hand = "";
                delete_img3.setVisibility(View.GONE);
                img3.setImageResource(R.drawable.image_id3);
                break;
            default:
                break;
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: old password, new
     * number present, new number accepted by AMUtils.isMobile, then the three photo keys. The
     * overlay is shown and the request posted only when all of them pass.
     */
    private void submitMobileChange() {
        // Reads the unmasked number from the cached user info, because the field with the same
        // name holds the masked text.
        String old_mobile = MyApplication.getUserInfo().getMobile();
        String old_pwd = pwd_old.getText().toString();
        if (TextUtils.isEmpty(old_pwd)){
            Toast.makeText(this,"旧密码不能为空",Toast.LENGTH_LONG).show();
            return;
        }
        String new_mobile = mobile_new.getText().toString();
        if (TextUtils.isEmpty(new_mobile)){
            Toast.makeText(this,"新手机号码不能为空",Toast.LENGTH_LONG).show();
            return;
        }
        if (!AMUtils.isMobile(new_mobile)) {
            Toast.makeText(this, "新手机号码不合法", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(identity_image)){
            Toast.makeText(this,"请上传《身份证正面》",Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(identity_back)){
            Toast.makeText(this,"请上传《身份证反面》",Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(identity_hand)){
            Toast.makeText(this,"请上传《手持身体证照片》",Toast.LENGTH_LONG).show();
            return;
        }
        // layout exists only after at least one photo has been compressed, but
        // submitMobileChange() also requires all three photos, so it is normally set by this point.
        if (layout!=null){
            layout.show();
        }
        HttpManager.volleyPost(UrlEntity.hostUrl("member/api_users_center/change_mobile"),
                HttpManager.getMap("old_mobile", old_mobile, "old_password", old_pwd,
                        "new_mobile",new_mobile,"identity_image",identity_image,"identity_back",identity_back,
                        "identity_hand",identity_hand),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String response, int requestCode) {
                        layout.dismiss();
                        // If parsing returns null, the screen stays open with no message.
                        // Otherwise the server msg is toasted, and code 200 closes the screen.
                        ParentDoamin obj = JsonManager.parseJson(response, ParentDoamin.class);
                        if (obj != null){
                            Toast.makeText(UpdateMobileActivity.this,obj.getMsg(),Toast.LENGTH_LONG).show();
                            if (obj.getCode() == 200){
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int requestCode) {
                        // A network failure only hides the overlay; the form keeps its values so
                        // the user can send again.
                        layout.dismiss();
                    }
                }, 0);
    }
    /**
     * Opens the image picker only after READ_EXTERNAL_STORAGE is granted; on denial nothing
     * happens and ADD_IMG_ID keeps the slot just tapped.
     */
    private void selectImg() {
        Acp.getInstance(mContext).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setDeniedDialogState(false)
                        .setDeniedMessage(mContext.getString(R.string.external_state))
                        .build()
                , new AcpListener() {
                    @Override
                    public void onGranted() {
                        ImageSelectorUtils.showSimple(UpdateMobileActivity.this);
                    }
                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first picked path is used, and a null or empty list skips compression; the
        // super call runs in every case.
        ArrayList<String> paths = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
        if (paths!=null && paths.size()>0){
            // The rotation-adjusted path returned here, not the picked one, is the file that gets
            // compressed.
            String s  = PhotoBitmapUtils.amendRotatePhoto(paths.get(0), MyApplication.getInstance());
            compressWithRx(s);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds a full-screen ProgressLayout sized to the display, compresses on an io thread and hands
     * the result file to OssUpload on the main thread. Any failure along the way goes to
     * result.onFailed with status 0, which hides the overlay and shows the message.
     */
    private void compressWithRx(String s) {
        layout = new ProgressLayout(MyApplication.getInstance());
        addContentView(layout, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
        Flowable.just(s).subscribeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String path) throws Exception {
                        // Luban works on the single loaded file and get() returns its output list
                        // synchronously, so it runs inside map on the io scheduler, and get(0)
                        // takes the one output.
                        return Luban.with(UpdateMobileActivity.this).load(new File(path)).filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Paths that are empty or end in .gif, in any letter case, are
                                // excluded from compression.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        }).get().get(0);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // The upload starts on the main thread. Its result callback then updates
                        // views, so it relies on OssUpload delivering on the main thread.
                        OssUpload.uploadFiles(file.getPath(), result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from compression reuse the upload failure handler, with 0 as the
                        // status code.
                        result.onFailed(0, throwable.getMessage());
                    }
                });
    }

    /**
     * Shared by every upload and by compression errors; the slot it fills depends only on
     * ADD_IMG_ID at the moment it runs.
     */
    private HeadResult result = new HeadResult() {
        @Override
        public void result(String[] strings) {
            layout.dismiss();
            // strings[0] is stored as the key submitted with the form, and strings[1] is the
            // address loaded into the slot's preview at 200 by 150.
            if (strings.length>0){
                switch (ADD_IMG_ID){
                    case 1:
                        identity_image = strings[0];
                        add_img1.setVisibility(View.GONE);
                        delete_img1.setVisibility(View.VISIBLE);
                        HttpManager.loaderImage(img1, strings[1], 200, 150);
                        break;
                    case 2:
                        identity_back = strings[0];
                        add_img2.setVisibility(View.GONE);
                        delete_img2.setVisibility(View.VISIBLE);
                        HttpManager.loaderImage(img2, strings[1], 200, 150);
                        break;
                    case 3:
                        identity_hand = strings[0];
                        add_img3.setVisibility(View.GONE);
                        delete_img3.setVisibility(View.VISIBLE);
                        HttpManager.loaderImage(img3, strings[1], 200, 150);
                        break;
                }
            }

        }

        @Override
        public void onFailed(int statusCode, String s) {
            // Hides the overlay through its visibility and skips that step if no overlay was ever
            // created; the toast joins the upload_fail text and the message with a comma.
            if (layout != null)
                layout.setVisibility(View.GONE);
            ToastUtils.makeShortMessage(getResources().getString(R.string.upload_fail) + "," + s);
        }

        @Override
        public void onProgress(long l, long l1) {

        }
    };
}
