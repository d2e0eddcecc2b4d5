/*
 * Block editor inside a ScrollView. Each insert method builds a view, and addBlock appends it to
 * allLayout and records a type and content map in blocks at the same index. getContentList walks
 * both in parallel, reading text blocks from their EditText at call time and skipping empty ones.
 * getContent turns that list into paragraphs with escaped text and attributes. Text blocks notify
 * the LayoutClickListener when clicked or focused, and the intercept flag keeps touches from
 * reaching the blocks while set.
 */
package com.beldano.hznt.ui.richtexteditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图文混排编辑器: 内容是从上到下的一串块(文字输入框、图片、视频), insertXxx 在末尾追加一块.
 * getContent 把所有块拼成 html, getContentList 按顺序给出每块的 type(text/image/video) 和 content
 */
public class RichTextEditor extends ScrollView {

    public interface LayoutClickListener {
        void layoutClick();
    }

    /**
     * Keys of each block map; the maps from getContentList use the same keys.
     */
    private static final String TYPE = "type";
    private static final String CONTENT = "content";

    private LinearLayout allLayout;
    /**
     * 与 allLayout 的子控件一一对应: 每块的类型和内容(文字块的内容在取时从输入框读)
     */
    private final List<Map<String, String>> blocks = new ArrayList<>();
    private LayoutClickListener layoutClickListener;
    private boolean intercept = false;

    public RichTextEditor(Context context) {
        super(context);
        init(context);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        allLayout.setPadding(pad, pad, pad, pad);
        // A ScrollView holds a single direct child, so every block goes into allLayout.
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        // Truncates toward zero; 12 dp at density 2.75 gives 33 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setLayoutClickListener(LayoutClickListener layoutClickListener) {
        this.layoutClickListener = layoutClickListener;
    }

    /**
     * true 时不接收触摸(整块跟随父容器移动)
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }

    /**
     * Blocks must only be added here, because getContentList pairs child i of allLayout with entry
     * i of blocks.
     */
    private void addBlock(View view, String type, String content) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dp(8);
        allLayout.addView(view, lp);
        Map<String, String> block = new HashMap<>();
        block.put(TYPE, type);
        block.put(CONTENT, content);
        blocks.add(block);
    }

    /**
     * 追加一个文字输入框, text 为初始文字(提示语作为 hint)
     */
    public void insertText(String text) {
        EditText editText = new EditText(getContext());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setBackground(null);
        // This exact placeholder becomes a hint, so it is not part of the text and an untouched
        // box counts as empty.
        if ("请点击此处输入内容!".equals(text)) {
            editText.setHint(text);
        } else {
            editText.setText(text);
        }
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Also fires through the requestFocus call at the end of this method, when the new
                // box gains focus.
                if (hasFocus && layoutClickListener != null) {
                    layoutClickListener.layoutClick();
                }
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutClickListener != null) {
                    layoutClickListener.layoutClick();
                }
            }
        });
        // Content stays empty because getContentList reads text blocks from the EditText itself.
        addBlock(editText, "text", "");
        editText.requestFocus();
    }

    /**
     * 追加一张图片(网络地址或本地路径)
     */
    public void insertImageByURL(String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(getContext()).load(url).into(imageView);
        // The url is stored unchanged and later written as the img src.
        addBlock(imageView, "image", url);
    }

    /**
     * 追加一个本地视频(显示视频首帧)
     */
    public void insertVideo(String path) {
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        // Extracts the frame on the calling thread; a null result, such as for an unreadable file,
        // falls back to a system play icon.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumb != null) {
            imageView.setImageBitmap(thumb);
        } else {
            imageView.setImageResource(android.R.drawable.ic_media_play);
        }
        addBlock(imageView, "video", path);
    }

    /**
     * 追加一个视频链接
     */
    public void insertVideoUrl(String url) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF446CA3);
        textView.setText("[视频] " + url);
        // Stored with the same video type as local videos, so getContent emits both as video tags.
        addBlock(textView, "video", url);
    }

    /**
     * 各块按顺序的 type 和 content; 空的文字块不计入
     */
    public List<Map<String, String>> getContentList() {
        List<Map<String, String>> list = new ArrayList<>();
        // Bounded by both sizes, so it stops at the shorter if they ever differ. Each block is
        // copied, so callers changing the returned maps do not touch the stored ones.
        for (int i = 0; i < blocks.size() && i < allLayout.getChildCount(); i++) {
            Map<String, String> block = new HashMap<>(blocks.get(i));
            View view = allLayout.getChildAt(i);
            if (view instanceof EditText) {
                String text = ((EditText) view).getText().toString();
                // Empty boxes are dropped; whitespace-only text is kept.
                if (text.length() == 0) {
                    continue;
                }
                block.put(CONTENT, text);
            }
            list.add(block);
        }
        return list;
    }

    /**
     * 把编辑的内容转成 html: 文字为段落, 图片为 img, 视频为 video
     */
    public String getContent() {
        StringBuilder html = new StringBuilder();
        for (Map<String, String> block : getContentList()) {
            String type = block.get(TYPE);
            String content = block.get(CONTENT);
            if ("text".equals(type)) {
                // User text is escaped, so typed markup appears as literal text.
                html.append("<p>").append(Html.escapeHtml(content)).append("</p>");
            } else if ("image".equals(type)) {
                html.append("<p><img src=\"").append(escapeAttr(content)).append("\"/></p>");
            } else {
                html.append("<p><video src=\"").append(escapeAttr(content)).append("\" controls=\"controls\"></video></p>");
            }
        }
        return html.toString();
    }

    private static String escapeAttr(String value) {
        // Null content gives an empty attribute value.
        if (value == null) {
            return "";
        }
        // & is replaced first so the entities added by the later replacements are not escaped
        // again; a"b becomes a&quot;b.
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;")
                .replace("<", "&lt;").replace(">", "&gt;");
    }
}
