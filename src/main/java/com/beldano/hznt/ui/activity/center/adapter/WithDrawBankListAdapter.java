/*
 * Fills a bank-card picker for withdrawal. Each row shows the card's bank logo, a selected or
 * unselected marker, and the bank name followed by the card-number suffix. Rows come straight from
 * the list, which is held by reference, and setmData swaps in a new list and redraws.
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
import com.beldano.hznt.domain.BackCard;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现 选择银行卡 适配器
 */

public class WithDrawBankListAdapter extends BaseAdapter {
    private Context mContext;
    private List<BackCard.DataBean.ListBean> mData = new ArrayList<>();
    private LayoutInflater mInflater;

    public WithDrawBankListAdapter(Context mContext, List<BackCard.DataBean.ListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference rather than copying it, then redraws all rows.
     */
    public void setmData(List<BackCard.DataBean.ListBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_withdraw_banklist, null);
            holder.iv_bank_icon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
            holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
            // The holder is kept as the row's tag so recycled rows reuse their looked-up views.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BackCard.DataBean.ListBean bean = mData.get(position);
        GlideUtils.load(mContext, holder.iv_bank_icon, bean.getBank_logo());
        // A tag of 1 shows the selected icon; any other value shows the unselected one.
        GlideUtils.load(mContext, holder.iv_status, bean.getTag() == 1 ? R.drawable.icon_bank_selected : R.drawable.icon_bank_unselect);
        // For bank name "Bank A" and suffix "1234" the label reads "Bank A(1234)", with no space
        // before the parenthesis.
        holder.tv_bank_name.setText(bean.getBank_name()+"("+bean.getCard_no_suffix()+")");
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_bank_icon, iv_status;
        TextView tv_bank_name;
    }
}
