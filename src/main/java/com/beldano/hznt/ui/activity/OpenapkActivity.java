/*
 * Receives outside launches of the app and sends each to one screen, then finishes. A user who is
 * not logged in always goes to LoginActivity. A logged-in user with an ACTION_VIEW intent whose
 * URI has a "name" query parameter is routed by that name; every other case, including any
 * exception, falls back to WelcomeActivity.
 */
package com.beldano.hznt.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.hznt.ui.activity.find.activity.NewsDetailActivity;
import com.beldano.hznt.ui.activity.login.activity.LoginActivity;
import com.beldano.hznt.ui.activity.login.activity.WelcomeActivity;
import com.beldano.myutil.system.common.SharePreferenceUtil;

/**
 * 外部启动app说明
 *
 * ?name=card&user_id=... 或 ?name=news&article_id=...
 *
 */
public class OpenapkActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The login check comes before the intent is read, so a deep link opened while logged
            // out lands on login and the link's target is dropped.
            if (!SharePreferenceUtil.getIsLogin(mContext)) {//如果未登录 先去登录
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = getIntent();
                String action = intent.getAction();
                if (Intent.ACTION_VIEW.equals(action)) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        // 取出其中的name
                        String name = uri.getQueryParameter("name");
                        if (!TextUtils.isEmpty(name)) {
                            // For example, ?name=card&user_id=42 calls CardInfoActivity.start with
                            // "42", while ?name=news&article_id=7 opens NewsDetailActivity with
                            // article_id "7". A name that is neither value, such as "shop", starts
                            // nothing, and the screen still finishes.
                            switch (name) {
                                case "card":
                                    // Uri.getQueryParameter returns null when the key is absent,
                                    // so a card link without user_id passes null on to
                                    // CardInfoActivity.
                                    String user_id = uri.getQueryParameter("user_id");
                                    CardInfoActivity.start(mContext, user_id);
                                    break;
                                case "news":
                                    Intent newsIntent = new Intent(mContext, NewsDetailActivity.class);
                                    String article_id = uri.getQueryParameter("article_id");
                                    newsIntent.putExtra("article_id", article_id);
                                    startActivity(newsIntent);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            startActivity(new Intent(mContext, WelcomeActivity.class));
                        }
                    } else {
                        startActivity(new Intent(mContext, WelcomeActivity.class));
                    }
                } else {
                    startActivity(new Intent(mContext, WelcomeActivity.class));
                }
            }
        } catch (Exception e) {
            // Any exception thrown while reading the intent or starting a target ends here and
            // falls back to the welcome screen.
            startActivity(new Intent(mContext, WelcomeActivity.class));
        }
        // This runs on every path, including after the catch, so this screen never stays on the
        // back stack.
        finish();
    }
}
