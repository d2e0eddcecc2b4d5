/*
 * Lists business-card contacts: each row shows the user's avatar, name, company, position and
 * relation count, plus an action button whose label and background come from the item's relation
 * code. Tapping the button sends the current user's card when the code is 0 or 2, then toasts the
 * server's msg. Tapping the row opens CardInfoActivity for that user's id. HFindMineListAdapter
 * subclasses it, which is why the fields and ViewHolder are left open to subclasses.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.HandCard;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.List;

public class HandCardListAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible and held by reference, so subclasses in this package can read it and the
     * caller's list is shown as is.
     */
    List<HandCard.DataBean.ListBean> list;
    Context context;

    public HandCardListAdapter(Context context, List<HandCard.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hand_card_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder holderT = (ViewHolder) holder;
        final HandCard.DataBean.ListBean bean = list.get(position);
        // The avatar is requested at 200 by 200.
        HttpManager.loaderImage(holderT.header_image, bean.getUser().getHead_pic(), 200, 200);
        holderT.name_tv.setText(bean.getUser().getRealname());
        holderT.addr_tv.setText(bean.getUser().getCorp_name());
        // Joins position, a divider and the relation number in parentheses; a position of Manager
        // with a count of 5 shows Manager ∣ followed by the label and (5).
        holderT.rmz_tv.setText(bean.getUser().getPosition() + " ∣ 人脉值(" + bean.getRelation_number() + "）");

        // The normal background is reset first so only codes 1 and 4 end up with the pressed look;
        // a recycled row would otherwise keep a previous row's grey background.
        holderT.bt.setBackgroundResource(R.drawable.buttonbg_normal);
        // Any code outside 1 to 4, including 0, falls to the default label.
        switch (bean.getRelation()) {
            case 2://显示回递名片
                holderT.bt.setText("回递名片");
                break;
            case 1://显示已发送，灰色背景,不可点击
                holderT.bt.setText("已发送");
                holderT.bt.setBackgroundResource(R.drawable.buttonbg_press);
                break;
            case 3://显示发起聊天
                holderT.bt.setText("发起聊天");
                break;
            case 4://黑名单
                holderT.bt.setBackgroundResource(R.drawable.buttonbg_press);
                holderT.bt.setText("黑名单");
                break;
            default:
                holderT.bt.setText("递名片");
                break;
        }
        // TextUtils.isEmpty is true for both null and "", so the time row is hidden in either case
        // and shown only when text exists.
        if (!TextUtils.isEmpty(bean.getCreate_time_string())) {
            holderT.create_time.setVisibility(View.VISIBLE);
            holderT.create_time.setText(bean.getCreate_time_string());
        } else {
            holderT.create_time.setVisibility(View.GONE);
        }
        holderT.bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time from the bound item, so a value changed in the list since the
                // bind is used.
                int relation = bean.getRelation();
                // Only the send and return-card states post a request; taps on rows with codes 1,
                // 3 and 4 do nothing here.
                if (relation == 0 || relation == 2) {// sendMyCard
                    HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/friend/send"), HttpManager.getMap("to_user_id", String.valueOf(bean.getUser().getUser_id())), new HttpManager.Responses() {
                        @Override
                        public void onResponse(String res, int id) {
                            // This local bean is the parsed response and hides the list item of
                            // the same name inside the callback.
                            ParentDoamin bean = JsonManager.parseJson(res, ParentDoamin.class);
                            Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onErrorResponse(VolleyError error, int id) {
                        }
                    }, 0);
                }
            }
        });
        holderT.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardInfoActivity.start(context, String.valueOf(bean.getUser().getUser_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Protected so subclasses can cast the holder they receive and reach the same views.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        ImageView header_image;
        TextView name_tv;
        TextView addr_tv;
        TextView rmz_tv;
        Button bt;
        TextView create_time;
        View layout;

        public ViewHolder(View itemView) {
            super(itemView);
            header_image = (ImageView) itemView.findViewById(R.id.header_image);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            addr_tv = (TextView) itemView.findViewById(R.id.addr_tv);
            rmz_tv = (TextView) itemView.findViewById(R.id.rmz_tv);
            bt = (Button) itemView.findViewById(R.id.bt);
            create_time = (TextView) itemView.findViewById(R.id.create_time);
            layout = itemView.findViewById(R.id.layout);
        }
    }

}
