/*
 * Lists a user's recorded live videos and offers actions on each one. `onBindViewHolder` sets the
 * thumbnail, duration, title and category, then picks the status icon, the action button text and
 * the refusal-reason row from the record's status. The adapter itself handles clicks on the delete
 * and action buttons. Each button carries its `DataBean` as a tag, so `onClick` knows which record
 * was hit. Delete and take-down go out as POST requests whose replies reach the
 * `HttpManager.Responses` given to the constructor, while publish and republish open
 * `ActPublishRecordLive`.
 */
package com.beldano.hznt.ui.activity.live.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveRecordListBeen;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.live.activity.ActPublishRecordLive;
import com.beldano.myutil.Constant.Constant;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.util.GlideUtils;
import com.beldano.myutil.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveRecordVideoListAdapter extends RecyclerView.Adapter<LiveRecordVideoListAdapter.LiveViewHolder> implements View.OnClickListener{

    private Context context;
    /**
     * Backing list, appended by `addAll` and emptied by `clear`; its positions are the adapter
     * positions.
     */
    private List<LiveRecordListBeen.DataBean> products = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    /**
     * Passed into both POST calls made here, with a different number for each request.
     */
    private HttpManager.Responses mResponses;

    public LiveRecordVideoListAdapter(ItemClickListener itemClickListener, HttpManager.Responses responses){
        mItemClickListener = itemClickListener;
        mResponses = responses;
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This context is reused for resources, for the take-down dialog and for starting the
        // publish screen, so `onClick` and the dialog depend on a holder having been created
        // first.
        context = parent.getContext();

        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_live_record_video_list, parent, false);
        return new LiveViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final LiveViewHolder holder, int position) {
        final LiveRecordListBeen.DataBean dataBean = products.get(position);
        // The thumbnail is requested at 300 by 200.
        GlideUtils.loadAlSizeCircleImageView(context, holder.thumb, dataBean.getThumb(), 300,200);
        holder.time_tv.setText(TimeUtil.formatSecond(dataBean.getDuration()));
        // An empty title or category skips the update, and the view keeps its current text.
        if(!TextUtils.isEmpty(dataBean.getTitle())){
            holder.title_tv.setText(dataBean.getTitle());
        }
        if(!TextUtils.isEmpty(dataBean.getCat_name())){
            holder.theme_tv.setText(dataBean.getCat_name());
        }

        // Each status branch sets the icon, the refusal row and the button visibility itself,
        // because rows are recycled. `LIVE_VIDEO_ALL_TYPE` shows only a publish button. Checking
        // shows only its icon. Published shows its icon and a take-down button. Not-checked shows
        // the not-passed icon, the refusal reason and a republish button. The take-down type shows
        // only a button with fixed text. A status matching none of these leaves the views as the
        // last bind set them.
        if(dataBean.getStatus() == Constant.LIVE_VIDEO_ALL_TYPE){
            holder.live_status_iv.setVisibility(View.GONE);
            holder.refuse_reason_llyt.setVisibility(View.GONE);
            holder.status_btn.setVisibility(View.VISIBLE);
            holder.status_btn.setText(context.getResources().getString(R.string.publish));
        }else if( dataBean.getStatus() == Constant.LIVE_VIDEO_CHECKING_TYPE){
            holder.live_status_iv.setVisibility(View.VISIBLE);
            holder.status_btn.setVisibility(View.GONE);
            holder.refuse_reason_llyt.setVisibility(View.GONE);
            holder.live_status_iv.setBackgroundResource(R.drawable.icon_record_live_checking);
        }else if( dataBean.getStatus() == Constant.LIVE_VIDEO_PUBLISH_TYPE){
            holder.refuse_reason_llyt.setVisibility(View.GONE);
            holder.live_status_iv.setVisibility(View.VISIBLE);
            holder.live_status_iv.setBackgroundResource(R.drawable.icon_record_live_published);
            holder.status_btn.setVisibility(View.VISIBLE);
            holder.status_btn.setText(context.getResources().getString(R.string.xiajia));
        }else if( dataBean.getStatus() == Constant.LIVE_VIDEO_NOT_CHECKED_TYPE){
            holder.live_status_iv.setVisibility(View.VISIBLE);
            holder.refuse_reason_llyt.setVisibility(View.VISIBLE);
            holder.status_btn.setVisibility(View.VISIBLE);
            holder.status_btn.setText(context.getResources().getString(R.string.republish));
            holder.live_status_iv.setBackgroundResource(R.drawable.icon_record_live_not_pass);
            // A missing reason is shown through the same format string with a fixed placeholder in
            // its place.
            if(!TextUtils.isEmpty(dataBean.getRefuse_reason())){
                holder.refuse_reason_tv.setText(String.format(context.getResources().getString(R.string.live_record_refuse_reason),dataBean.getRefuse_reason()));
            }else{
                holder.refuse_reason_tv.setText(String.format(context.getResources().getString(R.string.live_record_refuse_reason),"未知"));
            }
        }else if( dataBean.getStatus() == Constant.LIVE_VIDEO_XIA_JIA_TYPE) {
            holder.refuse_reason_llyt.setVisibility(View.GONE);
            holder.live_status_iv.setVisibility(View.GONE);
            holder.status_btn.setVisibility(View.VISIBLE);
            holder.status_btn.setText("已下架");
        }
        // Tags are reset on every bind so a recycled button points at the current record and not
        // an earlier one.
        holder.del_record_btn.setTag(dataBean);
        holder.status_btn.setTag(dataBean);
        // Both buttons share this adapter as their listener, and `onClick` tells them apart by
        // view id.
        holder.status_btn.setOnClickListener(this);
        holder.del_record_btn.setOnClickListener(this);
        LogUtil.e("===========dataBean.getArticle_id()==========",dataBean.getArticle_id()+"");
        // The content area opens the item only when a record URL exists. Otherwise any listener
        // left from an earlier item is cleared.
        if(dataBean.getRecord_url() != null && !"".equals(dataBean.getRecord_url())){
            holder.content_llyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickListener != null){
                        mItemClickListener.onItemClick(dataBean);
                    }
                }
            });
        }else{
            holder.content_llyt.setOnClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }


    @Override
    public void onClick(View v) {
        // Both branches read the record from the tag set during binding, not from a position, so
        // they act on the row as last bound.
        if(v.getId() == R.id.del_record_btn){
            //删除录播
            LiveRecordListBeen.DataBean dataBean = (LiveRecordListBeen.DataBean) v.getTag();
            // Deletes by both `rec_id` and `article_id`, passing 339 with `mResponses`. This
            // adapter does not remove the row from `products` itself.
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live_other/live_record_delete"),
                    HttpManager.getMap("rec_id",String.valueOf( dataBean.getRec_id()),"article_id",String.valueOf(dataBean.getArticle_id())),
                    mResponses, 339);

        }else if(v.getId() == R.id.status_btn){
            LiveRecordListBeen.DataBean dataBean = (LiveRecordListBeen.DataBean) v.getTag();
            // Only `LIVE_VIDEO_ALL_TYPE` and `LIVE_VIDEO_NOT_CHECKED_TYPE` open the publish
            // screen, with `rec_id` and `article_id` as extras. `LIVE_VIDEO_PUBLISH_TYPE` asks for
            // confirmation first. Other statuses do nothing here, including the take-down type
            // whose button is still visible.
            if(dataBean.getStatus() == Constant.LIVE_VIDEO_ALL_TYPE || dataBean.getStatus() == Constant.LIVE_VIDEO_NOT_CHECKED_TYPE){
                //发布录播
                Intent intent = new Intent(context, ActPublishRecordLive.class);
                intent.putExtra("rec_id",dataBean.getRec_id());
                intent.putExtra("article_id",dataBean.getArticle_id());
                LogUtil.e("=========dataBean.getRec_id()========",dataBean.getRec_id()+"");
                context.startActivity(intent);
            }else if( dataBean.getStatus() == Constant.LIVE_VIDEO_PUBLISH_TYPE){

                //点击下架弹出提示框
                showXiaJiaDialog(dataBean);
            }
        }

    }

    /**
     * Builds a two-button confirmation. Only the right button sends the take-down request, posting
     * `rec_id` and `article_id` with 368 and `mResponses` after dismissing the dialog. The left
     * button only dismisses.
     */
    private void showXiaJiaDialog(final LiveRecordListBeen.DataBean dataBean) {

        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.dialog_title_tip))
                .setTitleTvColor(context.getResources().getColor(R.color.c_febd3f))
                .setMessage(context.getResources().getString(R.string.xiajia_dialog_tip_msg))
                .setTopLineShow(true)
                .setLineShow(true)
                .setRightButtonColor(context.getResources().getColor(R.color.c_0099ff))
                .setRightButton("确定 ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //执行下架程序
                        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_video/video_xiajia"),
                                HttpManager.getMap("rec_id",String.valueOf( dataBean.getRec_id()),"article_id",String.valueOf(dataBean.getArticle_id())),
                                mResponses, 368);

                    }
                })
                .setLeftButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * Notifies only the appended range, starting at the previous size; an empty list sends
     * nothing.
     */
    public void addAll(List<LiveRecordListBeen.DataBean> list) {
        int lastIndex = this.products.size();
        if (this.products.addAll(list)) {

            notifyItemRangeInserted(lastIndex, list.size());
        }
    }


    /**
     * Empties the list and redraws, so every row disappears at once.
     */
    public void clear() {
        if (products != null) {
            products.clear();

            notifyDataSetChanged();
        }
    }

    /**
     * Finds each row's views once, when the row is inflated, so binding only updates them.
     */
    public static class LiveViewHolder extends RecyclerView.ViewHolder {

        LinearLayout content_llyt;
        XCRoundRectImageView thumb;
        ImageView live_status_iv;
        TextView time_tv;
        TextView title_tv;
        TextView theme_tv;
        Button status_btn;
        Button del_record_btn;
        LinearLayout refuse_reason_llyt;
        TextView refuse_reason_tv;

        LiveViewHolder(View itemView) {
            super(itemView);
            content_llyt = (LinearLayout) itemView.findViewById(R.id.content_llyt);
            thumb = (XCRoundRectImageView) itemView.findViewById(R.id.thumb);
            live_status_iv = (ImageView) itemView.findViewById(R.id.live_status_iv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            theme_tv = (TextView) itemView.findViewById(R.id.theme_tv);
            status_btn = (Button)itemView.findViewById(R.id.status_btn);
            del_record_btn = (Button)itemView.findViewById(R.id.del_record_btn);
            refuse_reason_llyt = (LinearLayout) itemView.findViewById(R.id.refuse_reason_llyt);
            refuse_reason_tv = (TextView) itemView.findViewById(R.id.refuse_reason_tv);
        }
    }
}
