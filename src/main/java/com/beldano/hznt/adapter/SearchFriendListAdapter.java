/*
 * Lists address-book friends found by search, each with a display name and a picture. Tapping a
 * row repacks the entry as a ChatSearchFriend.SearchFriendInfo marked as a friend and opens the
 * friend info screen with it as an intent extra.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.ChatSearchFriend;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.ui.activity.card.ActChaFriendInfo;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.system.common.string.StringUtil;

import java.util.List;

public class SearchFriendListAdapter extends CommonExtendAdapter<MyBookAll.MyBookAllInfo> {

    public SearchFriendListAdapter(Context context, List<MyBookAll.MyBookAllInfo> mDatas) {
        super(context, R.layout.search_friend_item, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, final MyBookAll.MyBookAllInfo myBookAllInfo) {
        // Newlines are stripped from each name part. A null remark or nickname counts as empty,
        // but a null username throws here.
        holder.setText(R.id.tv_title, StringUtil.getName(StringUtil.getString(myBookAllInfo.remark).replaceAll("\n", ""), StringUtil.getString(myBookAllInfo.nickname).replaceAll("\n", ""), myBookAllInfo.username.replaceAll("\n", "")));

        ImageView img_head = (ImageView) holder.getView(R.id.img_head);
        // Joining with "" turns a null picture path into the text "null" before it reaches the
        // loader.
        HttpManager.loaderImage(img_head, "" + myBookAllInfo.head_pic_path, 200, 200);
        holder.setOnClickListener(R.id.lay_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the fields the info screen reads are copied. user_id_b becomes the user id
                // as a string, and is_friend is set to true because every entry comes from the
                // address book.
                ChatSearchFriend.SearchFriendInfo info = new ChatSearchFriend.SearchFriendInfo();
                info.user_id = String.valueOf(myBookAllInfo.user_id_b);
                info.username = myBookAllInfo.username;
                info.nickname = myBookAllInfo.nickname;
                info.head_pic = myBookAllInfo.head_pic_path;
                info.remark = myBookAllInfo.remark;
                info.is_friend = true;
                Intent i = new Intent(mContext, ActChaFriendInfo.class);
                i.putExtra("searchFriendInfo", info);
                mContext.startActivity(i);
            }
        });
    }
}
