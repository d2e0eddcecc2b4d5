/*
 * Lists articles found by search, each with a title, a position label, a click count and a
 * picture. Tapping a row opens the article detail screen with the article's id as a string extra.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.SearchObj;
import com.beldano.hznt.ui.activity.find.activity.AdvertorialDetailActivity;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.system.common.string.StringUtil;

import java.util.List;

public class SearchArticleListAdapter extends CommonExtendAdapter<SearchObj.ListBean> {
    public SearchArticleListAdapter(Context context, List<SearchObj.ListBean> mDatas) {
        super(context, R.layout.search_article_item, mDatas);
    }


    @Override
    public void convert(ViewHolder holder, final SearchObj.ListBean listBean) {
        // A null title is turned into a non-null string, so the row never shows a missing title.
        holder.setText(R.id.tv_title, StringUtil.getNotNullString(listBean.getTitle()));
        holder.setText(R.id.tv_cate, listBean.getPosition());
        // The click count is numeric here, so it is turned into text before it is set.
        holder.setText(R.id.tv_total_click, String.valueOf(listBean.getTotal_click()));


        ImageView img_head = (ImageView) holder.getView(R.id.img_head);
        // Joining with "" turns a null picture into the text "null" before it reaches the loader.
        HttpManager.loaderImage(img_head, "" + listBean.getPic(), 200, 200);
        holder.setOnClickListener(R.id.lay_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent detail = new Intent(mContext, AdvertorialDetailActivity.class);
                // The id is sent as a string under "article_id", the key the detail screen reads.
                detail.putExtra("article_id", String.valueOf(listBean.getId()));
                mContext.startActivity(detail);
            }
        });
    }
}
