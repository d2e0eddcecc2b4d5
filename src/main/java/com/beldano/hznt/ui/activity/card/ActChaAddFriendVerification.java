/*
 * Sends a friend request. onCreate takes the target user id and source from the intent, and the
 * title bar's send button posts them with the typed reason. If no user id is found, the screen
 * finishes at once. A success response closes the screen; any other parsed response shows the
 * server's message and leaves the screen open for another try.
 */
package com.beldano.hznt.ui.activity.card;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ChatSearchFriend;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;

import java.util.Map;

/**
 * 申请加好友: 填写验证信息后, 标题栏"发送"把申请发给对方。
 * 对方由 extra searchFriendInfo(ChatSearchFriend.SearchFriendInfo, source 为添加来源)给出,
 * 或只给用户id(extra searchFriendInfoId)。
 */
public class ActChaAddFriendVerification extends BaseActivity implements TextWatcher {

    private static final String TAG = "ActChaAddFriendVerification";

    private EditText edt_reason;
    private TextView tv_count;
    private String user_id;
    private int source;

    @Override
    protected int getContentViewId() {
        return R.layout.ui2_add_friend_verification;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("好友验证");
        // setupTitleLayout runs inside super.onCreate, before edt_reason is assigned. This works
        // because addFriend only runs on a later click.
        setRightTv("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edt_reason = (EditText) findViewById(R.id.ui2_friend_reason_et);
        tv_count = (TextView) findViewById(R.id.ui2_friend_reason_count_tv);
        edt_reason.addTextChangedListener(this);

        ChatSearchFriend.SearchFriendInfo info =
                (ChatSearchFriend.SearchFriendInfo) getIntent().getSerializableExtra("searchFriendInfo");
        if (info != null) {
            user_id = info.user_id;
            // source is taken only from the full info object; when only an id is given it stays 0.
            source = info.source;
        } else if (getIntent().getExtras() != null && getIntent().getExtras().get("searchFriendInfoId") != null) {
            // The id extra can be of any type; String.valueOf turns, for example, an Integer 123
            // into "123".
            user_id = String.valueOf(getIntent().getExtras().get("searchFriendInfoId"));
        }
        if (TextUtils.isEmpty(user_id)) {
            // finish does not stop onCreate, but nothing follows it, so the screen just closes
            // without sending.
            finish();
        }
    }

    private void addFriend() {
        String msg = edt_reason.getText().toString().trim();
        // The reason is trimmed, and blank input sends a default request message instead.
        if (TextUtils.isEmpty(msg)) {
            msg = "请求添加好友";
        }
        // Posts the target as user_id_b, with the message and the source as a decimal string.
        Map<String, String> map = HttpManager.getMap("user_id_b", user_id, "msg", msg, "source", String.valueOf(source));
        HttpManager.volleyPost(UrlEntity.hostUrl(UrlEntity.ADD_FRIEND), map, responses, HttpRequestCode.ADD_FRIEND);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            if (requestCode == HttpRequestCode.ADD_FRIEND) {
                LogUtil.e(TAG, "onResponse:" + response);
                ParentDoamin result = JsonManager.parseJson(response, ParentDoamin.class);
                if (result != null) {
                    // Toasts a fixed success text on code 200 and the server's message otherwise;
                    // a body that fails to parse shows nothing.
                    Toast.makeText(mContext, result.getCode() == 200 ? "好友申请已发送" : result.getMsg(), Toast.LENGTH_SHORT).show();
                    if (result.getCode() == 200) {
                        finish();
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length over 50; for example, 12 characters give 12/50. This listener
        // only shows the count and does not limit the input.
        tv_count.setText(s.length() + "/50");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
