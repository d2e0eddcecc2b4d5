/*
 * Lists who opened a red package: convert fills each row from one RedPackageInfo user entry, with
 * the opener's avatar loaded at 200 by 200, their name, the time they opened it and the amount
 * they received.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.RedPackageInfo;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.util.List;

public class OpenRedPackageUserListAdapter extends CommonExtendAdapter<RedPackageInfo.DataBean.UserInfo> {

    public OpenRedPackageUserListAdapter(Context mContext, List<RedPackageInfo.DataBean.UserInfo> mData) {
        super(mContext, R.layout.open_red_package_user_list_item, mData);
    }

    @Override
    public void convert(ViewHolder holder, final RedPackageInfo.DataBean.UserInfo item) {
        ImageView user_header = holder.getView(R.id.user_header);
        TextView user_name = holder.getView(R.id.user_name);
        TextView time = holder.getView(R.id.time);
        TextView money = holder.getView(R.id.money);

        HttpManager.loaderImage(user_header, item.getRob_user_avatar(), 200, 200);
        user_name.setText(item.getRob_user_name());
        // Multiplying by 1000L turns the stored time into milliseconds using long arithmetic
        // before it is formatted as year/month/day hour:minute:second.
        time.setText(DateFormatUtil.forString(item.getRob_time()*1000L, "yyyy/MM/dd HH:mm:ss"));
        // The amount is divided by 100f, so 1500 shows as "15.0元" and 5 shows as "0.05元".
        money.setText(item.getSub_amount()/100f+"元");
    }

}
