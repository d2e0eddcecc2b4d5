/*
 * Binds resource search results (the same SearchObj.ListBean type the people list uses) into
 * search_resources_item rows. Each row shows the title, the position field as category, a click
 * total and an image. A row tap opens ResourceDetailActivity with the item's id and a fixed type
 * of "1", both as string extras.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.SearchObj;
import com.beldano.hznt.ui.activity.find.activity.ResourceDetailActivity;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.system.common.string.StringUtil;

import java.util.List;

public class SearchResourcesListAdapter extends CommonExtendAdapter<SearchObj.ListBean> {
    public SearchResourcesListAdapter(Context context, List<SearchObj.ListBean> mDatas) {
        super(context, R.layout.search_resources_item, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, final SearchObj.ListBean listBean) {
        holder.setText(R.id.tv_title, StringUtil.getNotNullString(listBean.getTitle()));
        holder.setText(R.id.tv_cate, listBean.getPosition());
        // The int click count is converted to text first, so 37 shows as "37".
        holder.setText(R.id.tv_total_click, String.valueOf(listBean.getTotal_click()));
        ImageView iv = (ImageView) holder.getView(R.id.img_head);
        HttpManager.loaderImage(iv, "" + listBean.getPic(), 200, 200);

        holder.setOnClickListener(R.id.lay_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ResourceDetailActivity.class);
                // The id goes under "Resource_id", with a capital R, as a string, and "type" is
                // always "1" from this list.
                intent.putExtra("Resource_id",String.valueOf(listBean.getId()));
                intent.putExtra("type","1");
                mContext.startActivity(intent);
            }
        });
    }

}
