/*
 * Groups the four views of one gift slot so they can be passed and updated as a unit. The views
 * are set once in the constructor and only getters exist, so a slot's views never change after
 * creation.
 */
package com.beldano.liveshow.model.entity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.liveshow.utils.customTextView.CustomFontTextView;

/**
 * 一个礼物显示位的控件：数量、送礼人、礼物图片和整行容器
 */
public class GiftViewEntity {

    /**
     * The count uses CustomFontTextView, while the sender name is a plain TextView.
     */
    private CustomFontTextView tv_gift_counts;
    private TextView tv_gift_user;
    private ImageView iv_gift_image;
    private RelativeLayout rl_gift_list;

    public GiftViewEntity(CustomFontTextView tv_gift_counts, TextView tv_gift_user, ImageView iv_gift_image, RelativeLayout rl_gift_list) {
        this.tv_gift_counts = tv_gift_counts;
        this.tv_gift_user = tv_gift_user;
        this.iv_gift_image = iv_gift_image;
        this.rl_gift_list = rl_gift_list;
    }

    public CustomFontTextView getTv_gift_counts() {
        return tv_gift_counts;
    }

    public TextView getTv_gift_user() {
        return tv_gift_user;
    }

    public ImageView getIv_gift_image() {
        return iv_gift_image;
    }

    public RelativeLayout getRl_gift_list() {
        return rl_gift_list;
    }
}
