/*
 * Turns a pasted article link into an editable article for CompileArticle. Empty input opens
 * CompileArticle at once; otherwise it shows a progress overlay and posts the URL-encoded link
 * under tag 123. On a response, the title, desc and content go into a SoftWen.Shotwen, which is
 * passed on with type "add" before this screen finishes. Those fields are empty strings when the
 * parse result is null or the code is not 200. On a network error only the overlay is hidden and
 * the user stays here.
 */
package com.beldano.hznt.ui.activity.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.SoftWen;
import com.beldano.hznt.domain.WXCon;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.CompileArticle;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.net.URLEncoder;

public class EditAdvertorialActivity extends BaseActivity implements View.OnClickListener {
    private EditText content;
    /**
     * Created for each request and null until the first one; both callbacks check it before hiding
     * it.
     */
    private ProgressLayout layout;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_article;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setTitle("软文编辑");
        content = (EditText) findViewById(R.id.content);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                content.getText().clear();
                break;
            case R.id.edit:
                startCompileArticle();
                break;
        }
    }

    private void startCompileArticle() {
        // With no link entered, the editor opens blank and this screen closes.
        if (TextUtils.isEmpty(content.getText().toString())) {
            startActivity(new Intent(MyApplication.getInstance(), CompileArticle.class));
            finish();
        } else {
            layout = new ProgressLayout(MyApplication.getInstance());
            layout.addProgress(this);
            String url = content.getText().toString();
            // The link is sent as wx_url after toURLEncoded, so an empty or failed encoding sends
            // "".
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/wx_article/get_con"), HttpManager.getMap("wx_url", toURLEncoded(url)), responses, 123);
        }
    }


    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int tag) {
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
            if (tag == 123) {
                WXCon wxCon = JsonManager.parseJson(response, WXCon.class);
                LogUtil.e("========GET_CON================", response);
                SoftWen.Shotwen shotwen = new SoftWen.Shotwen();
                // On failure the fields fall back to empty strings, so the editor still opens with
                // blank fields.
                if (wxCon != null && wxCon.getCode() == 200) {
                    shotwen.title = wxCon.getData().title;
                    shotwen.desc = wxCon.getData().desc;
                    shotwen.content = wxCon.getData().content;
                } else {
                    shotwen.title = "";
                    shotwen.desc = "";
                    shotwen.content = "";
                }
                Intent intent = new Intent(MyApplication.getInstance(), CompileArticle.class);
                LogUtil.e("***********跳转前的content", shotwen.content);
                intent.putExtra("article", shotwen);
                // The "type" extra value "add" is passed to CompileArticle along with the article.
                intent.putExtra("type", "add");
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int tag) {
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Returns "" for null, empty input or any encoding exception, logging each case; otherwise it
     * returns the form-encoded string.
     */
    public static String toURLEncoded(String paramString) {
        if ((paramString == null) || (paramString.equals(""))) {
            LogUtil.d("toURLEncoded\u00a0error:", paramString);
            return "";
        }
        try {
            // The string is re-decoded from its default-charset bytes as UTF-8, then form-encoded,
            // so "a b/c" becomes "a+b%2Fc".
            return URLEncoder.encode(new String(paramString.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception localException) {
            LogUtil.d("toURLEncoded\u00a0error:" + paramString, "" + localException);
        }
        return "";
    }
}
