/*
 * Base for the app's screens. onCreate registers the activity with MyApplication, builds the
 * content from getContentViewId (optionally inside a shared title bar) and applies the status bar
 * style. Subclass hooks run inside super.onCreate in this order: getContentViewId,
 * isHasTitleLayout, setupTitleLayout, isOccupyStatusBar. Subclass fields assigned after
 * super.onCreate are therefore not yet set when these hooks run. Requests go out through
 * RequestManager with this activity as listener, so doInBackground, onSuccess and onFailure are
 * its callbacks. The title-bar fields stay null when no title bar is built.
 */
package com.beldano.hznt.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.request.OnRequestListener;
import com.beldano.myutil.request.RequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 所有界面的基类：
 * 1、getContentViewId() 返回布局时由基类设置界面；isHasTitleLayout() 为 true 时在布局上方加通用标题栏
 *    (返回键、标题、右侧文字/图标)，随后调用 setupTitleLayout()；
 * 2、request(code, params) -> doInBackground(code, params)，子类在其中用 mAsyncTaskRequest 发请求，
 *    结果回到 onSuccess / onFailure；
 * 3、生命周期中向 MyApplication 登记/注销界面，记录栈顶界面。
 */
public class BaseActivity extends AppCompatActivity implements OnRequestListener {

    /** 申请权限的请求码 */
    protected static final int PERMISSION_REQUEST_CODE = 100;

    protected Activity mContext;
    protected AsyncTaskRequest mAsyncTaskRequest;

    /** 通用标题栏中的控件，isHasTitleLayout() 为 true 时有效 */
    protected LinearLayout backLlyt;
    protected ImageView backIv;
    protected TextView leftTv;
    protected TextView titleTv;
    protected ImageView right1Iv;
    protected ImageView right2Iv;
    protected TextView rightTv;

