/*
 * Binds a list of gift entries to list rows: each new row is inflated from one layout, and its
 * four child views are cached in a ViewHolder stored as the row's tag. When a recycled row is
 * passed in, getView reuses that holder instead of looking up the views again. showMyGift then
 * fills the row with the name and a tenth of the shop price. It shows an "X" count only for
 * entries whose goods id is not 1, and loads the image at 160 by 160 after ImageUrl.getUrl turns
 * the stored path into a URL. The constructor keeps the caller's list itself, and every row lookup
 * reads from it.
 */
package com.beldano.hznt.ui.activity.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.center.entity.MyGiftResponseEntity;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.List;

public class MyGiftListAdapter extends BaseAdapter{
    private Context context;
    private List<MyGiftResponseEntity.Data.Assets_goods> my_gifts;
    private LayoutInflater layoutInflater;
    public MyGiftListAdapter(Context context,List<MyGiftResponseEntity.Data.Assets_goods> my_gifts){
        this.context = context;
        this.my_gifts = my_gifts;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // The row count comes straight from the stored list, so the list passed to the constructor
        // must not be null.
        return my_gifts.size();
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
        MyGiftResponseEntity.Data.Assets_goods  my_gift = my_gifts.get(position);
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // holder is attached as the tag that the else branch reads back.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.center_gift_item,null);
            viewHolder.iv_my_gift_list_pic = (ImageView) convertView.findViewById(R.id.iv_my_gift_list_pic);
            viewHolder.tv_my_gift_list_name = (TextView) convertView.findViewById(R.id.tv_my_gift_list_name);
            viewHolder.tv_my_gift_list_money = (TextView) convertView.findViewById(R.id.tv_my_gift_list_money);
            viewHolder.tv_my_gift_count = (TextView) convertView.findViewById(R.id.tv_my_gift_count);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding happens on every call, whether the row is new or recycled, so leftover values
        // from another position are overwritten.
        showMyGift(my_gift,viewHolder);
        return convertView;
    }

    private void  showMyGift(MyGiftResponseEntity.Data.Assets_goods my_gift, ViewHolder viewHolder){
        viewHolder.tv_my_gift_list_name.setText(my_gift.getGoods_name());
        // Entries with goods id 1 show only the price. INVISIBLE hides the count but keeps its
        // space in the row.
        if(my_gift.getGoods_id() == 1){
            viewHolder.tv_my_gift_list_money.setText(""+my_gift.getShop_price()/10);
            viewHolder.tv_my_gift_count.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.tv_my_gift_list_money.setText(my_gift.getShop_price()/10+"");
            // VISIBLE has to be set again here because a recycled row may still be hidden from an
            // earlier goods-id-1 entry.
            viewHolder.tv_my_gift_count.setVisibility(View.VISIBLE);
            viewHolder.tv_my_gift_count.setText("X"+my_gift.getCount());
        }
        String path = my_gift.getPath();
        path = ImageUrl.getUrl(path);
        VolleyManager.loaderImage(context, viewHolder.iv_my_gift_list_pic, path, 160, 160);
    }
    /**
     * Caches the looked-up child views of one row so that rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder{
        ImageView  iv_my_gift_list_pic;
        TextView tv_my_gift_list_name;
        TextView tv_my_gift_list_money;
        TextView tv_my_gift_count;
    }
}
