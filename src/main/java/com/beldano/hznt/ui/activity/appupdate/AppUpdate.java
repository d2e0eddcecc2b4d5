/*
 * Builds a full-screen update prompt in code. It shows the update_info extra and a button that
 * downloads the file at down_url and then opens the package installer on it. getContentViewId
 * stays 0, so BaseActivity sets no layout and no title bar, and this class calls setContentView
 * itself. The click handler passes its own button to download, which disables it and updates its
 * text from the DownloadUtil callbacks. Back only moves the task to the background, so the app
 * cannot be used past this screen.
 */
package com.beldano.hznt.ui.activity.appupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.util.DownloadUtil;

import java.io.File;

/**
 * 强制更新页: 显示 "update_info" 更新内容, "立即更新" 下载 "down_url" 的安装包并打开安装界面。
 * 这是强制更新, 返回键不能跳过
 */
public class AppUpdate extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);

        TextView title = new TextView(this);
        title.setText("发现新版本");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTextColor(0xFF202021);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView info = new TextView(this);
        String updateInfo = getIntent().getStringExtra("update_info");
        // A missing extra shows just the label, not the text null.
        info.setText("更新内容：" + (updateInfo == null ? "" : updateInfo));
        info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        info.setTextColor(0xFF333333);
        info.setPadding(0, pad, 0, pad);
        root.addView(info);

        TextView update = new TextView(this);
        update.setText("立即更新");
        update.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        update.setTextColor(0xFFFFFFFF);
        update.setBackgroundColor(0xFF35BAFF);
        update.setGravity(Gravity.CENTER);
        update.setPadding(pad, pad / 2, pad, pad / 2);
        final String downUrl = getIntent().getStringExtra("down_url");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no download address the button does nothing.
                if (TextUtils.isEmpty(downUrl)) return;
                download(downUrl, (TextView) v);
            }
        });
        root.addView(update, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** 下载安装包, 下载中按钮显示进度, 完成后打开安装界面, 失败时提示并可重试 */
    private void download(String downUrl, final TextView update) {
        // The button is disabled while downloading so repeated taps do not start parallel
        // downloads. Only the failure callback enables it again.
        update.setEnabled(false);
        update.setText("正在下载…");
        DownloadUtil.get().download(downUrl, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final String path) {
                // Each callback does its view work through runOnUiThread, because the button may
                // only be changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        update.setText("下载完成");
                        // The content URI's authority must match a FileProvider declared for this
                        // package. getUriForFile throws IllegalArgumentException if the path lies
                        // outside that provider's configured paths.
                        Uri apk = FileProvider.getUriForFile(AppUpdate.this, getPackageName() + ".fileprovider", new File(path));
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(apk, "application/vnd.android.package-archive");
                        // The installer needs read access granted on the content URI; NEW_TASK
                        // starts it in a task of its own.
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(install);
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the progress value as a percentage; for example, 42 is shown as
                        // 42%.
                        update.setText("正在下载 " + progress + "%");
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the original label and the enabled state, so the user can tap
                        // again to retry.
                        update.setEnabled(true);
                        update.setText("立即更新");
                        Toast.makeText(AppUpdate.this, "下载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 强制更新: 不更新就不能回到应用
        moveTaskToBack(true);
    }
}
