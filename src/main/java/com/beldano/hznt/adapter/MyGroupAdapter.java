/*
 * Lists the circles given to it with image, name, member count and latest-activity count. Tapping
 * a row opens GroupIntroDetailActivity with the circle's fields in a Bundle under the "data"
 * extra. Tapping the more icon hands the circle id, as a string, to the OnMoreClickListener.
 * setmData swaps the whole list and redraws every row.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.contacts.GroupListObj;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.home.GroupIntroDetailActivity;
import com.beldano.myutil.util.GlideUtils;

import java.util.List;

public class MyGroupAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; it must be non-null before the RecyclerView asks for items.
     */
    private List<GroupListObj.GroupList.GroupContent> mData;
    private OnMoreClickListener listener;

    /**
     * 初始化适配器
     */
    public MyGroupAdapter(Context context, List<GroupListObj.GroupList.GroupContent> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    /**
     * 更新适配器数据集
     */
    public void setmData(List<GroupListObj.GroupList.GroupContent> data) {
        mData = data;
        // Redraws every row because the new list may differ entirely from the old one.
        notifyDataSetChanged();
    }

    /**
     * 设置更多点击的监听
     */
    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = mInflater.inflate(R.layout.adapter_mygroup, parent, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        //类型转换
        ViewHoder hoder = (ViewHoder) holder1;
        //获取要显示的数据
        GroupListObj.GroupList.GroupContent groupContent = mData.get(position);
        //显示数据
        GlideUtils.load(mContext,hoder.iv_group,groupContent.getCircle_image());
        hoder.tv_group_name.setText(groupContent.getCircle_name());
        hoder.tv_group_people.setText(groupContent.getJoin_number() + "人加入");
        hoder.tv_group_news.setText("圈子最新动态(" + groupContent.getNew_dynamic() + ")");
        //设置监听
        hoder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开圈子详情
                Intent intent = new Intent(mContext, GroupIntroDetailActivity.class);
                Bundle bundle = new Bundle();
                // Numeric fields are turned into strings by concatenating with an empty string;
                // the detail screen reads every value back from the "data" bundle.
                bundle.putString("circle_id","" + groupContent.getCircle_id());
                bundle.putString("circle_img",groupContent.getCircle_image());
                bundle.putString("circle_name",groupContent.getCircle_name());
                bundle.putString("join_number","" + groupContent.getJoin_number());
                bundle.putString("circle_notice",groupContent.getCircle_notice());
                // The join flag is always sent as true here instead of being read from the item.
                bundle.putBoolean("self_join",true);
                intent.putExtra("data",bundle);
                mContext.startActivity(intent);
            }
        });
        hoder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The circle id is converted to a string the same way; a listener has to be set
                // through setOnMoreClickListener before a user can tap the more icon.
                listener.click(groupContent.getCircle_id() + "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up every child view once per inflated row so that binding does not repeat the
     * findViewById calls.
     */
    class ViewHoder extends RecyclerView.ViewHolder{
        XCRoundRectImageView iv_group;
        TextView tv_group_name,tv_group_people,tv_group_news;
        LinearLayout ll_all;
        ImageView iv_more;

        public ViewHoder(View view) {
            super(view);
            iv_group = (XCRoundRectImageView) view.findViewById(R.id.iv_group);
            tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
            tv_group_people = (TextView) view.findViewById(R.id.tv_group_people);
            tv_group_news = (TextView) view.findViewById(R.id.tv_group_news);
            ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
            iv_more = (ImageView) view.findViewById(R.id.iv_more);
        }
    }

    /**
     * Implemented by the owning screen to act on the chosen circle, for example by showing more
     * options.
     */
    public interface OnMoreClickListener{
        void click(String circle_id);
    }
}
