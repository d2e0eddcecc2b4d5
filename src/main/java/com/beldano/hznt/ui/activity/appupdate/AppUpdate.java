package com.beldano.hznt.ui.activity.appupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.ui.activity.BaseActivity;

/**
 * 强制更新页: 显示 "update_info" 更新内容, "立即更新" 用浏览器/下载器打开 "down_url"。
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
                if (TextUtils.isEmpty(downUrl)) return;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl));
                if (intent.resolveActivity(getPackageManager()) != null) startActivity(intent);
            }
        });
        root.addView(update, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        // 强制更新: 不更新就不能回到应用
        moveTaskToBack(true);
    }
}
