/*
 * Grid adapter that shows each LiveInfo.LiveCollege as a titled thumbnail and opens JCVideoPlayer
 * for it when tapped. Cells are recycled through a ViewHolder stored in the view's tag, and the
 * cover is loaded through VolleyManager.loaderImage.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveInfo;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.List;

public class LiveInfoGridAdapter extends BaseAdapter {

    Context context;
    List<LiveInfo.LiveCollege> correlationList;

    public LiveInfoGridAdapter(Context context, List<LiveInfo.LiveCollege> correlationList) {
        this.context = context;
        this.correlationList = correlationList;
    }

    @Override
    public int getCount() {
        return correlationList.size();
    }

    @Override
    public Object getItem(int position) {
        return correlationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final LiveInfo.LiveCollege lc = (LiveInfo.LiveCollege) getItem(position);

        ViewHolder holder;
        // A cell is inflated only when no recycled view is offered, and the ViewHolder constructor
        // stores itself in the tag that the else branch reads back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.live_info_grid_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(lc.title);

        VolleyManager.loaderImage(holder.jps_image, lc.path, 500, 400);

        // The listener is replaced on every bind, so a recycled cell opens the item it now shows
        // rather than the one it held before.
        holder.jps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null or empty link makes the tap do nothing; otherwise the player gets the
                // link as url and the cover path as thumb.
                if (!TextUtils.isEmpty(lc.link)) {
                    Intent intent = new Intent(context, JCVideoPlayer.class);
                    intent.putExtra("url", lc.link);
                    intent.putExtra("thumb", lc.path);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the three child views, looked up once for each inflated cell.
     */
    private class ViewHolder {
        FrameLayout jps;
        TextView text;
        ImageView jps_image;


        public ViewHolder(View view) {
            jps = (FrameLayout) view.findViewById(R.id.jps);
            text = (TextView) view.findViewById(R.id.text);
            jps_image = (ImageView) view.findViewById(R.id.jps_image);

            view.setTag(this);
        }
    }
}
