/*
 * Binds each resource entry to a my_resource_item row: a personal or company label, the name,
 * company, service and type text, a type background chosen by resource_id, and a picture loaded
 * through VolleyManager. It also runs a multi-select mode. getView records each position's mark
 * view in imageViews and paints it from selectResourceEntities and selecting. showSelectView and
 * hideSelectView switch the flag and every recorded mark, and updateSelectList toggles one
 * position.
 */
package com.beldano.hznt.ui.activity.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.resource.entity.MyResourceEntity;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the caller's own resources with a selectable mark per row. The mark views are
 * kept by list position, each the view that last showed that row.
 */
public class MyResourceAdapter extends BaseAdapter {

    private Context context;

    /**
     * The caller's list itself, not a copy; getCount reads its current size.
     */
    private List<MyResourceEntity.Data.Resources_list> resources_lists;

    /**
     * Index is the list position, and the value is the mark view most recently bound to it;
     * because row views are recycled, one ImageView can sit at several indices at once.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * Selected rows in the order they were picked; updateSelectList keeps at most one entry per
     * position, and hideSelectView empties it.
     */
    private List<SelectResourceEntity> selectResourceEntities = new ArrayList<>();

    /** Whether the marks are shown, between showSelectView and hideSelectView. */
    private boolean selecting;

    public MyResourceAdapter(Context context, List<MyResourceEntity.Data.Resources_list> resources_lists) {
        this.context = context;
        this.resources_lists = resources_lists;
    }

    /**
     * Returns the live list, so the caller sees later toggles and the clear done by
     * hideSelectView.
     */
    public List<SelectResourceEntity> getSelectResourceEntitys() {
        return selectResourceEntities;
    }

    @Override
    public int getCount() {
        return resources_lists.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        MyResourceEntity.Data.Resources_list resources_list = resources_lists.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // The holder rides in the view's tag, so recycled views skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.my_resource_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //添加ImageView
        while (imageViews.size() <= position) {
            // Pads the list up to this position with the current view, so the set below is in
            // range; e.g. a first bind at position 3 on an empty list adds four entries, and
            // positions 0 to 2 are overwritten when they are bound.
            imageViews.add(viewHolder.iv_my_resource_select);
        }
        // Replaces whatever view was recorded earlier for this position, so updateSelectList acts
        // on the view that shows the row now.
        imageViews.set(position, viewHolder.iv_my_resource_select);
        // A recycled view shows the mark of the row it is bound to now, not the last one.
        boolean selected = false;
        for (SelectResourceEntity entity : selectResourceEntities) {
            // Scans the whole selection with no early exit; a match on position, not on
            // resource_id, is what marks the row.
            selected |= entity.positon == position;
        }
        viewHolder.iv_my_resource_select.setImageResource(selected ? R.drawable.icon_red_select : R.drawable.icon_no_select);
        // Tied to selecting, so rows that scroll into view during select mode show their marks,
        // and rows bound after hideSelectView stay hidden.
        viewHolder.iv_my_resource_select.setVisibility(selecting ? View.VISIBLE : View.GONE);
        showResource(viewHolder, resources_list);
        return convertView;
    }

    /**
     * 展示资源信息
     *
     * @param viewHolder
     * @param resources_list
     */
    private void showResource(ViewHolder viewHolder, MyResourceEntity.Data.Resources_list resources_list) {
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
        // resource_id modulo 4 picks the background; e.g. id 6 gives 2, purple. A negative id
        // leaves a negative remainder that matches no branch, so the row keeps its previous
        // background.
        if (resources_list.getResource_id() % 4 == 0) {
            viewHolder.tv_resource_type.setBackground(context.getResources().getDrawable(R.drawable.resource_type_item_blue_bg));
        } else if (resources_list.getResource_id() % 4 == 1) {
            viewHolder.tv_resource_type.setBackground(context.getResources().getDrawable(R.drawable.resource_type_item_yellow_bg));
        } else if (resources_list.getResource_id() % 4 == 2) {
            viewHolder.tv_resource_type.setBackground(context.getResources().getDrawable(R.drawable.resource_type_item_purple_bg));
        } else if (resources_list.getResource_id() % 4 == 3) {
            viewHolder.tv_resource_type.setBackground(context.getResources().getDrawable(R.drawable.resource_type_item_red_bg));
        }
        String path = resources_list.getPath();
        path = ImageUrl.getUrl(path);
        VolleyManager.loaderImage(context, viewHolder.riv_resource_pic, path, 200, 200);
    }

