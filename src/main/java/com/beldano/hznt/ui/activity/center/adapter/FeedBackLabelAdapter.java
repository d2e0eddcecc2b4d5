package com.beldano.hznt.ui.activity.center.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.hznt.ui.activity.center.entity.FeedbackLabelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈的标签网格: 每格一个标签, 点击回调 OnItemClickListener(由界面改选中样式)
 */
public class FeedBackLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    private final Context context;
    private List<FeedbackLabelEntity.Data.Feedback_label> feedback_labels = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public FeedBackLabelAdapter(Context context) {
        this.context = context;
    }

    public void setFeedback_labels(List<FeedbackLabelEntity.Data.Feedback_label> feedback_labels) {
        this.feedback_labels = feedback_labels == null
                ? new ArrayList<FeedbackLabelEntity.Data.Feedback_label>() : feedback_labels;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(0xFF333333);
        int pad = (int) (8 * density);
        tv.setPadding(pad, pad, pad, pad);
        // 可用时白底灰边, 选中(setEnabled(false))时蓝底
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.WHITE);
        normal.setStroke((int) density, 0xFFCCCCCC);
        normal.setCornerRadius(4 * density);
        GradientDrawable selected = new GradientDrawable();
        selected.setColor(0xFF2A8CF0);
        selected.setCornerRadius(4 * density);
        android.graphics.drawable.StateListDrawable bg = new android.graphics.drawable.StateListDrawable();
        bg.addState(new int[]{-android.R.attr.state_enabled}, selected);
        bg.addState(new int[]{}, normal);
        tv.setBackground(bg);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        tv.setLayoutParams(lp);
        return new MyViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).getTextView().setText(feedback_labels.get(position).getValue());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return feedback_labels.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public MyViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }

        public TextView getTextView() {
            return textView;
        }
    }
}
