/*
 * Binds CardModel.CardModelList entries to rows and reuses inflated rows through a ViewHolder
 * stored in each row's tag. The name and thumbnail are set directly here. The price text is
 * produced by the static CardTemplateFragment.showPrice, so its formatting is shared with that
 * class, and changes there show up in this list too.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardModel;
import com.beldano.hznt.ui.activity.center.fragment.CardTemplateFragment;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.List;

/**
 * Adapter listing card templates by name, thumbnail and price.
 */
public class FindTemplateListAdapter extends BaseAdapter {
    private Context context;

    private List<CardModel.CardModelList> listDatas;

    public FindTemplateListAdapter(Context context, List<CardModel.CardModelList> listDatas) {
        this.context = context;
        this.listDatas = listDatas;
    }

    @Override
    public int getCount() {
        return listDatas.size();
    }

    /**
     * Returns Object as BaseAdapter declares, so getView has to cast the result back to
     * CardModel.CardModelList.
     */
    @Override
    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CardModel.CardModelList template = (CardModel.CardModelList) getItem(position);

        // Only a missing convertView triggers inflation; a recycled one must carry the ViewHolder
        // that its constructor set as the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.find_template_list_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cardmodel_name.setText(template.cardmodel_name);
        // Thumbnails are requested at 600 by 400, a wider shape than the square images in the
        // other lists.
        VolleyManager.loaderImage(holder.thumb, template.thumb, 600, 400);
        // The true argument is passed through unchanged; its effect is decided inside showPrice.
        CardTemplateFragment.showPrice(holder.model_price, template, true);
        return convertView;
    }

    private class ViewHolder {
        ImageView thumb;
        TextView cardmodel_name;
        TextView model_price;

        public ViewHolder(View view) {
            thumb = (ImageView) view.findViewById(R.id.thumb);
            cardmodel_name = (TextView) view.findViewById(R.id.cardmodel_name);
            model_price = (TextView) view.findViewById(R.id.model_price);
            view.setTag(this);
        }
    }
}
