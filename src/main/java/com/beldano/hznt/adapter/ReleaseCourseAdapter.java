/*
 * Adapts a list of Section items through MyBaseAdapter, which receives the context and data.
 * newView inflates the section_item layout and returns null, and bindView leaves the view as it
 * is.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.live.bean.Section;

import java.util.List;

public class ReleaseCourseAdapter extends MyBaseAdapter<Section> {

    ViewHolder holder;

    public ReleaseCourseAdapter(Context context, List<Section> data) {
        super(context, data);
    }

    @Override
    protected View newView(Context context, int i, ViewGroup viewGroup) {
        LayoutInflater.from(context).inflate(R.layout.section_item, null);
        return null;
    }

    @Override
    protected void bindView(View view, int pos, Section section) {
    }

    class ViewHolder{
    }

}
