/*
 * Shows article categories as selectable chips. newView inflates a row and stores a holder with
 * its text view in the view tag, and bindView reads that holder back to set the name and the
 * selected or unselected look. Selection comes from each category's tag field, not from any state
 * of the view.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.myutil.db.domain.Broadcast;

import java.util.List;

public class ReleaseCourseTypeAdapter extends MyBaseAdapter<Broadcast.ArticleCat> {
    ViewHoder hoder;
    public ReleaseCourseTypeAdapter(Context context, List<Broadcast.ArticleCat> data) {
        super(context, data);
    }

    @Override
    protected View newView(Context context, int i, ViewGroup viewGroup) {
        View view  = View.inflate(context, R.layout.release_course_type_item, null);
        hoder = new ViewHoder();
        hoder.text = view.findViewById(R.id.text);
        view.setTag(hoder);
        return view;
    }

    @Override
    protected void bindView(View view, int i, Broadcast.ArticleCat articleCat) {
        hoder = (ViewHoder) view.getTag();
        hoder.text.setText(articleCat.cat_name);
        // Only 0 counts as unselected; any other tag value gets the primary colour and the
        // selected background.
        if (articleCat.tag == 0){//未选中
            hoder.text.setTextColor(view.getResources().getColor(R.color.c_999999));
            hoder.text.setBackgroundResource(R.drawable.bg_course_corner);
        }else {//选中
            hoder.text.setTextColor(view.getResources().getColor(R.color.colorPrimary));
            hoder.text.setBackgroundResource(R.drawable.bg_course_corner_select);
        }
    }

    class ViewHoder{
        TextView text;
    }
}
