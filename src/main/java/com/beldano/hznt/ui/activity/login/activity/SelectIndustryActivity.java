/*
 * Lets the user pick industries from a grid loaded from the server, then posts the chosen ids and
 * moves to MainActivity. Selection is stored in each bean's tag: a tap toggles it, and the adapter
 * redraws the item's style from it. The skip button and the back key both open MainActivity and
 * finish without posting. The post button sends a comma-separated id string and opens MainActivity
 * only after the server replies.
 */
package com.beldano.hznt.ui.activity.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MyBaseAdapter;
import com.beldano.hznt.domain.Industry;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.MainActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class SelectIndustryActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridView;
    /**
     * Shared with the adapter, which is built over this same list, so adding to it and notifying
     * refreshes the grid.
     */
    private List<Industry.DataBean.ListBean> list = new ArrayList<>();
    private Adapter adapter;
    private TextView pass, post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        adapter = new Adapter(mContext, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Industry.DataBean.ListBean bean = list.get(position);
                // A tag of 0 becomes 1, and any other value is reset to 0.
                if (bean.getTag() == 0) {
                    bean.setTag(1);
                } else {
                    bean.setTag(0);
                }
                adapter.notifyDataSetChanged();

            }
        });

        pass.setOnClickListener(this);
        post.setOnClickListener(this);

        // The request is made after the adapter is attached, so the response can notify it
        // directly.
        Get();


    }

    private void Get() {
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/industry/index"), HttpManager.getMap(), new HttpManager.Responses() {
            @Override
            public void onResponse(String s, int i) {
                // A parse failure or missing data is caught and leaves the grid as it was; network
                // errors also do nothing.
                try {
                    Industry ind = JsonManager.parseJson(s, Industry.class);
                    // The server list is appended without clearing, so the grid relies on this
                    // request running once per screen.
                    list.addAll(ind.getData().getList());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int i) {
            }
        }, 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_industry;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }


    private void initView() {
        pass = (TextView) findViewById(R.id.pass);
        post = (TextView) findViewById(R.id.post);
        gridView = (GridView) findViewById(R.id.gridView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pass:
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
                break;
            case R.id.post:
                Post();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On a back key press, MainActivity is opened and this screen finishes, so the selection
        // is skipped instead of returning to the previous screen; the event is still passed to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 物理返回键点击事件
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void Post() {
        StringBuffer stringBuffer = new StringBuffer();
        for (Industry.DataBean.ListBean bean : list) {
            // Only a tag of exactly 1 is collected, and ids are appended in list order with a
            // trailing comma after each.
            if (bean.getTag() == 1) {
                stringBuffer.append(String.valueOf(bean.getIndustry_id()));
                stringBuffer.append(",");
            }
        }

        // An empty buffer means nothing is selected: a toast asks for a choice and no request is
        // sent.
        if (TextUtils.isEmpty(stringBuffer.toString())) {
            Toast.makeText(mContext, "请选择行业", Toast.LENGTH_SHORT).show();
            return;
        }

        String industry_ids = stringBuffer.toString();
        // Drops the trailing comma: selecting ids 3 and 7 builds "3,7," and this gives "3,7". The
        // buffer is known to be non-empty here, so the length is at least 2.
        industry_ids = industry_ids.substring(0, industry_ids.length() - 1);

        // Any reply, whatever its content, moves to MainActivity; a network error leaves the user
        // on this screen.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/industry/set"), HttpManager.getMap("industry_ids", industry_ids), new HttpManager.Responses() {
            @Override
            public void onResponse(String s, int i) {
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, int i) {

            }
        }, 0);

    }


    public static class Adapter extends MyBaseAdapter<Industry.DataBean.ListBean> {

        public Adapter(Context context, List<Industry.DataBean.ListBean> list) {
            super(context, list);
        }

        /**
         * This holder field is overwritten by every newView and bindView call and only refers to
         * the view being handled at that moment; each view keeps its own holder in its tag.
         */
        ViewHolder holder;

        @Override
        protected View newView(Context context, int position, ViewGroup parent) {
            View view = View.inflate(context, R.layout.select_industry_list_item, null);
            holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
            return view;
        }

        @Override
        protected void bindView(View view, int position, Industry.DataBean.ListBean listBean) {
            holder = (ViewHolder) view.getTag();

            holder.text.setText(listBean.getIndustry_name());

            // A tag of 0 uses the s_i_s background with the first text color; any other tag uses
            // s_i_g with white text, which matches the click toggle's idea of selected.
            if (listBean.getTag() == 0) {
                holder.text.setBackgroundResource(R.drawable.s_i_s);
                holder.text.setTextColor(Color.parseColor("#ff686b70"));
            } else {

                holder.text.setBackgroundResource(R.drawable.s_i_g);
                holder.text.setTextColor(Color.parseColor("#FFFFFFFF"));
            }

        }

        private static class ViewHolder {
            TextView text;
        }
    }

}
