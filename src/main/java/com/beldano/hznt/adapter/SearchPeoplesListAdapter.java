/*
 * Shows people search results in peoples_recycle_item rows with name, position, company, head
 * image and an add-friend button. Tapping a row opens CardDetailActivity with a CardInfo holding
 * the card id and name. Tapping the add button goes through checkUserRelated. That call asks the
 * server about the relation and either marks the person as a friend or opens
 * ActChaAddFriendVerification with a SearchFriendInfo.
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
import com.beldano.hznt.domain.SearchPeoplesObj;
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

public class SearchPeoplesListAdapter extends CommonExtendAdapter<SearchPeoplesObj.People> {
    public SearchPeoplesListAdapter(Context context, List<SearchPeoplesObj.People> mDatas) {
        super(context, R.layout.peoples_recycle_item, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, final SearchPeoplesObj.People people) {
        // Only the name is passed through getNotNullString; position and company go to the views
        // as returned.
        holder.setText(R.id.tv_name, StringUtil.getNotNullString(people.getRealname()));
        holder.setText(R.id.tv_job, people.getPosition());
        holder.setText(R.id.tv_addr, people.getCorp_name());
        ImageView iv = (ImageView) holder.getView(R.id.iv_card_image);
        HttpManager.loaderImage(iv, "" + people.getHead_pic(), 200, 200);

        // is_friend equal to 1 hides the add button; any other value shows it. Both branches run
        // so the view reflects this person's flag whatever it showed before.
        if (people.getIs_friend() == 1) {
            holder.setVisible(R.id.tv_add_friend, false);
        } else {
            holder.setVisible(R.id.tv_add_friend, true);
        }
        holder.setOnClickListener(R.id.tv_add_friend, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is checked again at click time because checkUserRelated can set it to 1
                // after the row was bound while the button is still visible. A later tap then
                // shows a toast instead of sending another request.
                if (people.getIs_friend() == 1) {
                    Toast.makeText(mContext, "你们已经是好友了", Toast.LENGTH_SHORT).show();
                } else {
                    checkUserRelated(people);
                }
            }
        });

        holder.setOnClickListener(R.id.lay_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CardDetailActivity.class);
                //跳到查看详情
                CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
                cardInfo.card_id = people.getCard_id();
                cardInfo.nickname = people.getRealname();
                intent.putExtra("user", cardInfo);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 查询与该用户的关系，已是好友则提示，否则跳转到添加好友验证界面
     */
    private void checkUserRelated(final SearchPeoplesObj.People people) {
        // Sends user_id to rm/api_friend/check_user_rela and parses the reply into ApplyFriend.
        // Nothing happens when parsing yields null or the code is not 200, and onErrorResponse
        // does nothing.
        Map map = HttpManager.getMap("user_id", String.valueOf(people.getUser_id()));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_friend/check_user_rela"),
                map, new HttpManager.Responses() {
                    @Override
                    public void onResponse(String s, int requestType) {
                        ApplyFriend applyFriend = JsonManager.parseJson(s, ApplyFriend.class);
                        if (applyFriend != null && applyFriend.getCode() == 200) {
                            // With rela 1, only the model's is_friend flag is updated. The add
                            // button stays visible until the row is bound again, and the click
                            // handler's check then stops further requests.
                            if (applyFriend.getData().rela == 1) {
                                //已经是好友
                                people.setIs_friend(1);
                                Toast.makeText(mContext, "你们已经是好友了", Toast.LENGTH_SHORT).show();
                            }else {
                                // The numeric user id is stored as a string, and the info object
                                // is passed to the verification screen under the
                                // "searchFriendInfo" extra.
                                ChatSearchFriend.SearchFriendInfo info =new ChatSearchFriend.SearchFriendInfo();
                                info.user_id=String.valueOf(people.getUser_id());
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
