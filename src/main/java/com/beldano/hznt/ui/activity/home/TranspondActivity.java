/*
 * Screen for forwarding an existing dynamic with a comment, optional circles, @-mentions and a
 * location. The launching intent supplies head_pic, realname, content and dynamic_id, and the
 * original post is shown as the avatar plus a colored HTML title. Three child screens report back
 * through onActivityResult: ChooseCardActivity (88) adds @ spans, ChooseGroupActivity (66) sets
 * the circles, and SelectMapLocationActivity (214) sets the location label. Publishing posts
 * everything to v2/relation/dynamic/forward with tag 362 and shows a ProgressLayout until the
 * responses callback handles the reply. A reply with code 200 closes the screen.
 */
package com.beldano.hznt.ui.activity.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.MsgEditText;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.FormatStringUtil;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.util.GlideUtils;

import org.json.JSONObject;

import java.util.Map;

public class TranspondActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ImageView iv_transpond_head;
    private ImageView iv_location_close;
    private ImageView iv_remind;
    private TextView tv_publish;
    private TextView tv_transpond_title;
    private TextView tv_location;
    private TextView tv_group;
    private MsgEditText ed_content;
    private LinearLayout ll_location;
    private LinearLayout ll_group;
    private ImageView iv_location;
    /**
     * Read from the launching intent in initData and sent as the id of the dynamic being
     * forwarded.
     */
    private String dynamic_id = "";
    /**
     * The chosen group label; it and circle_ids are passed back to ChooseGroupActivity when it is
     * reopened.
     */
    private String current_group = "";
    private String dynamic_type = "0";
    /**
     * Holds only the most recent spinner; showDialog replaces it on each publish.
     */
    private ProgressLayout layout;
    private String circle_ids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_transpond_head = (ImageView) findViewById(R.id.iv_transpond_head);
        iv_location_close = (ImageView) findViewById(R.id.iv_location_close);
        iv_remind = (ImageView) findViewById(R.id.iv_remind);
        tv_publish = (TextView) findViewById(R.id.tv_publish);
        tv_transpond_title = (TextView) findViewById(R.id.tv_transpond_title);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_group = (TextView) findViewById(R.id.tv_group);
        ed_content = (MsgEditText) findViewById(R.id.ed_content);
        ll_location = (LinearLayout) findViewById(R.id.ll_location);
        ll_group = (LinearLayout) findViewById(R.id.ll_group);
        iv_location = (ImageView) findViewById(R.id.iv_location);
    }

    private void initData() {
        Intent intent = getIntent();
        GlideUtils.load( this,iv_transpond_head, intent.getStringExtra("head_pic"));
        // The author's name is colored #446CA3 and the content #202021 inside one TextView, with
        // the content passed through FormatStringUtil.getHtmlTransString before it is placed in
        // the HTML.
        tv_transpond_title.setText(Html.fromHtml("<font color='#446CA3'>" + intent.getStringExtra("realname") + "</font>" + "<font color='#202021'>" + FormatStringUtil.getHtmlTransString(intent.getStringExtra("content")) + "</font>"));
        dynamic_id = intent.getStringExtra("dynamic_id");
    }

    private void showDialog() {
        layout = new ProgressLayout(this);
        layout.addProgress(this);
        layout.show();
    }

    private void hideDialog() {
        if (layout != null) {
            // Only hides the view, and only the spinner stored in the field.
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 88:
                    String group_user_ids = data.getStringExtra("group_user_ids");
                    String group_user_names = data.getStringExtra("group_user_names");
                    // ids and names are parallel comma-separated lists matched by index, so "1,2"
                    // with "a,b" adds the span "@a" for id 1 and "@b" for id 2.
                    String[] ids = group_user_ids.split(",");
                    String[] names = group_user_names.split(",");
                    for (int i = 0; i < ids.length; i++) {
                        ed_content.addAtSpan("@", names[i], ids[i]);
                    }
                    break;
                case 66:
                    current_group = data.getStringExtra("group_name");
                    // Stored so that publish sends the chosen circles and reopening the chooser
                    // can show them again.
                    circle_ids = data.getStringExtra("circle_id");
                    tv_group.setText(current_group);
                    break;
                case 214:
                    String city = data.getStringExtra("city");
                    String district = data.getStringExtra("district");
                    String district_detail = data.getStringExtra("district_detail");
                    // An empty city means the picker returned without a selection, so the row goes
                    // back to the grey placeholder. Otherwise the parts are joined with dots, so
                    // city X, district Y and detail Z show as "X·Y·Z" in blue.
                    if (!TextUtils.isEmpty(city)) {
                        iv_location.setImageResource(R.drawable.releasedy_address_selected);
                        tv_location.setText(city + "·" + district + "·" + district_detail);
                        tv_location.setTextColor(Color.parseColor("#2881ff"));
                    } else {
                        iv_location.setImageResource(R.drawable.icon_weizhi);
                        tv_location.setText("显示位置");
                        tv_location.setTextColor(Color.parseColor("#A7ABB6"));
                    }
                    break;
            }
        }
    }

    /**
     * Returns true below Android M, where runtime permission checks are not needed, or when fine
     * location is already granted. Otherwise it requests it with code 100 and returns false, so
     * the current tap opens nothing and the user must tap again after granting.
     */
    private boolean getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Only one permission is requested, so only the first result is checked, and a denial
            // just shows a toast pointing to the settings.
            if (grantResults.length >= 1) {
                boolean readLocation = grantResults[0] == PackageManager.PERMISSION_GRANTED;// 读取位置权限
                if (!readLocation) {
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    private void publish() {
        showDialog();
        // The location text is sent as an empty string while it still shows the placeholder, which
        // is how a cleared location or an empty picker result reaches the server. Index 0 of
        // getLngAndLat is the longitude and index 1 the latitude.
        String url = UrlEntity.hostUrl("v2/relation/dynamic/forward");
        Map<String, String> param = HttpManager.getMap("dynamic_id", dynamic_id,
                "circle_ids", circle_ids,
                "content", ed_content.getTransString(),
                "longitude", String.valueOf(LocationUtils.getLngAndLat()[0]),
                "latitude", String.valueOf(LocationUtils.getLngAndLat()[1]),
                "location", tv_location.getText().toString().equals("显示位置") ? "" : tv_location.getText().toString());
        // Tag 362 lets both response callbacks ignore replies that belong to other requests.
        HttpManager.volleyPost(url, param, responses, 362);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int whichOne) {
            if (whichOne == 362) {
                try {
                    // The spinner is hidden before parsing so that it also closes when the JSON
                    // fails to parse and the exception is only logged.
                    hideDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    // Only code 200 counts as success; any other code shows the server's msg and
                    // keeps the screen open for another try.
                    if (code == 200) {
                        Toast.makeText(TranspondActivity.this, "转发成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(TranspondActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int whichOne) {
            if (whichOne == 362) {
                // Network failures hide the spinner and leave the screen open with the user's
                // input kept.
                hideDialog();
                Toast.makeText(TranspondActivity.this, "转发失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        iv_location_close.setOnClickListener(this);
        iv_remind.setOnClickListener(this);
        ll_group.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_group:
                Intent intentGroup = new Intent(TranspondActivity.this, ChooseGroupActivity.class);
                intentGroup.putExtra("group_name", current_group);
                intentGroup.putExtra("circle_id", circle_ids);
                startActivityForResult(intentGroup, 66);
                break;
            case R.id.iv_remind:
                Intent intent = new Intent(TranspondActivity.this, ChooseCardActivity.class);
                startActivityForResult(intent, 88);
                break;
            case R.id.ll_location:
                // The location picker is opened only when getPermissions reports the permission as
                // already granted.
                if (getPermissions()) {
                    Intent intentLocation = new Intent(TranspondActivity.this, SelectMapLocationActivity.class);
                    startActivityForResult(intentLocation, 214);
                }
                break;
            case R.id.iv_location_close:
                // This gives the same placeholder state as an empty picker result, so publish will
                // send an empty location.
                iv_location.setImageResource(R.drawable.icon_weizhi);
                tv_location.setText("显示位置");
                tv_location.setTextColor(Color.parseColor("#A7ABB6"));
                break;
            case R.id.tv_publish:
                // The trimmed raw text is checked, so whitespace-only input is refused with both a
                // toast and an error on the field.
                String trim = ed_content.getText().toString().trim();
                if (trim.length() > 0) {
                    publish();
                } else {
                    Toast.makeText(this, "说点什么再发布吧", Toast.LENGTH_SHORT).show();
                    ed_content.setError("说点什么再发布吧");
                }
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_transpond;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }
}
