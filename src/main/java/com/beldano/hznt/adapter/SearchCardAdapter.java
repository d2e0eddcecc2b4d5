/*
 * Lists card-search results in a RecyclerView, each with the person's photo, name, company and
 * position, trade and connection count, and a status button driven by the result's relation value.
 * With relation 0 the button posts a card-exchange request, and a successful reply marks both the
 * data item and the row as sent. Tapping anywhere else on the row posts an open record for that
 * user and starts their card screen at once. setmData swaps the whole list and redraws it.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.contacts.SearchCardObj;
import com.beldano.hznt.myview.RoundImageView;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.List;

public class SearchCardAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list is kept by reference, so changes the caller makes show up only after a notify call.
     */
    private List<SearchCardObj.SearchCardList.SearchCardContent> mData;

    public SearchCardAdapter(Context context, List<SearchCardObj.SearchCardList.SearchCardContent> mData) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = mData;
    }

    /**
     * Replaces the backing list and redraws every row; a null list would make getItemCount throw.
     */
    public void setmData(List<SearchCardObj.SearchCardList.SearchCardContent> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false keeps the layout's parameters and
        // leaves adding the view to RecyclerView.
        View view = mInflater.inflate(R.layout.adapter_tradelist, parent, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHoder holder = (ViewHoder) viewHolder;
        final SearchCardObj.SearchCardList.SearchCardContent searchCardContent = mData.get(position);
        GlideUtils.load(mContext, holder.iv_userhead, searchCardContent.getUser().getHead_pic());
        holder.tv_username.setText(searchCardContent.getUser().getRealname());
        // Company and position are joined with no separator between them.
        holder.tv_usertitle.setText(searchCardContent.getUser().getCorp_name() + searchCardContent.getUser().getPosition());
        holder.tv_userpopularity.setText(searchCardContent.getUser().getTrade_name() + " ∣ 人脉值(" + searchCardContent.getRelation_number() + ")");
        // Relation 0 shows an enabled send-card button, 1 a disabled sent button, and 3 an enabled
        // start-chat button. Case 2 and any other value change nothing, so a recycled row keeps
        // the state it last showed.
        switch (searchCardContent.getRelation()) {
            case 0:
                holder.rl_status.setBackgroundResource(R.drawable.list_but_select);
                holder.tv_status.setText("互递名片");
                holder.rl_status.setEnabled(true);
                break;
            case 1:
                holder.rl_status.setBackgroundResource(R.drawable.buttonbg_press);
                holder.tv_status.setText("已发送");
                holder.rl_status.setEnabled(false);
                break;
            case 2:
                break;
            case 3:
                holder.rl_status.setBackgroundResource(R.drawable.list_but_select);
                holder.tv_status.setText("发起聊天");
                holder.rl_status.setEnabled(true);
                break;
        }
        // A tap sends a request only while the relation is 0. The start-chat state (relation 3)
        // does nothing in this handler.
        holder.rl_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchCardContent.getRelation() == 0) {
                    HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/friend/send"), HttpManager.getMap("to_user_id", String.valueOf(searchCardContent.getUser().getUser_id())), new HttpManager.Responses() {
                        @Override
                        public void onResponse(String response, int action_id) {
                            // The server's message is shown as a toast. The relation is set to 1
                            // on the data item so later binds keep the sent look, and the captured
                            // holder is updated right away.
                            ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                            Toast.makeText(mContext, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
                            searchCardContent.setRelation(1);
                            holder.rl_status.setBackgroundResource(R.drawable.buttonbg_press);
                            holder.tv_status.setText("已发送");
                            holder.rl_status.setEnabled(false);
                        }

                        // On error nothing happens, so the button stays enabled and can be tapped
                        // again.
                        @Override
                        public void onErrorResponse(VolleyError error, int action_id) {

                        }
                    }, 0);
                }
            }
        });
        holder.rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open record is sent without waiting for a result. The card screen is started
                // straight after, whatever the reply.
                HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/base/open"), HttpManager.getMap("open_type", "search", "open_user_id",
                        String.valueOf(searchCardContent.getUser().getUser_id())), new HttpManager.Responses() {
                    @Override
                    public void onResponse(String response, int action_id) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int action_id) {

                    }
                }, 0);
                CardInfoActivity.start(mContext, String.valueOf(searchCardContent.getUser().getUser_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the row's views, found once per inflated row so binding skips repeated lookups.
     */
    class ViewHoder extends RecyclerView.ViewHolder {
        RoundImageView iv_userhead;
        TextView tv_username, tv_usertitle, tv_userpopularity, tv_status;
        RelativeLayout rl_status;
        RelativeLayout rl_all;

        public ViewHoder(View view) {
            super(view);
            this.iv_userhead = (RoundImageView) view.findViewById(R.id.iv_userhead);
            this.tv_username = (TextView) view.findViewById(R.id.tv_username);
            this.tv_usertitle = (TextView) view.findViewById(R.id.tv_usertitle);
            this.tv_userpopularity = (TextView) view.findViewById(R.id.tv_userpopularity);
            this.tv_status = (TextView) view.findViewById(R.id.tv_status);
            this.rl_status = (RelativeLayout) view.findViewById(R.id.rl_status);
            rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
        }
    }
}
