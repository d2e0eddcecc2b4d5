/*
 * Shows a card's images in a RecyclerView from a list of CardInfo20 Video entries, each with its
 * creation time. Tapping any image opens ImagePagerActivity over the paths of every entry,
 * starting at the tapped one. The list is kept by reference, and getItemCount reads its size on
 * each call.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardInfo20;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class CardInfoImgAdapter extends RecyclerView.Adapter {
    public interface UploadVideo {
        void uploadVideo();

        void deleteVideo(int position);
    }

    Context context;
    List<CardInfo20.DataBean.InfoBean.Video> list;
    UploadVideo uploadVideo;

    /**
     * List and callback are stored as given; the list must not be null, since getItemCount calls
     * size on it.
     */
    public CardInfoImgAdapter(Context context, List<CardInfo20.DataBean.InfoBean.Video> list, UploadVideo uploadVideo) {
        this.context = context;
        this.list = list;
        this.uploadVideo = uploadVideo;
    }

    boolean is_show_delete = true;

    public void setIs_show_delete(boolean is_show_delete) {
        this.is_show_delete = is_show_delete;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_info_img_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final CardInfo20.DataBean.InfoBean.Video video = list.get(position);
        HttpManager.loaderImage(viewHolder.img, video.getPath(), 300, 300);
        // create_time holds seconds; multiplying by the long 1000L gives milliseconds without int
        // overflow, e.g. 1600000000 becomes 1600000000000.
        viewHolder.create_time.setText(DateFormatUtil.forString(video.getCreate_time() * 1000L));
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every entry's path is added, so the pager index matches the adapter position.
                ArrayList<String> image_urls = new ArrayList<>();
                for (CardInfo20.DataBean.InfoBean.Video obj : list) {
                    image_urls.add(obj.getPath());
                }
                // The intent is built with the application instance but started from the adapter's
                // context.
                Intent intent = new Intent(MyApplication.getInstance(), ImagePagerActivity.class);
                intent.putExtra("image_urls", image_urls);
                intent.putExtra("image_index", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView create_time;

        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            create_time = view.findViewById(R.id.create_time);

        }
    }
}
