package com.beldano.hznt.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldano.hznt.utils.ImageUrl;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 一排头像(点赞/评论的人): 每个头像叠压在前一个上面一点, 最多显示 MAX_COUNT 个
 */
public class ImageHeadView extends LinearLayout {

    private static final int MAX_COUNT = 8;

    public ImageHeadView(Context context) {
        this(context, null);
    }

    public ImageHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setImageList(List<String> urls) {
        removeAllViews();
        if (urls == null) return;
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (28 * density);
        int overlap = (int) (8 * density);
        int count = Math.min(urls.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            RoundImageView head = new RoundImageView(getContext());
            head.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(size, size);
            if (i > 0) lp.leftMargin = -overlap;
            addView(head, lp);
            Glide.with(getContext()).load(ImageUrl.getUrl(urls.get(i))).dontAnimate().into(head);
        }
    }
}
