/*
 * Binds a list of string arrays to grid cells, each showing an image and a delete button, using
 * element 1 of each array as either an image URL or the marker "not_url". Marker cells show an add
 * icon and hide the delete button; tapping one shows the progress bar and not_show_bg, then passes
 * the position to Upload.add. Delete taps pass the position to Upload.dele. The caller supplies
 * the callback and changes the list itself.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.beldano.hznt.R;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.List;

public class WriteCopInfoGrivAdapter extends BaseAdapter {
    /**
     * Kept by reference, so the caller's edits show after a refresh; every array needs at least
     * two elements, or getItem throws.
     */
    private List<String[]> resId;
    private Context context;
    private Upload upload;
    boolean flag=false;

    public WriteCopInfoGrivAdapter(Context context, List<String[]> resId, Upload upload) {
        this.context = context;
        this.resId = resId;
        this.upload=upload;
    }

    @Override
    public int getCount() {
        return resId.size();
    }

    @Override
    public Object getItem(int position) {
        return resId.get(position)[1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String url = (String) getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context.getApplicationContext(), R.layout.write_cop_info_griv_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (url.equals("not_url")) {
            holder.imageView.setImageResource(R.drawable.w_add_image);
            holder.del.setVisibility(View.GONE);
        } else {
            holder.del.setVisibility(View.VISIBLE);

            // Any real image after position 0 always loads, but position 0 loads only when flag is
            // set, and flag is set only after position 0 has skipped. Example: bind 0 (skip, flag
            // becomes true), bind 0 again (load, flag becomes false), bind 2 (load, flag stays
            // false).
            if(flag || position>0){
                VolleyManager.loaderImage(holder.imageView, url, 400, 600, R.drawable.not_show_bg, R.drawable.not_show_bg);
            }

            if(position==0 && !flag){
                flag=true;
            }else{
                flag=false;
            }
        }

        // Cleared on every bind, so a refresh hides any spinner that an earlier tap showed.
        holder.pb.setVisibility(View.GONE);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url.equals("not_url")) {
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(R.drawable.not_show_bg);
                    upload.add(position);
                }
            }
        });

        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload.dele(position);
            }
        });

        return convertView;

    }


    private class ViewHolder {
        ImageView imageView, del;
        ProgressBar pb;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            del = (ImageView) view.findViewById(R.id.del);
            pb = (ProgressBar) view.findViewById(R.id.pb);
            // The tag lets getView get this holder back when the view is recycled.
            view.setTag(this);
        }
    }

    public interface Upload {
        void add(int position);

        void dele(int position);
    }
}
