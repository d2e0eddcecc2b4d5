/*
 * Watches incoming RongIM messages to keep the kit's local user and group caches filled and to
 * record system message text. For group and private messages it checks the cache by target id. On
 * a miss it sends a network request, and the shared responses callback parses the JSON reply and
 * pushes a fresh entry into the cache. System messages instead write their text and extra into
 * static fields on MyApplication, and onReceived returns false for every message.
 */
package com.beldano.hznt.listener;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.domain.GroupMemberInfo;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.domain.User;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.ImageUrl;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * 消息监听
 *
 */

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {



    @Override
    public boolean onReceived(Message message, int left) {
            String targetId = message.getTargetId();
            Conversation.ConversationType conversationType = message.getConversationType();
            // Branches on the conversation type's numeric value: 3 group, 1 private and 6 system,
            // as labelled below; other types only reach the final log.
            int value = conversationType.getValue();

            //群组
            if (value==3){
                //从本地缓存中获取群组数据
                Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(targetId);
                // Fetch group info only on a cache miss; the reply, under HttpRequestCode.GROUP_INFO,
                // refills the cache.
                if (groupInfo==null){
                    LogUtil.e("************","去服务端获取群组数据");
                    Map<String,String> map=VolleyManager.getMap("group_id",targetId);
                    VolleyManager.volleyGet(UrlEntity.GROUP_INFO,map,responses,HttpRequestCode.GROUP_INFO);
                }
                //个人
            }else if (value==1){
                //从本地缓存中获取个人数据
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                // On a cache miss, fetch the user by POST; the reply, under
                // HttpRequestCode.USER_INFO, refills the cache.
                if (userInfo==null) {
                        LogUtil.e("************","去服务端获取个人信息数据");
                    Map<String, String> map = VolleyManager.getMap("user_id", targetId);
                    VolleyManager.volleyPost(UrlEntity.USER_INFO, map, responses, HttpRequestCode.USER_INFO);

                }
            }else if (value==6){

                // System messages must carry TextMessage content; any other content class makes
                // this cast throw ClassCastException.
                TextMessage content = (TextMessage) message.getContent();
                String text = content.getContent();
                String extra = content.getExtra();
                LogUtil.e("*****系统消息", "内容 ："+text+"  附加消息："+extra+" id:"+message.getSenderUserId());
                // rong_type is overwritten by every system message, while extra keeps its previous
                // value when the new one is empty, so the two fields can come from different
                // messages.
                MyApplication.rong_type=text;
                if (!TextUtils.isEmpty(extra)){
                    MyApplication.extra=extra;
                }
            }
        LogUtil.e("*****系统消息", "消息来了 ：");
        return false;

    }


    /**
     * One callback object serves both lookups and tells them apart by request code. A failed
     * request reaches the empty onErrorResponse and leaves the cache empty, so the next message
     * from the same target requests again.
     */
    private VolleyManager.Responses responses=new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode) {



                case HttpRequestCode.USER_INFO:
                    User user = JsonManager.parseJson(response, User.class);
                    // Only a non-null parse with code 200 and a non-null user_info refreshes the
                    // cache; anything else is dropped silently.
                    if (user!=null&&user.getCode()==200){
                        User.UserInfo userInfo = user.getData().user_info;
                        if (userInfo!=null){
                            String rong_id = userInfo.rong_id;
                            LogUtil.e("MainActivity","rong_id"+ userInfo.rong_id);
                            LogUtil.e("MainActivity","user"+userInfo.user_id);
                            // The name uses nickname when it is non-empty and falls back to
                            // username otherwise.
                            String name;
                            if (!TextUtils.isEmpty(userInfo.nickname)){
                                name=userInfo.nickname;
                            }else if (!TextUtils.isEmpty(userInfo.nickname)){
                                name=userInfo.nickname;
                            }else {
                                name=userInfo.username;
                            }

                            String head_pic_path = ImageUrl.getUrl(userInfo.head_pic_path);

                            // The cache entry is keyed by the server's rong_id, not by the message
                            // target id that triggered the fetch.
                            UserInfo rongUserInfo = new UserInfo(rong_id, name, Uri.parse(head_pic_path));
                            //刷新本地缓存数据
                            RongIM.getInstance().refreshUserInfoCache(rongUserInfo);
                        }
                    }

                    break;

                case HttpRequestCode.GROUP_INFO:
                    GroupMemberInfo groupMemberInfo = JsonManager.parseJson(response, GroupMemberInfo.class);
                    if (groupMemberInfo!=null&&groupMemberInfo.getCode()==200){
                        String group_head_pic;

                        // An empty or null head path becomes an empty string, so Uri.parse never
                        // receives null.
                        if (!TextUtils.isEmpty(groupMemberInfo.getData().head_pic_path)){
                            group_head_pic=groupMemberInfo.getData().head_pic_path;
                        }else {
                            group_head_pic="";
                        }


                        // The numeric group_id becomes a string so the entry matches the string
                        // target ids used for cache lookups.
                        Group group = new Group(String.valueOf(groupMemberInfo.getData().group_id), groupMemberInfo.getData().group_name, Uri.parse(group_head_pic));
                        //刷新本地缓存
                        RongIM.getInstance().refreshGroupInfoCache(group);
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };








}
