/*
 * List adapter for SoftWen.Shotwen articles that fills each row with the title, category, summary,
 * creation date, cover image and a review-status icon. Two switches shape every row: is_mydraft,
 * fixed in the constructor, shows the post control only when it is 1, and STATE, set through
 * setSTATE, hides the edit bar when it is 0 and shows it for any other value. The look, update,
 * delete and post actions are passed to MyArticleInterface with the row position, so the caller
 * decides what each one does. setSTATE does not redraw anything; rows pick up the new value when
 * they are next bound, for example after notifyDataSetChanged.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.SoftWen;
import com.beldano.hznt.interfaces.MyArticleInterface;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.util.List;

public class MyArticleAdapter extends BaseAdapter {

    Context context;
    List<SoftWen.Shotwen> lists;
    MyArticleInterface anInterface;
    int is_mydraft = 2;

    public MyArticleAdapter(Context context, List<SoftWen.Shotwen> lists, MyArticleInterface anInterface, int type) {
        this.context = context;
        this.lists = lists;
        this.anInterface = anInterface;
        this.is_mydraft = type;

    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Defaults to 0, so the edit bar starts hidden until setSTATE gives it another value.
     */
    int STATE;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final SoftWen.Shotwen article = (SoftWen.Shotwen) getItem(position);

        ViewHolder holder;
        // The holder is created with a new row and stored in its tag, so a recycled row skips the
        // findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.my_article_list_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(article.title);
        holder.type.setText(article.cat_name);
        holder.content.setText(article.desc);
        // create_time is taken as seconds and multiplied by 1000L to get milliseconds in long
        // arithmetic, which avoids int overflow for large values.
        holder.date.setText(DateFormatUtil.forString(article.create_time * 1000L));
        VolleyManager.loaderImage(holder.image, article.path, 500, 400);


        // Both the post visibility and the edit-bar visibility are set on every bind, so a
        // recycled row never keeps the previous article's state.
        if (is_mydraft == 1) {
            holder.post.setVisibility(View.VISIBLE);
        } else {
            holder.post.setVisibility(View.GONE);
        }

        if (STATE == 0) {
            holder.update_layout.setVisibility(View.GONE);
            LogUtil.e("******", "隐藏" + STATE);
        } else {
            holder.update_layout.setVisibility(View.VISIBLE);
            LogUtil.e("******", "显示");
        }
        // look and look_layout both call look, so a tap on either area opens the same article.
        holder.look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anInterface.look(position);
            }
        });
        holder.look_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anInterface.look(position);
            }
        });
        holder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anInterface.update(position);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anInterface.delete(position);
            }
        });
        // All five listeners capture the position of this bind, so a recycled row reports its
        // current index.
        holder.post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anInterface.post(position);
            }
        });
        // status 3 hides the icon, and 0 to 2 set it back to VISIBLE.
        // Other values leave the previous row's icon in place.
        switch (article.status) {
            case 0:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setImageResource(R.drawable.checking);
                break;
            case 1:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setImageResource(R.drawable.pass);
                break;
            case 2:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setImageResource(R.drawable.no_pass);
                break;
            case 3:
                holder.status.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Holds the twelve child views of one row, looked up once when the row is inflated.
     */
    private class ViewHolder {
        ImageView image;
        TextView title;
        TextView content;
        TextView type;
        TextView date;
        LinearLayout update_layout;
        LinearLayout look;
        LinearLayout update;
        LinearLayout delete;
        RelativeLayout look_layout;
        LinearLayout post;
        ImageView status;

        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
            type = (TextView) view.findViewById(R.id.type);
            date = (TextView) view.findViewById(R.id.date);
            update_layout = (LinearLayout) view.findViewById(R.id.update_layout);
            look = (LinearLayout) view.findViewById(R.id.look);
            update = (LinearLayout) view.findViewById(R.id.update);
            delete = (LinearLayout) view.findViewById(R.id.delete);
            look_layout = (RelativeLayout) view.findViewById(R.id.look_layout);
            post = (LinearLayout) view.findViewById(R.id.post);
            status = (ImageView) view.findViewById(R.id.status);
            view.setTag(this);
        }
    }

    /**
     * Changes the edit-bar switch for rows bound after the call; rows already on screen keep their
     * old visibility until they are bound again.
     */
    public void setSTATE(int STATE) {
        this.STATE = STATE;
    }
}
