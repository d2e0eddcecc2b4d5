/*
 * Decides what happens when a member's portrait is tapped in a group chat, using the locally
 * cached group record and the current user id from preferences. The group owner, or a user tapping
 * their own portrait, goes straight to CardInfoActivity; any other tap triggers a user_info
 * request under tag 196. processUserInfo then opens the card for friends. For non-friends it
 * checks the group's add-friend setting and its restricted-member list before either opening the
 * card or showing a message. If the group is not in the local database, nothing happens.
 */
package com.beldano.hznt.utils;

import android.content.Context;

import com.android.volley.VolleyError;
import com.beldano.hznt.domain.ChatFriendInfo;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.entity.BeAddFriend;
import com.beldano.myutil.entity.ChatGroupInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.util.DbOperateUtils;
import com.beldano.myutil.util.NetUtils;

import java.util.List;
import java.util.Map;

public class GroupUserPortraitClick {
    private Context context;
    private String userId;
    private String groupId;
    private String name;
    private String head_pic;

    public GroupUserPortraitClick(Context context, String groupId, String userId) {
        this.context = context;
        this.groupId = groupId;
        this.userId = userId;
    }

    public GroupUserPortraitClick(Context context, String groupId, String userId, String name, String head_pic) {
        this(context, groupId, userId);
        this.name = name;
        this.head_pic = head_pic;
    }

    public void processUserClick() {
        DbOperateUtils models = DbOperateUtils.getInstance();
        // groupId must be a decimal integer string; otherwise parseInt throws here.
        ChatGroupInfo groupInfo = models.getGroupInfo(Integer.parseInt(groupId));
        if (groupInfo != null){
            // The stored id is parsed as a long for the owner comparison, while the self check
            // compares strings.
            if (groupInfo.getGrouper_id() == Long.parseLong(SharePreferenceUtil.getMyUserId(context)) || userId.equals(SharePreferenceUtil.getMyUserId(context))) {
                CardInfoActivity.start(context, userId);

            } else {
                if (NetUtils.isNetWorkConnected(context)) {
                    String url = UrlEntity.hostUrl("rm/api_comm/user_info");
                    Map<String, String> map = HttpManager.getMap("user_id", userId);
                    // Tag 196 routes the reply to processUserInfo in the shared callback.
                    HttpManager.volleyPost(url, map, responses, 196);
                } else {
                    ToastUtils.makeShortMessage("网络不稳定");
                }
            }
        }

    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String obj, int tag) {
            if (tag == 196) {
                try {
                    // Any exception while parsing or checking, including a non-numeric groupId, is
                    // swallowed with no message.
                    processUserInfo(obj);
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int tag) {
        }
    };

    private void processUserInfo(String json){
        ChatFriendInfo info = ParseJsonEntity.parseJson(json, ChatFriendInfo.class);
        if (info != null) {
            if (info.getCode() == 200) {
                if(info != null && info.getData() != null && info.getData().userinfo != null){
                    // is_friend equal to 1 skips every group restriction below.
                    if (info.getData().userinfo.is_friend == 1) {
                        CardInfoActivity.start(context, String.valueOf(info.getData().userinfo.user_id));
                    } else {
                        DbOperateUtils models = DbOperateUtils.getInstance();
                        // The group is read again from the local database; if it is missing here
                        // the flow ends with no message.
                        ChatGroupInfo groupInfo = models.getGroupInfo(Integer.parseInt(groupId));//group_id   当前群id

                        if(groupInfo != null){
                            // A value of 1 blocks viewing non-friends for every member except the
                            // owner, whose taps were already handled in processUserClick.
                            if (groupInfo.getBe_add_friend() == 1) {
                                ToastUtils.makeShortMessage("群主已开启全员禁加好友");
                            }else {
                                boolean isGroup = false;
                                List<BeAddFriend> list = models.getBeAddFriendList(groupId);
                                if (list != null){
                                    for (BeAddFriend beaddfriend : list) {
                                        // The current user is restricted if their id appears in
                                        // this group's list; the loop stops at the first match.
                                        if (beaddfriend.getUser_id() == Long.parseLong(SharePreferenceUtil.getMyUserId(context))) {
                                            isGroup = true;
                                            break;
                                        }

                                    }
                                    if (isGroup) {
                                        ToastUtils.makeShortMessage("您已被限制查看其他群成员详细资料");
                                    } else {
                                        CardInfoActivity.start(context, String.valueOf(info.getData().userinfo.user_id));
                                    }
                                }else {
                                    // A null list means no restrictions are recorded, so the card
                                    // opens.
                                    CardInfoActivity.start(context, String.valueOf(info.getData().userinfo.user_id));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
