/*
 * Renders people cards and lets the user act on each one. convert fills the name, job, company,
 * VIP and verification badges, distance, avatar and add-friend button from one SelectCard.Card.
 * Tapping add-friend either toasts that the two are already friends or calls checkUserRelated,
 * which asks the server about the relation and opens the friend-verification screen when there is
 * none. Tapping the row body opens CardDetailActivity. The card object is shared by the bind, its
 * click listeners and the network callback, so an is_friend value set in the callback is seen by
 * later taps.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.liveshow.ui.entity.ApplyFriend;
import com.beldano.hznt.domain.ChatSearchFriend;
import com.beldano.hznt.domain.SelectCard;
import com.beldano.hznt.ui.activity.card.ActChaAddFriendVerification;
import com.beldano.hznt.ui.activity.card.CardDetailActivity;
import com.beldano.hznt.utils.PeoplesTextUtil;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.string.StringUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.List;

public class PeoplesListAdapter extends CommonExtendAdapter<SelectCard.Card> {


    public PeoplesListAdapter(Context mContext, List<SelectCard.Card> mData) {
        super(mContext, R.layout.peoples_recycle_item, mData);
    }

    @Override
    public void convert(ViewHolder holder, final SelectCard.Card card) {
        // Name candidates go in the order realname, nickname, username, and the result is cut by
        // subText with limit 4; job and company use limits 6 and 15.
        holder.setText(R.id.tv_name, PeoplesTextUtil.subText(StringUtil.getNotNullString(card.realname, card.nickname, card.username), 4));
        holder.setText(R.id.tv_job, PeoplesTextUtil.subText(card.position, 6));
        holder.setText(R.id.tv_addr, PeoplesTextUtil.subText(card.corp_name, 15));
        //是否为vip
        setVIP(holder.getView(R.id.img_vip), "" + card.is_vip);
        //是否认证
        if (card.is_realname == 0) {
            holder.getView(R.id.img_authentication).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.img_authentication).setVisibility(View.VISIBLE);
        }

        //距离
        if (!TextUtils.isEmpty(formatDistance(card.distance))) {
            // formatDistance runs on the same value twice. An empty result, which null or
            // non-numeric input gives, hides the distance view.
            holder.setVisible(R.id.tv_distance, true);
            holder.setText(R.id.tv_distance, formatDistance(card.distance));
        } else {
            holder.setVisible(R.id.tv_distance, false);
        }

        //头像
        ImageView imgCard = holder.getView(R.id.iv_card_image);
        HttpManager.loaderImage(imgCard, card.head_pic, 200, 200);

        //是否是好友
        if (card.is_friend == 1) {
            holder.setVisible(R.id.tv_add_friend, false);
        } else {
            holder.setVisible(R.id.tv_add_friend, true);
        }


        // is_friend is read when the button is tapped, not when the row is bound, so a 1 set by
        // checkUserRelated applies to the next tap even though the button stays visible until a
        // rebind.
        holder.setOnClickListener(R.id.tv_add_friend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (card.is_friend == 1) {
                    //已经是好友
                    Toast.makeText(mContext, "你们已经是好友了", Toast.LENGTH_SHORT).show();
                } else {
                    checkUserRelated(card);
                }
            }
        });

        holder.setOnClickListener(R.id.lay_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CardDetailActivity.class);
                CardGroup.CardInfo bean = new CardGroup.CardInfo();
                bean.card_id = card.card_id;
                // Only nickname and username feed the detail screen's name; realname is not
                // considered here.
                if (!TextUtils.isEmpty(card.nickname)) {
                    bean.nickname = card.nickname;
                } else {
                    bean.nickname = card.username;
                }
                intent.putExtra("user", bean);
                mContext.startActivity(intent);
            }
        });

    }


    //是否为VIP
    private void setVIP(View view, String vipType) {
        // The cast requires an ImageView. The badge is made visible first so a recycled row hidden
        // for "0" shows again. Any value other than "0" to "3" leaves it visible with the image it
        // already holds.
        ImageView imgView = (ImageView) view;
        imgView.setVisibility(View.VISIBLE);
        if (vipType.equals("0")) {
            //普通会员
            imgView.setVisibility(View.GONE);
        } else if (vipType.equals("1")) {
            //VIP会员
            imgView.setImageResource(R.drawable.v1);
        } else if (vipType.equals("2")) {
            //VIP会员
            imgView.setImageResource(R.drawable.v2);
        } else if (vipType.equals("3")) {
            //VIP会员
            imgView.setImageResource(R.drawable.v3);
        }
    }


    /**
     * Turns a distance in metres into display text: "50" gives "100米以内", "350" gives "350米"
     * exactly as passed in, and "2500" gives "2.5千米". Null or unparseable input throws inside the
     * try and yields "".
     */
    private String formatDistance(String distance) {
        try {
            if (Float.valueOf(distance) < 100) {
                return "100米以内";
            }
            if (Float.valueOf(distance) < 1000) {
                return distance + "米";
            }
            return Float.valueOf(distance) / 1000 + "千米";
        } catch (Exception e) {

        }
        return "";
    }


    //检查用户关系  添加好友处理
    private void checkUserRelated(final SelectCard.Card card) {
        // Posts the card's user_id with request tag 158. Only a parsed reply with code 200 leads
        // to any action, and network errors are dropped.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_friend/check_user_rela"), HttpManager.getMap("user_id", String.valueOf(card.user_id)), new HttpManager.Responses() {
            @Override
            public void onResponse(String s, int tag) {
                ApplyFriend applyFriend = JsonManager.parseJson(s, ApplyFriend.class);
                if (applyFriend != null && applyFriend.getCode() == 200) {
                    // When rela is 1 the two are friends: the card is marked so that later taps
                    // toast directly, and no notify call is made.
                    if (applyFriend.getData().rela == 1) {//是好友
                        card.is_friend = 1;
                        Toast.makeText(mContext, "你们已经是好友了", Toast.LENGTH_SHORT).show();
                    } else {//不是好友
                        ChatSearchFriend.SearchFriendInfo info = new ChatSearchFriend.SearchFriendInfo();
                        info.user_id = String.valueOf(card.user_id);
                        // Source 4 and the user id as a string travel to
                        // ActChaAddFriendVerification in the extra.
                        info.source = 4;
                        Intent intent = new Intent(mContext, ActChaAddFriendVerification.class);
                        intent.putExtra("searchFriendInfo", info);
                        mContext.startActivity(intent);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int tag) {

            }
        }, 158);
    }


}
