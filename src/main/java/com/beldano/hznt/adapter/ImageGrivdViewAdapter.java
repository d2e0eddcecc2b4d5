package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.utils.ImageUrl;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 名片/公司相册的九宫格: 每格一张图片(地址)
 */
public class ImageGrivdViewAdapter extends MyBaseAdapter<String> {

    public ImageGrivdViewAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        XCRoundRectImageView iv = new XCRoundRectImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = (int) (100 * context.getResources().getDisplayMetrics().density);
        iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        return iv;
    }

    @Override
    protected void bindView(View view, int position, String item) {
        Glide.with(context).load(ImageUrl.getUrl(item)).dontAnimate().into((ImageView) view);
    }
}
