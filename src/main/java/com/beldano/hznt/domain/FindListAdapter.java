/*
 * Feeds a list of SoftWen.Shotwen articles to an Android list view, inflating one row layout for
 * each new view and filling each row from the article at the same position. The constructor keeps
 * the list by reference, so later edits to it appear once the view is told the data changed.
 */
package com.beldano.hznt.domain;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.util.List;

/**
 * 发现页的文章列表: 每行封面、标题、摘要和发布日期
 */
public class FindListAdapter extends BaseAdapter {

    private Context context;
    private List<SoftWen.Shotwen> lists;

    public FindListAdapter(Context context, List<SoftWen.Shotwen> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows and getItem and getView are
        // never called.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public SoftWen.Shotwen getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.domain_find_list_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SoftWen.Shotwen article = getItem(position);
        holder.title.setText(article.title);
        holder.content.setText(article.desc);
        // create_time is treated as seconds and scaled to milliseconds; the long literal makes the
        // product long, so 1500000000 becomes 1500000000000 without int overflow.
        holder.date.setText(DateFormatUtil.forString(article.create_time * 1000L));
        // Requests the cover image at 500 by 400 for this row's ImageView.
        VolleyManager.loaderImage(holder.image, article.path, 500, 400);
        return convertView;
    }

    /**
     * Caches the four child views of one row; being static, it holds no reference to the adapter.
     */
    static class ViewHolder {
        ImageView image;
        TextView title;
        TextView content;
        TextView date;
    }
}
