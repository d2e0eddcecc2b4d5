/*
 * Shows at most ten image cells of a card group's members, using the img layout. The last two
 * shown cells are add and delete buttons instead of member pictures. A tap on either calls back
 * through AddOrDel, and the caller decides what adding and deleting mean.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardGroup20;
import com.beldano.myutil.http.HttpManager;

import java.util.List;

public class UpdateCardGroupAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CardGroup20.DataBean.ListBean.UserListBean> list;
    private AddOrDel addOrDel;

    public UpdateCardGroupAdapter(Context context, List<CardGroup20.DataBean.ListBean.UserListBean> list, AddOrDel addOrDel) {
        this.context = context;
        this.list = list;
        this.addOrDel = addOrDel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.img, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The last two list entries, or slots 8 and 9 when the list is capped, become buttons. For
        // a list of 5, positions 0 to 2 show pictures, 3 is add and 4 is delete. For a list of 12,
        // only ten cells exist, 8 is add and 9 is delete, and entries 10 and 11 are never shown.
        if (position == list.size() - 1 || position == 9) {
            viewHolder.img.setImageResource(R.drawable.chat_deletebutton);
        } else if (position == list.size() - 2 || position == 8) {
            viewHolder.img.setImageResource(R.drawable.chat_addbutton);
        } else {
            // A member's picture is loaded from head_pic at 300 by 300.
            HttpManager.loaderImage(viewHolder.img, list.get(position).head_pic, 300, 300);
        }
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the same test as the image choice above, so a button's action always
                // matches its icon, and picture cells ignore taps.
                if (position == list.size() - 1 || position == 9) {
                    addOrDel.del();
                } else if (position == list.size() - 2 || position == 8) {
                    addOrDel.add();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the grid at ten cells, which makes positions 8 and 9 the last two whenever the list
        // is longer.
        return list.size() > 10 ? 10 : list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    /**
     * Implemented by the caller, which receives taps on the add and delete cells.
     */
    public interface AddOrDel {
        void add();

        void del();
    }
}
