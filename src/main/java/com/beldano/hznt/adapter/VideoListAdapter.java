/*
 * Shows a list of videos, each with a title and a thumbnail, and opens a player screen when a
 * thumbnail is tapped. The thumbnail URL's extension picks the path: jpg and png are loaded
 * directly, and any other non-empty extension goes through VideoBtimap first, with the image
 * loaded from its callback. The holder records which item it last showed, so a late callback can
 * tell whether its row was reused. The player gets the video's media_list under the "url" extra.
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
import com.beldano.hznt.domain.Videos;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.hznt.utils.imgae.VideoBtimap;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    /**
     * Kept by reference; the count follows the caller's list.
     */
    private List<Videos.ArtList> videoses;
    private Context context;

    public VideoListAdapter(Context context, List<Videos.ArtList> videoses) {
        this.context = context;
        this.videoses = videoses;
    }

    @Override
    public int getCount() {
        return videoses.size();
    }

    @Override
    public Object getItem(int position) {
        return videoses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Videos.ArtList video = (Videos.ArtList) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.vider_list_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind so the callback below can compare item identity. A late callback for
        // an earlier item of this recycled row finds a different object.
        holder.item = video;
        holder.text.setText(video.title);
        // For example "x/thumb.mp4" gives "mp4" and takes the frame path. "x/thumb.jpg" loads
        // directly. A URL without an extension starts no load for this bind.
        String extensionName = getExtensionName(video.thumb);
        if (!TextUtils.isEmpty(extensionName)) {
            // The match is exact and case-sensitive, so "JPG" or "jpeg" takes the frame path.
            if (extensionName.equals("jpg") || extensionName.equals("png")) {
                VolleyManager.loaderImage(holder.jps_image, video.thumb, 500, 400);
            } else {
                final ViewHolder cutHolder = holder;
                // The load runs once the frame is ready, and only if the captured holder still
                // shows this item, since the row may have been recycled by then.
                new VideoBtimap(context, 500, 400, video.thumb, new VideoBtimap.ResultBitmap() {
                    @Override
                    public void cutOk() {
                        if (cutHolder.item == video) {
                            VolleyManager.loaderImage(cutHolder.jps_image, video.thumb, 500, 400);
                        }
                    }
                });
            }
        }
        holder.jps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap starts JCVideoPlayer from the adapter's context, handing over media_list
                // as the "url" extra.
                Intent intent = new Intent(context, JCVideoPlayer.class);
                intent.putExtra("url", video.media_list);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views plus the item last bound to it.
     */
    private class ViewHolder {
        private FrameLayout jps;
        private ImageView jps_image;
        private TextView text;
        private Videos.ArtList item;

        public ViewHolder(View view) {
            jps = (FrameLayout) view.findViewById(R.id.jps);
            jps_image = (ImageView) view.findViewById(R.id.jps_image);
            text = (TextView) view.findViewById(R.id.text);
            view.setTag(this);
        }
    }

    /**
     * Returns the text after the last dot, or "" for null, empty, no dot, or a dot as the last
     * character. For example "a.b.mp4" gives "mp4" and "clip." gives "".
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }
}