    /**
     * 显示选择框
     */
    public void showSelectView() {
        // The flag covers rows bound later; the loop shows the marks on views already recorded.
        selecting = true;
        if (imageViews.size() > 0) {
            for (int i = 0; i < imageViews.size(); i++) {
                imageViews.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏选择框
     */
    public void hideSelectView() {
        // Every recorded mark is reset to unselected and GONE, and the selection is cleared, but
        // only when at least one view has been recorded.
        selecting = false;
        if (imageViews.size() > 0) {
            for (int i = 0; i < imageViews.size(); i++) {
                imageViews.get(i).setImageResource(R.drawable.icon_no_select);
                imageViews.get(i).setVisibility(View.GONE);
            }
            //清空集合
            selectResourceEntities.clear();
        }
    }

    /**
     * One selected row: its position, which toggling and getView match on, its resource_id, and
     * the mark view recorded for that position when it was picked.
     */
    public static class SelectResourceEntity {
        ImageView imageView;
        int resource_id;
        int positon;

        public SelectResourceEntity(ImageView imageView, int resource_id, int positon) {
            this.imageView = imageView;
            this.resource_id = resource_id;
            this.positon = positon;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public int getResource_id() {
            return resource_id;
        }

        public int getPositon() {
            return positon;
        }
    }

    /**
     * 更新选择列表
     *
     * @param position
     */
    public void updateSelectList(int position) {
        // Toggles the selection of position and repaints its recorded mark; position must be below
        // imageViews.size(), so it must have been bound by getView first, or get throws.
        LogUtil.e("MyResourceAdapter", "position:" + position);
        LogUtil.e("MyResourceAdapter", "selectResourceEntities.size():" + selectResourceEntities.size());
        if (selectResourceEntities.size() == 0) {
            selectResourceEntities.add(new SelectResourceEntity(imageViews.get(position), resources_lists.get(position).getResource_id(), position));
            imageViews.get(position).setImageResource(R.drawable.icon_red_select);
            return;
        }
        //判断是否已经选择
        for (int i = 0; i < selectResourceEntities.size(); i++) {
            SelectResourceEntity entity = selectResourceEntities.get(i);
            LogUtil.e("MyResourceAdapter","entity.positon:" + entity.positon);
            //判断该位置是否已经选择过，是则取消选择
            if (entity.positon == position) {
                imageViews.get(position).setImageResource(R.drawable.icon_no_select);
                // Removes that instance, and the return right after keeps the loop from running on
                // the shortened list.
                selectResourceEntities.remove(entity);
                LogUtil.e("MyResourceAdapter","取消选择");
                return;
            }
        }
        //添加选择
        imageViews.get(position).setImageResource(R.drawable.icon_red_select);
        selectResourceEntities.add(new SelectResourceEntity(imageViews.get(position), resources_lists.get(position).getResource_id(), position));
        LogUtil.e("MyResourceAdapter","添加选择");
    }

    class ViewHolder {
        XCRoundRectImageView riv_resource_pic;
        TextView tv_resource_realname, tv_resource_company, tv_resource_service_type, tv_resource_type, tv_resource_corp;
        ImageView iv_my_resource_select;

        public ViewHolder(View convertView) {
            riv_resource_pic = (XCRoundRectImageView) convertView.findViewById(R.id.riv_resource_pic);
            tv_resource_realname = (TextView) convertView.findViewById(R.id.tv_resource_realname);
            tv_resource_company = (TextView) convertView.findViewById(R.id.tv_resource_company);
            tv_resource_service_type = (TextView) convertView.findViewById(R.id.tv_resource_service_type);
            tv_resource_type = (TextView) convertView.findViewById(R.id.tv_resource_type);
            tv_resource_corp = (TextView) convertView.findViewById(R.id.tv_resource_corp);
            iv_my_resource_select = (ImageView) convertView.findViewById(R.id.iv_my_resource_select);
        }
    }
}
