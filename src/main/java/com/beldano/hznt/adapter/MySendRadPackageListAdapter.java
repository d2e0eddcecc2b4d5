/*
 * Binds one sent red-packet record to each row: the packet's name, send time, amount, status with
 * grabbed and total counts, and an icon chosen by the name. The base CommonExtendAdapter supplies
 * the holder and calls convert for each item.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.MySendRedPackageList;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.util.List;

public class MySendRadPackageListAdapter extends CommonExtendAdapter<MySendRedPackageList.DataBean.ListBean> {
    public MySendRadPackageListAdapter(Context context, List<MySendRedPackageList.DataBean.ListBean> alldatas) {
        super(context, R.layout.send_red_package_user_list_item, alldatas);
    }

    @Override
    public void convert(ViewHolder holder, MySendRedPackageList.DataBean.ListBean item) {
        ImageView type = holder.getView(R.id.type);
        TextView name = holder.getView(R.id.name);
        TextView time = holder.getView(R.id.time);
        TextView money = holder.getView(R.id.money);
        TextView num = holder.getView(R.id.num);

        name.setText(item.getName());
        // Seconds are turned into milliseconds with a long multiply and formatted with the
        // utility's default pattern.
        time.setText(DateFormatUtil.forString(item.getSend_time() * 1000L));
        // Divided by 100.0f, so 500 shows 5.0 followed by the currency unit.
        money.setText(item.getAmount()/100.0f + "元");
        // Joins the status text, the grabbed count, a slash and the total; status S with 3 of 10
        // grabbed shows S3/10 and then the unit.
        num.setText(item.getStatus_string()+item.getRob_number()+"/"+ item.getNumber()+"个");
        // Only an exact match on the ordinary-packet name gets the first icon; every other name
        // gets the second.
        if (item.getName().equals("普通红包")) {
            type.setImageResource(R.drawable.pubg);
        } else {//拼手气
           type.setImageResource(R.drawable.pinbg);
        }
    }
}
