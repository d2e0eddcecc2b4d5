/*
 * Shows a bottom share sheet with two actions for a link: copy it to the clipboard or open it in a
 * browser. The caller sets the link with setShareParameter and then calls show. A GridView filled
 * by ShareDialogAdapter lists the actions, and onItemClick runs the action at the tapped position
 * before closing. While url is empty, both actions show a toast instead of running.
 */
package com.beldano.hznt.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beldano.hznt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请分享弹框
 * */
public class WebViewShareDialog extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private View view;
    private TextView clear;
    private GridView gridView;

    /**
     * url stays empty until setShareParameter is called, so copy and openInBrowser show the
     * reminder toast instead of acting.
     */
    private String url = "";
    private String title = "";
    private String content = "";
    private String thumbnail = "";

    /**
     * Action entries are kept in display order; onItemClick relies on index 0 being copy and index
     * 1 being the browser.
     */
    private List<Share> list = new ArrayList<Share>();


    public WebViewShareDialog(Context context) {
        super(context);
        this.context = context;
        init(context);
        setPopupWindow();
    }
    private void init(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.webview_share_layout, null);  //引入弹窗布局
        clear = view.findViewById(R.id.clear);
        gridView = view.findViewById(R.id.gridView);
        clear.setOnClickListener(this);

        // Items are added before the adapter is set, and their order must match the positions
        // handled in onItemClick.
        list.add(new Share("复制链接",R.drawable.icon_copy));
        list.add(new Share("在浏览器打开",R.drawable.icon_browser));
        gridView.setAdapter(new ShareDialogAdapter(list,context));
        gridView.setOnItemClickListener(this);

    }
    /**
     * This replaces all four share values; call it before the user taps an action so that url is
     * set.
     */
    public void setShareParameter(String url,String title,String content,String thumbnail){
        this.url = url;
        this.title = title;
        this.content = content;
        this.thumbnail = thumbnail;
    }

    private void setPopupWindow() {
        this.setContentView(view);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹窗的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹窗的高
        this.setFocusable(true);// 设置弹窗可聚焦，即可点击
        // 设置弹窗外可点击
        this.setBackgroundDrawable(new ColorDrawable(0x55000000));
        // The popup is marked as needing the input method, and its window resizes when the soft
        // keyboard shows.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void show(View v){
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map to list entries; any other position runs no action but still dismisses.
        switch (position){
            case 0:
                copy();
                break;
            case 1:
                openInBrowser(url);
                break;
        }
        // The sheet dismisses after every tap, even when the action only showed the empty-url
        // toast.
        dismiss();
    }

    private void copy(){
        if (TextUtils.isEmpty(url)){
            Toast.makeText(context, "请设置分享的参数", Toast.LENGTH_LONG).show();
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The url goes on the clipboard as plain text under the label "Label".
        ClipData clip = ClipData.newPlainText("Label", url);
        cm.setPrimaryClip(clip);
        Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    public void openInBrowser(String url) {
        if (TextUtils.isEmpty(url)){
            Toast.makeText(context, "请设置分享的参数", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent();
        // A VIEW intent with the url as its data lets the system choose an app that handles that
        // URI.
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    private static class Share{
        public String name;
        public int img_id;

        public Share(String name, int img_id) {
            this.name = name;
            this.img_id = img_id;
        }
    }

    /**
     * Binds each Share to a row view holding an image and a text, and reuses recycled rows through
     * a ViewHolder stored in the view's tag.
     */
    public static class ShareDialogAdapter extends BaseAdapter {
        List<WebViewShareDialog.Share> list;
        Context context;
        /**
         * This is overwritten on every getView call; it only carries the holder for the row being
         * bound.
         */
        WebViewShareDialog.ShareDialogAdapter.ViewHolder holder;

        public ShareDialogAdapter(List<WebViewShareDialog.Share> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public WebViewShareDialog.Share getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since entries have no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WebViewShareDialog.Share item = getItem(position);
            // A new row is inflated and its holder created only when no recycled view is passed
            // in. Otherwise the holder comes back from the tag, which avoids repeated findViewById
            // calls.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.share_layout_item, null);
                holder = new WebViewShareDialog.ShareDialogAdapter.ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (WebViewShareDialog.ShareDialogAdapter.ViewHolder) convertView.getTag();
            }
            holder.iv.setImageResource(item.img_id);
            holder.tv.setText(item.name);
            return convertView;
        }

        private class ViewHolder{
            ImageView iv;
            TextView tv;
        }
    }
}
