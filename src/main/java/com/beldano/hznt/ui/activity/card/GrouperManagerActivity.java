/*
 * Shows a group's management settings and sends each change to the server. onCreate looks up the
 * views, fills three checkboxes and the join-fee label from the GroupMemberInfo passed in the
 * "group_info" extra, and then sends every click to onClick. A checkbox click posts its new state
 * at once with a request code, and the shared responses listener uses that code to show the server
 * message or flip the checkbox back. Row clicks open other screens with the group id as
 * "targetId", and the fee row opens a GroupSetJoinPay dialog whose amount is posted as well.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.dialog.GroupSetJoinPay;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.db.entity.GroupMemberInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import org.json.JSONObject;

/*
  群管理者 设置群管理者
 */
public class GrouperManagerActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout set_group_manager;
    private LinearLayout set_group_gag_llyt;//禁言

    private LinearLayout no_speeking_llyt;

    private CheckBox set_group_not_speaking_checkBox;

    private CheckBox set_group_not_add_friend_checkBox;

    private LinearLayout no_add_friend_llyt;

    private LinearLayout set_group_not_add_friend_per_llyt;

    private CheckBox voiceTransmitStateChk;

    private LinearLayout join_pay_lin, lin_join_pay;

    /**
     * Shows the join fee in 汇豆, which is the server's join_fee divided by ten.
     */
    private TextView edt_pay_count;

    private Button move_grouper_bt;

    /**
     * The group id as a string, set in initData; it stays null if reading the extra fails, because
     * that failure is swallowed.
     */
    private String targetId;

    /**
     * The settings loaded at start. They are never updated after a successful change, so later
     * rollbacks of the fee label go back to these values.
     */
    private GroupMemberInfo info;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_grouper_manager;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData and before the listeners are set, because both use the views
        // that initView looks up.
        initView();
        setTitle("管理群");
        initData();
        set_group_manager.setOnClickListener(this);
        set_group_not_speaking_checkBox.setOnClickListener(this);
        set_group_gag_llyt.setOnClickListener(this);
        set_group_not_add_friend_checkBox.setOnClickListener(this);
        set_group_not_add_friend_per_llyt.setOnClickListener(this);
        voiceTransmitStateChk.setOnClickListener(this);
        lin_join_pay.setOnClickListener(this);
        move_grouper_bt.setOnClickListener(this);
    }

    private void initData() {
        try {
            // Any exception in this block, such as a missing extra that leaves info null, is
            // caught by the outer catch, so the screen keeps its layout defaults.
            info = (GroupMemberInfo) getIntent().getSerializableExtra("group_info");
            targetId = info.getData().getGroup_id() + "";
            // Only a value of 1 checks the box; any other value leaves it unchecked.
            if (info.getData().be_gag == 1) {//是否被禁言
                set_group_not_speaking_checkBox.setChecked(true);
            } else {
                set_group_not_speaking_checkBox.setChecked(false);
            }
            if (info.getData().be_add_friend == 1) {//是否被加好友
                set_group_not_add_friend_checkBox.setChecked(true);
            } else {
                set_group_not_add_friend_checkBox.setChecked(false);
            }
            if (info.getData().transmit_voice == 1) {
                voiceTransmitStateChk.setChecked(true);
            } else {
                voiceTransmitStateChk.setChecked(false);
            }
            try {
                // For example, a stored fee of 250 shows "25汇豆". A fee of zero or less leaves the
                // label as the layout sets it. The inner catch stops a failure here from skipping
                // anything else.
                if (info.getData().getJoin_fee() > 0) {
                    edt_pay_count.setText((info.getData().getJoin_fee() / 10) + "汇豆");
                }
            } catch (Exception ignored) {
            }
        }catch (Exception ignored){}
    }

    private void initView() {
        set_group_manager = (LinearLayout) findViewById(R.id.set_group_manager);
        set_group_not_speaking_checkBox = (CheckBox) findViewById(R.id.set_group_not_speaking_checkBox);
        no_speeking_llyt = (LinearLayout) findViewById(R.id.no_speeking_llyt);
        set_group_gag_llyt = (LinearLayout) findViewById(R.id.set_group_gag_llyt);

        set_group_not_add_friend_checkBox = (CheckBox) findViewById(R.id.set_group_not_add_friend_checkBox);
        no_add_friend_llyt = (LinearLayout) findViewById(R.id.no_add_friend_llyt);
        set_group_not_add_friend_per_llyt = (LinearLayout) findViewById(R.id.set_group_not_add_friend_per_llyt);
        voiceTransmitStateChk = (CheckBox) findViewById(R.id.voiceTransmitStateChk);
        join_pay_lin = (LinearLayout) findViewById(R.id.join_pay_lin);
        edt_pay_count = (TextView) findViewById(R.id.edt_pay_count);
        lin_join_pay = (LinearLayout) findViewById(R.id.lin_join_pay);
        move_grouper_bt = (Button) findViewById(R.id.move_grouper_bt);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by their id, so each case below stands for one clickable view wired in
        // onCreate.
        switch (view.getId()) {
            case R.id.set_group_manager://设置群管理
                Intent managerIntent = new Intent(MyApplication.getInstance(), SetGrouperManagerActivity.class);
                managerIntent.putExtra("targetId", String.valueOf(targetId));
                managerIntent.putExtra("my_role", 1);
                startActivity(managerIntent);
                break;
            // A CheckBox toggles itself before its click listener runs, so isChecked here already
            // gives the state the user just picked.
            case R.id.set_group_not_speaking_checkBox://设置群禁言
                int beGag = 0;
                if (set_group_not_speaking_checkBox.isChecked()) {
                    beGag = 1;
                } else {
                    beGag = 0;
                }
                // Request code 1207 sends this reply to the gag branch of responses, which
                // unchecks or rechecks the box if the server rejects the change.
                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/edit_group_gag"), HttpManager.getMap("group_id", String.valueOf(targetId), "be_gag", String.valueOf(beGag)), responses, 1207);
                break;
            case R.id.set_group_gag_llyt://禁言成员
                Intent gagIntent = new Intent(MyApplication.getInstance(), GroupGagInfo.class);
                gagIntent.putExtra("targetId", String.valueOf(targetId));
                // The current user's id is read as a string and sent as a long "grouper_id".
                gagIntent.putExtra("grouper_id", Long.parseLong(MyApplication.getInstance().getUserInfo().getUser_id()));
                gagIntent.putExtra("my_role", 1);
                startActivity(gagIntent);
                break;
            case R.id.set_group_not_add_friend_checkBox://设置禁止加好友
                int beAddFriend = 0;
                if (set_group_not_add_friend_checkBox.isChecked()) {
                    beAddFriend = 1;
                } else {
                    beAddFriend = 0;
                }
                // Request code 208 sends the reply to the add-friend branch, which flips the box
                // back on a non-200 code.
                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/edit_group_add_friend"), HttpManager.getMap("group_id", String.valueOf(targetId), "be_add_friend", String.valueOf(beAddFriend)), responses, 208);
                break;
            case R.id.set_group_not_add_friend_per_llyt://禁止加群成员好友
                Intent notAddFriendIntent = new Intent(MyApplication.getInstance(), GroupNotAddFrinedInfo.class);
                notAddFriendIntent.putExtra("targetId", String.valueOf(targetId));
                notAddFriendIntent.putExtra("grouper_id", Long.parseLong(MyApplication.getInstance().getUserInfo().getUser_id()));
                notAddFriendIntent.putExtra("my_role", 1);
                startActivity(notAddFriendIntent);
                break;
            case R.id.voiceTransmitStateChk:
                boolean transmitState = voiceTransmitStateChk.isChecked();
                // Sends "1" or "0" with request code 1208, whose branch rolls the box back on
                // failure.
                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/edit_transmit_voice"), HttpManager.getMap("group_id", String.valueOf(targetId), "transmit_voice", transmitState ? "1" : "0"), responses, 1208);
                break;
            case R.id.lin_join_pay://付费入群
                GroupSetJoinPay order = new GroupSetJoinPay();
                order.setOnPost(new GroupSetJoinPay.OnPost() {
                    @Override
                    public void post(String money) {
                        // The dialog gives the amount in 汇豆, and the server stores ten times that.
                        // For example, "25" is posted as join_fee 250. The label is updated before
                        // the server confirms, and code 365 restores it on failure.
                        int pay = Integer.parseInt(money) * 10;//app端传递的是汇豆
                        edt_pay_count.setText(money + "汇豆");
                        showProgressLayout();
                        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/edit_join_fee"), HttpManager.getMap("group_id", targetId, "join_fee", pay + ""), responses, 365);
                    }
                });
                order.show(getSupportFragmentManager(), "GrouperManagerActivity");
                break;
            case R.id.move_grouper_bt://转让群
                // The transfer dialog is built once, on the first click, and the same instance is
                // shown on later clicks.
                if (mCustomDialog == null) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle(getString(R.string.move_grouper_rule_tips));
                    builder.setMessage(getString(R.string.move_grouper_rule));
                    builder.setLeftButton("再考虑一下", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setRightButton("明白", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only the "明白" button opens MoveGrouper; "再考虑一下" just closes the
                            // dialog.
                            Intent moveGrouperIntent = new Intent(mContext, MoveGrouper.class);
                            moveGrouperIntent.putExtra("targetId", String.valueOf(targetId));
                            startActivity(moveGrouperIntent);
                            dialogInterface.dismiss();
                        }
                    });
                    mCustomDialog = builder.create();
                }
                mCustomDialog.show();

                break;
        }
    }

    /**
     * One listener serves all four posts, and the requestCode passed with each call picks the
     * branch that handles its reply.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            // Runs for every reply, including replies to requests that never showed the progress
            // layout.
            hideProgress();
            if (requestCode == 1207 || requestCode == 207) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        ToastUtils.makeShortMessage(jsonObject.getString("msg"));
                        getString(R.string.group_grouper_be_gag);
                    } else {
                        ToastUtils.makeShortMessage("设置失败");
                        // The click had already toggled the box, so toggling it again returns it
                        // to the state it had before. A reply that fails to parse is ignored and
                        // leaves the box as the user set it.
                        set_group_not_speaking_checkBox.setChecked(!set_group_not_speaking_checkBox.isChecked());
                    }

                } catch (Exception e) {

                }
            } else if (requestCode == 208) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        ToastUtils.makeShortMessage(jsonObject.getString("msg"));
                    } else {
                        ToastUtils.makeShortMessage("设置失败" + jsonObject.getString("msg"));
                        set_group_not_add_friend_checkBox.setChecked(!set_group_not_add_friend_checkBox.isChecked());
                    }
                } catch (Exception e) {

                }
            } else if (requestCode == 1208) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        ToastUtils.makeShortMessage(jsonObject.getString("msg"));
                    } else {
                        ToastUtils.makeShortMessage("设置失败: " + jsonObject.getString("msg"));
                        voiceTransmitStateChk.setChecked(!voiceTransmitStateChk.isChecked());
                    }
                } catch (Exception e) {

                }

            } else if (requestCode == 365) {//群入场费用
                try {
                    LogUtil.e("=============EDT_JOIN_FEE============", "onResponse:" + response);
                    // This local info hides the field of the same name, so the activity's settings
                    // are reached through GrouperManagerActivity.this.info. A null parse result
                    // does nothing.
                    ParentDoamin info = JsonManager.parseJson(response, ParentDoamin.class);
                    if (info != null) {
                        if (info.getCode() == 200) {
                            Toast.makeText(mContext, info.getMsg(), Toast.LENGTH_SHORT).show();
                            hideSoftInput();
                            return;
                        }
                        // On a non-200 code, the label goes back to the fee loaded at start, but
                        // only when that fee is positive; otherwise the new amount stays shown.
                        if (GrouperManagerActivity.this.info.getData().getJoin_fee() > 0) {
                            edt_pay_count.setText((GrouperManagerActivity.this.info.getData().getJoin_fee() / 10) + "汇豆");
                        }
                        Toast.makeText(mContext, info.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        }

        // Network errors hide the progress layout and undo the unconfirmed checkbox or fee label
        // change.
        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            hideProgress();
            ToastUtils.makeShortMessage("设置失败");
            if (requestCode == 1207 || requestCode == 207) {
                set_group_not_speaking_checkBox.setChecked(!set_group_not_speaking_checkBox.isChecked());
            } else if (requestCode == 208) {
                set_group_not_add_friend_checkBox.setChecked(!set_group_not_add_friend_checkBox.isChecked());
            } else if (requestCode == 1208) {
                voiceTransmitStateChk.setChecked(!voiceTransmitStateChk.isChecked());
            } else if (requestCode == 365 && info != null && info.getData().getJoin_fee() > 0) {
                edt_pay_count.setText((info.getData().getJoin_fee() / 10) + "汇豆");
            }


        }

    };

    /**
     * Kept across clicks so the transfer dialog is created only once.
     */
    private CustomDialog mCustomDialog;

}
