/*
 * Renders a numbered list of strings using MyBaseAdapter's newView and bindView steps. Each item
 * is shown without its first two characters, after a 1-based index.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.hznt.R;

import java.util.List;

public class DiamondContentListAdapter extends MyBaseAdapter<String> {
    ViewHolder holder;

    public DiamondContentListAdapter(Context context, List<String> list) {
        super(context, list);
    }


    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        View view = View.inflate(context, R.layout.diamond_content_list_item, null);
        holder = new ViewHolder();
        holder.position_tv = (TextView) view.findViewById(R.id.position_tv);
        holder.content_tv = (TextView) view.findViewById(R.id.content_tv);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindView(View view, int position, String mName) {
        String substring = mName;
        // Strings of length 2 or less are shown whole, and longer ones drop their first two
        // characters, so "1.abc" becomes "abc". Items must be non-null, since length() is called
        // on each.
        if (mName.length()>2){
            substring = mName.substring(2, mName.length());
        }


        holder = (ViewHolder) view.getTag();
        // Positions are 0-based, so the first row reads 1、 followed by the trimmed text.
        holder.position_tv.setText((position + 1) + "、");
        holder.content_tv.setText(substring);
    }

    class ViewHolder {
        TextView position_tv;
        TextView content_tv;
    }
}
