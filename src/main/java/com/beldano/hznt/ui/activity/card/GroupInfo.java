/*
 * Shows a group chat's details screen: each time it resumes it fetches the group's info from the
 * server and renders the name, notice, head image, QR code, owner, the user's own group nickname
 * and up to four member avatars. The owner check in the response gates the name, notice and head
 * edits, and switches the bottom button between dissolving and quitting the group. Every network
 * reply goes through one shared Responses callback, and its request code picks the branch. Dialogs
 * are built on demand with the activity as their click listener, so onClick handles both screen
 * rows and dialog buttons. A head change runs through the image selector, onActivityResult, a
 * rotation fix, an OSS upload, a server post and a refresh.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.GroupMemberInfo;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.bitmap.PhotoBitmapUtils;
import com.yho.image.imp.ImageSelectorUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈 信息界面
 */
public class GroupInfo extends BaseActivity implements View.OnClickListener {

    private LinearLayout rt;
    /**
     * Read from the "type" extra and passed with targetId to the Rong calls for notification
     * status and message clearing.
     */
    private Conversation.ConversationType mConversationType;
    /**
     * Group id from the intent, sent as group_id in every request and used as the Rong
     * conversation target.
     */
    private String targetId;
    private Button btn;
    private TextView groupName;
    private TextView name;
    private TextView notice;
    private LinearLayout friend_list;
    private TextView count;
    private TextView title;
    private ImageView group_head;
    private TextView role;
    private ImageView group_role;
    private CheckBox checkBox;
    private ImageView qrcode_image;
    private RelativeLayout qrcode_layout;
    private RelativeLayout update_group_head;
    /**
     * Progress overlay, null until the first head upload; both response handlers null-check it
     * before hiding it.
     */
    private ProgressLayout layout;
    private String group_name;
    /**
     * Latest parsed group info, replaced on each refresh; the QR row does nothing while it is
     * null.
     */
    private GroupMemberInfo info;
    /**
     * Each dialog is rebuilt every time it opens, so these fields hold the newest instance, which
     * the cancel and confirm handlers dismiss.
     */
    AlertDialog dialog, crDialog, nameDialog;
    /**
     * Edit field of the newest nickname dialog, reassigned each time that dialog opens.
     */
    EditText updateNameEdit;
    /**
     * Compared with 1 to allow owner-only actions; it stays 0 until the first info response
     * arrives, so those actions are refused before then.
     */
    private int my_role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        // Views must be bound before initDatas runs, because initDatas writes the intent's group
        // name into groupName.
        initViews();
        initDatas();
        rt.setOnClickListener(this);
        update_group_head.setOnClickListener(this);
        qrcode_layout.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate never fetches, so this is the first load; it also reloads after UpdateGroupName
        // or UpdateGroupNotice return, which shows their edits.
        Get();
    }

    private void Get() {
        // The reply comes back through responses under the GROUP_INFO request code.
        VolleyManager.volleyGet(UrlEntity.GROUP_INFO, VolleyManager.getMap("group_id", targetId), responses, HttpRequestCode.GROUP_INFO);
    }

    /**
     * One shared callback for every request on this screen; nickname replies, tagged
     * EDIT_GROUP_NICKNAME, match no case and are dropped.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            switch (requestCode) {
                case HttpRequestCode.UPDATE_GROUP_HEAD:
                    try {
                        if (layout != null) {
                            // The overlay is hidden before parsing, so it disappears whether the
                            // head update succeeded or not.
                            layout.setVisibility(View.GONE);
                        }
                        ParentDoamin doamin = JsonManager.parseJson(s, ParentDoamin.class);
                        if (doamin != null && doamin.getCode() == 200) {
                            // After a successful head update the info is fetched again so the new
                            // image is shown.
                            Get();
                        } else {
                            if (doamin != null) {
                                Toast.makeText(GroupInfo.this, doamin.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }
                    break;
                case HttpRequestCode.GROUP_INFO:
                    try {
                        updateUI(s);
                    } catch (Exception e) {
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }
                    break;

                // Responses tagged 34 are rendered exactly like a group-info refresh.
                case 34:
                    try {
                        updateUI(s);
                    } catch (Exception e) {
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }
                    break;

                // Code 32 tags the quit or dissolve post sent from the exit dialog's confirm
                // button.
                case 32:
                    try {
                        // The exit dialog must exist here, because the only sender of code 32 is a
                        // button inside that dialog.
                        dialog.dismiss();
                        ParentDoamin doamin = JsonManager.parseJson(s, ParentDoamin.class);
                        if (doamin != null && doamin.getCode() == 200) {
                            // Every local conversation whose target id equals the group id is
                            // removed, whatever its conversation type.
                            if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                                List<Conversation> conversationList = RongIM.getInstance().getRongIMClient().getConversationList();
                                if (conversationList != null) {
                                    for (Conversation c : conversationList) {
                                        if (c.getTargetId().equals(targetId)) {
                                            RongIM.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), null);
                                        }
                                    }
                                }
                            }
                            // The caller receives result code 200 with exitGroup set to "true",
                            // which tells it the user has left this group.
                            Intent intent = new Intent();
                            intent.putExtra("exitGroup", "true");
                            setResult(200, intent);
                            finish();
                            Toast.makeText(GroupInfo.this, R.string.del_member_ok, Toast.LENGTH_SHORT).show();
                        } else {
                            if (doamin != null) {
                                Toast.makeText(GroupInfo.this, doamin.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("**********", getPackageName() + "出异常了");
                    }
                    break;
            }

        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            // Only a failed head update has an overlay to hide; every failure shows the same
            // network-error toast.
            if (requestCode == HttpRequestCode.UPDATE_GROUP_HEAD && layout != null) {
                layout.setVisibility(View.GONE);
            }
            Toast.makeText(GroupInfo.this, "网络错误", Toast.LENGTH_SHORT).show();

        }
    };

    private void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            // With no intent, type and targetId stay null and are still passed to the Rong status
            // lookup below.
            mConversationType = (Conversation.ConversationType) intent.getSerializableExtra("type");
            targetId = intent.getStringExtra("targetId");
            group_name = intent.getStringExtra("group_name");
            groupName.setText(group_name);
        }
        RongIM.getInstance().getConversationNotificationStatus(mConversationType, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // A value of 0 ticks the box, which matches the click handler, where a ticked box
                // sets DO_NOT_DISTURB.
                int value = conversationNotificationStatus.getValue();
                Log.e("***********", "群消息是否免打扰：" + value);
                if (value == 0) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private void initViews() {
        rt = findViewById(R.id.rt);
        groupName = findViewById(R.id.groupName);
        name = findViewById(R.id.name);
        notice = findViewById(R.id.notice);
        friend_list = findViewById(R.id.friend_list);
        count = findViewById(R.id.count);
        title = findViewById(R.id.title);
        update_group_head = findViewById(R.id.update_group_head);
        group_head = findViewById(R.id.group_head);
        role = findViewById(R.id.role);
        group_role = findViewById(R.id.group_role);

        qrcode_layout = findViewById(R.id.qrcode);
        qrcode_image = findViewById(R.id.qrcode_image);
        btn = findViewById(R.id.btn);
        checkBox = findViewById(R.id.checkBox);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel button of the exit dialog built in exitGroup.
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.post:
                // The owner first sends the group a notice that the owner has dissolved it, and
                // posts the quit only after that send succeeds; if the send fails nothing is
                // posted and the dialog stays open.
                if (my_role == 1) {
                    InformationNotificationMessage message = InformationNotificationMessage.obtain("群主已解散该群");
                    Message myMessage = Message.obtain(targetId, Conversation.ConversationType.GROUP, message);
                    RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {

                        @Override
                        public void onAttached(Message message) {
                        }

                        @Override
                        public void onSuccess(Message message) {
                            VolleyManager.volleyPost(UrlEntity.QUIT_GROUP, VolleyManager.getMap("group_id", targetId), responses, 32);
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        }
                    });
                } else {
                    // A member posts the quit directly, with the same request code 32 as the owner
                    // path.
                    VolleyManager.volleyPost(UrlEntity.QUIT_GROUP, VolleyManager.getMap("group_id", targetId), responses, 32);
                }

                break;
            //返回
            case R.id.rt:
                finish();
                break;
            //退出或解散群
            case R.id.btn:
                exitGroup();
                break;
            //修改群名称
            case R.id.update_group_name:
                // Only the owner may rename; the current name goes along as the edit screen's
                // starting text.
                if (my_role == 1) {
                    Intent intent = new Intent(this, UpdateGroupName.class);
                    intent.putExtra("groupName", groupName.getText());
                    intent.putExtra("targetId", targetId);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "只有群主才可以修改群名称", Toast.LENGTH_SHORT).show();
                }
                break;
            //修改群头像
            case R.id.update_group_head:
                // For the owner this opens the image selector, whose result comes back in
                // onActivityResult.
                if (my_role == 1) {
                    ImageSelectorUtils.showSimple(this);
                } else {
                    Toast.makeText(this, "只有群主才可以修改群头像", Toast.LENGTH_SHORT).show();
                }
                break;
            //二维码
            case R.id.qrcode:
                // The QR screen receives the whole parsed info object, so the row does nothing
                // before the first successful fetch.
                if (info != null) {
                    Intent intent = new Intent(MyApplication.getInstance(), GroupQrcode.class);
                    intent.putExtra("group_info", info);
                    startActivity(intent);
                }
                break;
            //修改我的昵称
            case R.id.update_my_name:
                UpdataMyName();
                break;
            //群成员
            case R.id.group_member:
                // Opens the member list for this group id.
                Intent intent = new Intent(this, GroupMember.class);
                intent.putExtra("targetId", targetId);
                startActivity(intent);
                break;
            //清除记录
            case R.id.clear_record:
                clearRecord();
                break;
            //修改群公告
            case R.id.update_notice:
                // Only the owner may edit the notice; the shown notice text is passed as the
                // starting value.
                if (my_role == 1) {
                    Intent updateNotice = new Intent(this, UpdateGroupNotice.class);
                    updateNotice.putExtra("notice", notice.getText());
                    updateNotice.putExtra("targetId", targetId);
                    startActivity(updateNotice);
                } else {
                    Toast.makeText(this, "只有群主才可以修改群公告", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.checkBox:
                Conversation.ConversationNotificationStatus conversationNotificationStatus;
                // The click arrives after the box has toggled, so isChecked gives the state the
                // user just chose.
                if (checkBox.isChecked()) {
                    conversationNotificationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
                } else {
                    conversationNotificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
                }
                // The box is not reverted if Rong reports an error.
                RongIM.getInstance().setConversationNotificationStatus(mConversationType, targetId, conversationNotificationStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus cn) {
                        LogUtil.e("*********", "设置消息免打扰的状态：" + cn.getValue());
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                break;
            case R.id.cancel_record:
                crDialog.dismiss();
                break;
            case R.id.post_record:
                // History is cleared through Rong, and the dialog closes at once without waiting
                // for the result.
                RongIM.getInstance().clearMessages(mConversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        Toast.makeText(GroupInfo.this, "清除成功", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                crDialog.dismiss();
                break;
            case R.id.update_name_clear:
                nameDialog.dismiss();
                break;
            case R.id.update_name_post:
                // Empty input is ignored; otherwise the label shows the new nickname before the
                // server replies, and it keeps that name whatever the reply says.
                String name = updateNameEdit.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    this.name.setText(name);
                    VolleyManager.volleyPost(UrlEntity.EDIT_GROUP_NICKNAME, VolleyManager.getMap("group_id", targetId, "group_nickname", name), responses, HttpRequestCode.EDIT_GROUP_NICKNAME);
                }
                nameDialog.dismiss();
                break;

        }
    }

    private void clearRecord() {
        // Its two buttons route back to onClick under cancel_record and post_record.
        crDialog = new AlertDialog.Builder(this).create();
        View record = View.inflate(this, R.layout.group_info_clear_record, null);
        record.findViewById(R.id.cancel_record).setOnClickListener(this);
        record.findViewById(R.id.post_record).setOnClickListener(this);
        crDialog.setView(record);
        crDialog.show();
    }

    private void UpdataMyName() {
        nameDialog = new AlertDialog.Builder(this).create();
        View myName = View.inflate(this, R.layout.group_info_updae_name, null);
        updateNameEdit = myName.findViewById(R.id.update_name_edit);
        myName.findViewById(R.id.update_name_clear).setOnClickListener(this);
        myName.findViewById(R.id.update_name_post).setOnClickListener(this);
        // The edit field starts with the current nickname, and the cursor is placed after its last
        // character.
        updateNameEdit.setText(name.getText());
        updateNameEdit.setSelection(name.getText().length());
        nameDialog.setView(myName);
        nameDialog.show();
    }

    private void exitGroup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The confirm button leads to the post case in onClick, which sends the quit or dissolve
        // request.
        dialog = builder.create();
        View view = View.inflate(this, R.layout.group_info_exit, null);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.post).setOnClickListener(this);
        dialog.setView(view);
        dialog.show();
    }


    private void updateUI(String s) {
        try {
            // info is overwritten even when parsing fails, so a bad reply leaves it null and
            // disables the QR row.
            info = JsonManager.parseJson(s, GroupMemberInfo.class);
            if (info != null && info.getCode() == 200) {
                // The QR image is loaded at 720 by 720, larger than the 300 by 300 used for heads.
                VolleyManager.loaderImage(qrcode_image, info.getData().qrcode, 720, 720);
                List<GroupMemberInfo.Member> member_list = info.getData().member_list;
                // The member count comes from the server's count field, while the title uses the
                // length of member_list, so the two numbers can differ.
                count.setText(info.getData().count + "名成员");
                title.setText("聊天信息（" + member_list.size() + "）");
                String group_notice = info.getData().group_notice;
                groupName.setText(info.getData().group_name);
                // An empty head path or notice leaves the image or text already on screen.
                if (!TextUtils.isEmpty(info.getData().head_pic_path)) {
                    VolleyManager.loaderImage(group_head, info.getData().head_pic_path, 300, 300);
                }
                if (!TextUtils.isEmpty(group_notice)) {
                    notice.setText(group_notice);
                }
                // Old avatars are removed before adding new ones, so repeated refreshes don't
                // stack them; a list of 10 members shows only indices 0 to 3.
                friend_list.removeAllViews();
                for (int i = 0; i < member_list.size(); i++) {
                    if (i >= 4) {
                        break;
                    }
                    GroupMemberInfo.Member member = member_list.get(i);
                    View inflate = View.inflate(this, R.layout.group_info_friend_list_item, null);
                    ImageView image = (ImageView) inflate.findViewById(R.id.image);
                    VolleyManager.loaderImage(image, member.head_pic_path, 300, 300);
                    friend_list.addView(inflate);
                }
                // A missing data or group_king object throws here, and the empty catch below skips
                // the rest of the update silently.
                GroupMemberInfo.Member group_king = info.getData().group_king;
                role.setText(group_king.group_nickname + "（群主）");
                VolleyManager.loaderImage(group_role, group_king.path, 300, 300);
                // The owner's user id is compared with the logged-in user's id; a match copies
                // group_king.role into my_role.
                if (group_king.user_id == new Integer(MyApplication.getUserInfo().getUser_id()).intValue()) {
                    // my_role takes the owner's role when the current user is the owner and is
                    // reset otherwise, so it follows ownership across refreshes.
                    my_role = group_king.role;
                } else {
                    my_role = 0;
                }
                name.setText(info.getData().my_group_name);

                // The same button either dissolves or quits, and the label shows which one the
                // post case will do.
                if (my_role == 1) {
                    btn.setText(R.string.group_info_dissolution);
                } else {
                    btn.setText(R.string.group_info_btn);
                }


            }
        } catch (Exception e) {
        }
    }

    /**
     * A full-screen progress overlay covers the activity during the upload and is hidden when the
     * server answers the head update or the request fails.
     */
    private void upLoadGroupHead(String photoPath) {
        // A new full-screen overlay is added on every upload, sized to the display's width and
        // height.
        layout = new ProgressLayout(MyApplication.getInstance());
        addContentView(layout, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
        OssUpload.uploadFiles(photoPath, new OssUpload.HeadResult() {
            @Override
            public void result(String[] headpic) {
                // Only the first returned path is sent as the new head_pic, under the
                // UPDATE_GROUP_HEAD request code.
                VolleyManager.volleyPost(UrlEntity.UPDATE_GROUP_HEAD, VolleyManager.getMap("group_id", targetId, "head_pic", headpic[0]), responses, HttpRequestCode.UPDATE_GROUP_HEAD);
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The selector helper is asked to read the result; only a non-empty list starts an
            // upload.
            ArrayList<String> mSelectList = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
            if (mSelectList != null && mSelectList.size() > 0) {
                // Only the first selected image is used, and its rotation is corrected before it
                // is uploaded.
                String photoPath = PhotoBitmapUtils.amendRotatePhoto(mSelectList.get(0), MyApplication.getInstance());
                upLoadGroupHead(photoPath);
            }
        } catch (Exception e) {
            // Any failure while reading or fixing the picked image is only logged, and no upload
            // starts.
            LogUtil.e("**********", getPackageName() + "出异常了");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
