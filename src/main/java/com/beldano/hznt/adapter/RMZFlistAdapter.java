/*
 * Lists people with their connection value in a RecyclerView. onCreateViewHolder inflates
 * rmz_list_item into a ViewHolder that looks up its views once, and onBindViewHolder fills them
 * from the item's user and relation_number. Tapping a row opens CardInfoActivity for that user's
 * id.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.RMZList;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.myutil.http.HttpManager;

import java.util.List;

public class RMZFlistAdapter  extends RecyclerView.Adapter{
    Context context;
    List<RMZList.DataBean.ListBean> list;

    public RMZFlistAdapter(Context context, List<RMZList.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the item the right layout params,
        // and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.rmz_list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder)holder;
        final RMZList.DataBean.ListBean bean = list.get(position);
        viewHolder.name_tv.setText(bean.getUser().realname);
        viewHolder.corp_name.setText(bean.getUser().corp_name);
        // Joins the position and the value as position|人脉值(n): position "经理" with relation_number
        // 12 gives "经理|人脉值(12)".
        viewHolder.rmz_tv.setText(bean.getUser().position +"|人脉值("+bean.relation_number +")");
        HttpManager.loaderImage(viewHolder.header_image, bean.getUser().head_pic, 300, 300);

        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardInfoActivity.start(context,String.valueOf(bean.getUser().getUser_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so whoever changes it must call a notify method for
        // RecyclerView to redraw.
        return list.size();
    }


    private class ViewHolder extends RecyclerView.ViewHolder{
        ImageView header_image;
        TextView name_tv;
        TextView corp_name;
        TextView rmz_tv;
        View layout;
        public ViewHolder(View view) {
            super(view);
            header_image = (ImageView) view.findViewById(R.id.header_image);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
            corp_name = (TextView) view.findViewById(R.id.corp_name);
            rmz_tv = (TextView) view.findViewById(R.id.rmz_tv);
            layout = view.findViewById(R.id.layout);
        }
    }
}
