/*
 * Renders each card as a WebView preview with four buttons: set default, update, delete and toggle
 * privacy. Button labels and backgrounds follow the card's be_default and privacy fields. Every
 * click is forwarded by position to the CardManageIf callback instead of changing the card here.
 * The public isDefaultWeb flag decides whether binding a row loads its page. Each row's WebView is
 * sized to the screen width with a fixed ratio. The context must be an Activity, because getView
 * casts it to one to read the display size.
 */
package com.beldano.hznt.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.MyCardList;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.interfaces.CardManageIf;
import com.beldano.myutil.system.WindowManage;

import java.util.List;

public class CardManageListAdapter extends BaseAdapter {

    Context context;

    List<MyCardList.Card> lists;

    CardManageIf cm;

    /**
     * While 0, every bind loads the card page. Any other value skips loading, leaving each WebView
     * with whatever page it already shows.
     */
    public int isDefaultWeb = 0;

    public CardManageListAdapter(Context context, List<MyCardList.Card> lists, CardManageIf cm) {
        this.context = context;
        this.lists = lists;
        this.cm = cm;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public MyCardList.Card getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        final MyCardList.Card card = getItem(position);

        if (view == null) {
            view = View.inflate(context, R.layout.card_manage_list_item, null);
            viewHolder = new ViewHolder(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The page address is CARD_URL with the card_id appended directly, with no separator
        // added.
        if (isDefaultWeb == 0) {
            viewHolder.webView.loadUrl(UrlEntity.CARD_URL + card.card_id);
        }
        // Only be_default == 1 counts as default; every other value shows the "set as default"
        // label and background.
        if (card.be_default == 1) {
            viewHolder.bt_set.setBackgroundResource(R.drawable.card_manage_tv1);
            viewHolder.bt_set.setText("已默认");
        } else {
            viewHolder.bt_set.setBackgroundResource(R.drawable.card_manage_tv4);
            viewHolder.bt_set.setText("设为默认");
        }

        // A privacy value of 2 is treated as secret and offers "set public"; every other value
        // offers "set secret".
        if (card.privacy == 2) {
            viewHolder.bt_privacy.setBackgroundResource(R.drawable.card_manage_tv5);
            viewHolder.bt_privacy.setText("设为公开");
        } else {
            viewHolder.bt_privacy.setBackgroundResource(R.drawable.card_manage_tv6);
            viewHolder.bt_privacy.setText("设为保密");
        }

        viewHolder.bt_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setDefault is requested only when be_default is 0, so tapping the button of the
                // current default does nothing.
                if (card.be_default == 0) {
                    cm.setDefault(position);
                }
            }
        });

        viewHolder.bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cm.update(position);
            }
        });

        viewHolder.bt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cm.del(position);
            }
        });

        viewHolder.bt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cm.setPrivacy(position);
            }
        });

        // Throws ClassCastException if the adapter was built with a context that is not an
        // Activity.
        int w = WindowManage.getDispaly((Activity) context).width;
        // The height is the width divided by 1.66 and truncated; for example, a width of 1080
        // gives 650.
        int h = (int) (w / 1.66);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
        viewHolder.webView.setLayoutParams(layoutParams);

        return view;
    }

    private class ViewHolder {

        WebView webView;
        Button bt_set, bt_update, bt_del, bt_privacy;

        /**
         * Builds the holder only for newly inflated rows, so the WebView settings below are
         * applied once per row and not on every bind.
         */
        public ViewHolder(View view) {
            webView = (WebView) view.findViewById(R.id.webView);
            bt_set = (Button) view.findViewById(R.id.bt_set);
            bt_update = (Button) view.findViewById(R.id.bt_update);
            bt_del = (Button) view.findViewById(R.id.bt_del);
            bt_privacy = (Button) view.findViewById(R.id.bt_privacy);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);      // 设置使用够执行JS脚本
            webSettings.setSupportZoom(false);           // 设置是否应该支持使用其屏幕缩放控件和手势缩放
            webSettings.setAllowFileAccess(true);        // 启用或禁止WebView访问文件数据
            webSettings.setBuiltInZoomControls(true);    // 设置内置的缩放控件
            webSettings.setDomStorageEnabled(true);      // 开启DOM存储API
            webSettings.setAppCacheMaxSize(1024 * 1024 * 8); // 设置 Application Caches 缓存目录的最大值
            String appCachePath = context.getApplicationContext().getCacheDir().getAbsolutePath();// 设置应用缓存的路径
            webSettings.setAppCachePath(appCachePath);
            webSettings.setAllowFileAccess(true);
            webSettings.setAppCacheEnabled(true);        // 设置是否开启应用缓存功能
            // setMixedContentMode exists only from API 21, so older devices keep their default
            // mixed-content handling.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            view.setTag(this);
        }
    }
}
