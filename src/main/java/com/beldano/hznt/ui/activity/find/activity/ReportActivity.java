/*
 * Lets the user file a report against an object whose id and type code arrive as the Intent extras
 * "obj_id" and "type". On start it fetches the report labels from the server and turns each one
 * into a radio button. Tapping the title bar's right text then posts the chosen label id and the
 * typed reason. Both requests go through the one shared responses callback, which tells them apart
 * by the tags 212 (labels) and 213 (submit). A report can only be sent after a label button has
 * been tapped, because submission is refused while reportLabelId is still 0.
 */
package com.beldano.hznt.ui.activity.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.entity.ReportLabelEntity;
import com.beldano.hznt.utils.ScreenUtil;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 举报页面
 * */
public class ReportActivity extends BaseActivity {
    private EditText report_content;
    private RadioGroup radioGroup;
    /**
     * Replaced by the parsed list on each 200 label reply rather than appended to, so it always
     * mirrors the last successful fetch.
     */
    private List<ReportLabelEntity.ReportLabelBean> reportLabelBeanList = new ArrayList<>();

    /**
     * Copied from the Intent extras before any view work; if the caller omitted "obj_id" this
     * stays null and the submit tap returns silently.
     */
    private String obj_id;
    private String type;
    /**
     * 0 doubles as "nothing chosen yet", so a label whose code_id is 0 can never pass the submit
     * check.
     */
    private int reportLabelId;//举报标签id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        obj_id = intent.getStringExtra("obj_id");
        // Views must be looked up before the label request is sent, because the 212 reply adds
        // buttons to radioGroup.
        initViews();
        getReportLabel();//获取举报标签
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        report_content = (EditText) findViewById(R.id.report_content);//文本输入框
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_find_report;
    }

    //获取举报标签
    private void getReportLabel() {
        Map<String, String> map = new HashMap<>();
        // An empty parameter map is posted; tag 212 routes the reply to the label branch of
        // responses.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/get_report_label"), map, responses, 212);
    }

    /**
     * Adds a RadioButton and then a divider inflated from horizontal_line for each label, so n
     * labels give 2n children; for example, 3 labels give 6 views. The choice is recorded by each
     * button's click listener, not read back from the group's checked id.
     */
    private void initDatas(final List<ReportLabelEntity.ReportLabelBean> beanList) {
        for (int i = 0; i < beanList.size(); i++) {
            RadioButton unitRB = new RadioButton(this);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.FILL_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels while the padding below is converted from dp, so the two
            // scale differently across screen densities.
            params.setMargins(15, 10, 10, 10);
            unitRB.setButtonDrawable(R.drawable.find_report_group_checkbox_selector);
            unitRB.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(10), ScreenUtil.dip2px(10), ScreenUtil.dip2px(10));
            unitRB.setText(beanList.get(i).getValue());
            unitRB.setTextSize(16);
            unitRB.setTextColor(getResources().getColor(R.color.c_353535));
            View view = LayoutInflater.from(this).inflate(R.layout.horizontal_line, null);
            // A final copy of the loop index is needed so each anonymous listener reads its own
            // position; the listener looks up beanList, the same list object that was passed in.
            final int finalI = i;
            unitRB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportLabelId = beanList.get(finalI).getCode_id();
                }
            });
            radioGroup.addView(unitRB);
            // The divider follows every button, including the last one.
            radioGroup.addView(view);
        }
    }

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.report_title);
        // The right-hand title text acts as the submit button; its checks run in order: missing
        // object id first, then missing label.
        setRightTv(R.string.post_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(obj_id)) {
                    return;
                }
                if (reportLabelId == 0) {
                    Toast.makeText(mContext, "请选择举报标签", Toast.LENGTH_LONG).show();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("obj_id", obj_id);
                map.put("type", type);
                map.put("report_label",String.valueOf(reportLabelId));
                // The reason is sent as typed and may be an empty string; only the label is
                // required.
                map.put("report_reason", report_content.getText().toString());
                // Tag 213 sends the reply to the submit branch of the shared callback.
                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/sub_report"), map, responses, 213);
            }
        });
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int tag) {
            switch (tag) {
                case 212:
                    LogUtil.e("ReportActivity", "举报：" + response);
                    ReportLabelEntity reportLabelEntity = JsonManager.parseJson(response, ReportLabelEntity.class);
                    // Only code 200 fills the list. Any other code with a parsed body shows the
                    // server's message, and a body that fails to parse is ignored with no
                    // feedback.
                    if (reportLabelEntity != null && reportLabelEntity.getCode() == 200) {
                        reportLabelBeanList = reportLabelEntity.getData();
                        if (reportLabelBeanList.size() > 0) {
                            initDatas(reportLabelBeanList);
                        } else {
                            Toast.makeText(mContext, "为获取到举报标签", Toast.LENGTH_LONG).show();
                        }
                    } else if (reportLabelEntity != null) {
                        Toast.makeText(mContext, reportLabelEntity.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 213:
                    LogUtil.e("ReportActivity", "举报：" + response);
                    NormalResponseEntity entity = JsonManager.parseJson(response, NormalResponseEntity.class);
                    if (entity != null) {
                        int code = entity.getCode();
                        // Only codes 200 and 400 produce UI; other codes leave the screen
                        // unchanged.
                        if (code == 200) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                            builder.setTitle("提交成功");
                            builder.setTitleTvColor(getResources().getColor(R.color.color_grey_999999));
                            builder.setLineShow(true);
                            builder.setMessage(mContext.getResources().getString(R.string.report_text));
                            builder.setCenterButtonBg(getResources().getColor(R.color.transparent));
                            builder.setCenterButtonColor(getResources().getColor(R.color.custom_blue_color));
                            builder.setCenterButton("返回", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // Closing the dialog also finishes the activity, returning the
                                    // user to the screen that launched the report.
                                    finish();
                                }
                            });

                            builder.create().show();

                        } else if (code == 400) {
                            Toast.makeText(mContext, entity.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int tag) {
            // One toast serves failures of both the label fetch and the submit, since the tag is
            // not inspected.
            Toast.makeText(ReportActivity.this, R.string.defeated, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
}
