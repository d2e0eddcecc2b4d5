/*
 * List adapter for TaHomePage.DirectSeeding items. Each row shows a cover, a title, a start time
 * and a click count, and a tap starts JCVideoPlayer with the item's link. Rows are reused through
 * a ViewHolder stored in the view's tag, and every field and listener is set again on each bind,
 * so a recycled row never keeps the previous item's values.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.TaHomePage;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.util.List;

public class LiveListAdapter extends BaseAdapter {
    Context context;
    List<TaHomePage.DirectSeeding> videos;

    public LiveListAdapter(Context context, List<TaHomePage.DirectSeeding> videos, ListView listView) {
        this.context = context;
        this.videos = videos;

        String[] videoUrls = new String[videos.size()];
        for (int i = 0; i < videos.size(); i++) {
            videoUrls[i] = videos.get(i).link;
        }
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TaHomePage.DirectSeeding video = (TaHomePage.DirectSeeding) getItem(position);

        ViewHolder holder;
        // A new row and holder are created only when there is no recycled view; the holder puts
        // itself in the tag, which the else branch reads back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.others_info_live_list_item, null);
            holder = new ViewHolder(convertView);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VolleyManager.loaderImage(holder.jps_image, video.path, 500, 400);

        holder.jps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every tap starts the player and passes only the link as the url extra, whatever
                // value it holds.
                Intent intent = new Intent(context, JCVideoPlayer.class);
                intent.putExtra("url", video.link);
                context.startActivity(intent);
            }
        });
        holder.title.setText(video.title);
        // live_begin is taken as seconds. Multiplying by 1000L gives milliseconds in long
        // arithmetic, so large values do not wrap around as an int product would; for example,
        // 1700000000 becomes 1700000000000.
        holder.time.setText("开课时间：" + DateFormatUtil.forString(video.live_begin * 1000L,"yyyy-MM-dd HH:mm:ss"));
        holder.popularity.setText("人气：" + video.total_click);
        return convertView;
    }

    /**
     * Holds the five child views of one row, looked up once when the row is inflated.
     */
    private class ViewHolder {
        FrameLayout jps;
        ImageView jps_image;
        TextView title;
        TextView time;
        TextView popularity;

        public ViewHolder(View view) {
            jps = (FrameLayout) view.findViewById(R.id.jps);
            jps_image = (ImageView) view.findViewById(R.id.jps_image);
            title = (TextView) view.findViewById(R.id.titleText);
            time = (TextView) view.findViewById(R.id.time);
            popularity = (TextView) view.findViewById(R.id.popularity);

            view.setTag(this);
        }
    }
}
