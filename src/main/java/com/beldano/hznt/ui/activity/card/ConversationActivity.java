/*
 * Hosts a RongIM chat screen whose target and type come from the launching Intent's URI: the title
 * and targetId query parameters, and the type from the last path segment. For a group chat it
 * registers a member nickname provider and requests GROUP_MEMBER. The reply refreshes RongIM's
 * group and member caches, records the current user's role, saves the group locally, and feeds the
 * members to the call and mention providers. For other chats it requests USER_INFO and refreshes
 * that user's cached profile. The manage button opens GroupInfo for groups or offers to clear
 * history otherwise, and picked videos come back through onActivityResult to sendMyMessage.
 */
package com.beldano.hznt.ui.activity.card;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.GroupMemberInfo;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.domain.User;
import com.beldano.hznt.myview.AutoScrollTextView;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.rong.CustomizeMessage;
import com.beldano.hznt.utils.ImageUrl;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.SelectFile;
import com.beldano.hznt.utils.imgae.CutVideo;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.entity.ChatGroupInfo;
import com.beldano.myutil.util.DbOperateUtils;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/****
 * 功能:聊天界面
 */

public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView title;
    private Conversation.ConversationType mConversationType;
    private String targetId;
    private LinearLayout rt;
    /**
     * Written both by the GROUP_MEMBER handler and by the nickname provider whenever a member id
     * matches the logged-in user. It stays 0 until a match is found.
     */
    public int role;//当前用户角色
    private ImageView manage;//管理按钮
    /**
     * Latest parsed GROUP_MEMBER reply. The nickname provider reads it, so until the reply arrives
     * that provider answers null.
     */
    private GroupMemberInfo info;
    private Dialog dialog;
    private AutoScrollTextView ac_text;//公告内容
    /**
     * Numeric value of the conversation type. 3 selects the group branches in initDatas and in
     * onClick.
     */
    public int value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        initViews();
        initDatas();
        rt.setOnClickListener(this);
    }

    private void initViews() {

        rt = (LinearLayout) findViewById(R.id.rt);
        title = (TextView) findViewById(R.id.title);
        manage = (ImageView) findViewById(R.id.manage);
        ac_text = (AutoScrollTextView) findViewById(R.id.ac_text);

    }

    private void initDatas() {

        Intent intent = getIntent();
        if (intent != null) {
            // Without an Intent URI, targetId and mConversationType stay null and no request is
            // made.
            Uri data = intent.getData();
            if (data != null) {
                String tag = data.getQueryParameter("title");//会话聊天的名字
                targetId = data.getQueryParameter("targetId");//会话Id
                title.setText(tag);
                // The segment is upper-cased with Locale.ROOT so that, for example, "group" maps
                // to GROUP on any device locale. An unknown segment makes valueOf throw
                // IllegalArgumentException.
                mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment()
                        .toUpperCase(Locale.ROOT));//会话类型
                value = mConversationType.getValue();
                if (value == 3) {//说明是群组
                    manage.setImageResource(R.drawable.convers_ma);
                    ac_text.setVisibility(View.VISIBLE);
                    // The provider is registered before the member request. Lookups made while the
                    // request is in flight get null until info is filled.
                    setGroupUserInfoProvider();//设置群组信息提供者
                    VolleyManager.volleyGet(UrlEntity.GROUP_MEMBER, VolleyManager.getMap("group_id", targetId), responses, HttpRequestCode.GROUP_MEMBER);
                } else {
                    manage.setImageResource(R.drawable.convers_d);
                    ac_text.setVisibility(View.GONE);
                    // A single chat sends the target id as user_id by POST, and the reply is
                    // handled under USER_INFO.
                    VolleyManager.volleyPost(UrlEntity.USER_INFO, VolleyManager.getMap("user_id", targetId), responses, HttpRequestCode.USER_INFO);
                }
            }
        }

    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            switch (requestCode) {
                case HttpRequestCode.GROUP_MEMBER:
                    // Any exception while parsing or building the caches is swallowed. Whatever
                    // was set before the failure stays in place.
                    try {
                        info = JsonManager.parseJson(s, GroupMemberInfo.class);
                        if (info != null && info.getCode() == 200) {
                            // An empty head path is passed to Uri.parse as an empty string rather
                            // than null.
                            String head = "";
                            if (!TextUtils.isEmpty(info.getData().head_pic_path)) {
                                head = info.getData().head_pic_path;
                            }
                            Group mRongGroup = new Group(String.valueOf(info.getData().group_id), info.getData().group_name, Uri.parse(head));
                            title.setText(info.getData().group_name);
                            // A missing notice is replaced by the "no announcement yet" text, so
                            // the banner shown in initDatas never scrolls empty.
                            String notic = "";
                            if (TextUtils.isEmpty(info.getData().group_notice)) {
                                notic = "暂无公告信息!";
                            } else {
                                notic = info.getData().group_notice;
                            }
                            ac_text.initScrollTextView(getWindowManager(), notic);
                            ac_text.starScroll();
                            RongIM.getInstance().refreshGroupInfoCache(mRongGroup);
                            GroupMemberInfo.Data data = info.getData();
                            if (data != null && data.member_list != null) {
                                List<GroupMemberInfo.Member> member_list = data.member_list;

                                final ArrayList<String> alist = new ArrayList<>();//设置群组成员
                                final List<UserInfo> members = new ArrayList<>();
                                for (GroupMemberInfo.Member mem : member_list) {//找出当前用户在群组中的角色
                                    // The logged-in user's id string is parsed and compared with
                                    // each member id. If the user is not in the list, role keeps
                                    // its earlier value.
                                    if (new Integer(MyApplication.getUserInfo().getUser_id()) == mem.user_id) {
                                        role = mem.role;
                                    }

                                    String name = "";
                                    if (!TextUtils.isEmpty(mem.group_nickname)) {//优先群组名称
                                        name = mem.group_nickname;
                                    } else {//否则用昵称
                                        name = mem.nickname;
                                    }
                                    String pic = "";
                                    if (!TextUtils.isEmpty(mem.head_pic_path)) {
                                        pic = mem.head_pic_path;
                                    }
                                    GroupUserInfo inf = new GroupUserInfo(targetId, String.valueOf(mem.user_id), name);//将GroupUserInfo加入缓存并显示群成员名称
                                    GroupUserInfo cache_inf = RongUserInfoManager.getInstance().getGroupUserInfo(targetId, String.valueOf(mem.user_id));
                                    // The cache is refreshed only when there is no entry or its
                                    // nickname differs from the chosen name, so unchanged members
                                    // cost no update.
                                    if (cache_inf==null||!TextUtils.equals(cache_inf.getNickname(), name)) {
                                        RongIM.getInstance().refreshGroupUserInfoCache(inf);
                                    }
                                    // alist keeps ids as strings for calls, and members keeps
                                    // UserInfo with name and picture for mentions. Both follow the
                                    // order of member_list.
                                    alist.add(String.valueOf(mem.user_id));
                                    UserInfo aron_user = new UserInfo(String.valueOf(mem.user_id), name, Uri.parse(pic));//融云用户对象
                                    members.add(aron_user);
                                }
                                // Saved as GroupInfoActivity saves it: a tap on a member's picture (GroupUserPortraitClick) reads the owner from it.
                                DbOperateUtils.getInstance().saveUpdateGroupInfo(new ChatGroupInfo(Long.parseLong(MyApplication.getUserInfo().getUser_id()),
                                        data.group_id, data.group_king.user_id, 0, 0, role, 0, data.count, 0));

                                // Both providers are registered through RongCallKit's static
                                // setter and RongMentionManager's instance. Both capture this
                                // group's lists and ignore the group id argument s, so they answer
                                // with these members until something registers a replacement.
                                RongCallKit.setGroupMemberProvider(new RongCallKit.GroupMembersProvider() {
                                    @Override
                                    public ArrayList<String> getMemberList(String s, RongCallKit.OnGroupMembersResult onGroupMembersResult) {
                                        return alist;
                                    }
                                });

                                RongMentionManager.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
                                    @Override
                                    public void getGroupMembers(String s, RongIM.IGroupMemberCallback iGroupMemberCallback) {
                                        // Answers at once with the captured list; no request is
                                        // made here.
                                        iGroupMemberCallback.onGetGroupMembersResult(members);
                                    }
                                });

                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                case HttpRequestCode.USER_INFO:
                    try {
                        User user = JsonManager.parseJson(s, User.class);
                        // The nickname falls back to the username when empty. The cached UserInfo
                        // is keyed by rong_id rather than user_id.
                        if (user != null && user.getCode() == 200) {
                            User.UserInfo user1 = user.getData().user_info;
                            if (user1 != null) {
                                String rong_user = user1.rong_id;
                                LogUtil.e("MainActivity", "rong_id" + user1.rong_id);
                                LogUtil.e("MainActivity", "user" + user1.user_id);
                                String name = "";
                                if (!TextUtils.isEmpty(user1.nickname)) {
                                    name = user1.nickname;
                                } else {
                                    name = user1.username;
                                }
                                // ImageUrl.getUrl turns the stored head path into the string that
                                // is parsed as the avatar Uri.
                                String head_pic = ImageUrl.getUrl(user1.head_pic_path);

                                UserInfo aron_user = new UserInfo(rong_user, name, Uri.parse(head_pic));//融云用户对象
                                RongIM.getInstance().refreshUserInfoCache(aron_user);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };


    /**
     * Registers the provider RongIM asks for a member's group nickname when its local cache has
     * none, as the true flag requests. It searches the last GROUP_MEMBER reply for userId and
     * returns that member's group_nickname, which may be empty because no fallback to nickname is
     * made here. It returns null before the reply arrives, when the user is not listed, or on any
     * exception, and it also updates role as a side effect.
     */
    private void setGroupUserInfoProvider() {//设置群组用户信息
        RongIM.getInstance();
        RongIM.setGroupUserInfoProvider(new RongIM.GroupUserInfoProvider() {
            @Override
            public GroupUserInfo getGroupUserInfo(String groupId, String userId) {//获取群成员昵称.
                try {
                    if (info != null && info.getCode() == 200) {
                        GroupMemberInfo.Data data = info.getData();
                        if (data != null && data.member_list != null) {
                            List<GroupMemberInfo.Member> member_list = data.member_list;
                            for (GroupMemberInfo.Member mem : member_list) {
                                if (new Integer(MyApplication.getUserInfo().getUser_id()) == mem.user_id) {
                                    role = mem.role;
                                }
                                // userId is compared with the member id rendered as a string, so
                                // "42" matches user_id 42.
                                if (userId.equals(String.valueOf(mem.user_id))) {
                                    return new GroupUserInfo(targetId, String.valueOf(mem.user_id), mem.group_nickname);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return null;
            }
        }, true);//true 在本地缓存中找群成员名称，如果找不到则会调用 getGroupUserInfo 来获取群成员昵称.
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.manage:
                // Group chats open GroupInfo with request code 100 so that onActivityResult can
                // react to leaving the group. Other chats get a confirmation dialog to clear their
                // history.
                if (value == 3) {
                    Intent intent = new Intent(this, GroupInfo.class);
                    intent.putExtra("type", mConversationType);
                    intent.putExtra("group_name", title.getText().toString());
                    intent.putExtra("targetId", targetId);
                    startActivityForResult(intent, 100);
                } else {//个人
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("清空聊天记录");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After the messages are cleared, every conversation in the list with
                            // the same targetId is removed, whatever its type.
                            RongIM.getInstance().clearMessages(mConversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    Toast.makeText( ConversationActivity.this, "清除成功", Toast.LENGTH_LONG).show();
                                    if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                                        List<Conversation> list = RongIM.getInstance().getRongIMClient().getConversationList();
                                        if (list != null) {
                                            for (Conversation c:list){
                                                if (c.getTargetId().equals(targetId)){
                                                    RongIM.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), null);
                                                }
                                            }
                                        }
                                    }

                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        }
                    });
                    builder.show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 with result 200 closes the chat only when exitGroup equals "true". Comparing
        // from the literal side means a missing extra simply does nothing.
        if (requestCode == 100 && resultCode == 200) {
            try {
                if (data != null && "true".equals(data.getStringExtra("exitGroup"))) {
                    finish();
                }
            } catch (Exception e) {
            }
        }else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                try {
                    // Code 3 resolves the path from the returned Intent through
                    // SelectFile.getVideoPath.
                    String s = SelectFile.getVideoPath(requestCode, resultCode, data, this);
                    if (!TextUtils.isEmpty(s)){
                        LogUtil.e("*******视频的路径", s);
                        sendMyMessage(s);
                    }
                } catch (Exception e) {
                }
                    break;
                case 4:
                    try {
                        // Code 4 ignores the Intent and reads the path held in the static
                        // SelectFile.FILE_PATH.
                        String s = SelectFile.FILE_PATH;
                        if (!TextUtils.isEmpty(s)){
                            LogUtil.e("*******视频的路径", s);
                            sendMyMessage(s);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set just before a placeholder is deleted, so it holds the id of the last placeholder
     * removed.
     */
    private  int messageId;
    /**
     * Flow: a placeholder CustomizeMessage holding the local path is sent through the image-upload
     * API. Then the video and its thumbnail are uploaded, the placeholder is deleted, and a new
     * message with content "thumbnailUrl,videoUrl" is sent, e.g. "t.jpg,v.mp4". If either
     * upload yields null or fewer than two entries, the placeholder is never removed and stays
     * marked SENDING.
     */
    private void sendMyMessage(final String path){
        CustomizeMessage customizeMessage = new CustomizeMessage(path);
       final Message message = Message.obtain(targetId, mConversationType, customizeMessage);
        // 先发一条占位消息，上传完视频和缩略图后删掉它再发真消息
        RongIM.getInstance().sendImageMessage(message, null, null, new RongIMClient.SendImageMessageWithUploadListenerCallback() {
            @Override
            public void onAttached(Message message, RongIMClient.UploadImageStatusListener watcher) {
                // The placeholder is marked SENDING on the object and, by its message id, in
                // RongIM's store, so it shows as in progress while the uploads run.
                message.setSentStatus(Message.SentStatus.SENDING);
                RongIM.getInstance().setMessageSentStatus(message.getMessageId(), message.getSentStatus());
                // Index 1 of the uploadFiles result is used as the video URL. Nothing further
                // happens when the array is null or shorter than two.
                OssUpload.uploadFiles(path, new OssUpload.HeadResult() {
                    @Override
                    public void result(String[] s) {
                        if (s != null&& s.length>1) {
                            LogUtil.e("*******上传视频完成", s[1]);
                            final String url = s[1];
                            // The thumbnail path comes from CutVideo.getImagePath(path) and is
                            // decoded to a Bitmap and uploaded. Index 1 of that result becomes the
                            // image URL.
                            OssUpload.ossUpload(BitmapFactory.decodeFile(CutVideo.getImagePath(path)), new OssUpload.HeadResult() {
                                @Override
                                public void result(String[] s) {
                                    if (s == null || s.length < 2) {
                                        return;
                                    }
                                    String image = s[1];
                                    // The id is read from the placeholder captured in the
                                    // enclosing callback, and that message is then deleted
                                    // locally.
                                    messageId = message.getMessageId();
                                    RongIM.getInstance().deleteMessages(new int[]{messageId});
                                    LogUtil.e("**********", "删除假消息");
                                    // Thumbnail URL first, then video URL, joined by one comma, so
                                    // the receiver can split the content into two parts.
                                    String string = image + "," + url;
                                    LogUtil.e("**********真消息内容", string);
                                    CustomizeMessage customizeMessage = new CustomizeMessage(string);
                                    final Message msg = Message.obtain(targetId, mConversationType, customizeMessage);
                                    // The "short video" label is passed as both the push content
                                    // and the push data of the real message.
                                    RongIM.getInstance().sendMessage(msg, "小视频", "小视频", new IRongCallback.ISendMediaMessageCallback() {
                                        @Override
                                        public void onProgress(Message message, int i) {

                                        }

                                        @Override
                                        public void onCanceled(Message message) {

                                        }

                                        @Override
                                        public void onAttached(Message message) {

                                        }

                                        @Override
                                        public void onSuccess(Message message) {

                                        }

                                        @Override
                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(long start, long end) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onProgress(long start, long end) {

                    }
                });
            }

            @Override
            public void onSuccess(Message message) {

            }
            @Override
            public void onError(Message message, RongIMClient.ErrorCode code) {
            }
            @Override
            public void onProgress(Message message, int i) {
            }
        });
    }
}
