/*
 * Extends FocusAdapter's feed rows with a delete control for posts written by the signed-in user.
 * After the base binding, it compares the post's author id with MyApplication's user id and shows
 * the delete view only for the user's own posts. Tapping delete opens a confirmation dialog, and
 * confirming posts the dynamic_id to the delete endpoint. On a response code of 200 the item is
 * removed from the shared mData list and the whole list is redrawn. rl_chat is set to GONE on
 * every branch.
 */
package com.beldano.hznt.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.dialog.DialogUtil;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.contacts.DynamicObj;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.List;

public class DynamicAdapter extends FocusAdapter {

    /**
     * Starts as true; it is set through setIs_show_chat and read in onBindViewHolder.
     */
    private boolean is_show_chat = true;

    public DynamicAdapter(Activity context, List<DynamicObj.DynamicList.DynamicContent> data) {
        super(context,data);

    }
    public void setIs_show_chat(boolean is_show_chat) {
        this.is_show_chat = is_show_chat;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The base class binds the shared row content first, and this method then adjusts only the
        // visibility and the delete handler.
        super.onBindViewHolder(holder, position);
        FocusAdapter.ViewHoder hoder = (FocusAdapter.ViewHoder) holder;
        final DynamicObj.DynamicList.DynamicContent data = mData.get(position);
        // The post's numeric user id is turned into a string to match the stored id string.
        // getUserInfo must return a non-null user here.
        if (MyApplication.getUserInfo().getUser_id().equals(String.valueOf(data.getUser().getUser_id()))) {
            hoder.delete.setVisibility(View.VISIBLE);
            hoder.rl_chat.setVisibility(View.GONE);
        } else {
            hoder.delete.setVisibility(View.GONE);
            if (is_show_chat) {
                hoder.rl_chat.setVisibility(View.GONE);
            } else {
                hoder.rl_chat.setVisibility(View.GONE);
            }
        }
        hoder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showDialog(mContext, "确定删除这条动态吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request carries the single field dynamic_id, so a post with id 15
                        // sends dynamic_id=15.
                        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/dynamic/del_dynamic"), HttpManager.getMap("dynamic_id", String.valueOf(data.getDynamic_id())), new HttpManager.Responses() {
                            @Override
                            public void onResponse(String s, int i) {
                                // Only code 200 changes the list. Other codes and network errors
                                // leave the row in place and show nothing.
                                ParentDoamin objData = JsonManager.parseJson(s, ParentDoamin.class);
                                if (objData.getCode() == 200) {
                                    // Removes the item at the index captured at bind time, then
                                    // notifyDataSetChanged rebinds every row at its new position.
                                    mData.remove(position);
                                    notifyDataSetChanged();
                                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError volleyError, int i) {

                            }
                        }, 0);
                    }
                });
            }
        });

    }

}
