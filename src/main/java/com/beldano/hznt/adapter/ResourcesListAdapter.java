/*
 * Binds resource-list rows in one of two looks. A row whose type is -1 is drawn as an ad, and any
 * other row is drawn as a user-posted resource with its author's portrait and name. Closing an ad
 * removes it from the list and saves a blacklist record holding the user id, the ad id and the
 * close time. filterAd later asks that blacklist about each item's ad id at one shared timestamp,
 * so lists loaded again leave those ads out. Tapping a row opens the ad's link in a web page, or
 * opens the resource's detail screen and raises the click count shown.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.ResourcesObj;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.find.activity.ResourceDetailActivity;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.db.AdBlacklistManager;
import com.beldano.myutil.db.entity.AdBlacklist;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.Iterator;
import java.util.List;

public class ResourcesListAdapter extends CommonExtendAdapter<ResourcesObj.Data.ResourcesInfo> {


    public ResourcesListAdapter(Context context, List<ResourcesObj.Data.ResourcesInfo> mDatas) {
        super(context, R.layout.resources_recycle_item, mDatas);
    }

    /**
     * Both branches set the visibility of both containers, because a recycled row may last have
     * shown the other kind of item.
     */
    @Override
    public void convert(ViewHolder holder, final ResourcesObj.Data.ResourcesInfo resourcesInfo) {
        XCRoundRectImageView img_head = (XCRoundRectImageView) holder.getView(R.id.riv_pic);

        // 广告
        if (resourcesInfo.getType() == -1) {
            holder.setVisible(R.id.lay_info, false);
            holder.setVisible(R.id.lay_ad_info, true);

            // The close handler removes the item by object identity from the adapter's list and
            // redraws before it writes the record. Any exception from building or saving the
            // record is only printed, so the ad can vanish from screen without being blacklisted.
            holder.setOnClickListener(R.id.iv_ad_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mDatas.remove(resourcesInfo);
                        notifyDataSetChanged();
                        // 添加记录到数据库
                        long currentTime = System.currentTimeMillis();
                        AdBlacklist adBlacklist = new AdBlacklist(null, Long.valueOf(SharePreferenceUtil.getMyUserId(mContext)), resourcesInfo.getAd_id(), currentTime);
                        AdBlacklistManager.getInstance().add(adBlacklist);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // 赋值
            HttpManager.loaderImage(img_head, ImageUrl.getUrl(resourcesInfo.getAd_pic()), 200, 200);
            // Ad rows fill only the picture and title; the time, click and author views sit in the
            // hidden info container.
            holder.setText(R.id.tv_title, resourcesInfo.getAd_name());
        } else {
            holder.setVisible(R.id.lay_info, true);
            holder.setVisible(R.id.lay_ad_info, false);

            // 赋值
            HttpManager.loaderImage(img_head, ImageUrl.getUrl(resourcesInfo.getThumb_img()), 200, 200);
            holder.setText(R.id.tv_title, resourcesInfo.getKeywords());
            holder.setText(R.id.tv_time, resourcesInfo.getTime());
            // The click count is held as text, which is why the tap handler below parses it before
            // adding one.
            holder.setText(R.id.tv_total_click, resourcesInfo.getTotal_click());
            //头像设置
            String url = ImageUrl.getUrl(resourcesInfo.getHead_pic());
            HttpManager.loaderImage((ImageView) holder.getView(R.id.civ_my_portrait), url, 100, 100);
            holder.setText(R.id.tv_my_name, resourcesInfo.getNickname());
        }

        // 点击操作
        holder.setOnClickListener(R.id.lay_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 广告
                if (resourcesInfo.getType() == -1) {
                    // An ad with an empty or null link ignores the tap.
                    if (!TextUtils.isEmpty(resourcesInfo.getAd_link())) {
                        Intent i = new Intent(mContext, WebActivity.class);
                        i.putExtra("url", resourcesInfo.getAd_link());
                        i.putExtra("title", resourcesInfo.getAd_name());
                        mContext.startActivity(i);
                    }
                } else {
                    Intent detail = new Intent(mContext, ResourceDetailActivity.class);
                    // The detail screen gets the resource id as a string plus a fixed type of "1".
                    detail.putExtra("Resource_id", String.valueOf(resourcesInfo.getResource_id()));
                    detail.putExtra("type", "1");
                    mContext.startActivity(detail);
                    try {
                        // The count goes up only on the local item, e.g. "12" becomes "13". A null
                        // or non-numeric count throws, the exception is swallowed and the text
                        // stays as it was. The detail screen has already been started either way.
                        resourcesInfo.setTotal_click(String.valueOf(Integer.parseInt(resourcesInfo.getTotal_click()) + 1));
                        notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 过滤已经被用户从list中删除的广告
     */
    public static int filterAd(List<ResourcesObj.Data.ResourcesInfo> datas) {
        // Returns how many items were removed, and 0 for a null or empty list. Every item is
        // checked by its ad id, whatever its type. The single timestamp is passed to each lookup,
        // and Iterator.remove deletes matches from the caller's list in place without a
        // concurrent-modification error.
        int filterCount = 0;
        if (datas == null || datas.size() == 0) {
            return filterCount;
        }
        long currentTime = System.currentTimeMillis();

        Iterator<ResourcesObj.Data.ResourcesInfo> iterator = datas.iterator();
        while (iterator.hasNext()) {
            ResourcesObj.Data.ResourcesInfo resourcesInfo = iterator.next();
            if (AdBlacklistManager.getInstance().isExistWithAdId(resourcesInfo.getAd_id(), currentTime)) {
                LogUtil.d("广告", "过滤的广告: " + resourcesInfo.getAd_id());
                iterator.remove();
                filterCount++;
            }
        }
        return filterCount;
    }
}
