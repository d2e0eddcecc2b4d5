/*
 * Binds a list of trade contact entries to RecyclerView rows inflated from adapter_tradelist. Each
 * row shows a head picture, the name, the company joined to the position, the trade name with a
 * relation count, and a status button whose background and label follow the entry's relation code.
 * Tapping the row posts an open-card record and starts CardInfoActivity at once, without waiting
 * for the reply. Tapping the button acts on the same relation code, and a successful send changes
 * the entry in place and redraws every row. The list passed to the constructor or setmData is kept
 * as the same reference, not copied.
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
import com.beldano.hznt.domain.contacts.TradeListObj;
import com.beldano.hznt.myview.RoundImageView;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.List;

import io.rong.imkit.RongIM;

public class TradeListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Rows read this list by adapter position, and getItemCount calls size() on it, so it must not
     * be null.
     */
    private List<TradeListObj.TradeList.TradeContent> mData;

    public TradeListAdapter(Context mContext, List<TradeListObj.TradeList.TradeContent> mData) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
    }

    /**
     * Swaps in a new list and redraws every row; the old list is no longer read.
     */
    public void setmData(List<TradeListObj.TradeList.TradeContent> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_tradelist, parent, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHoder hoder = (ViewHoder) holder;
        final TradeListObj.TradeList.TradeContent tradeContent = mData.get(position);
        // The button is enabled on every bind, whatever state a recycled holder carried.
        hoder.rl_status.setEnabled(true);
        //加载头像
        GlideUtils.load(mContext, hoder.iv_userhead, tradeContent.getHead_pic());
        //添加名字
        hoder.tv_username.setText(tradeContent.getRealname());
        //添加职位
        hoder.tv_usertitle.setText(tradeContent.getCorp_name() + tradeContent.getPosition());
        //添加人脉值
        hoder.tv_userpopularity.setText(tradeContent.getTrade_name() + " \u2223 人脉值(" + tradeContent.getRelation_number() + ")");
        //判断按钮状态
        switch (tradeContent.getRelation()) {
            // Codes 0 and 3 match the click handler below. Any other code except 1 falls to
            // default and looks like code 0. For example, a code of 2 shows the exchange label,
            // but tapping it does nothing, because the click switch has no case for 2.
            case 0:
                hoder.rl_status.setBackgroundResource(R.drawable.list_but_select);
                hoder.tv_status.setText("互递名片");
                break;
            case 1:
                // Code 1 is the sent state: it uses the pressed background, and taps on it are
                // ignored.
                hoder.rl_status.setBackgroundResource(R.drawable.buttonbg_press);
                hoder.tv_status.setText("已发送");
                break;
            case 3:
                hoder.rl_status.setBackgroundResource(R.drawable.list_but_select);
                hoder.tv_status.setText("聊天");
                break;
            default:
                hoder.rl_status.setBackgroundResource(R.drawable.list_but_select);
                hoder.tv_status.setText("互递名片");
                break;
        }
        // The post and the activity start run one after the other and do not depend on each other.
        // Both reply callbacks are empty, so a failed request still opens the card.
        hoder.rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request sends open_type "dynamic" and the entry's user id, converted to a
                // string.
                HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/base/open"), HttpManager.getMap("open_type", "dynamic", "open_user_id", String.valueOf(tradeContent.getUser_id())), new HttpManager.Responses() {
                    @Override
                    public void onResponse(String response, int requestCode) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int requestCode) {

                    }
                }, 0);
                CardInfoActivity.start(mContext, String.valueOf(tradeContent.getUser_id()));
            }
        });
        //点击事件
        hoder.rl_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relation 0 sends a request and 3 opens a chat. Taps in every other state do
                // nothing here.
                switch (tradeContent.getRelation()) {
                    case 0:
                        HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/friend/send"), HttpManager.getMap("to_user_id", String.valueOf(tradeContent.getUser_id())), new HttpManager.Responses() {
                            @Override
                            public void onResponse(String response, int requestCode) {
                                // After any reply that parses, the row's relation is set to sent
                                // and the rows are drawn again, so the row shows it wherever it is
                                // now, and a holder that shows another row by then is left alone.
                                ParentDoamin doamin = JsonManager.parseJson(response, ParentDoamin.class);
                                Toast.makeText(mContext, doamin.getMsg(), Toast.LENGTH_SHORT).show();
                                tradeContent.setRelation(1);
                                notifyDataSetChanged();
                            }

                            // On failure the relation stays 0, so the button keeps its first label
                            // and can be tapped again.
                            @Override
                            public void onErrorResponse(VolleyError error, int requestCode) {

                            }
                        }, 0);

                        break;
                    case 3:
                        // The chat target is the user id as a string, and the chat title is the
                        // real name.
                        RongIM.getInstance().startPrivateChat(mContext, String.valueOf(tradeContent.getUser_id()), tradeContent.getRealname());
                        break;
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the row's views once per inflated view, so binding only sets their contents.
     */
    class ViewHoder extends RecyclerView.ViewHolder {
        private RoundImageView iv_userhead;
        private TextView tv_username;
        private TextView tv_usertitle;
        private TextView tv_userpopularity;
        private TextView tv_status;
        private RelativeLayout rl_status;
        private RelativeLayout rl_all;

        public ViewHoder(View itemView) {
            super(itemView);
            iv_userhead = (RoundImageView) itemView.findViewById(R.id.iv_userhead);
            tv_username = (TextView) itemView.findViewById(R.id.tv_username);
            tv_usertitle = (TextView) itemView.findViewById(R.id.tv_usertitle);
            tv_userpopularity = (TextView) itemView.findViewById(R.id.tv_userpopularity);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            rl_status = (RelativeLayout) itemView.findViewById(R.id.rl_status);
            rl_all = (RelativeLayout) itemView.findViewById(R.id.rl_all);
        }
    }
}
