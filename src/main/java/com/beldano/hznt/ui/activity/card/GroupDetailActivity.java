/*
 * Shows one group's details and lets the current user join it, covering free, invite-verified and
 * paid joins. onCreate reads groupId from the intent and posts the group-info request. The shared
 * responses callback picks its branch by request id: 141 for info, 35 for join and 366 for paying
 * the fee. The info reply stores groupEntity and fills the views, and the join button stays
 * unclickable until then because onClick reads groupEntity. A join reply with code 400600 opens a
 * dialog that either pays the fee or sends the user to recharge.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.entity.AddMemberResultEntity;
import com.beldano.hznt.ui.activity.card.entity.GroupInfoEntity;
import com.beldano.hznt.ui.activity.center.activity.RechargeActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.HashMap;
import java.util.Map;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener{

    private String TAG = this.getClass().getSimpleName();
    private String groupId;

    TextView group_name,tv_group_count, tv_pay_msg;

    XCRoundRectImageView group_pic;

    TextView tv_join;

    ImageView backIv;
    /**
     * Set only by the 141 reply; onClick reads its membership, fee and invite flags to choose the
     * join path.
     */
    GroupInfoEntity.ResultEntity groupEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initData must run before groupDetail, because the request sends groupId and the reply
        // path uses mContext.
        initData();
        // 获取群信息详情
        groupDetail();
    }

    private void initView() {
        group_name = (TextView) findViewById(R.id.group_name);
        tv_group_count = (TextView) findViewById(R.id.tv_group_count);
        tv_pay_msg = (TextView) findViewById(R.id.tv_pay_msg);
        group_pic = (XCRoundRectImageView) findViewById(R.id.group_pic);
        tv_join = (TextView) findViewById(R.id.tv_join);
        backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clicking is switched off after it; initUI
        // turns it back on once groupEntity is set.
        tv_join.setClickable(false);
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("群信息");
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        mContext = this;
        // Null when the launching intent has no groupId extra; this value becomes the group_id of
        // every request the screen sends.
        groupId = getIntent().getStringExtra("groupId");
    }
    // 获取群详情
    private void groupDetail() {
        // Id 141 routes the reply to the group-info branch of responses.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/group_info"), HttpManager.getMap("group_id", groupId), responses, 141);
    }

    private void initUI(GroupInfoEntity.ResultEntity mGroupEntity) {
        //头像
        GlideUtils.loadCircleImageView(mContext,group_pic,mGroupEntity.getHead_pic_path());
        //群名称
        group_name.setText(mGroupEntity.getGroup_name());

        // Shows the member count in parentheses, so a count of 8 gives (共8人).
        tv_group_count.setText("(共"+mGroupEntity.getCount()+"人)");

        if (mGroupEntity.getJoin_fee() == 0){
            tv_pay_msg.setText("");
        }else{
            // join_fee is divided by 10 for display, so a fee of 50 shows as 5 汇豆.
            tv_pay_msg.setText("此群为收费群，进群需支付"+mGroupEntity.getJoin_fee()/10+"汇豆");
            SpannableStringBuilder builder = new SpannableStringBuilder(tv_pay_msg.getText().toString());
            ForegroundColorSpan forgroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffb000"));
            // The text before the amount is 12 characters long, so a span from 12 to the end
            // colours only the amount and its unit.
            builder.setSpan(forgroundColorSpan, 12, tv_pay_msg.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_pay_msg.setText(builder);
        }
        //按钮
        tv_join.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;

            case R.id.tv_join:
                // Only non-members act; a member tapping the button gets no response.
                if (groupEntity.getBe_in_group() == 0){//未加入
                    if (groupEntity.getJoin_fee() == 0){//没有要求支付费用

                        // A free group with group_invite 1 goes through the verification screen,
                        // with the group id sent as a string. Other free groups and all paid
                        // groups call addMember, and its reply decides whether the fee dialog
                        // appears.
                        if (groupEntity.getGroup_invite() == 1){
                            Intent intent = new Intent(mContext,ActChaAddGroupVerification.class);
                            intent.putExtra("groupId",groupEntity.getGroup_id()+"");
                            startActivity(intent);
                        }else{
                            //加入群
                            addMember();
                        }

                    }else{//要求支付费用
                        //加入群
                        addMember();
                    }
                }
                break;
        }
    }

    // 处理返回
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int id) {
            switch (id) {
                case 141://获取群信息详情
                    LogUtil.e("=============GROUP_INFO============", "onResponse:" + response);
                    GroupInfoEntity mGroupInfoEntity = JsonManager.parseJson(response, GroupInfoEntity.class);
                    // A null parse result is ignored; a non-200 code or missing data shows the
                    // server message, and the button then stays unclickable.
                    if(mGroupInfoEntity != null){
                        if (mGroupInfoEntity.getCode() == 200){
                            if (mGroupInfoEntity.getData() != null){
                                groupEntity = mGroupInfoEntity.getData();
                                initUI(groupEntity);
                            }else{
                                ToastUtils.makeLongMessage(mGroupInfoEntity.getMsg());
                            }
                        }else{
                            ToastUtils.makeLongMessage(mGroupInfoEntity.getMsg());
                        }
                    }

                    break;
                case 35://加入群
                    LogUtil.e("=============ADD_MEMBER============", "onResponse:" + response);
                    AddMemberResultEntity mAddMemberResultEntity = JsonManager.parseJson(response,AddMemberResultEntity.class);
                    if (mAddMemberResultEntity != null){
                        // 400600 means the join needs payment. The balance check is strict, so a
                        // money value equal to join_fee (100 against 100) still counts as not
                        // enough and the dialog offers recharge.
                        if (mAddMemberResultEntity.getCode() == 400600){//需支付入群费用
                            if (mAddMemberResultEntity.getData() != null){
                                if (mAddMemberResultEntity.getData().getMoney() > mAddMemberResultEntity.getData().getJoin_fee()){
                                    showReminder(mAddMemberResultEntity,true);
                                }else{
                                    showReminder(mAddMemberResultEntity,false);
                                }
                            }
                        }else if (mAddMemberResultEntity.getCode() == 200){
                            // The user joined without paying, so the screen closes.
                            finish();
                        }else{
                            Toast.makeText(mContext, mAddMemberResultEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 366://支付入群费用
                    LogUtil.e("=============ADMIN_ADD_MEMBER_OK_MONEY============", "onResponse:" + response);
                    ParentDoamin mHongdouResultEntity = JsonManager.parseJson(response,ParentDoamin.class);
                    if (mHongdouResultEntity!= null){
                        // The screen closes whether or not the payment succeeded; on failure the
                        // server message is also shown.
                        if (mHongdouResultEntity.getCode() == 200){
                            finish();
                        }else{
                            finish();
                            Toast.makeText(mContext, mHongdouResultEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int id) {}
    };

    // 显示提示
    private void showReminder(final AddMemberResultEntity mAddMemberResultEntity, final boolean isCanPay) {
        // BtnString must be set here, before the builder reads it as the right button's label.
        if (isCanPay){//一键加入
            BtnString = "支付进群";
        }else{
            BtnString = "余额不足请充值";
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(getResources().getColor(R.color.color_grey_999999));
        builder.setLineShow(true);
        // Uses the same display rule as initUI: the join_fee from the join reply is divided by 10.
        builder.setMessage("此群为收费群，进群需支付"+mAddMemberResultEntity.getData().getJoin_fee()/10+"汇豆","#ffb000");
        builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton(BtnString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // isCanPay was fixed when the dialog was built. One branch pays through request
                // 366; the other opens RechargeActivity and closes this screen.
                if (isCanPay){
                    // 支付入群费用
                    addMemberOkMoney();
                    dialog.dismiss();
                }else{
                    Intent intent = new Intent(mContext, RechargeActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            }
        });

        builder.create().show();
    }

    /**
     * Label for the dialog's right button, rewritten on every showReminder call.
     */
    private String BtnString;

    // 加入群
    private void addMember() {
        Map<String, String> addGroupMap = new HashMap<String, String>();
        addGroupMap.put("group_id", groupId);
        // Only the current user's id goes into user_id_list, so this request adds the user
        // themself.
        addGroupMap.put("user_id_list", MyApplication.getUserInfo().getUser_id());
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/add_member"), addGroupMap, responses, 35);

    }

    // 支付入群费用
    private void addMemberOkMoney() {
        Map<String, String> addGroupMap = new HashMap<String, String>();
        addGroupMap.put("group_id", groupId);
        // Only group_id is sent; the reply comes back under id 366.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_group/add_member_ok_money"),addGroupMap,responses, 366);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_detail;
    }

}
