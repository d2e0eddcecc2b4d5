/*
 * Shows a list of categories with a check mark on one selected row and publishes that choice
 * through the static currentArtCat. getView marks the row at currentPosition, which starts at 0,
 * and records that row's item and mark image. The shared click listener moves the mark to the
 * tapped row and updates currentPosition and currentArtCat. It then calls
 * LiveShowDataActivity.setArtCat so the activity can act on the choice.
 */
package com.beldano.hznt.ui.activity.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.center.activity.LiveShowDataActivity;
import com.beldano.liveshow.ui.entity.ArtCatResponseEntity;

import java.util.List;

public class ArtCatAdapter extends BaseAdapter {
    private List<ArtCatResponseEntity.ResultEntity.ArtCat> artCats;
    private int currentPosition=0;
    private ImageView currentImageView;
    private AbsListView mListView;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Static, so it outlives any single adapter and holds the item of the last selected or last
     * bound current row.
     */
    public static ArtCatResponseEntity.ResultEntity.ArtCat currentArtCat;

    public ArtCatAdapter(Context context, List<ArtCatResponseEntity.ResultEntity.ArtCat> artCats,AbsListView absListView) {
        this.artCats = artCats;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        mListView=absListView;
    }

    @Override
    public int getCount() {
        return artCats.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArtCatResponseEntity.ResultEntity.ArtCat artCat = artCats.get(position);
        ViewHolder viewHolder;
        if(convertView==null){
            convertView = layoutInflater.inflate(R.layout.item_live_channel, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();

        }
        viewHolder.tv_art_name.setText(artCat.getCat_name());
        viewHolder.iv_select_status.setImageResource(R.drawable.select);
        convertView.setOnClickListener(mOnClickListener);
        // Binding the current row also refreshes currentArtCat and currentImageView, so the first
        // display selects item 0 before any tap.
        if(currentPosition==position){
            viewHolder.iv_select_status.setVisibility(View.VISIBLE);
            currentArtCat=artCat;
            currentImageView=viewHolder.iv_select_status;
        }else {
            viewHolder.iv_select_status.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    class ViewHolder {
        private TextView tv_art_name;
        private ImageView iv_select_status;
        public ViewHolder(View convertView) {
            tv_art_name = (TextView) convertView.findViewById(R.id.tv_channel_name);
            iv_select_status= (ImageView) convertView.findViewById(R.id.iv_channel_select_status);
        }
    }
    private View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the list view instead of a captured index, so it stays
            // correct when row views are recycled.
            int position=mListView.getPositionForView(v);
            ViewHolder viewHolder=(ViewHolder)v.getTag();
            if(currentPosition!=position) {
                currentPosition=position;
                viewHolder.iv_select_status.setVisibility(View.VISIBLE);
                if(currentImageView!=null){
                    currentImageView.setVisibility(View.INVISIBLE);
                }
                currentImageView=viewHolder.iv_select_status;
                currentArtCat=artCats.get(position);
            }
            // Called even when the tapped row was already selected.
            LiveShowDataActivity.setArtCat();
        }
    };
}
