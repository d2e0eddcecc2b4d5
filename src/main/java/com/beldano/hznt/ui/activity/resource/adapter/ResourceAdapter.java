/*
 * Binds each resource entry to a resource_item_activity row: a personal or company label, the
 * name, company, service and type text, a type background chosen by type_id, and a picture loaded
 * through VolleyManager at 200 by 200. Rows carry no selection state; getView only picks or
 * inflates a view and fills it through showResource.
 */
package com.beldano.hznt.ui.activity.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.resource.entity.ResourceEntity;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.List;

public class ResourceAdapter extends BaseAdapter {

    private Context context;

    /**
     * The caller's list itself, not a copy; getCount reads its current size.
     */
    private List<ResourceEntity.Data.Resources_list> resources_lists;

    public ResourceAdapter(Context context, List<ResourceEntity.Data.Resources_list> resources_lists) {
        this.context = context;
        this.resources_lists = resources_lists;
    }

    @Override
    public int getCount() {
        return resources_lists.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0; rows are read straight from
     * resources_lists.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceEntity.Data.Resources_list resources_list = resources_lists.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent; the holder stored in the tag lets recycled views skip the
            // findViewById calls.
            convertView = LayoutInflater.from(context).inflate(R.layout.resource_item_activity, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every text and the picture are set again on each bind, replacing what the recycled view
        // showed.
        showResource(viewHolder, resources_list);
        return convertView;
    }

    /**
     * 展示资源信息
     *
     * @param viewHolder
     * @param resources_list
     */
    private void showResource(ViewHolder viewHolder, ResourceEntity.Data.Resources_list resources_list) {
        // is_corp 0 gives the personal label; any other value gives the company label.
        if (resources_list.getIs_corp() == 0) {
            viewHolder.tv_resource_corp.setText("(个人)");
        } else {
            viewHolder.tv_resource_corp.setText("(企业)");
        }
        viewHolder.tv_resource_realname.setText(resources_list.getRealname());
        viewHolder.tv_resource_company.setText(resources_list.getCorp_name());
        viewHolder.tv_resource_service_type.setText(resources_list.getService_list());
        // getType_list must not return null, since trim is called on it.
        String type_list = resources_list.getType_list().trim();
        viewHolder.tv_resource_type.setText(type_list);
        // type_id modulo 4 picks the background; e.g. type_id 5 gives 1, yellow. A negative
        // type_id gives a negative remainder, matches no branch and leaves the previous
        // background.
        if (resources_list.getType_id() % 4 == 0) {
            viewHolder.tv_resource_type.setBackground(context.getResources().getDrawable(R.drawable.resource_type_item_blue_bg));
        } else if (resources_list.getType_id() % 4 == 1) {
            viewHolder.tv_resource_type.setBackground(context.getResources().getDrawable(R.drawable.resource_type_item_yellow_bg));
        } else if (resources_list.getType_id() % 4 == 2) {
            viewHolder.tv_resource_type.setBackground(context.getResources().getDrawable(R.drawable.resource_type_item_purple_bg));
        } else if (resources_list.getType_id() % 4 == 3) {
            viewHolder.tv_resource_type.setBackground(context.getResources().getDrawable(R.drawable.resource_type_item_red_bg));
        }
        String path = resources_list.getPath();
        // The stored path is passed through ImageUrl.getUrl before the 200 by 200 load.
        path = ImageUrl.getUrl(path);
        VolleyManager.loaderImage(context, viewHolder.riv_resource_pic, path, 200, 200);
    }

    /**
     * Caches the children of one row view; it is kept in the view's tag.
     */
    class ViewHolder {
        XCRoundRectImageView riv_resource_pic;
        TextView tv_resource_realname, tv_resource_company, tv_resource_service_type, tv_resource_type, tv_resource_corp;

        public ViewHolder(View convertView) {
            riv_resource_pic = (XCRoundRectImageView) convertView.findViewById(R.id.riv_resource_pic);
            tv_resource_realname = (TextView) convertView.findViewById(R.id.tv_resource_realname);
            tv_resource_company = (TextView) convertView.findViewById(R.id.tv_resource_company);
            tv_resource_service_type = (TextView) convertView.findViewById(R.id.tv_resource_service_type);
            tv_resource_type = (TextView) convertView.findViewById(R.id.tv_resource_type);
            tv_resource_corp = (TextView) convertView.findViewById(R.id.tv_resource_corp);
        }
    }
}
