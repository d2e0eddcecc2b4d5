package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.ToastUtils;

import org.json.JSONObject;

/**
 * 已实名认证的用户查看认证结果: 姓名只露最后一个字, 证件号只露首尾
 */
public class RealNameAuthResultActivity extends BaseActivity {
    private TextView tv_realname;
    private TextView tv_idno;

    @Override
    protected int getContentViewId() {
        return R.layout.ui2_real_name_auth_result;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("实名认证");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_realname = (TextView) findViewById(R.id.ui2_auth_realname_tv);
        tv_idno = (TextView) findViewById(R.id.ui2_auth_idno_tv);
        getIdentity();
    }

    private void getIdentity() {
        HttpManager.volleyPost(UrlEntity.hostUrl(UrlEntity.GET_REALNAME_INFO), HttpManager.getMap(), new HttpManager.Responses() {
            @Override
            public void onResponse(String result, int flag) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("code") == 200) {
                        JSONObject data = object.optJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        tv_realname.setText("姓名：" + mask(data.optString("real_name"), 0, 1));
                        tv_idno.setText("证件号：" + mask(data.optString("id_no"), 1, 1));
                    } else {
                        ToastUtils.makeShortMessage(object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int flag) {
            }
        }, 0);
    }

    /**
     * 只保留开头 head 个和末尾 tail 个字符, 其余换成 *
     */
    private static String mask(String s, int head, int tail) {
        if (s == null || s.length() <= head + tail) {
            return s == null ? "" : s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        sb.append(s.substring(s.length() - tail));
        return sb.toString();
    }
}
