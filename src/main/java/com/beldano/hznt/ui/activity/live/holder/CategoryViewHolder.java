/*
 * Binds a section header row. It shows the category title and makes the "more" label open
 * ActSubLiveRec, with the screen's type chosen by matching that title.
 */
package com.beldano.hznt.ui.activity.live.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.live.activity.ActSubLiveRec;
import com.beldano.hznt.ui.activity.live.bean.Category;
import com.beldano.hznt.ui.activity.live.bean.Visitable;

public class CategoryViewHolder extends BetterViewHolder {

    private TextView titleText;
    private TextView moreTv;
    private Context mContext;

    public CategoryViewHolder(Context context, View itemLayoutView) {
        super(itemLayoutView);
        mContext = context;
        titleText = (TextView) itemLayoutView.findViewById(R.id.title);
        moreTv = (TextView) itemLayoutView.findViewById(R.id.tv_item_category_more);
    }

    @Override
    public void bindItem(Visitable item) {
        // The cast needs a Category; any other Visitable reaching this holder throws
        // ClassCastException.
        final Category category = (Category) item;
        titleText.setText(category.title);
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActSubLiveRec.class);
                // The title is compared with localized string resources, so the weekly-hot-video
                // header sends type 1 and the hot-room header sends type 2. Any other title starts
                // ActSubLiveRec with no "type" extra at all.
                if (category.title.equals(mContext.getResources().getString(R.string.live_weeks_hot_video))) {
                    intent.putExtra("type", 1);
                } else if (category.title.equals(mContext.getResources().getString(R.string.live_hot_room))) {
                    intent.putExtra("type", 2);
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void clear() {

    }

}
