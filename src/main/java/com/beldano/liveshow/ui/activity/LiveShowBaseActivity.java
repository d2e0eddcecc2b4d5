/*
 * Base activity for live screens. On creation it sets a translucent status bar through an
 * overridable hook, then checks the camera and record-audio permissions and asks only for those
 * not yet granted. mHasPermission becomes true at once when nothing is missing; otherwise it is
 * set later in onRequestPermissionsResult. The request methods pass this activity to
 * RequestManager as listener, and the three listener callbacks are empty, so subclasses override
 * only the ones they need.
 */
package com.beldano.liveshow.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.request.OnRequestListener;
import com.beldano.myutil.request.RequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播相关页面的基类：
 * 1. request(...) 经 RequestManager 交给子类的 doInBackground 发出请求，结果回到 onSuccess / onFailure；
 * 2. 创建时检查直播需要的相机、录音权限，全部授予后 mHasPermission 为 true。
 */
public class LiveShowBaseActivity extends AppCompatActivity implements OnRequestListener {

    /**
     * Lets this class tell its own permission result apart from requests a subclass makes with
     * other codes.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x1101;
    private static final String[] LIVE_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    protected AsyncTaskRequest mAsyncTaskRequest;

    /**
     * 相机和录音权限是否都已授予
     */
    protected boolean mHasPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the permission check, so a subclass that overrides it still gets the check.
        setStatusBar();
        checkLivePermission();
    }

    /**
     * 直播页面全屏显示，状态栏透明叠在画面上；不需要的页面可覆盖为空
     */
    public void setStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private void checkLivePermission() {
        List<String> missing = new ArrayList<String>();
        for (String permission : LIVE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            mHasPermission = true;
        } else {
            // mHasPermission stays false until the result arrives, so code that reads it right
            // after onCreate sees false while the dialog is open.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array, which the platform passes when the request is interrupted,
            // counts as denied. Otherwise every entry must be granted: {GRANTED, DENIED} gives
            // false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // grantResults holds only the permissions asked for in this request; ones granted
            // earlier were already checked in checkLivePermission.
            mHasPermission = granted;
        }
    }

    public void request(int requestCode) {
        RequestManager.request(requestCode, this);
    }

    /**
     * Same as request(int), but also hands the parameter map to RequestManager.
     */
    public void request(int requestCode, Map<String, String> params) {
        RequestManager.request(requestCode, params, this);
    }

    @Override
    public void onSuccess(int requestCode, Object res) {
    }

    @Override
    public void onFailure(int requestCode, Object res) {
    }

    /**
     * Empty here; a subclass that issues requests overrides it and handles each requestCode
     * itself.
     */
    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
    }
}
