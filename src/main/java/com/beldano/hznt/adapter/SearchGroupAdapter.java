/*
 * Shows circle search results as RecyclerView rows with image, name, member count, latest-activity
 * count and a join button. Tapping a row opens GroupIntroDetailActivity with the circle's fields
 * packed into a Bundle. Tapping the join button posts the circle id through addGroup. When the
 * server answers with code 200, that row's button is restyled as joined and the
 * OnJoinGroupListener is told. setmData replaces the whole list and refreshes every row. Because
 * addGroup calls the listener on every successful join, setOnJoinGroupListener must be called
 * before any join button can be tapped.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.contacts.SearchGroupObj;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.home.GroupIntroDetailActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.util.GlideUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchGroupAdapter extends RecyclerView.Adapter{

    /**
     * Backing list: read by position in onBindViewHolder and by size in getItemCount. setmData
     * swaps in the caller's list reference.
     */
    private List<SearchGroupObj.SearchGroupData.SearchGroupList> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Called from addGroup's success branch after the server confirms a join.
     */
    private OnJoinGroupListener listener;

    public SearchGroupAdapter(Context mContext, List<SearchGroupObj.SearchGroupData.SearchGroupList> mData) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mData=mData;
    }

    /**
     * Rebinds every visible row through notifyDataSetChanged, with no per-item diffing, so callers
     * can pass a freshly fetched list.
     */
    public void setmData(List<SearchGroupObj.SearchGroupData.SearchGroupList> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }
    public void setOnJoinGroupListener(OnJoinGroupListener listener){
        this.listener=listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_groupsquares, parent, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewHoder instances.
        final ViewHoder holder=(ViewHoder) viewHolder;
        final SearchGroupObj.SearchGroupData.SearchGroupList groupContent =mData.get(position);
        GlideUtils.load(mContext,holder.iv_group,groupContent.getCircle_image());
        holder.tv_group_name.setText(groupContent.getCircle_name());
        holder.tv_group_people.setText(groupContent.getJoin_number()+"人加入");
        holder.tv_group_news.setText("圈子最新动态("+groupContent.getNew_dynamic()+")");
        // Both branches set the background, text and enabled state, so the row matches this
        // circle's self_join flag whatever the view showed before. A circle with self_join true
        // gets a disabled button reading "已加入"; otherwise the button reads "+加入" and is clickable.
        if (groupContent.isSelf_join()){
            holder.rl_status.setBackgroundResource(R.drawable.buttonbg_press);
            holder.tv_status.setText("已加入");
            holder.rl_status.setEnabled(false);
        }else{
            holder.rl_status.setBackgroundResource(R.drawable.list_but_select);
            holder.tv_status.setText("+加入");
            holder.rl_status.setEnabled(true);
        }
        //跳转到相关界面     社交圈子主页
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids and counts are turned into strings by concatenating with "", so a
                // join_number of 12 travels as "12", while self_join stays a boolean. Everything
                // goes in one Bundle under the "data" extra, so the detail screen must read that
                // Bundle rather than individual extras.
                Intent intent =new Intent(mContext, GroupIntroDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("circle_id",groupContent.getCircle_id()+"");
                bundle.putString("circle_img",groupContent.getCircle_image());
                bundle.putString("circle_name",groupContent.getCircle_name());
                bundle.putString("join_number",groupContent.getJoin_number()+"");
                bundle.putString("circle_notice",groupContent.getCircle_notice());
                bundle.putBoolean("self_join",groupContent.isSelf_join());
                intent.putExtra("data",bundle);
                mContext.startActivity(intent);
            }
        });
        //加入圈子
        holder.rl_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's own button views are passed so the success callback can restyle the
                // row that was tapped without rebinding the list.
                addGroup(groupContent.getCircle_id()+"",holder.rl_status,holder.tv_status);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    /**
     * Holds the row's child views, looked up once when the holder is created, so binding only sets
     * values.
     */
    class ViewHoder extends RecyclerView.ViewHolder {

        XCRoundRectImageView iv_group;
        TextView tv_group_name;
        TextView tv_group_people;
        TextView tv_group_news;
        TextView tv_status;
        RelativeLayout rl_status;
        LinearLayout ll_all;

        public ViewHoder(View view) {
            super(view);
            iv_group=(XCRoundRectImageView)view.findViewById(R.id.iv_group);
            tv_group_name=(TextView)view.findViewById(R.id.tv_group_name);
            tv_group_people=(TextView)view.findViewById(R.id.tv_group_people);
            tv_group_news =(TextView)view.findViewById(R.id.tv_group_news);
            tv_status=(TextView)view.findViewById(R.id.tv_status);
            rl_status=(RelativeLayout) view.findViewById(R.id.rl_status);
            ll_all=(LinearLayout) view.findViewById(R.id.ll_all);
        }
    }
    /**
     * Sends circle_id to the v2/relation/Circle/join endpoint and handles the reply as JSON.
     * optInt returns 0 when "code" is missing, which falls into the else branch and toasts the
     * server's "msg" text.
     */
    private void addGroup(String circleId,final RelativeLayout rl_status,final TextView tv_status) {
        Map map = HttpManager.getMap("circle_id",circleId);
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/Circle/join"),
                map, new HttpManager.Responses() {
                    @Override
                    public void onResponse(String s, int requestType) {
                        try {
                            JSONObject jsonObject =new JSONObject(s);
                            if (jsonObject.optInt("code")==200){
                                Toast.makeText(mContext,"加入圈子成功",Toast.LENGTH_SHORT).show();
                                // Applies the same styling as the joined branch of
                                // onBindViewHolder, so the row looks as it would after a refresh.
                                rl_status.setBackgroundResource(R.drawable.buttonbg_press);
                                tv_status.setText("已加入");
                                rl_status.setEnabled(false);
                                listener.joined();
                            }else{
                                Toast.makeText(mContext,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, int requestType) {

                    }
                }, 355
        );
    }
    /**
     * Host callback with no arguments, fired once per successful join response.
     */
    public interface OnJoinGroupListener {
        void joined();
    }
}
