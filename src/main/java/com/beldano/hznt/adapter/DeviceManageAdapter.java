/*
 * Shows one row per device entry with its name, last login time and an action button. It builds on
 * MyBaseAdapter, which splits row creation (newView) from data binding (bindView). The public tag
 * field decides whether the buttons appear: 0 hides them and any other value shows them. Because
 * tag is read at bind time, a change shows only after the rows are redrawn. Button taps report the
 * bound position to the ClickListener given to the constructor.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.Device;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.util.List;

public class DeviceManageAdapter extends MyBaseAdapter<Device.DataEntity> {
    /**
     * Shared by newView and bindView as scratch space; bindView reloads it from the view's tag
     * before using it.
     */
    ViewHolder holder;
    ClickListener listener;
    public int tag = 0;

    public DeviceManageAdapter(Context context, List<Device.DataEntity> list, ClickListener listener) {
        super(context, list);
        this.listener = listener;
    }


    @Override
    protected View newView(Context context, final int position, ViewGroup parent) {
        View view = View.inflate(context, R.layout.deveic_manage_item, null);
        holder = new ViewHolder();
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.btn = (Button) view.findViewById(R.id.btn);

        view.setTag(holder);
            return view;
    }

    @Override
    protected void bindView(View view, final int position, Device.DataEntity entity) {

        // Read back from the tag because the field may still point at the holder of the last row
        // created, not this one.
        holder = (ViewHolder) view.getTag();
        holder.name.setText(entity.drives_name);
        holder.time.setText(getTime(entity.last_login_time));

        if (tag == 0) {
            holder.btn.setVisibility(View.GONE);
        } else {
            holder.btn.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind so the captured position matches the entity this view
        // now shows.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.clickListener(position);
            }
        });
    }

    /**
     * 根据登录时间显示
     */
    private String getTime(long timestamp) {
        // last_login_time is in seconds, and multiplying by 1000 gives milliseconds, so 1500000000
        // becomes 1500000000000. A login on the same date as DateFormatUtil.getTime() shows only
        // HH:mm:ss; any other day shows the full date and time.
        timestamp = timestamp * 1000L;
        if (DateFormatUtil.forString(timestamp, "yyyy-MM-dd")
                .equals(DateFormatUtil.forString(DateFormatUtil.getTime(), "yyyy-MM-dd"))) {
            return DateFormatUtil.forString(timestamp, "HH:mm:ss");
        } else {
            return DateFormatUtil.forString(timestamp, "yyyy-MM-dd HH:mm:ss");
        }
    }


    class ViewHolder {
        TextView name;
        TextView time;
        Button btn;
    }

    public interface ClickListener {
        void clickListener(int position);
    }
}
