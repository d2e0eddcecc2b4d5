/*
 * Supplies image cells for a post's detail view from a fixed array of image paths, one rounded
 * image per entry. Each cell's holder is cached in the view's tag. Every getView call has
 * GlideUtils load the path at that index into the reused image view.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldano.hznt.R;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.myutil.util.GlideUtils;

/**动态详情图片适配器
 **/
public class DynamicDetailImageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The array is kept as passed, and its length sets the cell count, so a null array fails in
     * getCount.
     */
    private String[] image_list;

    public DynamicDetailImageAdapter(Context context, String[] image_list) {
        this.mContext = context;
        this.image_list = image_list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return image_list.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the raw path string at that index.
        return image_list[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.adapter_dynamic_detail_image, null);
            holder.iv_multi = (XCRoundRectImageView) view.findViewById(R.id.iv_multi);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Loaded on every call, including for reused views, so a reused cell switches to its new
        // image.
        GlideUtils.load(mContext, holder.iv_multi, image_list[i]);
        return view;
    }

    class ViewHolder {
        XCRoundRectImageView iv_multi;
    }
}
