/*
 * Lists bank names with a check mark on the row that matches CardListActivity.selectPosition.
 * getView binds the name, shows the mark only at that position and remembers that mark as
 * currentView, then attaches a click listener on every bind. A tap hides currentView, shows the
 * tapped row's mark and passes the holder and position to OnSelectItemListener. That listener must
 * be set before any tap, because it is called without a null check.
 */
package com.beldano.hznt.ui.activity.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.center.activity.CardListActivity;
import com.beldano.hznt.ui.activity.center.entity.BankCardEntity;

import java.util.List;

public class BankCardListAdapter extends BaseAdapter {

    private List<BankCardEntity.Data.Code_list> bank_lists;
    private LayoutInflater layoutInflater;
    private ImageView currentView;
    private OnSelectItemListener onSelectItemListener;

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    private Context mContext;

    public BankCardListAdapter(Context mContext,List<BankCardEntity.Data.Code_list> bank_lists) {
        this.bank_lists = bank_lists;
        this.mContext = mContext;
        layoutInflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return bank_lists.size();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        BankCardEntity.Data.Code_list code_list=bank_lists.get(position);
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=layoutInflater.inflate(R.layout.bank_name_layout,null);
            viewHolder.tv_bank_name= (TextView) convertView.findViewById(R.id.tv_bank_name);
            viewHolder.iv_bank_name_select= (ImageView) convertView.findViewById(R.id.iv_bank_name_select);
            viewHolder.rl_resource_type_container= (RelativeLayout) convertView.findViewById(R.id.rl_resource_type_container);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        viewHolder.tv_bank_name.setText(code_list.getValue());
        // The else branch hides the mark, since recycled rows may still carry it.
        if (CardListActivity.selectPosition==position){
            viewHolder.iv_bank_name_select.setVisibility(View.VISIBLE);
            currentView=viewHolder.iv_bank_name_select;
        }else {
            viewHolder.iv_bank_name_select.setVisibility(View.INVISIBLE);
        }
        // The listener is attached again on every bind, so its captured position matches the data
        // now shown in a recycled row.
        setListener(viewHolder,position);
        return convertView;
    }

    private void setListener(final ViewHolder viewHolder, final int position) {
        viewHolder.rl_resource_type_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentView is not reassigned here; it changes only when getView next binds the
                // row at CardListActivity.selectPosition.
                if (currentView!=null){
                    currentView.setVisibility(View.INVISIBLE);
                }
                viewHolder.iv_bank_name_select.setVisibility(View.VISIBLE);
                onSelectItemListener.onSelectItemListener(viewHolder,position);
            }
        });
    }
    /**
     * Public and static because OnSelectItemListener receives it, which lets callers reach the
     * tapped row's views.
     */
    public static class ViewHolder{
        TextView tv_bank_name;
        RelativeLayout rl_resource_type_container;
        ImageView iv_bank_name_select;
    }
    public interface OnSelectItemListener{
        void onSelectItemListener(ViewHolder viewHolder, int position);
    }
}