    private ProgressLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext and mAsyncTaskRequest are set before any hook runs, so the overrides called
        // below can use them.
        mContext = this;
        mAsyncTaskRequest = new AsyncTaskRequest();
        // Registers this activity with MyApplication; onDestroy removes it, so the two calls must
        // stay paired.
        MyApplication.addActivity(this);
        MyApplication.getInstance().setTopActivity(this);
        int layoutId = getContentViewId();
        // A layout id of 0 skips this whole block and leaves the title fields null. The subclass
        // then calls setContentView itself after super.onCreate.
        if (layoutId != 0) {
            if (isHasTitleLayout()) {
                // The shell layout holding the title bar is set first, and the screen's own layout
                // is inflated into its content frame. After that, both the title views and the
                // subclass's views can be found with findViewById.
                super.setContentView(R.layout.base_title_layout);
                FrameLayout content = (FrameLayout) findViewById(R.id.base_content_flyt);
                LayoutInflater.from(this).inflate(layoutId, content, true);
                // The title views are looked up before setupTitleLayout runs, so overrides that
                // call setTitle or setRightTv find non-null fields.
                initTitleLayout();
                setupTitleLayout();
            } else {
                setContentView(layoutId);
            }
        }
        setStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume makes this the top activity again, for example after returning from a screen
        // that was opened over it.
        MyApplication.getInstance().setTopActivity(this);
    }

    @Override
    protected void onDestroy() {
        MyApplication.removeActivity(this);
        // The top activity is cleared only if it is still this one, so destroying a screen
        // underneath keeps the record of the screen now showing.
        if (MyApplication.getInstance().getTopActivity() == this) {
            MyApplication.getInstance().setTopActivity(null);
        }
        super.onDestroy();
    }

    /**
     * 界面布局，返回0时由子类自己调用setContentView
     */
    protected int getContentViewId() {
        return 0;
    }

    /**
     * 是否使用通用标题栏
     */
    protected boolean isHasTitleLayout() {
        return true;
    }

    /**
     * 布局是否延伸到状态栏之下(沉浸式)
     */
    protected boolean isOccupyStatusBar() {
        return false;
    }

    private void initTitleLayout() {
        backLlyt = (LinearLayout) findViewById(R.id.back_llyt);
        backIv = (ImageView) findViewById(R.id.back_iv);
        leftTv = (TextView) findViewById(R.id.left_tv);
        titleTv = (TextView) findViewById(R.id.titile_tv);
        right1Iv = (ImageView) findViewById(R.id.right1_iv);
        right2Iv = (ImageView) findViewById(R.id.right2_iv);
        rightTv = (TextView) findViewById(R.id.right_tv);
    }

    /**
     * 设置标题栏，子类重写时先调用super再设置标题和右侧按钮
     */
    protected void setupTitleLayout() {
        // Guarded because a layout without the back view, or a screen with no title bar at all,
        // leaves backLlyt null.
        if (backLlyt != null) {
            backLlyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBackBtn();
                }
            });
        }
    }

    /**
     * 标题栏返回键
     */
    protected void onClickBackBtn() {
        hideSoftInput();
        finish();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A subclass's setTitle call ends up here, which is how the title text reaches the bar.
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    public void setRightTv(int resId, View.OnClickListener listener) {
        setRightTv(getString(resId), listener);
    }

    public void setRightTv(String text, View.OnClickListener listener) {
        // Does nothing when there is no title bar. Otherwise the hidden right text is shown with
        // the given label and click handler.
        if (rightTv == null) {
            return;
        }
        rightTv.setText(text);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(listener);
    }

    /**
     * 修改右侧文字
     */
    public void setRightTv(int resId) {
        if (rightTv != null) {
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText(resId);
        }
    }

    public void setRightIv1(int resId, View.OnClickListener listener) {
        setRightIv(right1Iv, resId, listener);
    }

    public void setRightIv2(int resId, View.OnClickListener listener) {
        setRightIv(right2Iv, resId, listener);
    }

    private void setRightIv(ImageView imageView, int resId, View.OnClickListener listener) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(listener);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * 状态栏：沉浸式界面透明，其余使用白色状态栏
     */
    public void setStatusBar() {
        // Below KitKat nothing changes. Immersive screens get a translucent status bar. Other
        // screens get a white bar with dark icons on Marshmallow and up, and keep the default bar
        // on KitKat through Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (isOccupyStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0xffffffff);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 检查直播推流/通话等所需权限(存储、相机、录音、电话状态)，缺少时发起申请并返回false
     */
    protected boolean checkPublishPermission() {
        // Runtime permissions exist only from Marshmallow; on earlier versions all four are held
        // from install and the method returns true. Only the missing permissions are requested.
        // The answer arrives in onRequestPermissionsResult with PERMISSION_REQUEST_CODE, so after
        // a false return the caller can try again from there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] needs = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};
            List<String> permissions = new ArrayList<String>();
            for (String permission : needs) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permission);
                }
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * 发起请求，实际请求在doInBackground中由子类发出
     */
    public void request(int requestCode) {
        // RequestManager calls back this activity's doInBackground with the same code, and
        // subclasses send the real request there.
        RequestManager.request(requestCode, this);
    }

    public void request(int requestCode, Map<String, String> params) {
        RequestManager.request(requestCode, params, this);
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        // The base version only makes sure mAsyncTaskRequest exists, so overrides that call super
        // first can rely on it being non-null.
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }
    }

    @Override
    public void onSuccess(int requestCode, Object res) {
    }

    @Override
    public void onFailure(int requestCode, Object res) {
        // Hides any loading layer so a failed request does not leave the screen covered, then logs
        // the code and the result.
        hideProgress();
        Log.e(getClass().getSimpleName(), "请求失败 requestCode:" + requestCode + " " + res);
    }

    /**
     * 失败提示
     */
    public void notifyFailure(String msg) {
        hideProgress();
        toast(msg);
    }

    public void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        toast(msg);
    }

    /**
     * 显示全屏加载进度
     */
    public void showProgressLayout() {
        // The first call creates the layer and adds it to this activity; later calls show the same
        // instance again.
        if (progressLayout == null) {
            progressLayout = new ProgressLayout(this);
            progressLayout.addProgress(this);
        } else {
            progressLayout.show();
        }
    }

    public void hideProgress() {
        // Does nothing if showProgressLayout was never called.
        if (progressLayout != null) {
            progressLayout.dismiss();
        }
    }

    /**
     * 关闭软键盘
     */
    public void hideSoftInput() {
        View view = getCurrentFocus();
        // With no focused view, the decor view's window token is used so the keyboard can still be
        // hidden.
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 设置界面背景透明度(弹窗时变暗)
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha of the whole window, from 1 (opaque) down to 0 (transparent). For example, 0.5
        // dims the screen while a popup is shown, and 1 restores it.
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * WebView 通用设置
     */
    public void setWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * 销毁WebView：先从父布局移除再销毁
     */
    public void destroyWebView(WebView webView) {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            // The WebView is removed from its parent before it is destroyed, so the view tree no
            // longer holds it during teardown.
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            // Any Throwable from destroy is caught and ignored, so this cleanup does not end the
            // caller.
            try {
                webView.destroy();
            } catch (Throwable ex) {

            }
        }
    }
}
