/*
 * Searches resources page by page. Pressing Enter sends the trimmed text with request code 140 for
 * page 1, and scrolling to the end of the list asks for the next page until the server's record
 * total is reached. Each response is appended to one list that the adapter shares, and a page-1
 * response clears that list first, so a new search replaces the old results. Tapping a result
 * opens ResourceDetailsActivity with its id, but a user whose level is "0" gets a dialog leading
 * to VIPActivity instead.
 */
package com.beldano.hznt.ui.activity.resource.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.activity.VIPActivity;
import com.beldano.hznt.ui.activity.login.entity.LoginUserEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.resource.adapter.ResourceAdapter;
import com.beldano.hznt.ui.activity.resource.entity.ResourceEntity;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.string.DensityUtil;
import com.beldano.myutil.view.GifView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 搜索资源
* */
public class SearchResourceActivity extends BaseActivity {
    private EditText et_search_resource;
    private TextView tv_search_cancle;
    private ListView lv_search_resource;
    /**
     * One map is reused by every request; each call overwrites its page, pagesize and search keys.
     */
    private Map<String, String> param = new HashMap<>();
    /**
     * The current page, starting at 1. It is raised before a next-page request and lowered again
     * if that request fails.
     */
    private int page = 1;
    private int pageSize = 10;
    private int recordTotal = 0;
    /**
     * The same list object the adapter renders, so changes here appear after notifyDataSetChanged.
     */
    private List<ResourceEntity.Data.Resources_list> resources_lists = new ArrayList<>();
    /**
     * The last submitted query, kept so later pages search for it even if the text in the box has
     * changed since.
     */
    private String search = "";
    private ResourceAdapter adapter;
    private RelativeLayout rl_no_resource;
    /**
     * Data from the last successful response. It is null until then, which stops scrolling from
     * paging before any search has run.
     */
    private ResourceEntity.Data data;
    private GifView search_resource_gifview;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_resource);
        initView();
        setListener();
        // The adapter is bound once to the shared list; later responses change only the list's
        // contents.
        adapter = new ResourceAdapter(mContext, resources_lists);
        lv_search_resource.setAdapter(adapter);
    }

    private void initView() {
        et_search_resource = (EditText) findViewById(R.id.et_search_resource);
        tv_search_cancle = (TextView) findViewById(R.id.tv_search_cancle);
        lv_search_resource = (ListView) findViewById(R.id.lv_search_resource);
        rl_no_resource = (RelativeLayout) findViewById(R.id.rl_no_resource);
        search_resource_gifview = (GifView) findViewById(R.id.search_resource_gifview);
        search_resource_gifview.setMovieResource(R.drawable.no_resource);
    }

    private void setListener() {
        tv_search_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The empty listener makes the no-results overlay clickable, so taps on it stop there and
        // do not reach the list beneath.
        rl_no_resource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lv_search_resource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Level "0" blocks opening details and shows the VIP dialog instead.
                if (MyApplication.getUserInfo().getLevel().equals("0")) {
                    showVIPDialog();
                } else {
                    ResourceEntity.Data.Resources_list resources_list = resources_lists.get(position);
                    int resource_id = resources_list.getResource_id();
                    // Entries without a positive id do nothing when tapped.
                    if (resource_id > 0) {
                        Intent intent = new Intent(mContext, ResourceDetailsActivity.class);
                        intent.putExtra("resource_id", resource_id);
                        startActivity(intent);
                    }
                }
            }
        });
        et_search_resource.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event of Enter triggers a search, so one press does not search
                // twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(SearchResourceActivity.this.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    search = et_search_resource.getText().toString().trim();
                    if (search.length() < 1) {
                        ToastUtils.makeShortMessage("请输入要搜索的内容");
                    } else {
                        page = 1;
                        getAllResources(page);
                    }
                }
                // Returning false leaves the key event unconsumed, so the text field's default
                // handling still runs.
                return false;
            }
        });
        lv_search_resource.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Fires when scrolling stops with the last row visible, meaning the user has
                    // reached the end of the list.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (data != null) {
                            // Paging stops once the loaded pages cover the total. With page 2,
                            // size 10 and a total of 25, 20 < 25, so page 3 is requested; at page
                            // 3, 30 >= 25, so only the message is shown.
                            if ((page * pageSize) >= data.getRecord_total()) {
                                ToastUtils.makeShortMessage("已经没有更多资源了");
                            } else {
                                page++;
                                getAllResources(page);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void showVIPDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.update_vip_dialog_view, null);
        TextView tv_resource_vip = (TextView) view.findViewById(R.id.tv_resource_vip);
        tv_resource_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUserEntity userInfo = MyApplication.getUserInfo();
                if (userInfo != null) {
                    Intent intent = new Intent(mContext, VIPActivity.class);
                    intent.putExtra("level", userInfo.getLevel());
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        // The dialog is kept in a field so the VIP button can dismiss it after starting
        // VIPActivity.
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DensityUtil.dip2px(mContext, 290);
        layoutParams.height = DensityUtil.dip2px(mContext, 175);
        window.setAttributes(layoutParams);
        // Size and content are set on the window after show(); the size is 290 by 175 dp,
        // converted to pixels.
        window.setContentView(view);
    }

    /*
* 获取搜索到的资源*/
    private void getAllResources(int page) {
        // Uses the method's page parameter, not the field, although every caller passes the field.
        param.put("page", String.valueOf(page));
        param.put("pagesize", String.valueOf(pageSize));
        param.put("search", search);
        request(140, param);
    }

    /*
＊ 显示所有资源*/
    private void showAllResource() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        if (mAsyncTaskRequest == null)
            mAsyncTaskRequest = new AsyncTaskRequest();
        if (requestCode == 140) {
            new MyRequest(mContext).search(requestCode, params, mAsyncTaskRequest, this);
        }
    }


    @Override
    public void onSuccess(int requestCode, Object result) {
        try {
            String response = String.valueOf(result);
            LogUtil.e("SearchResourceActivity", "搜索到的资源：" + response);
            if (requestCode == 140) {
                ResourceEntity resourceEntity = ParseJsonEntity.parseJson(response, ResourceEntity.class);
                if (resourceEntity != null) {
                    if (resourceEntity.getCode() == 200) {
                        rl_no_resource.setVisibility(View.GONE);
                        data = resourceEntity.getData();
                        if (data != null) {
                            recordTotal = data.getRecord_total();
                            // Page 1 means a fresh search, so earlier results are dropped before
                            // the new ones are added.
                            if (page == 1) {
                                resources_lists.clear();
                            }
                            if (data.getResources_list() != null) {
                                resources_lists.addAll(data.getResources_list());
                                showAllResource();
                            }
                        }
                    } else if (resourceEntity.getCode() == 400) {
                        // Code 400 empties the list, shows the server's message and reveals the
                        // no-results view.
                        resources_lists.clear();
                        showAllResource();
                        ToastUtils.makeShortMessage(resourceEntity.getMsg());
                        rl_no_resource.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or rendering is printed and swallowed, and the list
            // stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int requestCode, Object result) {
        VolleyError volleyError = (VolleyError) result;
        if (requestCode == 140) {
            ToastUtils.makeShortMessage("搜索资源失败");
            // Undoes the scroll listener's increment so the next scroll retries the same page;
            // page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            LogUtil.e("SearchResouceActivity", volleyError.getMessage());
        }
    }
}
