/*
 * Runs a filter screen for one of three listing kinds, chosen by the "type" extra ("1", "2" or
 * "3"). onCreate sizes the window and calls initView, which sets the titles and fetches the
 * category list for that kind; the date and identity chip groups are built from local arrays. Chip
 * taps, the keyword box and the industry and city pickers (which return through onActivityResult)
 * each write into fields that start at distinct negative "unset" values. On confirm, addCriteria
 * turns every set field into a request map that is handed to FindSearchListActivity, and reset
 * rebuilds the chips and restores the unset values. A press outside the content panel closes the
 * screen.
 */
package com.beldano.hznt.ui.activity.find.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.SelectTrade;
import com.beldano.hznt.ui.activity.card.AreaSelect;
import com.beldano.hznt.ui.activity.card.IndustrySelect;
import com.beldano.hznt.ui.activity.find.entity.ArticleTypeEntity;
import com.beldano.hznt.ui.activity.find.myview.FlowLayout;
import com.beldano.hznt.ui.activity.find.myview.ResourceTextView;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.resource.entity.ResourceTypeEntity;
import com.beldano.hznt.utils.ScreenUtil;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceScreenActivity extends Activity implements View.OnClickListener {
    private EditText tv_industry;
    private FlowLayout flowlayout_advertorial, flowlayout_date,
            flowlayout_identity;
    private ImageView img_date, img_identity;
    private RelativeLayout rel_date, rel_identity;
    private Context context;
    private LinearLayout lin_city, lin_industry, lin_identity, content_llyt;
    private EditText tv_choose_city;
    /**
     * Parts of the picked address as returned by the area picker; only their joined text in
     * tv_choose_city reaches the request.
     */
    private String province_name = "", city_name = "", sub_locality = "";
    private TextView tv_type, tv_sure, tv_title, tv_reset;
    /**
     * Industry name returned by the industry picker and shown in tv_industry; its id goes to
     * trade_id.
     */
    private String trade;
    private EditText edit;
    /**
     * Labels for the date chips; a chip's position plus one is sent as "time", so reordering them
     * changes the values sent.
     */
    private String[] date = {"24小时内", "一周内", "一月内", "一年内"};
    /**
     * Labels for the identity chips; a chip's position is sent as "is_corp", so the first sends 0
     * and the second 1.
     */
    private String[] identity = {"个人", "企业"};
    /**
     * Category lists from the last successful fetch, kept so reset can rebuild the chips without
     * another request.
     */
    private List<ResourceTypeEntity.Data.Service_scope> resourceList = new ArrayList<>();
    private List<ArticleTypeEntity.DataBean.TypeBean> articleTypeList = new ArrayList<>();
    private List<SelectTrade.Trade> tradeList = new ArrayList<>();
    /**
     * Shared by all three flow layouts, so it holds the index of whichever chip was tapped last,
     * in any group. unselectOtherTags and reSetData treat it as an index into the layout they are given.
     */
    private int currSelectedResource = 0;
    /**
     * Each negative value means "not chosen"; addCriteria leaves a key out of the request while its
     * field still holds its value. The values are distinct, so the reset branch and addCriteria must
     * use the same constant per field. service_id is never read.
     */
    private int trade_id = -1001, type_id = -1002, is_corp = -1003, time = -1004, area_id = -1005, service_id = 0;
    /**
     * Listing kind: "1" and "2" share the resource category endpoint and all filter rows; "3" uses
     * the article category endpoint and hides the city, identity and industry rows. onCreate
     * overwrites it from the intent before initView reads it.
     */
    private String type = "1";
    /**
     * Whether the date or identity chip group is currently expanded; changeImgBg flips them.
     */
    private boolean showDate = false, showIdentity = false;
    private HttpManager.Responses responses = new HttpManager.Responses() {
        // Routes by the request code given to volleyPost: 125 is the resource category list, 304
        // the article category list. A reply that fails to parse, has a code other than 200 or has
        // no data is ignored and leaves the chips as they were.
        @Override
        public void onResponse(String response, int requestCode) {
            LogUtil.e("ResourceScreenActivity", "资源分类：" + response);
            if (requestCode == 125) {
                ResourceTypeEntity data = ParseJsonEntity.parseJson(response, ResourceTypeEntity.class);
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    // Clearing before addAll keeps the cache equal to the latest reply, which
                    // reset rebuilds from.
                    resourceList.clear();
                    resourceList.addAll(data.getData().getService_scope());
                    setResourceData(resourceList);
                }
            } else if (requestCode == 304) {
                ArticleTypeEntity data = ParseJsonEntity.parseJson(response, ArticleTypeEntity.class);
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    articleTypeList.clear();
                    articleTypeList.addAll(data.getData().getArticleCat());
                    setSoftData(articleTypeList);
                }
            }
        }

        // Failures are dropped, so after a network error the type row stays as it was.
        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The fullscreen flag is set before setContentView so it applies to the first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The mode comes from the caller; initView switches on it, so it has to be read first.
        type = getIntent().getStringExtra("type");
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 1.0f;
        // The window is given a fixed 1024 by 1024 pixel size at the origin, then its decor
        // padding is removed and the decor view's minimum width is set to the display width in
        // pixels.
        wl.width = 1024;
        wl.height = 1024;
        wl.y = 0;
        wl.x = 0;
        window.setAttributes(wl);
        window.getDecorView().setPadding(0, 0, 0, 0);
        @SuppressWarnings("deprecation")
        int mMinWidth = getResources().getDisplayMetrics().widthPixels;
        window.getDecorView().setMinimumWidth(mMinWidth);
        setContentView(R.layout.activity_resource_screen);
        // Views must be bound before listeners are attached and chips are added; initView also
        // starts the category request, whose reply fills the type row later.
        initView();
        setListener();
        // Date and identity chips are built locally, and building them also puts time and is_corp
        // back to unset.
        setDateData(date);
        setIdentityData(identity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setListener() {
        tv_industry.setOnClickListener(this);
        rel_date.setOnClickListener(this);
        rel_identity.setOnClickListener(this);
        tv_choose_city.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
    }

    private void initView() {
        content_llyt = findViewById(R.id.content_llyt);
        tv_reset = findViewById(R.id.tv_reset);
        lin_industry = findViewById(R.id.lin_industry);
        lin_city = findViewById(R.id.lin_city);
        lin_identity = findViewById(R.id.lin_identity);
        flowlayout_advertorial = findViewById(R.id.flowlayout_advertorial);
        flowlayout_date = findViewById(R.id.flowlayout_date);
        flowlayout_identity = findViewById(R.id.flowlayout_identity);
        img_date = findViewById(R.id.img_date);
        img_identity = findViewById(R.id.img_identity);
        tv_industry = findViewById(R.id.tv_industry);
        rel_date = findViewById(R.id.rel_date);
        rel_identity = findViewById(R.id.rel_identity);
        tv_choose_city = findViewById(R.id.tv_choose_city);

        tv_sure = findViewById(R.id.tv_sure);
        edit = findViewById(R.id.edit);
        edit.setHint("请输入关键字");
        tv_type = findViewById(R.id.tv_type);
        tv_title = findViewById(R.id.tv_title);
        // A type value that matches no case fetches no category list and leaves the three rows at
        // their layout visibility.
        switch (type) {
            case "1":
                getResourceTypeList();
                tv_title.setText("资源筛选");
                tv_type.setText("资源类型");
                edit.setHint(getString(R.string.find));
                lin_city.setVisibility(View.VISIBLE);
                lin_identity.setVisibility(View.VISIBLE);
                lin_industry.setVisibility(View.VISIBLE);
                break;
            case "2":
                //需求
                getResourceTypeList();
                tv_title.setText("需求筛选");
                tv_type.setText("需求类型");
                edit.setHint(getString(R.string.find));
                lin_city.setVisibility(View.VISIBLE);
                lin_identity.setVisibility(View.VISIBLE);
                lin_industry.setVisibility(View.VISIBLE);
                break;
            case "3":
                //软文
                getSoftTypeList();
                tv_title.setText("软文筛选");
                tv_type.setText("软文类型");
                edit.setHint(getString(R.string.find_solft_wen));
                lin_city.setVisibility(View.GONE);
                lin_identity.setVisibility(View.GONE);
                lin_industry.setVisibility(View.GONE);
                break;
        }
        // Each layout pass refreshes location with the content panel's screen position, which
        // dispatchTouchEvent uses to detect presses outside it.
        content_llyt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                content_llyt.getLocationOnScreen(location);
            }
        });
    }

    /**
     * Sends the current type so the server returns the categories for that kind; the reply arrives
     * in responses under code 125.
     */
    private void getResourceTypeList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_resource_v2/resources_type"), map, responses, 125);
    }

    private void getSoftTypeList() {
        // Article categories are requested with the map from HttpManager.getMap instead of a type;
        // the reply arrives under code 304.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_v2/soft_type"), HttpManager.getMap(), responses, 304);
    }

    private void setResourceData(List<ResourceTypeEntity.Data.Service_scope> scopeList) {
        // Rebuilding drops the old chips and resets type_id to unset, so a category chosen before
        // a refetch or reset is not sent.
        flowlayout_advertorial.removeAllViews();
        type_id = -1002;
        for (int i = 0; i < scopeList.size(); i++) {
            ResourceTextView textView = new ResourceTextView(context, false);
            textView.getReTextView().setText(scopeList.get(i).getValue());
            // 设置边距。
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are 10dp left, 5dp top, 5dp right and 10dp bottom, converted to pixels for
            // this screen.
            params.setMargins(ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 05), ScreenUtil
                    .dip2px(context, 05), ScreenUtil.dip2px(context, 10));
            // The loop index is copied into a final so each listener keeps its own chip position.
            final int finalI = i;
            textView.setmOnSelectedListener(new ResourceTextView.OnSelectedListener() {
                @Override
                public void OnSelected(boolean flag) {
                    currSelectedResource = finalI;
                    // The category's code_id, not its position, is what is sent as type_id.
                    type_id = scopeList.get(finalI).getCode_id();
                    LogUtil.e("===scopeList.get(finalI).getCode_id()=========", scopeList.get(finalI).getCode_id() + "");
                    // Must follow the currSelectedResource update, because unselectOtherTags
                    // spares only that index.
                    unselectOtherTags(flowlayout_advertorial);
                }
            });
            flowlayout_advertorial.addView(textView, params);
        }
    }

    private void setSoftData(List<ArticleTypeEntity.DataBean.TypeBean> softTypeList) {
        flowlayout_advertorial.removeAllViews();
        type_id = -1002;
        for (int i = 0; i < softTypeList.size(); i++) {
            ResourceTextView textView = new ResourceTextView(context, false);
            textView.getReTextView().setText(softTypeList.get(i).getCat_name());
            // 设置边距。
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 05), ScreenUtil
                    .dip2px(context, 05), ScreenUtil.dip2px(context, 10));
            final int finalI = i;
            textView.setmOnSelectedListener(new ResourceTextView.OnSelectedListener() {
                @Override
                public void OnSelected(boolean flag) {
                    currSelectedResource = finalI;
                    LogUtil.e("===softTypeList.get(finalI).getCat_id()=====1====", softTypeList.get(finalI).getCat_id() + "");
                    // Article chips send the category's cat_id as type_id.
                    type_id = softTypeList.get(finalI).getCat_id();
                    unselectOtherTags(flowlayout_advertorial);
                }
            });
            flowlayout_advertorial.addView(textView, params);
        }
    }

    private void setDateData(String[] date) {
        flowlayout_date.removeAllViews();
        time = -1004;
        for (int i = 0; i < date.length; i++) {
            ResourceTextView textView = new ResourceTextView(context, false);
            textView.getReTextView().setText(date[i]);
            // 设置边距。
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 05), ScreenUtil
                    .dip2px(context, 05), ScreenUtil.dip2px(context, 10));
            final int finalI = i;
            textView.setmOnSelectedListener(new ResourceTextView.OnSelectedListener() {
                @Override
                public void OnSelected(boolean flag) {
                    currSelectedResource = finalI;
                    // Example: tapping the second chip (index 1) stores time 2; the first chip
                    // gives 1 and the fourth gives 4.
                    time = finalI + 1;
                    unselectOtherTags(flowlayout_date);
                }
            });
            flowlayout_date.addView(textView, params);
        }
    }

    private void setIdentityData(String[] identity) {
        flowlayout_identity.removeAllViews();
        is_corp = -1003;
        for (int i = 0; i < identity.length; i++) {
            ResourceTextView textView = new ResourceTextView(context, false);
            textView.getReTextView().setText(identity[i]);
            // 设置边距。
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 05), ScreenUtil
                    .dip2px(context, 05), ScreenUtil.dip2px(context, 10));
            final int finalI = i;
            textView.setmOnSelectedListener(new ResourceTextView.OnSelectedListener() {
                @Override
                public void OnSelected(boolean flag) {
                    currSelectedResource = finalI;
                    // The raw index is sent as is_corp: 0 for the first chip, 1 for the second.
                    is_corp = finalI;
                    unselectOtherTags(flowlayout_identity);
                }
            });
            flowlayout_identity.addView(textView, params);
        }
    }

    /**
     * 将未选中的选项恢复为默认样式
     */
    public void unselectOtherTags(FlowLayout flowlayout) {
        // Restyles every chip except the one at currSelectedResource in the gray unselected look;
        // the chip at that index is not touched here. Example: with four date chips and index 2
        // tapped, chips 0, 1 and 3 are reset.
        for (int j = 0; j < flowlayout.getChildCount(); j++) {
            ResourceTextView parseTextView = (ResourceTextView) flowlayout
                    .getChildAt(j);
            if (j != currSelectedResource) {
                // 取消选择的情况
                parseTextView.getReTextView().setTextColor(
                        context.getResources().getColor(R.color.custom_gray_color));
                // 取消选择颜色改变
                parseTextView.setBgResource(R.drawable.bg_resource_screen__button);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_date:
                // showDate is passed by value, so the section value 1 tells changeImgBg to write
                // the new state back to showDate.
                changeImgBg(flowlayout_date, img_date, showDate, 1);
                break;
            case R.id.rel_identity:
                changeImgBg(flowlayout_identity, img_identity, showIdentity, 2);
                break;
            case R.id.tv_sure:
                // type is always present, so a map of size one means no other criterion was set.
                HashMap<String, String> param = new HashMap<>();
                param.put("type", type);
                LogUtil.e("===isEmpty()=============>>", addCriteria(param).size() + "");
                // addCriteria fills param in place, so this second call only rewrites the same
                // keys; with no criteria the screen just closes without searching.
                if (addCriteria(param).size() == 1) {
                    finish();
                    return;
                }
                // The filled map travels as a Serializable HashMap extra, and this screen finishes
                // so it is not left in the back stack.
                Intent intent = new Intent(context, FindSearchListActivity.class);
                intent.putExtra("param", param);
                intent.putExtra("type", type);
                LogUtil.e("===========param===1======", param.toString());
                startActivity(intent);
                finish();
                break;
            case R.id.tv_reset:
                edit.setText("");
                edit.setHint("请输入关键字");
                LogUtil.e("========resourceList.size()======", resourceList.size() + "====articleTypeList=====" + articleTypeList.size());
                // Chips are rebuilt from the cached lists, which also resets type_id, time and
                // is_corp; the assignments below also reset trade_id and area_id.
                if (type.equals("3")) {
                    setSoftData(articleTypeList);
                } else {
                    setResourceData(resourceList);
                }
                setDateData(date);
                setIdentityData(identity);

                trade_id = -1001;
                type_id = -1002;
                is_corp = -1003;
                time = -1004;
                area_id = -1005;
                tv_industry.setText("");
                tv_choose_city.setText("");
                tv_industry.setHint("请选择行业");
                tv_choose_city.setHint("请选择城市");
                break;
            case R.id.tv_industry:
                Intent intent2 = new Intent(context, IndustrySelect.class);
                // The picked industry comes back in onActivityResult under GET_TRADE.
                startActivityForResult(intent2, GET_TRADE);
                break;
            case R.id.tv_choose_city:
                //点击选择城市按钮的时候
                Intent intent1 = new Intent(context, AreaSelect.class);//AreaSelect
                intent1.putExtra("be_add_all", 1);// 1 :title 有全部   2  ；没有全部
                startActivityForResult(intent1, GET_ADDRESS_CODE);
                break;
        }
    }

    /**
     * 地区三级联动选择
     */
    private static final int GET_ADDRESS_CODE = 1001;//=== 点击item的时候 地点选择
    /**
     * Request codes that onActivityResult uses to tell the city picker and the industry picker
     * apart.
     */
    private static final int GET_TRADE = 18001;

    /**
     * Fills param in place with every criterion that is set and returns the same map. The keyword
     * goes under "search" for types 1 and 2 and under "title" for type 3.
     * The industry id is sent under the key "service_id".
     */
    private HashMap<String, String> addCriteria(HashMap<String, String> param) {
        // Example for type 1 with keyword "shoes", the second date chip and the first identity
        // chip tapped and nothing else set: the map ends as type=1, search=shoes, time=2,
        // is_corp=0.
        String content = edit.getText().toString();
        if (!TextUtils.isEmpty(edit.getText().toString())) {
            if (type.equals("1") || type.equals("2")) {
                param.put("search", content);
            } else {
                param.put("title", content);
            }
        }
        if (is_corp != -1003) {
            param.put("is_corp", String.valueOf(is_corp));
        }
        if (type_id != -1002 ) {
            param.put("type_id", String.valueOf(type_id));
        }
        if (time != -1004) {
            param.put("time", String.valueOf(time));
        }
        if (area_id != -1005) {
            param.put("area_id", String.valueOf(area_id));
        }
        // The city goes out as text, not an id: the picker's slash-joined address, sent whenever
        // the trimmed text is non-empty.
        if (!TextUtils.isEmpty(String.valueOf(tv_choose_city.getText().toString().trim()))) {
            param.put("area_name", tv_choose_city.getText().toString().trim());
        }
        if (trade_id != -1001) {
            param.put("service_id", String.valueOf(trade_id));
        }

        return param;
    }


    /**
     * 将汉字转换为UTF-8编码
     */
    public static String toURLEncoded(String s) {
        // Null or empty input gives an empty string, as does any encoding failure.
        if (s == null || s.equals("")) {
            return "";
        }
        try {
            // The string is turned into bytes in the default charset and read back as UTF-8 before
            // URLEncoder percent-encodes it; a space, for example, becomes "+".
            String str = new String(s.getBytes(), "UTF-8");
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Restyles only the chip at currSelectedResource in the unselected look; that index must be
     * below the given layout's child count, or getChildAt returns null.
     */
    private void reSetData(FlowLayout flowLayout) {
        ResourceTextView parseTextView = (ResourceTextView) flowLayout
                .getChildAt(currSelectedResource);
        // 取消选中颜色改变
        parseTextView.getReTextView().setTextColor(
                context.getResources().getColor(R.color.custom_gray_color));
        // 取消选中颜色改变
        parseTextView.setBgResource(R.drawable.bg_resource_screen__button);
    }

    /**
     * 回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The city result is taken only with result code 200, while the industry result is taken
        // whenever data is present, whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("====resultCode============", resultCode + "     requestCode == GET_TRADE==" + (requestCode == GET_TRADE));
        if (requestCode == GET_ADDRESS_CODE && resultCode == 200) {
            //进入地址选择界面
            if (data != null) {
                province_name = data.getStringExtra("adminArea");
                city_name = data.getStringExtra("locality");
                sub_locality = data.getStringExtra("subLocality");
                // The three parts are joined with slashes, and this text is what addCriteria sends
                // as area_name.
                tv_choose_city.setText(province_name + "/" + city_name + "/" + sub_locality);
            }
        } else if (requestCode == GET_TRADE) {
            if (data != null) {
                trade = data.getStringExtra("industry");
                // A missing "corp_trade" extra yields 0, which differs from the unset value -1001
                // and would therefore be sent as service_id.
                trade_id = data.getIntExtra("corp_trade", 0);
                tv_industry.setText(trade);
            }
        }
    }

    /**
     * 切换图片以及flowlayout 的显示与隐藏
     */
    private void changeImgBg(FlowLayout flowl, ImageView imgV, boolean shown, int section) {
        // shown is the current shown state. section selects which field is written back: 1 is
        // date, anything else is identity.
        if (!shown) {
            // Collapsed to expanded: arrow up and chips shown. Example: showDate is false on the
            // first tap, so the date row opens and showDate becomes true; the next tap closes it
            // again.
            imgV.setBackgroundResource(R.drawable.icon_find_more_up);
            flowl.setVisibility(View.VISIBLE);
            if (section == 1) {
                showDate = true;
            } else {
                showIdentity = true;
            }
        } else {
            imgV.setBackgroundResource(R.drawable.icon_find_more_down);
            flowl.setVisibility(View.GONE);
            if (section == 1) {
                showDate = false;
            } else {
                showIdentity = false;
            }
        }
    }

    /**
     * Left and top screen coordinates of content_llyt, written by the layout listener; both are 0
     * until the first layout pass.
     */
    int location[] = new int[2];//content_llyt 在整个屏幕上的位置

    // 按下位置在内容区域之外时关闭页面
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press is checked: one left of the panel, above its top or below its bottom closes
        // the screen, and the right edge is not tested. The event is still passed to super, so
        // views receive it either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (ev.getRawX() < location[0] || ev.getRawY() > location[1] + content_llyt.getHeight() || ev.getRawY() < location[1]) {
                finish();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
