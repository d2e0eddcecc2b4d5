/*
 * Binds one received red-packet record to each row of the shared CommonExtendAdapter layout: the
 * sender's avatar, name, grab time and amount. The base class supplies the holder, and convert
 * only fills in the views.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.redpackage.MyRedPackageList;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.util.List;

public class MyReceiveRadPackageListAdapter extends CommonExtendAdapter<MyRedPackageList.DataBean.ListBean> {
    public MyReceiveRadPackageListAdapter(Context context, List<MyRedPackageList.DataBean.ListBean> alldatas) {
        super(context, R.layout.open_red_package_user_list_item, alldatas);
    }

    @Override
    public void convert(ViewHolder holder, MyRedPackageList.DataBean.ListBean item) {
        ImageView user_header = holder.getView(R.id.user_header);
        TextView user_name = holder.getView(R.id.user_name);
        TextView time = holder.getView(R.id.time);
        TextView money = holder.getView(R.id.money);
        HttpManager.loaderImage(user_header, item.getUser_avatar(), 200, 200);
        user_name.setText(item.getUser_name());
        // The grab time is in seconds, so it is multiplied by 1000L; the long literal keeps the
        // product from overflowing int, so 1,500,000,000 becomes 1,500,000,000,000 ms.
        time.setText(DateFormatUtil.forString(item.getRob_time() * 1000L,"yyyy/MM/dd HH:mm:ss"));
        // The amount is divided by 100.0f, so 1234 shows 12.34 and 100 shows 1.0, each followed by
        // the currency unit.
        money.setText(item.getAmount()/100.0f + "元");
    }
}
