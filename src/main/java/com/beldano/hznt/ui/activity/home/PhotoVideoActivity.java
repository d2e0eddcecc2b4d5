/*
 * Full-screen capture screen built on JCameraView that returns a photo or a video to the caller
 * through setResult. A photo is saved as a bitmap, and its path comes back under "bitmap" with an
 * empty "url". A video is accepted only if it lasts at least 2000 ms; then its path comes back
 * under "url" and its saved frame under "bitmap", while a shorter clip shows a toast and resumes
 * the camera for another try. onStart hides the system bars, and onResume and onPause are passed
 * on to the camera view.
 */
package com.beldano.hznt.ui.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.FileUtil;
import com.beldano.hznt.R;

public class PhotoVideoActivity extends AppCompatActivity {

    private JCameraView cameraview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_video);

        cameraview=findViewById(R.id.cameraview);
        cameraview.setMediaQuality(1600000);
        cameraview.setFeatures(259);
        // Recorded videos are written to the root of external storage.
        cameraview.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath());
        //错误监听
        cameraview.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //打开Camera失败回调
                Log.i("CJT", "open camera error");
            }

            @Override
            public void AudioPermissionError() {
                Log.i("CJT", "AudioPermissionError");
            }
        });
        //JCameraView监听
        cameraview.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                Log.i("JCameraView", "bitmap = " + bitmap.getWidth());

                // Saves the captured bitmap through the library's FileUtil under the "JCamera"
                // name and gets back the saved file's path.
                String bitmapPath = FileUtil.saveBitmap("JCamera", bitmap);

                Intent intent = new Intent();
                // An empty "url" tells the caller the result is a photo rather than a video.
                intent.putExtra("url", "");
                intent.putExtra("bitmap", bitmapPath);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap bitmap) {
                //获取视频路径
                Log.e("debugtest","当前视频时长："+getLocalVideoDuration(url));
                // A failed read returns 0, so an unreadable clip is rejected like a short one.
                // Example: a 1500 ms clip takes the else branch, while exactly 2000 ms is
                // accepted.
                if(getLocalVideoDuration(url)>=2000){
                    Log.i("CJT", "url = " + url);

                    String bitmapPath = FileUtil.saveBitmap("JCamera", bitmap);

                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    intent.putExtra("bitmap", bitmapPath);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    Toast.makeText(PhotoVideoActivity.this,"视频录制最少2秒，请重新录制",Toast.LENGTH_SHORT).show();
                    // Resumes the camera so the user can record again without leaving the screen.
                    cameraview.onResume();
                }

            }
        });
        // The left button closes without setResult, so the caller gets the default
        // RESULT_CANCELED.
        cameraview.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // The right button only writes a log line.
        cameraview.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                Log.e("debugtest","这个按钮是什么");
            }
        });
    }

    //获取本地视频时长（毫秒），失败时返回0
    public static int getLocalVideoDuration(String videoPath) {
        try {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(videoPath);	// videoPath 本地视频的路径
            // extractMetadata returns the duration as a string; a null or non-numeric value makes
            // parseInt throw, which the catch turns into 0 like any other failure.
            return Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On KitKat and later, sticky immersive flags hide both the status and navigation bars;
        // older versions get only the fullscreen flag. This runs in onStart, so it is applied
        // again each time the screen becomes visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            View decorView = getWindow().getDecorView(); //全屏
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the activity's resume and pause on to the camera view so it follows the
        // activity's lifecycle.
        if(cameraview!=null){
            cameraview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(cameraview!=null){
            cameraview.onPause();
        }
    }
}
