/*
 * Shows a RecyclerView list of circles, each row with an image, name, member count,
 * latest-activity count and a join button whose look follows the item's self-join flag. Tapping a
 * row opens GroupIntroDetailActivity with the circle's fields packed into a Bundle stored under
 * the "data" extra. Tapping the join button posts a join request for that circle id. On a response
 * code of 200 it restyles that button in place and calls the OnJoinGroupListener; any other code
 * toasts the server's msg. setmData swaps the whole list and redraws every row.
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
import com.beldano.hznt.domain.contacts.GroupListObj;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.home.GroupIntroDetailActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.util.GlideUtils;

import java.util.List;

import org.json.JSONObject;

public class GroupSquaresAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so it
     * must be non-null before the RecyclerView asks for items.
     */
    private List<GroupListObj.GroupList.GroupContent> mData;
    /**
     * Set through setOnJoinGroupListener and called only after the server reports a successful
     * join, so it has to be set before a user can tap join.
     */
    private OnJoinGroupListener listener;

    /**
     * 初始化适配器
     */
    public GroupSquaresAdapter(Context context, List<GroupListObj.GroupList.GroupContent> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    /**
     * 更新适配器数据集
     */
    public void setmData(List<GroupListObj.GroupList.GroupContent> data) {
        mData = data;
        // Redraws every row because the new list may differ in size and order and no per-item
        // change is computed.
        notifyDataSetChanged();
    }

    /**
     * 设置回调的接口
     */
    public void setOnJoinGroupListener(OnJoinGroupListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = mInflater.inflate(R.layout.adapter_groupsquares,parent,false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        //类型转换
        ViewHoder holder = (ViewHoder) holder1;
        //获取要显示的数据
        GroupListObj.GroupList.GroupContent groupContent = mData.get(position);
        //显示数据
        GlideUtils.load(mContext,holder.iv_group,groupContent.getCircle_image());
        holder.tv_group_name.setText(groupContent.getCircle_name());
        holder.tv_group_people.setText(groupContent.getJoin_number() + "人加入");
        holder.tv_group_news.setText("圈子最新动态(" + groupContent.getNew_dynamic() + ")");
        // Both branches set the background, text and enabled state because holders are recycled;
        // setting only the joined branch would leave a previous row's disabled joined look on a
        // row that has not joined.
        if (groupContent.isSelf_join()){
            holder.rl_status.setBackgroundResource(R.drawable.buttonbg_press);
            holder.tv_status.setText("已加入");
            holder.rl_status.setEnabled(false);
        }else {
            holder.rl_status.setBackgroundResource(R.drawable.list_but_select);
            holder.tv_status.setText("+加入");
            holder.rl_status.setEnabled(true);
        }
        //设置监听
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开圈子详情
                Intent intent = new Intent(mContext, GroupIntroDetailActivity.class);
                Bundle bundle = new Bundle();
                // Numeric fields are turned into strings by concatenating with an empty string, so
                // a circle id of 42 is sent as "42"; the detail screen reads every value back from
                // the "data" bundle.
                bundle.putString("circle_id","" + groupContent.getCircle_id());
                bundle.putString("circle_img",groupContent.getCircle_image());
                bundle.putString("circle_name",groupContent.getCircle_name());
                bundle.putString("join_number","" + groupContent.getJoin_number());
                bundle.putString("circle_notice",groupContent.getCircle_notice());
                bundle.putBoolean("self_join",groupContent.isSelf_join());
                intent.putExtra("data",bundle);
                mContext.startActivity(intent);
            }
        });
        // The holder's own button and label are passed on so the response can restyle them
        // directly, without a rebind.
        holder.rl_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //请求网络
                addGroup(groupContent.getCircle_id() + "",holder.rl_status,holder.tv_status);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 加入圈子
     */
    private void addGroup(final String circleid, final RelativeLayout rl_status, final TextView tv_status) {
        // Sends circle_id as a form field to the v2/relation/Circle/join endpoint; the trailing
        // 355 is passed through as the request id that the callbacks receive.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/Circle/join"), HttpManager.getMap("circle_id", circleid), new HttpManager.Responses() {
            @Override
            public void onResponse(String res, int id) {
                try {
                    JSONObject object = new JSONObject(res);
                    // optInt returns 0 when the code field is absent, so a body without a code
                    // takes the failure branch and toasts its msg.
                    if (object.optInt("code") == 200){
                        Toast.makeText(mContext,"加入圈子成功",Toast.LENGTH_SHORT).show();
                        // Applies the same three settings as the joined branch of
                        // onBindViewHolder, so the row looks just as it would after a rebind.
                        rl_status.setBackgroundResource(R.drawable.buttonbg_press);
                        tv_status.setText("已加入");
                        rl_status.setEnabled(false);
                        listener.joined();//回调数据返回
                    }else {
                        Toast.makeText(mContext,object.optString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int id) {

            }
        }, 355);
    }

    /**
     * Looks up every child view once per inflated row so that binding does not repeat the
     * findViewById calls.
     */
    class ViewHoder extends RecyclerView.ViewHolder{
        XCRoundRectImageView iv_group;
        TextView tv_group_name,tv_group_people,tv_group_news,tv_status;
        RelativeLayout rl_status;
        LinearLayout ll_all;

        public ViewHoder(View view) {
            super(view);
            iv_group = (XCRoundRectImageView) view.findViewById(R.id.iv_group);
            tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
            tv_group_people = (TextView) view.findViewById(R.id.tv_group_people);
            tv_group_news = (TextView) view.findViewById(R.id.tv_group_news);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            rl_status = (RelativeLayout) view.findViewById(R.id.rl_status);
            ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
        }
    }

    /**
     * Implemented by the screen that owns the list so it can react after a join succeeds, for
     * example by reloading its data.
     */
    public interface OnJoinGroupListener{
        void joined();
    }
}
