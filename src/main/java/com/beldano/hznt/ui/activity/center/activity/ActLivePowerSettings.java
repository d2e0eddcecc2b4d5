/*
 * Lets the user view their live level, switch a special effect on or off, and pick a highlight
 * colour from a grid. On creation it reads the level from the intent, builds the views, then
 * requests the effect state and colour lists. The reply fills the full colour list shown in the
 * grid and the smaller list of colours the user may set. Taps on the grid or the checkbox send set
 * requests. Every reply arrives in one ResponsesByParam callback that dispatches by request code,
 * and the tag carries the chosen colour string to the colour branch.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.liveshow.ui.entity.LiveColorSettingsEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播设置-包括等级GridView 选择颜色
 */

public class ActLivePowerSettings extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    public static final String MY_LEVEL = "myLevel";
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Request codes: get 7 + 330 = 337, effect set 340, colour set 341; they must stay distinct
     * for the dispatch in responses.
     */
    private final static int GET_EFFECTS_COLOR = 0x00000007 + 330;        // 获取特效高光颜色
    private final static int SET_LIVE_EFFECTS = GET_EFFECTS_COLOR + 3;        // 设置特效高光
    private final static int SET_LIVE_COLOR = GET_EFFECTS_COLOR + 4;        // 设置颜色

    private RelativeLayout title_rllyt;
    private GridView gridView;
    private TextView level_tv;
    private TextView special_effect_tv;
    private ImageView selected_iv;
    private CheckBox checkBox;
    private int mIntMyLiveLevel;//我的等级
    /**
     * Every colour offered in the grid, in grid order, so its indexes match GridView positions.
     */
    private List<LiveColorSettingsEntity.DataBean.ColorAllBean> mColorAllBeanList;
    /**
     * The subset of colours the user may set, each with the value sent to the server as color_id.
     */
    private List<LiveColorSettingsEntity.DataBean.ColorBean> mColorBeanList;
    /**
     * The id of the colour currently in use, compared with ColorBean values to paint the preview.
     */
    private int mCurrentColorId;//我的颜色

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        // Requested after initView because the reply writes into level_tv, checkBox, gridView and
        // selected_iv.
        getEffectAndColor();
    }

    private void initData() {
        mColorAllBeanList = new ArrayList<>();
        mColorBeanList = new ArrayList<>();
        Intent intent = getIntent();
        // Only an initial value for the label; a successful server reply overwrites it.
        mIntMyLiveLevel = intent.getIntExtra(MY_LEVEL, 0);
    }

    private void initView() {
        title_rllyt = (RelativeLayout) findView(R.id.title_rllyt);
        level_tv = (TextView) findView(R.id.level_tv);
        special_effect_tv = (TextView) findView(R.id.special_effect_tv);
        checkBox = (CheckBox) findView(R.id.checkBox);
        selected_iv = (ImageView) findView(R.id.selected_iv);
        gridView = (GridView) findView(R.id.gridview);
        gridView.setOnItemClickListener(this);


        title_rllyt.setOnClickListener(this);
        checkBox.setOnTouchListener(this);
        checkBox.setOnClickListener(this);

        level_tv.setText("LV." + mIntMyLiveLevel);
        SpannableString text = new SpannableString(getString(R.string.live_lv9_special_effect));
        // Both spans start at index 3, so the first three characters keep normal size and colour
        // while the rest is shrunk to 80% and greyed. The string resource must be at least three
        // characters long, or setSpan throws.
        text.setSpan(new RelativeSizeSpan(0.8f), 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字号
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_999999)), 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色
        special_effect_tv.setText(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取等级的特效和颜色
     */
    private void getEffectAndColor() {
        HttpManager.volleyPostByParam(UrlEntity.hostUrl("rm/api_live_other/effects_color_get"), HttpManager.getMap(), responses, GET_EFFECTS_COLOR, null);
    }

    private void getLiveColorInfo(String response) {
        LiveColorSettingsEntity liveColorSettingsEntity = JsonManager.parseJson(response, LiveColorSettingsEntity.class);
        // A reply that fails to parse, or has a non-200 code or null data, leaves the screen in
        // its initial state without any message.
        if (liveColorSettingsEntity != null) {
            if (liveColorSettingsEntity.getCode() == 200) {
                LiveColorSettingsEntity.DataBean data = liveColorSettingsEntity.getData();
                if (data != null) {
                    mIntMyLiveLevel = data.getUser_lv();//当前等级
                    mCurrentColorId = data.getColor_id(); //我的颜色
                    level_tv.setText("LV." + mIntMyLiveLevel);

                    // 1 means the effect is on; any other value leaves the box unchecked.
                    checkBox.setChecked(data.getOpen_effects() == 1);
                    if (data.getColor_all() != null) {
                        // Appended rather than replaced; this only runs from the single request
                        // made in onCreate, so the lists start empty.
                        mColorAllBeanList.addAll(data.getColor_all());
                        // The adapter is set only once the full list is known, so the grid stays
                        // empty if color_all is absent.
                        gridView.setAdapter(new GridAdpter());
                    }
                    if (data.getColor() != null) {//我有权限设置的颜色
                        mColorBeanList.addAll(data.getColor());

                        for (LiveColorSettingsEntity.DataBean.ColorBean colorBean : mColorBeanList) {

                            // Colour names are colour strings for Color.parseColor, which throws
                            // on a string it cannot parse. If no permitted colour matches the
                            // current id, the preview is left unchanged.
                            if (colorBean.getValue() == mCurrentColorId) {
                                selected_iv.setBackgroundColor(Color.parseColor(colorBean.getName()));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mColorAllBeanList directly because the grid adapter shows that list in
        // order.
        LiveColorSettingsEntity.DataBean.ColorAllBean colorAllBean = mColorAllBeanList.get(position);
        int colorId = getPermittedColorId(colorAllBean);
        if (colorId != -1) {
            // The colour name rides along as the tag, so the SET_LIVE_COLOR branch paints the
            // preview only after the server accepts it.
            HttpManager.volleyPostByParam(UrlEntity.hostUrl("rm/api_live_other/effects_color_set"), HttpManager.getMap("color_id", String.valueOf(colorId)), responses, SET_LIVE_COLOR, colorAllBean.getName());
        } else {
            ToastUtils.makeShortMessage("您没有权限设置该颜色");
        }
    }

    /**
     * Matches by name and returns the value of the first permitted colour with an equal name. It
     * returns -1 when the colour is not permitted, the bean is null or the permitted list is
     * empty. Example: tapping a colour whose name matches a permitted entry of value 3 sends
     * color_id "3".
     */
    private int getPermittedColorId(LiveColorSettingsEntity.DataBean.ColorAllBean colorAllBean) {
        if (colorAllBean != null && mColorBeanList.size() > 0) {
            for (LiveColorSettingsEntity.DataBean.ColorBean colorBean : mColorBeanList) {
                if (colorAllBean.getName().equals(colorBean.getName())) {
                    return colorBean.getValue();
                }
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_rllyt) {
            finish();
        } else if (v.getId() == R.id.checkBox) {
            // A CheckBox toggles before its click listener runs, so isChecked already holds the
            // new state; 1 asks to turn the effect on and 2 to turn it off.
            int open_effects = checkBox.isChecked() ? 1 : 2;
            HttpManager.volleyPostByParam(UrlEntity.hostUrl("rm/api_live_other/effects_color_set"), HttpManager.getMap("open_effects", String.valueOf(open_effects)), responses, SET_LIVE_EFFECTS, null);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.act_live_power_settings;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void setupTitleLayout() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the checkbox still toggles and its click
        // listener still fires.
        return false;
    }

    public class GridAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return mColorAllBeanList.size();
        }

        @Override
        public LiveColorSettingsEntity.DataBean.ColorAllBean getItem(int position) {
            return mColorAllBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as item ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridAdpter.ViewHolder viewHolder;
            LiveColorSettingsEntity.DataBean.ColorAllBean item = getItem(position);
            // Views are recycled: a new cell is inflated only when none is offered, and its holder
            // is kept in the view's tag by the ViewHolder constructor.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_live_color_select, null);
                viewHolder = new GridAdpter.ViewHolder(convertView);
            } else {
                viewHolder = (GridAdpter.ViewHolder) convertView.getTag();
            }
            // Each cell shows its colour by painting the image background with the parsed colour
            // name.
            viewHolder.imageView.setBackgroundColor(Color.parseColor(item.getName()));
            return convertView;
        }

        private class ViewHolder {
            public ViewHolder(View view) {
                imageView = (ImageView) view.findViewById(R.id.imageView);
                name_tv = (TextView) view.findViewById(R.id.name_tv);
                // Storing the holder on the view lets getView reuse it without repeated
                // findViewById calls.
                view.setTag(this);
            }

            ImageView imageView;
            TextView name_tv;
        }
    }

    private HttpManager.ResponsesByParam responses = new HttpManager.ResponsesByParam() {
        @Override
        public void onResponse(String response, int requestCode, Object tag) {
            switch (requestCode) {
                case GET_EFFECTS_COLOR:
                    LogUtil.i(TAG, "GET_EFFECTS_COLOR:" + response);
                    getLiveColorInfo(response);
                    break;
                case SET_LIVE_EFFECTS:
                    LogUtil.i(TAG, "SET_LIVE_EFFECTS:" + response);
                    ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                    // An unparseable reply is ignored. On 200 the server message is shown;
                    // otherwise the checkbox is flipped back to its state before the tap.
                    if (parentDoamin != null) {
                        if (parentDoamin.getCode() == 200) {
                            ToastUtils.makeShortMessage(parentDoamin.getMsg());
                        } else {
                            ToastUtils.makeShortMessage("设置失败");
                            checkBox.setChecked(!checkBox.isChecked());
                        }
                    }
                    break;
                case SET_LIVE_COLOR:
                    LogUtil.i(TAG, "SET_LIVE_COLOR:" + response);
                    // The colour string passed as the tag in onItemClick.
                    String color = (String) tag;
                    ParentDoamin parentDoamin1 = JsonManager.parseJson(response, ParentDoamin.class);
                    if (parentDoamin1 != null) {
                        if (parentDoamin1.getCode() == 200) {
                            ToastUtils.makeShortMessage(parentDoamin1.getMsg());
                            // The preview changes only after the server confirms; on other codes
                            // it keeps the previous colour.
                            selected_iv.setBackgroundColor(Color.parseColor(color));
                        } else {
                            ToastUtils.makeShortMessage("设置失败");
                        }
                    }
                    break;
            }

        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode, Object tag) {
        }
    };


}
