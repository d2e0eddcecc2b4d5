/*
 * Lets the user record a video after granting camera access. Tapping the camera image asks for
 * CAMERA permission through Acp and, once it is granted, starts video capture via SelectFile. When
 * an OK result arrives for SelectFile.CAPTURE_REQUEST_CODE, the path in SelectFile.FILE_PATH is
 * returned to the caller under the "path" extra and the screen closes. A denied permission or a
 * result that is not OK changes nothing, and the user stays on this screen.
 */
package com.beldano.hznt.ui.activity.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.system.img.SelectFile;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;

import java.util.List;

public class ActLiveVerTips extends BaseActivity implements View.OnClickListener {

    private String TAG = this.getClass().getSimpleName();
    private ImageView cameraIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraIv = (ImageView) findViewById(R.id.cameraIv);
        // The camera image is the only view wired to onClick.
        cameraIv.setOnClickListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_live_ver_tips;
    }

    @Override
    protected void setupTitleLayout() {

    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip everything, including the super call.
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    // 录像返回，把视频路径回传给调用方
                    case SelectFile.CAPTURE_REQUEST_CODE:
                        // The path is read from SelectFile and not from the returned Intent, which
                        // is not consulted.
                        String file = SelectFile.FILE_PATH;
                        Intent videoIntent = new Intent();
                        videoIntent.putExtra("path", file);
                        setResult(Activity.RESULT_OK, videoIntent);
                        finish();
                        break;
                }
                // Also runs after the capture result, because finish() does not end this method;
                // any exception thrown here is swallowed.
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cameraIv:
                // Acp gets setDeniedDialogState(false) and the denied message; onDenied is empty,
                // so refusing leaves the screen as it is.
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA)
                                .setDeniedDialogState(false)
                                .setDeniedMessage(getString(R.string.external_state))
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                // Called only from onGranted, so capture never starts without the
                                // camera permission.
                                SelectFile.startVideo(ActLiveVerTips.this);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                            }
                        });
                break;
        }
    }
}
