/*
 * Shows users with avatar, name, company, trade and relation count, plus a button whose label and
 * action follow the relation value. Tapping a row reports the card open to the server and opens
 * CardInfoActivity for that user. Tapping the button either sends a card exchange request or
 * starts a RongIM private chat. After any reply to a send, the stored relation becomes 1 and the
 * list is redrawn, which disables the button. setmData can replace the list of CircleList entries.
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
import com.beldano.hznt.domain.contacts.CircleUserObj;
import com.beldano.hznt.myview.RoundImageView;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.List;

import io.rong.imkit.RongIM;

public class CircleUserAdapter extends RecyclerView.Adapter {


    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Held by reference; binding reads each entry's relation, and the send callback writes it back
     * into the same entry object.
     */
    private List<CircleUserObj.CircleData.CircleList> mData;


    public CircleUserAdapter(Context mContext, List<CircleUserObj.CircleData.CircleList> mData) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
    }

    /**
     * Replaces the whole list and redraws every row at once.
     */
    public void setmData(List<CircleUserObj.CircleData.CircleList> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_tradelist, parent, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        final ViewHoder holder = (ViewHoder) baseHolder;
        final CircleUserObj.CircleData.CircleList circleList = mData.get(position);


        GlideUtils.load(mContext, holder.iv_userhead, circleList.getUser().getHead_pic());//头像
        holder.tv_username.setText(circleList.getUser().getRealname());//名称
        // Company and position are joined with no separator, e.g. "XCorp" and "Sales" give
        // "XCorpSales".
        holder.tv_usertitle.setText(circleList.getUser().getCorp_name() + circleList.getUser().getPosition());//公司和职位
        // With trade name IT and relation number 12 the text reads "IT ∣ 人脉值(12)".
        holder.tv_userpopularity.setText(circleList.getUser().getTrade_name() + " ∣ 人脉值(" + circleList.getRelation_number() + ")");//行业和人脉值
        int rela = circleList.getRelation();//关系 0：非好友 1：已发送  3：好友
        // Only relations 0, 1 and 3 change the button: 0 and 3 keep it enabled with different
        // labels, while 1 disables it so taps do nothing. Any other value leaves the button as the
        // row last had it.
        switch (rela) {
            case 0:
                holder.rl_status.setBackgroundResource(R.drawable.list_but_select);
                holder.tv_status.setText("互递名片");
                holder.rl_status.setEnabled(true);//可以点击
                break;
            case 1:
                holder.rl_status.setBackgroundResource(R.drawable.buttonbg_press);
                holder.tv_status.setText("已发送");
                holder.rl_status.setEnabled(false);
                break;
            case 3:
                holder.rl_status.setBackgroundResource(R.drawable.list_but_select);
                holder.tv_status.setText("发起聊天");
                holder.rl_status.setEnabled(true);
                break;
        }

        //点击整个item
        holder.rl_all.setOnClickListener(new View.OnClickListener() {
            // The open report is fired with tag 0 and its response and error are ignored;
            // CardInfoActivity opens right away without waiting for the post.
            @Override
            public void onClick(View v) {
                //上报名片打开
                HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/base/open"), HttpManager.getMap(
                        "open_type", "dynamic",
                        "open_user_id", String.valueOf(circleList.getUser().getUser_id())
                ), new HttpManager.Responses() {
                    @Override
                    public void onResponse(String response, int tag) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int tag) {

                    }
                }, 0);

                CardInfoActivity.start(mContext, String.valueOf(circleList.getUser().getUser_id()));//查看该用户名片
            }
        });

        //点击互递名片
        holder.rl_status.setOnClickListener(new View.OnClickListener() {
            // The listener captures this row's entry rather than its position, so it keeps acting
            // on the same user.
            @Override
            public void onClick(View v) {
                // The relation is read again at tap time: a send request goes out only while it
                // is still 0, and 3 opens a chat with the user.
                if (circleList.getRelation() == 0) {
                    HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/friend/send"), HttpManager.getMap(
                            "to_user_id", String.valueOf(circleList.getUser().getUser_id())
                    ), new HttpManager.Responses() {
                        // The reply is parsed into ParentDoamin only to show its msg as a toast.
                        @Override
                        public void onResponse(String response, int tag) {
                            // Any response marks the row as sent, whatever the message says. The
                            // relation stored in circleList is changed and the rows are drawn
                            // again, so the row shows it wherever it is now, and no other row does.
                            ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                            Toast.makeText(mContext, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
                            circleList.setRelation(1);
                            notifyDataSetChanged();
                        }

                        // A failed request is dropped silently: relation stays 0, the button stays
                        // enabled, and another tap sends again.
                        @Override
                        public void onErrorResponse(VolleyError error, int tag) {

                        }
                    }, 0);
                } else if (circleList.getRelation() == 3) {
                    // The user id is the chat target and the real name is the title shown for it.
                    RongIM.getInstance().startPrivateChat(mContext, String.valueOf(circleList.getUser().getUser_id()), circleList.getUser().getRealname());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the views of one adapter_tradelist row, looked up once when the holder is created.
     */
    class ViewHoder extends RecyclerView.ViewHolder {

        RoundImageView iv_userhead;
        TextView tv_username;
        TextView tv_usertitle;
        TextView tv_userpopularity;
        TextView tv_status;
        RelativeLayout rl_status;
        RelativeLayout rl_all;

        public ViewHoder(View itemView) {
            super(itemView);
            iv_userhead = itemView.findViewById(R.id.iv_userhead);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_usertitle = itemView.findViewById(R.id.tv_usertitle);
            tv_userpopularity = itemView.findViewById(R.id.tv_userpopularity);
            tv_status = itemView.findViewById(R.id.tv_status);
            rl_status = itemView.findViewById(R.id.rl_status);
            rl_all = itemView.findViewById(R.id.rl_all);
        }
    }
}
