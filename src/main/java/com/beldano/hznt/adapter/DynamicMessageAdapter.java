/*
 * Shows activity notices in a RecyclerView. For each entry it loads the sender's avatar and fills
 * in the sender's real name, the title, the content and a formatted time. setmData replaces the
 * whole list and triggers a full redraw. Row views are looked up once per holder in
 * onCreateViewHolder and filled in onBindViewHolder.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.contacts.DynamicMessageObj;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.myutil.util.GlideUtils;
import com.beldano.myutil.util.TimeUtil;

import java.util.List;

public class DynamicMessageAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Held by reference, and getItemCount reads its size directly, so it must not be null.
     */
    private List<DynamicMessageObj.DynamicMessageData.DynamicMessageList> mData;
    private LayoutInflater mInflater;

    public DynamicMessageAdapter(Context context, List<DynamicMessageObj.DynamicMessageData.DynamicMessageList> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);
    }

    public void setmData(List<DynamicMessageObj.DynamicMessageData.DynamicMessageList> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets the item use the RecyclerView's
        // layout params while RecyclerView does the attaching.
        View view = mInflater.inflate(R.layout.adapter_dynamic_message, parent, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHoder hoder = (ViewHoder) holder;
        final DynamicMessageObj.DynamicMessageData.DynamicMessageList data = mData.get(position);

        // getSend_user must be non-null for every entry, since both the avatar and the name read
        // from it.
        GlideUtils.load(mContext,hoder.iv_head,data.getSend_user().getHead_pic());
        hoder.tv_username.setText(data.getSend_user().getRealname());
        hoder.tv_opera.setText(data.getTitle());
        // A null content becomes empty text, so a reused row does not keep the previous entry's
        // text.
        hoder.tv_content.setText(data.getContent()==null?"":data.getContent());
        // create_time is in seconds and is multiplied by 1000 before it reaches TimeUtil, so
        // 1600000000 becomes 1600000000000.
        hoder.tv_date.setText(TimeUtil.getString(data.getCreate_time()*1000L));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the five child views once per created holder, so binding only has to set values.
     */
    class ViewHoder extends RecyclerView.ViewHolder {
        private XCRoundRectImageView iv_head;
        private TextView tv_username;
        private TextView tv_opera;
        private TextView tv_content;
        private TextView tv_date;

        public ViewHoder(View itemView) {
            super(itemView);
            iv_head = (XCRoundRectImageView) itemView.findViewById(R.id.iv_head);
            tv_username = (TextView) itemView.findViewById(R.id.tv_username);
            tv_opera = (TextView) itemView.findViewById(R.id.tv_opera);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
