/*
 * Lets the user report a post whose id arrives in the dynamic_id intent extra. onCreate binds the
 * views and fetches the available report labels. The shared responses callback tells the two
 * requests apart by requestTag: 365 for the label list and 366 for the submission. Each label
 * becomes a RadioButton followed by a divider line in radioGroup, and tapping one stores its title
 * in reportLabel. The title bar's right button sends dynamic_id, the chosen title and the typed
 * text, and a success reply opens a dialog whose button closes the screen.
 */
package com.beldano.hznt.ui.activity.home;

import android.content.DialogInterface;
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
import com.beldano.hznt.domain.contacts.DynamicReportObj;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.ScreenUtil;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <图文举报界面></>
 */

public class DynamicReportActivity extends BaseActivity {
    private RadioGroup radioGroup;
    /**
     * Starts as an empty list and is replaced by the server's list on a 200 reply to the label
     * request.
     */
    private List<DynamicReportObj.DynamicReportData.DynamicReportList> reportLabelBeanList = new ArrayList<>();
    private EditText report_content;
    /**
     * Read once in onCreate and checked again before every submit.
     */
    private String dynamic_id;
    /**
     * Holds the tapped label's title, not its index, and that title is what gets sent; while it is
     * still empty, submit asks the user to pick a label first.
     */
    private String reportLabel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dynamic_id = getIntent().getStringExtra("dynamic_id");
        initViews();
        // The labels are fetched only after initViews, because the reply adds buttons to
        // radioGroup.
        getReportLabel();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_dynamic_report;
    }

    @Override
    protected boolean isHasTitleLayout() {
        // Returning true asks the base class for a title layout; setupTitleLayout below sets its
        // title and right-hand submit button.
        return true;
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        report_content = (EditText) findViewById(R.id.report_content);
    }

    //获取图文举报标签
    private void getReportLabel() {
        // The label request carries no parameters, but an empty map is still passed as the post
        // body.
        HashMap<String, String> params = new HashMap<>();
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/common/report"), params, responses, 365);
    }

    /**
     * One callback serves both requests, so any new request that uses it needs its own case on
     * requestTag; an unmatched tag falls through the switch and does nothing.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestTag) {
            switch (requestTag) {
                case 365:   //获取标签列表
                    // If parsing returns null, nothing is shown, and the screen stays open.
                    final DynamicReportObj reportObj = JsonManager.parseJson(response, DynamicReportObj.class);
                    if (reportObj != null && reportObj.getCode() == 200) {
                        reportLabelBeanList = reportObj.getData().getList();
                        // An empty list adds no buttons and shows a toast instead, so reportLabel
                        // can never be set and submission stays blocked at the label check.
                        if (reportLabelBeanList.size() > 0) {
                            initDatas(reportLabelBeanList);
                        } else {
                            Toast.makeText(mContext, "未获取到举报标签", Toast.LENGTH_LONG).show();
                        }
                    } else if (reportObj != null) {
                        Toast.makeText(mContext, reportObj.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 366:   //提交举报内容
                    NormalResponseEntity entity = JsonManager.parseJson(response, NormalResponseEntity.class);
                    // A reply that fails to parse is skipped silently; only a parsed entity shows
                    // either the dialog or the server's msg.
                    if (entity != null) {
                        if (entity.getCode() == 200) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                            builder.setTitle("提交成功");
                            builder.setTitleTvColor(getResources().getColor(R.color.color_grey_999999));
                            builder.setLineShow(true);
                            builder.setMessage(mContext.getResources().getString(R.string.report_text));
                            builder.setCenterButtonBg(getResources().getColor(R.color.transparent));
                            builder.setCenterButtonColor(getResources().getColor(R.color.custom_blue_color));
                            builder.setCenterButton("返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                    paramDialogInterface.dismiss();
                                    // Dismissing and then finishing closes both the dialog and the
                                    // report screen from the one button.
                                    finish();
                                }
                            });
                            builder.create().show();
                        } else {
                            Toast.makeText(mContext, entity.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError paramVolleyError, int requestTag) {
            // Any network failure, whichever tag it carries, shows the same generic failure
            // string.
            Toast.makeText(DynamicReportActivity.this, R.string.defeated, Toast.LENGTH_SHORT).show();
        }
    };

    private void initDatas(final List<DynamicReportObj.DynamicReportData.DynamicReportList> beanList) {
        // Buttons are added in the server's order, each followed by a divider view, so radioGroup
        // holds two children per label; three labels give six children.
        for (int i = 0; i < beanList.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            // 定义RadioButton布局
            new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT).setMargins(15, 10, 10, 10);
            radioButton.setButtonDrawable(R.drawable.find_report_group_checkbox_selector);
            // The 10dp padding is converted to pixels, while setTextSize(16) uses the scaled-pixel
            // unit that the one-argument form takes.
            radioButton.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(10), ScreenUtil.dip2px(10), ScreenUtil.dip2px(10));
            radioButton.setText(beanList.get(i).getTitle());
            radioButton.setTextSize(16);
            radioButton.setTextColor(getResources().getColor(R.color.c_353535));

            View view = LayoutInflater.from(this).inflate(R.layout.horizontal_line, null);
            // finalI copies the loop index so the anonymous listener can read it; each button then
            // looks up its own entry in beanList.
            final int finalI = i;
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // The click stores the title itself instead of reading the group's checked id,
                    // so reportLabel is the title of whichever button was tapped last.
                    reportLabel = beanList.get(finalI).getTitle();
                }
            });
            radioGroup.addView(radioButton);
            radioGroup.addView(view);
        }
    }

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.report_title);
        setRightTv(R.string.post_text, new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (TextUtils.isEmpty(dynamic_id)) {
                } else if (reportLabel.length() == 0) {
                    Toast.makeText(mContext, "请选择举报标签", Toast.LENGTH_LONG).show();
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("dynamic_id", dynamic_id);
                    params.put("title", reportLabel);
                    // The free-text content may be empty; only the id and the label are checked
                    // before sending.
                    params.put("content", report_content.getText().toString());
                    // The reply returns to the shared callback under tag 366, which shows the
                    // success dialog or the server's msg.
                    HttpManager.volleyPost(UrlEntity.hostUrl("v2/common/report/dynamic"), params, responses, 366);
                }
            }
        });
    }
}
