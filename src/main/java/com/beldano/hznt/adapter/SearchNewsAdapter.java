/*
 * Shows news search results as RecyclerView rows with title, author real name, an ad badge, post
 * time and a thumbnail. Tapping a row opens NewsDetailActivity for that article. setmData replaces
 * the list reference and refreshes all rows.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.contacts.SearchNewsObj;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.find.activity.NewsDetailActivity;
import com.beldano.myutil.util.GlideUtils;
import com.beldano.myutil.util.TimeUtil;

import java.util.List;

public class SearchNewsAdapter extends RecyclerView.Adapter{

    /**
     * Backing list, indexed by adapter position and sized by getItemCount; setmData swaps it for
     * the caller's list.
     */
    private List<SearchNewsObj.SearchNewsData.SearchNewsList> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    public SearchNewsAdapter(Context mContext, List<SearchNewsObj.SearchNewsData.SearchNewsList> mData) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mData=mData;
    }

    public void setmData(List<SearchNewsObj.SearchNewsData.SearchNewsList> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_search_news, parent, false);
        // Only one row layout is inflated, so viewType is ignored and every holder is a ViewHoder.
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHoder hoder=(ViewHoder)holder;
        final SearchNewsObj.SearchNewsData.SearchNewsList newsList=mData.get(position);
        hoder.tv_content.setText(newsList.getTitle());
        // The author name is read through getUser(), so every item is expected to carry a user
        // object.
        hoder.tv_author.setText(newsList.getUser().getRealname());
        // The badge is set in both branches so the row always reflects this item's is_ad flag.
        // GONE is used rather than INVISIBLE so that a non-ad row gives the badge's space back to
        // the layout.
        if (newsList.isIs_ad()){
            hoder.tv_is_ad.setVisibility(View.VISIBLE);
        }else{
            hoder.tv_is_ad.setVisibility(View.GONE);
        }
        // create_time is multiplied by 1000L before formatting; the long literal makes the product
        // a long, so a value like 1500000000 becomes 1500000000000 instead of overflowing int.
        hoder.tv_time.setText(TimeUtil.getString(newsList.getCreate_time()*1000L));
        GlideUtils.load(mContext,hoder.iv_image,newsList.getThumb());
        hoder.rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                // The article id is sent as a string extra under "article_id", built by
                // concatenating with "".
                intent.putExtra("article_id",newsList.getArticle_id()+"");
                mContext.startActivity(intent);
            }
        });

    }
    @Override
    public int getItemCount() {
        return mData.size();
    }
    /**
     * Caches the row's child views once per holder so onBindViewHolder only sets values.
     */
    class ViewHoder extends RecyclerView.ViewHolder {

        TextView tv_content;
        TextView tv_author;
        TextView tv_is_ad;
        TextView tv_time;
        XCRoundRectImageView iv_image;
        RelativeLayout rl_all;

        public ViewHoder(View view) {
            super(view);
            tv_content=(TextView)view.findViewById(R.id.tv_content);
            tv_author=(TextView)view.findViewById(R.id.tv_author);
            tv_is_ad=(TextView)view.findViewById(R.id.tv_is_ad);
            tv_time=(TextView)view.findViewById(R.id.tv_time);
            iv_image=(XCRoundRectImageView) view.findViewById(R.id.iv_image);
            rl_all=(RelativeLayout) view.findViewById(R.id.rl_all);
        }
    }
}
