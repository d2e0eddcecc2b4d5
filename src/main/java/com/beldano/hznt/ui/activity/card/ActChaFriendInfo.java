/*
 * Profile screen for another user, who is passed in as a SearchFriendInfo under the
 * "searchFriendInfo" extra. On create it looks up the local contact row for that user's id to pick
 * friend or add-friend mode, and fills the names, title and button. On every resume it asks the
 * server for user_info (request 196), and setBusinessCar then refreshes friendship, names and up
 * to four media images and writes the contact back to the local store. The main button either
 * closes the screen toward chat or opens the add-friend request, and the rows open the social
 * feed, the card detail or a remark dialog. The remark dialog posts edit_friend_remark (request
 * 197) and fetches the profile again on success.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.Blog;
import com.beldano.hznt.domain.ChatFriendInfo;
import com.beldano.hznt.domain.ChatSearchFriend;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.db.entity.UserInfo;
import com.beldano.myutil.entity.ChatContactsInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.string.StringUtil;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.DbOperateUtils;
import com.beldano.myutil.util.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ActChaFriendInfo extends BaseActivity implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();

    private XCRoundRectImageView head_pic;
    private TextView remark_tv;
    private TextView nick_tv;
    private LinearLayout setupRemarkLlyt, scanBusinessCarLlyt;
    private LinearLayout car_info_llyt;

    private ImageView imageView1,imageView2,imageView3,imageView4;
    private Button button;

    /**
     * The user being shown, read from the intent in initData. Every click handler and request
     * reads its user_id, and setBusinessCar overwrites its username with the chosen display name.
     */
    private ChatSearchFriend.SearchFriendInfo mSearchFriendInfo;

    /**
     * Set first from the local contact's rela and later from the server's is_friend. Here it only
     * decides whether the remark dialog may open.
     */
    private boolean isFriend = false;
    private ChatContactsInfo mChatContactsInfo;
    /**
     * Built once in initViews and placed inside the cached remark dialog, so the same box appears
     * each time the dialog opens, and the confirm handler reads the remark from it.
     */
    private EditText mEditText;
    /**
     * Created on the first allowed remark click and reused after that.
     */
    private CustomDialog mCustomDialog;

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void setupTitleLayout() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_friend_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the server lookup happens on first display
        // and again whenever the screen returns, for example after the add-friend page closes.
        // That lets a changed friendship show up.
        if (mSearchFriendInfo != null) {
            String url = UrlEntity.hostUrl("rm/api_comm/user_info");
            Map<String, String> map = HttpManager.getMap("user_id", mSearchFriendInfo.getUser_id());
            HttpManager.volleyPost(url, map, responses, 196);
        }
    }


    private void initViews() {
        head_pic = (XCRoundRectImageView) findViewById(R.id.head_pic);
        remark_tv = (TextView) findViewById(R.id.remark_tv);
        nick_tv = (TextView) findViewById(R.id.nick_tv);
        button = (Button) findViewById(R.id.bt);

        imageView1 = (ImageView)findViewById(R.id.image1);
        imageView2 = (ImageView)findViewById(R.id.image2);
        imageView3 = (ImageView)findViewById(R.id.image3);
        imageView4 = (ImageView)findViewById(R.id.image4);

        setupRemarkLlyt = (LinearLayout) findViewById(R.id.setup_remark_llyt);
        scanBusinessCarLlyt = (LinearLayout) findViewById(R.id.scan_business_car_llyt);
        car_info_llyt = (LinearLayout)findViewById(R.id.car_info_llyt);

        setupRemarkLlyt.setOnClickListener(this);
        car_info_llyt.setOnClickListener(this);
        scanBusinessCarLlyt.setOnClickListener(this);
        button.setOnClickListener(this);

        mEditText = new EditText(mContext);
        // The remark input is built in code rather than taken from the layout, and it is limited
        // to 15 characters.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
    }

    private void initData() {
        mSearchFriendInfo = (ChatSearchFriend.SearchFriendInfo) getIntent().getSerializableExtra("searchFriendInfo");

        // The string user_id is parsed as a long to find the locally stored contact for this user.
        // A null result means no local row, which leads to add-friend mode below.
        mChatContactsInfo = DbOperateUtils.getInstance().getChatContact(Long.parseLong(mSearchFriendInfo.user_id));
        LogUtil.i(TAG, "mChatContactsInfo :" + mChatContactsInfo);
        LogUtil.i(TAG, "mSearchFriendInfo:" + mSearchFriendInfo);

        GlideUtils.loadAlSizeCircleImageView(mContext, head_pic, mSearchFriendInfo.getHead_pic(), 100, 100);

        // A local rela of 1 counts as friendship; any other value, or no row, starts the screen in
        // add-friend mode until the server reply may switch it.
        if (mChatContactsInfo != null && mChatContactsInfo.getRela() == 1) {
            isFriend = true;
            button.setText(getText(R.string.send_huiliao));
            setTitle(getString(R.string.chat_friend_detail));
            remark_tv.setText(StringUtil.getName(mChatContactsInfo.getRemark(), mChatContactsInfo.getNickname(), mChatContactsInfo.getUsername()));
            nick_tv.setText(StringUtil.getName(null, mChatContactsInfo.getNickname(), null));
            setRightIv1(R.drawable.friend_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        } else {
            button.setText(getText(R.string.add_hui_friend));
            setTitle(getString(R.string.chat_add_friend_detail));
            remark_tv.setText(StringUtil.getName(mSearchFriendInfo.remark, mSearchFriendInfo.nickname, mSearchFriendInfo.username));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt:
                if (mSearchFriendInfo != null) {
                    // The mode is read back from the button label, so this comparison relies on
                    // initData and updateIsFriendInfo setting exactly the send_huiliao string in
                    // friend mode. The three MyApplication removal calls run before this screen
                    // finishes.
                    if (button.getText().toString().equals(getString(R.string.send_huiliao))) {
                        MyApplication.removeConversationActivity();
                        MyApplication.removeGroupInfoActivity();
                        MyApplication.removeGroupMemberActivity();
                        finish();
                    } else {
                        Intent intent = new Intent(ActChaFriendInfo.this, ActChaAddFriendVerification.class);
                        intent.putExtra("searchFriendInfo", mSearchFriendInfo);
                        startActivity(intent);

                    }

                } else {
                    ToastUtils.makeShortMessage(getString(R.string.no_friend_info));
                }
                break;
            case R.id.car_info_llyt:
                if (mSearchFriendInfo != null) {
                    // The feed receives a Blog.BlogList whose nickname is filled from username.
                    // After a server reply, setBusinessCar has replaced that username with the
                    // display name.
                    Blog.BlogList user = new Blog.BlogList();
                    user.nickname = mSearchFriendInfo.username;
                    user.user_id = Integer.parseInt(mSearchFriendInfo.user_id);
                    user.head_pic = mSearchFriendInfo.head_pic;
                    Intent intent = new Intent(MyApplication.getInstance(), FriendSocial.class);
                    intent.putExtra("user", user);
                    startActivity(intent);
                }
                break;
            case R.id.scan_business_car_llyt:
                if (mSearchFriendInfo != null) {
                    Intent intent = new Intent(mContext, CardDetailActivity.class);
                    // Card detail receives a CardGroup.CardInfo built from the search info's
                    // names, with the id parsed as an int.
                    CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
                    cardInfo.username = mSearchFriendInfo.username;
                    cardInfo.nickname = mSearchFriendInfo.nickname;
                    cardInfo.user_id = Integer.parseInt(mSearchFriendInfo.user_id);
                    intent.putExtra("user", cardInfo);
                    startActivity(intent);
                } else {
                    ToastUtils.makeShortMessage(getString(R.string.no_friend_info));
                }
                break;
            case R.id.setup_remark_llyt:
                //设置备注
                if (mSearchFriendInfo != null) {
                    // Editing is allowed only when the shown user is not the signed-in user and
                    // isFriend is true, and each refused case shows its own toast.
                    if (!mSearchFriendInfo.getUser_id().equals(SharePreferenceUtil.getMyUserId(this))) {
                        if (isFriend) {

                            // The dialog and both button handlers are built only once; later
                            // clicks just show the cached dialog.
                            if (mCustomDialog == null) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                                builder.setContentView(mEditText);
                                builder.setTitle("请输入备注名");
                                builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.setRightButton("确认", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        String url = UrlEntity.hostUrl("rm/api_friend/edit_friend_remark");
                                        // The remark is posted exactly as typed, empty text
                                        // included, and its reply returns as request 197.
                                        Map<String, String> map = HttpManager.getMap("user_id_b", mSearchFriendInfo.getUser_id(), "remark", mEditText.getText().toString());
                                        HttpManager.volleyPost(url, map, responses, 197);
                                    }
                                });
                                mCustomDialog = builder.create();
                            }
                            mCustomDialog.show();

                        } else {
                            ToastUtils.makeShortMessage(getString(R.string.not_modify_remark));
                        }
                    } else {
                        ToastUtils.makeShortMessage("不能修改自己的备注信息");
                    }
                } else {
                    ToastUtils.makeShortMessage("未获取到用户信息");
                }
                break;
        }
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            // Code 196 is the user_info lookup, sent from onResume or after a successful remark
            // edit. Only a parsed reply with code 200 reaches setBusinessCar.
            if (requestCode == 196) {
                ChatFriendInfo mChatFriendInfo = JsonManager.parseJson(response, ChatFriendInfo.class);
                if (mChatFriendInfo != null) {
                    if (mChatFriendInfo.getCode() == 200) {
                        setBusinessCar(mChatFriendInfo);
                    }
                }
            } else if (requestCode == 197) {
                // Code 197 is the remark edit, and its raw JSON is read directly for "code". On
                // 200 the profile is fetched again, so the names and local contact pick up the new
                // remark. A missing or non-integer code throws JSONException, which is reported as
                // a failure.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        ToastUtils.makeShortMessage(getString(R.string.modify_success));
                        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/user_info"), HttpManager.getMap("user_id", mSearchFriendInfo.getUser_id()), responses, 196);
                    } else
                        ToastUtils.makeShortMessage(getString(R.string.modify_fail));

                } catch (JSONException j) {
                    ToastUtils.makeShortMessage(getString(R.string.modify_fail));
                    j.printStackTrace();
                }
            }
        }

        // A failure of either request leaves the screen unchanged and shows no message.
        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };

    /**
     * Applies a user_info reply in order: friendship state first, then the local contact save,
     * then the names and up to four media images. Every step needs data.userinfo, so a reply
     * without it changes nothing.
     */
    private void setBusinessCar(final ChatFriendInfo info) {
        if (info != null && info.getData() != null &&  info.getData().userinfo != null) {
            updateIsFriendInfo(info.getData().userinfo);
            saveOrUpdateContact(info.getData().userinfo);

            // From here mSearchFriendInfo.username holds the display name, which the car_info and
            // card detail clicks later pass on.
            mSearchFriendInfo.username = StringUtil.getName(info.getData().userinfo.friend_remark, info.getData().userinfo.nickname, info.getData().userinfo.username);
            // nick_tv is overwritten only when a remark exists, so remark_tv shows the remark and
            // nick_tv shows the plain nickname beneath it.
            if (!TextUtils.isEmpty(info.getData().userinfo.friend_remark)) {
                nick_tv.setText(info.getData().userinfo.nickname);
            }

            remark_tv.setText(StringUtil.getName(info.getData().userinfo.friend_remark, info.getData().userinfo.nickname, info.getData().userinfo.username));

            // media_list is comma-separated. For example, "a.jpg,b.jpg" loads imageView1 and
            // imageView2 and leaves the other two untouched, and any entries past the fourth are
            // skipped. A value of only commas such as "," splits to an empty array and hides
            // car_info_llyt.
            if (!TextUtils.isEmpty(info.getData().userinfo.media_list)) {
                String[] media_list = info.getData().userinfo.media_list.split(",");
                if (media_list.length>0) {
                    for (int i=0;i<media_list.length;i++){
                        if (i == 0) {
                            GlideUtils.loadAlSize(this,imageView1,media_list[0], 300, 300);
                        }else if (i == 1){
                            GlideUtils.loadAlSize(this,imageView2,media_list[1], 300, 300);
                        }else if (i == 2){
                            GlideUtils.loadAlSize(this,imageView3,media_list[2], 300, 300);
                        }else if (i == 3){
                            GlideUtils.loadAlSize(this,imageView4,media_list[3], 300, 300);
                        }
                    }

                } else {
                    car_info_llyt.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Sets friendship from is_friend == 1 and redraws the button label, title and names to match.
     * It mirrors the two branches of initData but uses the server's data instead of the local row.
     */
    private void updateIsFriendInfo(UserInfo userInfo) {
        isFriend = userInfo.is_friend == 1;
        if (isFriend) {
            button.setText(getText(R.string.send_huiliao));
            setTitle(getString(R.string.chat_friend_detail));
            remark_tv.setText(StringUtil.getName(userInfo.friend_remark, userInfo.nickname, userInfo.username));
            // The nickname here comes from the search info passed in, not from the server reply.
            nick_tv.setText(StringUtil.getName(null, mSearchFriendInfo.nickname, null));
            setRightIv1(R.drawable.friend_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            button.setText(getText(R.string.add_hui_friend));
            setTitle(getString(R.string.chat_add_friend_detail));
            remark_tv.setText(StringUtil.getName(null, userInfo.friend_remark, null));
        }
    }

    /**
     * Writes the server's view of this user to the local contact store, carrying the signed-in
     * user's id and this user's id. rela is set from is_friend, the same field initData tests for
     * 1. Both ids go through Long.parseLong, so a non-numeric stored id throws
     * NumberFormatException.
     */
    private void saveOrUpdateContact(UserInfo user) {
        ChatContactsInfo mChatContactsInfo = new ChatContactsInfo();

        mChatContactsInfo.setMy_user_id(Long.parseLong(SharePreferenceUtil.getMyUserId(mContext)));

        mChatContactsInfo.setUser_id_b(Long.parseLong(mSearchFriendInfo.getUser_id()));

        mChatContactsInfo.setRemark(user.friend_remark);

        mChatContactsInfo.setUsername(user.username);

        mChatContactsInfo.setNickname(user.nickname);

        mChatContactsInfo.setRealname(user.realname);

        mChatContactsInfo.setHead_pic_path(user.head_pic_path);

        mChatContactsInfo.setVip_level(user.vip_level);

        mChatContactsInfo.setRela(user.is_friend);

        DbOperateUtils.getInstance().saveUpdateChatContact(mChatContactsInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
