/*
 * Shows one saved chat message from the favorites list. A caller hands the list item to start,
 * which serializes it into the intent. onCreate first looks up the views and then reads that item
 * back to fill the avatar, name, content and date. The title and layout id come from overrides of
 * the base activity.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.entity.CollectChatListEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.util.TimeUtil;

/**
 * 我的收藏 详情
 */
public class CollectDetailActivity extends BaseActivity {

    private XCRoundRectImageView head_iv;
    private TextView name_tv;
    private TextView content_tv;
    private TextView time_tv;

    private CollectChatListEntity.DataBean.ListBean bean;

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("详情");
    }

    //这是一个公共的方法，可以由其他的Activity来启动该Activity。
    public static void start(Activity activity, CollectChatListEntity.DataBean.ListBean bean) {
        Intent intent = new Intent(activity, CollectDetailActivity.class);
        Bundle bundle = new Bundle();
        // The key "bean" must match the key initData reads back.
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, or the view fields are still null when initData
        // writes into them.
        initView();
        initData();
    }

    private void initData() {
        //得到上一个界面，携带的intent对象，在该参数中，又携带了一个bundle
        if (getIntent() != null) {
            // Reads back the list item that start stored under "bean".
            bean = (CollectChatListEntity.DataBean.ListBean) getIntent().getExtras().get("bean");
        }
        // Without an item the views keep their layout defaults.
        if (bean != null) {
            // Loads the sender's avatar at 100 by 100.
            HttpManager.loaderImage(head_iv, bean.getChat().getUser().getHead_pic(), 100, 100);
            name_tv.setText(bean.getChat().getUser().getRealname());
            content_tv.setText(bean.getChat().getContent());
            // create_time is multiplied by 1000L, so it is taken as seconds and widened to long
            // milliseconds; for example 1500000000 becomes 1500000000000, which would not fit in
            // an int. The formatted date is then placed into collect_time_format.
            time_tv.setText(String.format(getString(R.string.collect_time_format), TimeUtil.getFormatDataYyyyMmDd(bean.getChat().getCreate_time()*1000L)));
        }
    }

    private void initView() {
        head_iv = (XCRoundRectImageView) findViewById(R.id.head_iv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        content_tv = (TextView) findViewById(R.id.content_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_collect_detail;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }
}
