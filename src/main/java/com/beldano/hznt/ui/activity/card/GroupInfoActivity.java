/*
 * Shows a chat group's details and lets the user change them: name, id, notice, QR code, head
 * image, owner, the first members and the invite switch. onCreate binds the views and then reads
 * the intent extras, loading the locally stored ChatGroupInfo record for the group or creating a
 * new one. Each onResume posts the group_info request, and its reply (code 141) goes to updateUI,
 * which refreshes the views, the member grid and that record, then saves the record. Every request
 * here shares one Responses callback that branches on an integer request code. my_role, taken
 * first from the store and then from the server, decides which owner-only actions are allowed.
 */
package com.beldano.hznt.ui.activity.card;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.GroupManagerAdp;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.activity.ReportActivity;
import com.beldano.hznt.utils.GroupUserPortraitClick;
import com.beldano.hznt.utils.ossutils.HeadResult;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.myutil.db.entity.GroupMemberInfo;
import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;
import com.beldano.myutil.entity.ChatGroupInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.bitmap.PhotoBitmapUtils;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;
import com.beldano.myutil.util.DbOperateUtils;
import com.yho.image.imp.ImageSelectorUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

/**
 * One object serves as click listener for the layout views and for the buttons of the dialogs
 * built below. It also handles grid item taps and touches on the invite box, so onClick and
 * onTouch both branch on the view id.
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {
    private TextView groupName;
    private TextView group_id;
    private TextView name;
    private TextView notice;
    private TextView count;
    private LinearLayout update_group_head;
    private GridView gridview;
    private GroupManagerAdp adapter;
    private ImageView group_head;
    private TextView role;
    private ImageView group_role;
    /**
     * Holds at most the first ten members of the last reply. The adapter is built on this same
     * list, so clearing and refilling it, then notifying the adapter, redraws the grid.
     */
    private List<GroupMemberInfoMetaData.Member> lists = new ArrayList<GroupMemberInfoMetaData.Member>();
    /**
     * Last parsed group_info reply. It is null until the first reply arrives, so until then the QR
     * code row does nothing and the manager row only shows its toast.
     */
    private GroupMemberInfo info;
    private ImageView qrcode_image;
    private LinearLayout qrcode_layout;
    private LinearLayout find_chat_info_llyt;
    private LinearLayout report_llyt;
    private LinearLayout update_notice_llyt;
    private LinearLayout joinGroupllyt;
    private LinearLayout group_manager;
    private LinearLayout allGroupMemberLlyt;
    private TextView btn;
    private CheckBox checkBox, setMsgToTopChx, joinGroupChk;
    /**
     * The three dialogs are built anew each time they open. The cancel and confirm cases in
     * onClick reach them through these fields, so those cases depend on the matching dialog having
     * been shown.
     */
    AlertDialog dialog;
    AlertDialog crDialog;
    AlertDialog nameDialog;
    EditText updateNameEdit;
    /**
     * Role 1 is treated as the owner and 0 as a plain member. Any other nonzero value passes the
     * notice and manager checks but not the owner-only ones.
     */
    private int my_role;
    private long grouper_id;
    private String targetId;
    private String group_notice;
    private String group_name;
    private ChatGroupInfo mChatGroupInfo;
    private boolean isTop = false;
    private boolean isOrgCheck = false;
    private CustomDialog mCustomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();
    }

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.group_info_title);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so changes made in screens started from here (name, notice,
        // members) are fetched and shown on return.
        super.onResume();
        Get();
    }

    /**
     * 0 means the user is no longer in the group, and onItemClick then refuses taps. It stays at
     * its default 0 until either the stored record or a reply sets it.
     */
    private int be_in_group;

    private void Get() {
        // Request code 141 sends the reply to updateUI.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/group_info"), HttpManager.getMap("group_id", targetId), responses, 141);
    }

    /**
     * Must run after initViews, because it writes to groupName and joinGroupChk. targetId must
     * parse as an int, since the store is looked up by it.
     */
    private void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            targetId = intent.getStringExtra("targetId");
            group_name = intent.getStringExtra("group_name");
            groupName.setText(group_name);
            mChatGroupInfo = DbOperateUtils.getInstance().getGroupInfo(Integer.parseInt(targetId));
            if (mChatGroupInfo == null) {
                // A missing record is replaced by a new one for the current user and this group.
                // This gives updateUI and the 314 handler an object to write to. In that case
                // my_role and be_in_group keep their defaults until the first reply.
                mChatGroupInfo = new ChatGroupInfo(Long.parseLong(MyApplication.getUserInfo().getUser_id()),
                        Long.parseLong(targetId), (long) -1, 0, 0, 0, 0, 0, 0, 0);
            } else {
                be_in_group = mChatGroupInfo.getBe_in_group();
                grouper_id = mChatGroupInfo.getGrouper_id();
                my_role = mChatGroupInfo.getMy_role();
                showMyRoleLayout(my_role);
                if (mChatGroupInfo.getGroup_invite() == 1) {
                    joinGroupChk.setChecked(true);
                } else {
                    joinGroupChk.setChecked(false);
                }
            }
        }
        // The adapter is created while lists is still empty; the grid fills in once updateUI
        // copies members into it.
        adapter = new GroupManagerAdp(MyApplication.getInstance(), lists);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);
    }

    /**
     * Owners see the dissolution label on the bottom button. Everyone else sees the quit label,
     * and the invite row is hidden. Nothing in this class makes that row visible again, so it
     * stays hidden for the life of this screen.
     */
    private void showMyRoleLayout(int my_role) {
        if (my_role == 1) {
            btn.setText(R.string.group_info_dissolution);
        } else {
            btn.setText(R.string.group_info_btn);
            joinGroupllyt.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        LogUtil.e("================initViews()==========", "hh");
        groupName = (TextView) findViewById(R.id.groupName);
        group_id = (TextView) findViewById(R.id.group_id);
        name = (TextView) findViewById(R.id.name);
        notice = (TextView) findViewById(R.id.notice);
        gridview = (GridView) findViewById(R.id.gridview);
        count = (TextView) findViewById(R.id.allGroupMemberTv);
        update_group_head = (LinearLayout) findViewById(R.id.update_group_head);
        allGroupMemberLlyt = (LinearLayout) findViewById(R.id.allGroupMemberLlyt);
        group_head = (ImageView) findViewById(R.id.group_head);
        role = (TextView) findViewById(R.id.role);
        group_role = (ImageView) findViewById(R.id.group_role);
        qrcode_layout = (LinearLayout) findViewById(R.id.qrcode); //群二维码
        find_chat_info_llyt = (LinearLayout) findViewById(R.id.find_chat_info_llyt);
        report_llyt = (LinearLayout) findViewById(R.id.report_llyt);
        update_notice_llyt = (LinearLayout) findViewById(R.id.update_notice);
        joinGroupllyt = (LinearLayout) findViewById(R.id.joinGroupllyt);
        qrcode_image = (ImageView) findViewById(R.id.qrcode_image);
        btn = (TextView) findViewById(R.id.btn);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        setMsgToTopChx = (CheckBox) findViewById(R.id.setMsgToTopChk);
        joinGroupChk = (CheckBox) findViewById(R.id.joinGroupChk);
        group_manager = (LinearLayout) findViewById(R.id.group_manager);
        update_group_head.setOnClickListener(this);
        qrcode_layout.setOnClickListener(this);
        find_chat_info_llyt.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        report_llyt.setOnClickListener(this);
        setMsgToTopChx.setOnClickListener(this);
        // Both listeners are set on the invite box. The touch listener runs first, and by
        // returning true it can stop the box from toggling and from ever reaching onClick.
        joinGroupChk.setOnTouchListener(this);
        joinGroupChk.setOnClickListener(this);
        group_manager.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dialog.dismiss();
                break;
            // Confirm button of the exit dialog. For anyone who is not the owner it posts
            // quit_group with code 32; the reply handler dismisses the dialog and, on success,
            // finishes with a result.
            case R.id.post:
                if (my_role == 1) { //如果是群主
                } else {
                    HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/quit_group"), HttpManager.getMap("group_id", targetId), responses, 32);
                }
                break;
            case R.id.cancel_record:
                crDialog.dismiss();
                break;
            case R.id.post_record:
                // Clears the stored messages of this group conversation through RongIM. Success
                // shows a toast and errors are ignored. The dialog closes at once, without waiting
                // for the callback.
                RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        ToastUtils.makeShortMessage("清除成功");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                crDialog.dismiss();
                break;
            case R.id.clear_record:
                clearRecord();
                break;//清除记录
            case R.id.allGroupMemberLlyt: //全部群成员
                // The count label text is passed on as shown, for example the all-members string
                // followed by "(12)".
                Intent intent = new Intent(this, GroupMember.class);
                intent.putExtra("targetId", targetId);
                intent.putExtra("my_role", my_role);
                intent.putExtra("count", count.getText().toString());
                startActivity(intent);
                break;
            case R.id.find_chat_info_llyt://查找聊天内容
                Intent findChatIntent = new Intent(mContext, FindChatInfo.class);
                findChatIntent.putExtra("targetId", targetId);
                findChatIntent.putExtra("title", group_name);
                findChatIntent.putExtra("type", "group");
                startActivity(findChatIntent);
                break;
            case R.id.setMsgToTopChk: //设置为置顶
                // isTop only mirrors the pin checkbox's new state after the click has flipped it.
                isTop = setMsgToTopChx.isChecked();
                break;
            case R.id.report_llyt: //举报
                Intent intentGroup = new Intent(MyApplication.getInstance(), ReportActivity.class);
                intentGroup.putExtra("obj_id", targetId);
                intentGroup.putExtra("type", "7");
                startActivity(intentGroup);
                break;
            case R.id.update_group_head: //修改群头像
                // Owner only. Storage read permission is requested first, and only when it is
                // granted does the image selector open. Its result comes back in onActivityResult,
                // and a denial does nothing.
                if (my_role == 1) {
                    Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .setDeniedDialogState(false)
                            .setDeniedMessage(mContext.getString(R.string.external_state))
                            .build(), new AcpListener() {
                        @Override
                        public void onGranted() {//选择图片
                            ImageSelectorUtils.showSimple(GroupInfoActivity.this);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {

                        }
                    });
                } else {
                    ToastUtils.makeShortMessage("只有群主才可以修改群头像");
                }
                break;
            case R.id.update_group_name://修改群名称
                if (my_role == 1) {
                    Intent intent1 = new Intent(this, UpdateGroupName.class);
                    intent1.putExtra("groupName", groupName.getText());
                    intent1.putExtra("targetId", targetId);
                    startActivity(intent1);
                } else {
                    ToastUtils.makeShortMessage("只有群主才可以修改群名称");
                }
                break;
            case R.id.btn: //退出群聊
                exitGroup(); //退出群聊
                break;
            case R.id.update_notice: //修改群公告
                // Any nonzero role may edit the notice. The current notice from the last reply is
                // passed along, and it is null before any reply arrives.
                if (my_role != 0) {
                    Intent intent1 = new Intent(this, UpdateGroupNotice.class);
                    intent1.putExtra("notice", group_notice);
                    intent1.putExtra("targetId", targetId);
                    startActivity(intent1);
                } else {
                    ToastUtils.makeShortMessage("只有群主或管理员才可以修改群公告");
                }
                break;
            case R.id.qrcode: //二维码
                if (info != null) {
                    Intent intent1 = new Intent(MyApplication.getInstance(), GroupQrcode.class);
                    intent1.putExtra("group_info", info);
                    startActivity(intent1);
                }
                break;
            case R.id.group_manager: //群管理
                // Needs both a manager or owner role and a loaded reply, because the next screen
                // takes the parsed info.
                if (my_role > 0 && info != null) {
                    Intent intent1 = new Intent(MyApplication.getInstance(), GrouperManagerActivity.class);
                    intent1.putExtra("group_info", info);
                    startActivity(intent1);
                } else {
                    Toast.makeText(mContext, "只有群主/管理才能进入",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.update_name_clear:
                nameDialog.dismiss();
                break;
            case R.id.update_name_post:
                // An empty entry is ignored, but the dialog still closes. The label shows the new
                // name before the server answers. There is no case for code 39 in onResponse, so
                // its reply only hides the progress view.
                String updateName = updateNameEdit.getText().toString();
                if (!TextUtils.isEmpty(updateName)) {
                    name.setText(updateName);
                    HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/edit_group_nickname"), HttpManager.getMap("group_id", targetId, "group_nickname", updateName), responses, 39);
                }
                nameDialog.dismiss();
                break;
            case R.id.update_my_name:
                UpdataMyName();
                break;
            case R.id.joinGroupChk:
                // By the time onClick runs, the CheckBox has already flipped. So this sends the
                // new state: 1 allows joining, 0 forbids it. The 314 handler flips the box back if
                // the server refuses or cannot be reached.
                int join = joinGroupChk.isChecked() ? 1 : 0;
                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/edit_group_invite"), HttpManager.getMap("group_id", targetId, "group_invite", String.valueOf(join)), responses, 314);
                break;
        }
    }

    /**
     * 清除聊天记录
     */
    private void clearRecord() {
        // Each call builds a fresh dialog and replaces crDialog, so the cancel_record and
        // post_record cases act on the most recent one.
        crDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.group_info_clear_record, null);
        view.findViewById(R.id.cancel_record).setOnClickListener(this);
        view.findViewById(R.id.post_record).setOnClickListener(this);
        crDialog.setView(view);
        crDialog.show();
    }

    /**
     * 修改我在群中的名称
     */
    private void UpdataMyName() {
        nameDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.group_info_updae_name, null);
        updateNameEdit = (EditText) view.findViewById(R.id.update_name_edit);
        view.findViewById(R.id.update_name_clear).setOnClickListener(this);
        view.findViewById(R.id.update_name_post).setOnClickListener(this);
        updateNameEdit.setText(name.getText());
        // Puts the cursor at the end of names shorter than 15 characters and at 14 otherwise:
        // "Alice" (5) gives 5, while a 20-character name gives 14.
        int length = name.getText().length() >= 15 ? 14 : name.getText().length();
        updateNameEdit.setSelection(length);
        nameDialog.setView(view);
        nameDialog.show();
        updateNameEdit
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Consumes hardware Enter key events so the editor does not handle them
                        // further. IME actions that arrive without a key event return false and
                        // get default handling.
                        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                    }
                });
    }

    /**
     * 退出群聊
     */
    private void exitGroup() {
        dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.group_info_exit, null);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.post).setOnClickListener(this);
        // For the owner the dialog body is replaced with the group_info_move_h text; the buttons
        // and their handling stay the same.
        if (my_role == 1) {
            TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
            contentTv.setText(getText(R.string.group_info_move_h));
        }
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Every reply first hides the progress view. The whole switch sits inside a try, so a reply
     * that fails to parse is dropped without a message.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            hideProgress();
            try {
                switch (requestCode) {
                    case 32:
                        // Code 32 is sent only from the exit dialog's confirm button, so dialog
                        // has been created by exitGroup.
                        dialog.dismiss();
                        ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                        if (parentDoamin != null && parentDoamin.getCode() == 200) {
                            Intent intent = new Intent();
                            intent.putExtra("exitGroup", "true");
                            // Result code 200 with the extra exitGroup set to "true" lets the
                            // calling screen learn that the user left the group.
                            setResult(200, intent);
                            GroupInfoActivity.this.finish();
                            ToastUtils.makeShortMessage(getString(R.string.del_member_ok));
                        } else if (parentDoamin != null) {
                            ToastUtils.makeShortMessage(parentDoamin.getMsg());
                        }
                        break;
                    case 141: //各种详情
                        updateUI(response);
                        break;
                    case 34:
                        updateUI(response);
                        break;
                    case 88:
                        // Removes the overlay added by upLoadGroupHead. On success, Get re-fetches
                        // the group so the new head image is loaded from the reply.
                        if (layout != null) {
                            layout.setVisibility(View.GONE);
                        }
                        ParentDoamin headPic = JsonManager.parseJson(response, ParentDoamin.class);
                        if (headPic != null && headPic.getCode() == 200) {
                            Get();
                        } else if (headPic != null) {
                            ToastUtils.makeShortMessage(headPic.getMsg());
                        }
                        break;
                    case 314:
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                ToastUtils.makeShortMessage(jsonObject.getString("msg"));
                                // Stores the box's current state as group_invite and saves the
                                // record, so the next opening of this screen shows it in initDatas
                                // before the reply comes back.
                                mChatGroupInfo.setGroup_invite(joinGroupChk.isChecked() ? 1 : 0);
                                DbOperateUtils.getInstance().saveUpdateGroupInfo(mChatGroupInfo);
                            } else {
                                ToastUtils.makeShortMessage("设置失败");
                                // Flips the box back to its state before the tap, since the server
                                // did not accept the change.
                                joinGroupChk.setChecked(!joinGroupChk.isChecked());
                            }
                        } catch (Exception e) {
                        }
                        break;
                    // Reply to the edit_join_fee request posted by delayRun.
                    case 365:  //编辑加入群消费方式
                        try {
                            LogUtil.e("=============EDT_JOIN_FEE============", "onResponse:" + response);
                            ParentDoamin entity = JsonManager.parseJson(response, ParentDoamin.class);
                            if (entity != null) {
                                if (entity.getCode() == 200) {
                                    Toast.makeText(mContext, entity.getMsg(), Toast.LENGTH_SHORT).show();
                                    hideSoftInput();
                                } else {
                                    Toast.makeText(mContext, entity.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                    // On success the record is saved as it stands; on failure the server's message
                    // is shown after a fixed prefix.
                    case 1208:
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                ToastUtils.makeShortMessage(jsonObject.getString("msg"));
                                if (mChatGroupInfo != null) {
                                    DbOperateUtils.getInstance().saveUpdateGroupInfo(mChatGroupInfo);
                                }
                            } else {
                                ToastUtils.makeShortMessage("设置失败: " + jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                        }
                        break;

                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // On a network failure, code 88 hides the upload overlay and code 314 restores the
            // invite box. Every failing request then shows the server_fail toast.
            if (requestCode == 88 && layout != null) {
                layout.setVisibility(View.GONE);
            } else if (requestCode == 314) {
                joinGroupChk.setChecked(!joinGroupChk.isChecked());
            }
            ToastUtils.makeShortMessage(getString(R.string.server_fail));
        }
    };
    private Handler handler = new Handler();
    /**
     * Shows the progress view and posts edit_join_fee with a join fee of "0", answered under code
     * 365.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            showProgressLayout();
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/edit_join_fee"), HttpManager.getMap("group_id", targetId, "join_fee", 0 + ""), responses, 365);
        }
    };

    /**
     * 解析用户/群数据
     *
     * @param response
     */
    private void updateUI(String response) {
        // Handles both code 141 and code 34. It acts only when the reply parses with code 200 and
        // a non-empty member list. Otherwise the views and the stored record are left unchanged,
        // and on a non-200 reply the server message is shown.
        try {
            LogUtil.e("=======GroupInfoActivity============", response.toString());
            info = JsonManager.parseJson(response, GroupMemberInfo.class);
            if (info != null && info.getCode() == 200) {
                HttpManager.loaderImage(qrcode_image, info.getData().qrcode, 720, 720);
                final List<GroupMemberInfoMetaData.Member> member_list = info.getData().member_list;
                if (member_list != null && member_list.size() > 0) {
                    count.setText(getString(R.string.all_group_member) + "(" + info.getData().count + ")");
                    group_notice = info.getData().group_notice;
                    groupName.setText(info.getData().group_name);
                    group_id.setText(("" + info.getData().getGroup_id()));
                    // Taken from the reply's my_group_role, but replaced below by the owner's role
                    // value when the current user is the owner.
                    my_role = info.getData().my_group_role;
                    mChatGroupInfo.setGroup_count(info.getData().count);
                    mChatGroupInfo.setGroup_invite(info.getData().group_invite);
                    mChatGroupInfo.setBe_gag(info.getData().be_gag);
                    mChatGroupInfo.setBe_add_friend(info.getData().be_add_friend);
                    be_in_group = info.getData().be_in_group;
                    mChatGroupInfo.setBe_in_group(be_in_group);
                    mChatGroupInfo.setJoin_fee(info.getData().getJoin_fee());
                    if (!TextUtils.isEmpty(info.getData().head_pic_path))
                        HttpManager.loaderImage(group_head, info.getData().head_pic_path, 300, 300);
                    if (!TextUtils.isEmpty(group_notice)) {
                        notice.setText(group_notice);
                    }
                    int group_invite = info.getData().group_invite;
                    if (group_invite == 1) { //允许群外用户加入
                        joinGroupChk.setChecked(true);
                    } else {
                        joinGroupChk.setChecked(false);
                    }
                    mChatGroupInfo.setVoiceMsg_transmit_state(info.getData().transmit_voice);
                    lists.clear();
                    // Only the first ten members go into the grid list. With 25 members, lists
                    // holds indices 0 to 9, and grid positions 10 and 11 become the add and delete
                    // cells in onItemClick.
                    for (int i = 0; i < member_list.size(); i++) {
                        if (i < 10) {
                            GroupMemberInfoMetaData.Member member = member_list.get(i);
                            lists.add(member);
                        }
                    }
                    final GroupMemberInfoMetaData.Member group_king = info.getData().group_king;
                    if (group_king != null) {
                        grouper_id = group_king.user_id;
                        mChatGroupInfo.setGrouper_id(group_king.user_id);
                        role.setText("群主: " + group_king.group_nickname);
                        HttpManager.loaderImage(group_role, group_king.path, 300, 300);
                        // Compares the owner's id with the current user's id, which is parsed from
                        // its string form. A mismatch leaves my_role as the server reported it.
                        if (group_king.user_id == new Integer(MyApplication.getUserInfo().getUser_id()).intValue()) {
                            my_role = group_king.role;
                        }
                    }
                    // Saved only after every field from the reply has been copied, so the stored
                    // record matches this reply as a whole.
                    mChatGroupInfo.setMy_role(my_role);
                    DbOperateUtils.getInstance().saveUpdateGroupInfo(mChatGroupInfo);
                    name.setText(info.getData().my_group_name);
                    showMyRoleLayout(my_role);
                    // Passes the role along with the change notice to the adapter, then redraws
                    // the grid from the refreshed lists.
                    adapter.notifyDataSetChanged(my_role);
                }
            } else {
                if (info != null) {
                    ToastUtils.makeShortMessage(info.getMsg());
                }
            }
        } catch (Exception e) {
        }
    }

    private ProgressLayout layout;

    /**
     * Expects a path already fixed for rotation by onActivityResult.
     */
    private void upLoadGroupHead(String path) {
        // A full-screen progress overlay is added on top of the content. It is hidden by the 88
        // reply, by its failure or by an upload failure.
        layout = new ProgressLayout(MyApplication.getInstance());
        this.addContentView(layout, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
        compressWithRx(path); //压缩
    }

    /**
     * 上传群头像
     *
     * @param path
     */
    private void compressWithRx(String path) {
        // Compression runs off the main thread, on the io scheduler. The upload call, or the
        // failure report, starts on the main thread.
        Flowable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String path) throws Exception {
                        return Luban.with(GroupInfoActivity.this)
                                .load(new File(path))
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        // Empty paths and GIF files are excluded from compression
                                        // by this predicate.
                                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                    }
                                })
                                .get().get(0);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // The upload reports back through result, which then either posts the edit
                        // request or hides the overlay.
                        OssUpload.uploadFiles(file.getPath(), result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Compression errors go through the same onFailed path as upload failures,
                        // with code 0 and the exception message.
                        result.onFailed(0, throwable.getMessage());
                    }
                });
    }

    /**
     * Links the upload to the server: on success urls[0] is sent as head_pic under code 88, and on
     * failure the progress overlay is removed.
     */
    private HeadResult result = new HeadResult() {
        @Override
        public void result(final String[] urls) {
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/edit_group_ico"), HttpManager.getMap("group_id", targetId, "head_pic", urls[0]), responses, 88);
        }

        @Override
        public void onFailed(int code, String message) {
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
            ToastUtils.makeShortMessage(getResources()
                    .getString(R.string.upload_fail) + "," + message);
        }

        @Override
        public void onProgress(long currentSize, long totalSize) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            ArrayList<String> list = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
            if (list != null && list.size() > 0) {
                String headPath = PhotoBitmapUtils.amendRotatePhoto(list.get(0), MyApplication.getInstance());
                upLoadGroupHead(headPath);
            }
        } catch (Exception e) {
            LogUtil.e("**********", getPackageName() + "出异常了");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (be_in_group != 0) {
            if (my_role == 0) { //如果是普通成员加好友
                if (position != lists.size()) {
                    GroupMemberInfoMetaData.Member member = adapter.getItem(position);
                    // A null member is ignored, so a tap on an empty cell does nothing.
                    if (member == null) {
                        return;
                    }
                    new GroupUserPortraitClick(mContext, targetId, String.valueOf(member.user_id),
                            member.nickname, member.head_pic_path).processUserClick();
                } else {
                    Intent intent = new Intent(this, AddGroupMember.class);
                    intent.putExtra("targetId", targetId);
                    startActivity(intent);
                }
            } else {
                if (position == lists.size()) { //添加群成员
                    Intent intent = new Intent(this, AddGroupMember.class);
                    intent.putExtra("targetId", targetId);
                    startActivity(intent);
                } else if (position == lists.size() + 1) { //删除群成员
                    Intent intent = new Intent(this, DeleteGroupMember.class);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("grouper_id", grouper_id);
                    intent.putExtra("my_role", my_role);
                    startActivity(intent);
                } else {
                    GroupMemberInfoMetaData.Member member = adapter.getItem(position);
                    if (my_role == 1) { //如果是群主，可以加好友
                        // The owner opens the member's card page directly; managers go through
                        // GroupUserPortraitClick like plain members.
                        CardInfoActivity.start(mContext, String.valueOf(member.user_id));
                    } else {
                        new GroupUserPortraitClick(mContext, targetId, String.valueOf(member.user_id),
                                member.nickname, member.head_pic_path).processUserClick();
                    }
                }
            }

        } else {
            ToastUtils.makeShortMessage("您已不在该群");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.joinGroupChk:
                if (mChatGroupInfo != null) {
                    int my_role = mChatGroupInfo.getMy_role();
                    if (my_role != 1) {
                        ToastUtils.makeLongMessage("只有群主才有该权限");
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_info;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
}
