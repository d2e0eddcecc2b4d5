/*
 * Supplies dial-pad cells from a list of string maps. getView creates a new 56dp-high cell on each
 * call and centres either a text key or, at position 11, a delete icon. getItem returns the whole
 * map, and getItemId returns the position.
 */
package com.renroza.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 拨号键盘的按键：每项显示 map 中 "name" 的文字；第 12 个按键（位置 11）为退格
 */
public class KeyBoardAdapter extends BaseAdapter {

    /**
     * Position 11 is the twelfth cell, for example the bottom-right cell of a 3-column, 4-row pad.
     * Its map entry is still counted, but its name is not shown.
     */
    private static final int DELETE_POSITION = 11;

    private final Context mContext;
    /**
     * Held by reference, so the count and labels follow later changes to the caller's list once
     * notifyDataSetChanged is called.
     */
    private final List<Map<String, String>> valueList;

    public KeyBoardAdapter(Context mContext, List<Map<String, String>> valueList) {
        this.mContext = mContext;
        this.valueList = valueList;
    }

    @Override
    public int getCount() {
        return valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 56dp is converted to pixels with the display density; at density 3.0 this gives 168px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                mContext.getResources().getDisplayMetrics());
        FrameLayout cell = new FrameLayout(mContext);
        // The cell uses AbsListView.LayoutParams because its parent is a list-type view such as
        // GridView.
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        if (position == DELETE_POSITION) {
            ImageView delete = new ImageView(mContext);
            delete.setImageResource(android.R.drawable.ic_input_delete);
            cell.addView(delete, lp);
        } else {
            TextView key = new TextView(mContext);
            // A map without "name" yields null, which TextView shows as empty text.
            key.setText(valueList.get(position).get("name"));
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            key.setTextColor(Color.BLACK);
            cell.addView(key, lp);
        }
        return cell;
    }
}
