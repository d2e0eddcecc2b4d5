/*
 * Renders mixed search results (SearchObj.ListBean) as people rows in search_peoples_item: title
 * as name, position as subtitle, a head picture and an action button for adding a friend. A row
 * tap opens CardDetailActivity, identifying the person by user_id and title rather than by card
 * id. The action button either toasts that the two are already friends or calls checkUserRelated.
 * checkUserRelated asks the server for the relation, then either records the friendship on the
 * item or opens ActChaAddFriendVerification.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.liveshow.ui.entity.ApplyFriend;
import com.beldano.hznt.domain.ChatSearchFriend;
import com.beldano.hznt.domain.SearchObj;
import com.beldano.hznt.ui.activity.card.ActChaAddFriendVerification;
import com.beldano.hznt.ui.activity.card.CardDetailActivity;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.string.StringUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.List;
import java.util.Map;

public class SearchPeoplesListAdapter2 extends CommonExtendAdapter<SearchObj.ListBean> {
    public SearchPeoplesListAdapter2(Context context, List<SearchObj.ListBean> mDatas) {
        super(context, R.layout.search_peoples_item, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, final SearchObj.ListBean listBean) {
        // The title is null-guarded with getNotNullString; position is shown as-is in tv_content.
        holder.setText(R.id.tv_title, StringUtil.getNotNullString(listBean.getTitle()));
        holder.setText(R.id.tv_content, listBean.getPosition());
        ImageView iv = (ImageView) holder.getView(R.id.img_head);
        // Prefixing "" makes a null pic URL reach the loader as the text "null", requested at
        // 200×200.
        HttpManager.loaderImage(iv, "" + listBean.getPic(), 200, 200);
        // Only is_friend equal to 1 hides the action button; 0 or any other value keeps it
        // visible.
        if (listBean.getIs_friend() == 1) {
            holder.setVisible(R.id.tv_action, false);
        } else {
            holder.setVisible(R.id.tv_action, true);
        }
        holder.setOnClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rechecked on click since checkUserRelated may have set is_friend to 1 after
                // binding, so a repeat tap only shows a toast and sends no second request.
                if (listBean.getIs_friend() == 1) {
                    Toast.makeText(mContext, "你们已经是好友了", Toast.LENGTH_SHORT).show();
                } else {
                    checkUserRelated(listBean);
                }
            }
        });

        holder.setOnClickListener(R.id.lay_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CardDetailActivity.class);
                //跳到查看详情
                CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
                // The title fills both username and nickname, and user_id identifies the person;
                // card_id is left at its default.
                cardInfo.username=listBean.getTitle();
                cardInfo.nickname = listBean.getTitle();
                cardInfo.user_id = listBean.getUser_id();
                intent.putExtra("user", cardInfo);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 查询与该用户的关系，已是好友则提示，否则跳转到添加好友验证界面
     */
    private void checkUserRelated(final SearchObj.ListBean listBean) {
        // Posts the item's user_id to rm/api_friend/check_user_rela and parses the reply into
        // ApplyFriend. A null parse or a code other than 200 leaves everything unchanged, and
        // error responses are ignored.
        Map map = HttpManager.getMap("user_id", String.valueOf(listBean.getUser_id()));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_friend/check_user_rela"),
                map, new HttpManager.Responses() {
                    @Override
                    public void onResponse(String s, int requestType) {
                        ApplyFriend applyFriend = JsonManager.parseJson(s, ApplyFriend.class);
                        if (applyFriend != null && applyFriend.getCode() == 200) {
                            // When rela is 1 the item is marked as a friend in memory only; the
                            // action button stays on screen until the row is rebound.
                            if (applyFriend.getData().rela == 1) {
                                //已经是好友
                                listBean.setIs_friend(1);
                                Toast.makeText(mContext, "你们已经是好友了", Toast.LENGTH_SHORT).show();
                            }else {
                                // Builds the verification request with the user id as a string,
                                // sent under the "searchFriendInfo" extra.
                                ChatSearchFriend.SearchFriendInfo info =new ChatSearchFriend.SearchFriendInfo();
                                info.user_id=String.valueOf(listBean.getUser_id());
                                info.source = 4;
                                Intent intent = new Intent(mContext, ActChaAddFriendVerification.class);
                                intent.putExtra("searchFriendInfo", info);
                                mContext.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, int requestType) {

                    }
                }, 158
        );
    }


}
