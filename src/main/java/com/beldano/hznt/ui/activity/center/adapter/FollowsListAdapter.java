/*
 * Shows the users the current user follows, each row with portrait, nickname, bio and gender icon,
 * and no click handling. getView inflates a row once, caches its child views in a ViewHolder
 * stored as the view's tag, and lets showInfo overwrite every field on each bind, new or recycled.
 */
package com.beldano.hznt.ui.activity.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.myview.CircleImageView;
import com.beldano.hznt.ui.activity.center.entity.FollowsEntity;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.List;

/**
 * 我的关注列表适配器
 */

public class FollowsListAdapter extends BaseAdapter {
    private Context context= null;
    private LayoutInflater layoutInflater = null;
    /**
     * Held by reference and read on every getCount and getView call, so changes by the caller show
     * after notifyDataSetChanged.
     */
    private List<FollowsEntity.Data.My_follow> my_follows = null;
    public FollowsListAdapter(Context context,List<FollowsEntity.Data.My_follow> my_follows){
        this.context=context;
        this.my_follows = my_follows;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return my_follows.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowsEntity.Data.My_follow my_follow =  my_follows.get(position);
        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.follows_item_container,null);
            viewHolder = new ViewHolder();
            viewHolder.civ_fans_or_follow_portrait = (CircleImageView)convertView.findViewById(R.id.civ_fans_or_follow_portrait);
            viewHolder.iv_fans_or_follow_sex = (ImageView)convertView.findViewById(R.id.iv_fans_or_follow_sex);
            viewHolder.iv_fans_or_follow_user_type = (ImageView)convertView.findViewById(R.id.iv_fans_or_follow_user_type);
            viewHolder.tv_fans_or_follow_name = (TextView)convertView.findViewById(R.id.tv_fans_or_follow_name);
            viewHolder.tv_fans_or_follow_desc = (TextView)convertView.findViewById(R.id.tv_fans_or_follow_desc);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        showInfo(viewHolder,my_follow);
        return convertView;
    }
    class ViewHolder{
        CircleImageView civ_fans_or_follow_portrait;//用户头像
        ImageView iv_fans_or_follow_sex;//用户的性别
        ImageView iv_fans_or_follow_user_type;//用户身份
        TextView tv_fans_or_follow_name;//用户昵称
        TextView tv_fans_or_follow_desc;//用户的简介
    }

    /**
     * 展示数据
     */
    private void showInfo(ViewHolder viewHolder,FollowsEntity.Data.My_follow my_fan){
        viewHolder.tv_fans_or_follow_name.setText(my_fan.getNickname());
        // getDesc must not be null, since trim is called on it. A bio of only spaces trims to
        // empty and shows the fans_default_desc text instead.
        String desc = my_fan.getDesc().trim();
        if(!desc.equals("")){
            viewHolder.tv_fans_or_follow_desc.setText("简介：" + desc);
        }else{
            viewHolder.tv_fans_or_follow_desc.setText(context.getResources().getString(R.string.fans_default_desc));
        }
        // Only sex 1 picks the male icon; 0, 2 or any other value shows the female one.
        if(my_fan.getSex()==1){
            viewHolder.iv_fans_or_follow_sex.setImageResource(R.mipmap.gender_man);
        }else{
            viewHolder.iv_fans_or_follow_sex.setImageResource(R.mipmap.gender_women);
        }
        String path = my_fan.getPath();
        path = ImageUrl.getUrl(path);
        // The portrait is loaded at 120 by 120 from whatever ImageUrl.getUrl returns for the
        // stored path.
        VolleyManager.loaderImage(context,viewHolder.civ_fans_or_follow_portrait,path,120,120);
    }

}
