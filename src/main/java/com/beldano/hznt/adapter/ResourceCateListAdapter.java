/*
 * Shows resource categories as menu entries: convert sets each entry's name and loads its icon
 * from the model's image URL at 200 by 200.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.MenuModel;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;

import java.util.List;

public class ResourceCateListAdapter extends CommonExtendAdapter<MenuModel> {


    public ResourceCateListAdapter(Context mContext, List<MenuModel> mData) {
        // The resource_cate_item layout must contain tv_menu and iv_menu, because convert looks
        // both up by id.
        super(mContext, R.layout.resource_cate_item, mData);
    }

    @Override
    public void convert(ViewHolder holder, MenuModel model) {
        holder.setText(R.id.tv_menu, model.getName());
        ImageView menuImg = holder.getView(R.id.iv_menu);
        HttpManager.loaderImage(menuImg, model.getImgUrl(), 200, 200);
    }
}
