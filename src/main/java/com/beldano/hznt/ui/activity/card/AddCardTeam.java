/*
 * Creates a card group from an icon image and a name. Tapping the icon area opens the image
 * selector, and the chosen photo comes back through onActivityResult. It is rotation-corrected and
 * uploaded via OssUpload, and the upload callback stores the returned value in head_pic and shows
 * a preview. Post then sends head_pic and the typed name to the create endpoint; the response
 * handler closes the screen on code 200 or shows the server message otherwise. head_pic is the
 * state shared by the upload callback and Post, so the icon upload must finish before a post is
 * accepted.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.bitmap.PhotoBitmapUtils;
import com.yho.image.imp.ImageSelectorUtils;

import java.util.ArrayList;

/****
 * 创建名片群
 */
public class AddCardTeam extends BaseActivity implements View.OnClickListener {

    private LinearLayout rt;
    private TextView post;
    private EditText team_name;
    private ImageView head_pic_image;
    private RelativeLayout add_head_pic;
    /**
     * Taken from the first element of the upload result; stays null until an upload completes,
     * which is what Post checks first.
     */
    private String head_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card_team);
        initViews();
        add_head_pic.setOnClickListener(this);
        rt.setOnClickListener(this);
        post.setOnClickListener(this);

    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        post = (TextView) findViewById(R.id.post);
        head_pic_image = (ImageView) findViewById(R.id.head_pic);
        add_head_pic = (RelativeLayout) findViewById(R.id.add_head_pic);
        team_name = (EditText) findViewById(R.id.team_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.post:
                Post();
                break;
            case R.id.add_head_pic:
                ImageSelectorUtils.showSimple(AddCardTeam.this);
                break;
        }
    }

    /**
     * Validates in order, icon first and then name; each failure shows a toast and returns without
     * sending a request. A name of only spaces passes, since TextUtils.isEmpty rejects only null
     * or zero length.
     */
    private void Post() {
        if (TextUtils.isEmpty(head_pic)) {
            Toast.makeText(this, "请上传群图标", Toast.LENGTH_SHORT).show();
            return;
        }
        String team_names = team_name.getText().toString();
        if (TextUtils.isEmpty(team_names)) {
            Toast.makeText(this, "请输入群名称", Toast.LENGTH_SHORT).show();
            return;
        }
        VolleyManager.volleyPost(UrlEntity.CREATE_CARD_TEAM, VolleyManager.getMap("head_pic", head_pic,"team_name", team_names), responses, HttpRequestCode.CREATE_CARD_TEAM);
    }

    /**
     * Only the create request's tag is handled; a null parse result or any code other than 200
     * leaves the screen open.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int tag) {
            switch (tag) {
                case HttpRequestCode.CREATE_CARD_TEAM:
                    ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                    if (parentDoamin != null) {
                        if (parentDoamin.getCode() == 200) {
                            Toast.makeText(AddCardTeam.this, "创建成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(AddCardTeam.this, parentDoamin.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }

        // Network errors are ignored, so the user gets no feedback and can post again.
        @Override
        public void onErrorResponse(VolleyError error, int tag) {

        }
    };
    /**
     * Receives upload results: strings[0] is kept as the value sent to the server, and strings[1]
     * is the address used to load a 300 by 300 preview.
     */
    private OssUpload.HeadResult result = new OssUpload.HeadResult() {


        @Override
        public void result(String[] strings) {
            head_pic = strings[0];
            VolleyManager.loaderImage(head_pic_image, strings[1], 300, 300);
        }

        @Override
        public void onProgress(long currentSize, long maxSize) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first selected image is used; a null or empty selection leaves head_pic
        // unchanged.
        ArrayList<String> imgSelect = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
        if (imgSelect != null && imgSelect.size() > 0) {
            String imagePath = PhotoBitmapUtils.amendRotatePhoto(imgSelect.get(0), MyApplication.getInstance());
            OssUpload.uploadFiles(imagePath, result);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
