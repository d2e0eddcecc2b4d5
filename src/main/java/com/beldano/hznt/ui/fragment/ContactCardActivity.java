/*
 * Shows contact cards loaded from the local ContactDataManager store in a pull-to-refresh
 * RecyclerView and lets the user collect them singly or all at once. A button imports the device
 * phone book: digit-only numbers are joined on a background thread, then sent from the main thread
 * to an import endpoint, and the reply is stored locally before the list reloads. Import requests
 * use request code 91 and collect requests 330; one shared responses callback dispatches on that
 * code and hides the progress overlay first. isAllCollect and colContactData record which collect
 * was sent last so its reply updates the right items. On destroy, if any collect succeeded, events
 * are posted on EventBus.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ContactCardAdapter;
import com.beldano.hznt.domain.ContactCardCollectMsg;
import com.beldano.hznt.domain.ContactCardNumMsg;
import com.beldano.hznt.domain.ImportContactObj;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.CardDetailActivity;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.db.BaseCacheManager;
import com.beldano.myutil.db.ContactDataManager;
import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.db.entity.ContactData;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.string.StringUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.renroza.model.SortModel;
import com.renroza.tool.ContactTools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新名片
 */

public class ContactCardActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshListener, ContactCardAdapter.IOperate {

    private static final String TAG = "ContactCardActivity";
    private ProgressLayout layout;
    private SmartRefreshLayout refreshLayout;
    private ContactCardAdapter mAdapter;
    /**
     * The adapter holds this same instance, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<ContactData> resultList = new ArrayList<>();
    private ViewStub viewStubEmpty;
    private RecyclerView recyclerView;
    /**
     * Filled from ContactTools by the import button and read by the import thread.
     */
    private List<SortModel> mSortModelList = new ArrayList<>();
    /**
     * Set to the current milliseconds just before an import request and sent with it.
     */
    private long cache_time;
    /**
     * Set after a successful collect reply; onDestroy uses it to decide whether to broadcast
     * changes.
     */
    private boolean hasCollect;
    private ContactData colContactData; //单个收藏对象
    /**
     * Reflects the most recently sent collect, not necessarily the one whose reply arrives;
     * onCollect sets it false and the all-collect button sets it true.
     */
    private boolean isAllCollect;
    /**
     * Built once by showCollectOkToast and reused for every success.
     */
    private Toast toast;
    /**
     * Row of the card opened in detail, or -1 for none; the collect event marks that row and
     * resets it.
     */
    private int joinPosition = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_contact_card;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle(R.string.new_connection_str);
        setRightTv(R.string.one_key_collect, this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactCardActivity.class);
        context.startActivity(intent);
    }

    /**
     * Null until the empty stub has been inflated; afterwards it is the inflated view that
     * non-empty loads hide.
     */
    private View empty_tip_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The adapter exists only after initView, so the callback can be set only here.
        mAdapter.setmIOperate(this);
        getData();
    }

    public void initView() {
        findViewById(R.id.update_contact_btn).setOnClickListener(this);
        viewStubEmpty = (ViewStub) findViewById(R.id.view_stub_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new ContactCardAdapter(this, resultList);
        recyclerView.setAdapter(mAdapter);
    }

    private void getData() {
        ContactDataManager.getInstance().getContactCard(new BaseCacheManager.ResultCallback<List<ContactData>>() {
            @Override
            public void onSuccess(List<ContactData> datas) {
                // A null result leaves an empty list and shows the empty tip; finishRefresh runs
                // whether or not a pull started the load.
                resultList.clear();
                if (datas != null) {
                    resultList.addAll(datas);
                }
                mAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                tipDataEmpty();
            }
        });
    }

    private void tipDataEmpty() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultList != null && resultList.size() != 0) {
                    if (empty_tip_layout != null) {
                        empty_tip_layout.setVisibility(View.GONE);
                    }
                } else {
                    // Making the stub visible inflates it the first time; the inflated view is
                    // then looked up so later non-empty loads can hide it.
                    viewStubEmpty.setVisibility(View.VISIBLE);
                    empty_tip_layout = findViewById(R.id.empty_tip_layout);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_tv) {
            // Joins every listed card id with commas and no trailing one, e.g. ids 12, 34, 56 give
            // "12,34,56"; an empty list sends nothing.
            if (resultList.size() > 0) {
                isAllCollect = true; //点击全部收藏
                // Cleared so the reply handler cannot update a card left over from an earlier
                // single collect.
                colContactData = null;
                showProgress();
                int i = 0;
                StringBuilder sb = new StringBuilder();
                for (ContactData item : resultList) {
                    sb.append(item.getCard_id());
                    if (i < resultList.size() - 1) {
                        sb.append(",");
                    }
                    i++;
                }
                postCollect(sb.toString());
            }
        } else if (id == R.id.update_contact_btn) {
            // Rebuilt from device contacts on each tap; a null source list leaves it empty, so
            // importContact sends no request.
            mSortModelList.clear();
            ContactTools.initContacts(this);
            if (ContactTools.getSourceDateList() != null) {
                mSortModelList.addAll(ContactTools.getSourceDateList());
            }
            importContact();
        }
    }

    private void importContact() {
        // Checked before the progress overlay appears, so an offline tap only shows a toast.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        new Thread() {
            @Override
            public void run() {
                super.run();
                StringBuilder sbuilder = new StringBuilder();//拼接通讯录中的手机号
                for (SortModel item : mSortModelList) {
                    // Only numbers made entirely of digits are kept, e.g. "13800000000" passes
                    // while "+86 138" or "138-0000" are skipped.
                    if (!isNumber(item.getPhoneNumber())) { //是否为纯数字
                        continue;
                    }
                    if (sbuilder.length() > 0) { //号码之间用“，”分隔
                        sbuilder.append(",");
                    }
                    sbuilder.append(item.getPhoneNumber());
                }
                final String mobile_str = sbuilder.toString();
                LogUtil.e(TAG, "******检测手机号: " + mobile_str);
                // Posted to the main handler so the request and progress changes happen on the
                // main thread.
                MyAPP.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // No digit-only number was found, so the overlay is hidden and no request
                        // is sent.
                        if (TextUtils.isEmpty(mobile_str.toString())) {
                            goneProgress();
                        } else {
                            cache_time = System.currentTimeMillis();
                            // The joined numbers are URL-encoded; code 91 routes the reply to the
                            // import branch.
                            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_contact/import_contact"),
                                    HttpManager.getMap(
                                            "mobile_str", StringUtil.toURLEncoded(mobile_str),
                                            "cache_time", String.valueOf(cache_time)),
                                    responses, 91);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * matches() needs the whole string to be digits, e.g. "12345" passes and "123a" fails; the
     * pattern is compiled on every call.
     */
    public boolean isNumber(String str) {
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

    private void postCollect(String card_ids) {
        // card_ids is one id or a comma list; code 330 routes the reply to the collect branch.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/add_mobile_card"),
                HttpManager.getMap("card_id_list", card_ids), responses, 330);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int backCode) {
            // Hidden before dispatch, for both request codes.
            goneProgress();
            switch (backCode) {
                case 91:
                    try {
                        ImportContactObj obj = JsonManager.parseJson(response, ImportContactObj.class);
                        // On code 200 the returned cards go into the local store, a count event is
                        // posted and the list reloads from the store; other codes show the server
                        // message, and parse exceptions are swallowed.
                        if (obj != null && obj.getCode() == 200) {
                            List<ContactData> list = obj.getData();
                            ContactDataManager.getInstance().addContactData(list);
                            EventBus.getDefault().post(new ContactCardNumMsg());
                            getData();
                        } else {
                            ToastUtils.makeShortMessage(obj.getMsg());
                        }
                    } catch (Exception e) {
                        //解析失败时忽略
                    }
                    break;
                case 330:
                    try {
                        ParentDoamin info = JsonManager.parseJson(response, ParentDoamin.class);
                        if (null != info) {
                            if (info.getCode() == 200) {
                                showCollectOkToast();
                                // All-collect marks every item whose is_collect is 0 or less as 1
                                // and saves the whole list; single collect changes only
                                // colContactData. Values above 0 are kept.
                                if (isAllCollect) {
                                    //全部收藏，数据库和对象状态修改
                                    for (ContactData item : resultList) {
                                        if (item.getIs_collect() <= 0) {
                                            item.setIs_collect(1);
                                        }
                                    }
                                    ContactDataManager.getInstance().updateContactData(resultList);
                                } else {
                                    //单个收藏，数据库和对象状态修改
                                    if (colContactData != null) {
                                        if (colContactData.getIs_collect() <= 0) {
                                            colContactData.setIs_collect(1);
                                        }
                                        ContactDataManager.getInstance().updateContactData(colContactData);
                                    }
                                }
                                // The whole list is refreshed because an all-collect may have
                                // changed any row.
                                mAdapter.notifyDataSetChanged();
                                hasCollect = true;
                            } else {
                                ToastUtils.makeShortMessage(info.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        //解析失败时忽略
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            // Any network failure hides the overlay, shows a toast and logs the request code and
            // message.
            goneProgress();
            Toast.makeText(ContactCardActivity.this, R.string.defeated, Toast.LENGTH_SHORT).show();
            LogUtil.e("**********", "请求码:" + requestCode);
            LogUtil.e("**********", "异常原因:" + volleyError.getMessage());
        }
    };

    private void showProgress() {
        // The overlay is created once with the application context and added to this activity;
        // later calls only show it again.
        if (null == layout) {
            layout = new ProgressLayout(MyApplication.getInstance());
            layout.addProgress(this);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    private void goneProgress() {
        if (null != layout) {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reloads from the local store only, without a network request.
        getData();
    }

    @Override
    public void onCollect(ContactData item, int position) {
        // The single target is recorded before sending so the reply updates that card.
        showProgress();
        isAllCollect = false; //单个收藏
        colContactData = item; //单个收藏的对象
        postCollect(item.getCard_id());
    }

    @Override
    public void onJoinClick(ContactData item, int position) {
        // Remembered so a collect event from the detail screen can mark this row.
        joinPosition = position;
        joinCardAllInfo(item);
    }

    /**
     * 打开名片详情
     */
    private void joinCardAllInfo(ContactData item) {
        CardGroup.CardInfo info = new CardGroup.CardInfo();
        // Card ids must be decimal integer strings here, since they are parsed to int.
        info.card_id = Integer.parseInt(item.getCard_id());
        Intent intent = new Intent(mContext, CardDetailActivity.class);
        intent.putExtra("user", info);
        intent.putExtra("is_my_card", "0");
        mContext.startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(ContactCardCollectMsg msg) {
        LogUtil.i(TAG, "onEventMainThread ContactCardCollectMsg card_id" + msg.getCard_id());
        // Marks the remembered row collected and refreshes only that row; the event's card id is
        // only logged, and an unset or out-of-range position is ignored.
        if (joinPosition >= 0 && joinPosition < resultList.size()) {
            resultList.get(joinPosition).setIs_collect(1);
            mAdapter.notifyItemChanged(joinPosition);//单个更新
            joinPosition = -1;
        }
    }

    private void showCollectOkToast() {
        if (toast == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_layout, null);
            TextView text = (TextView) layout.findViewById(R.id.toast_text);
            TextView text2 = (TextView) layout.findViewById(R.id.toast_text2);
            text.setText(getString(R.string.collect_success_str));
            text2.setText(getString(R.string.connection_collect_success_tip));
            toast = new Toast(getApplicationContext());
            // Shown centered with long duration and the custom two-line layout, built with the
            // application context.
            toast.setGravity(Gravity.CENTER, 0, 5);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
        }
        toast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Events are broadcast only if a collect succeeded, and the flag is reset first.
        if (hasCollect) {
            hasCollect = false;
            EventBus.getDefault().post(new CardGroup.Card());
            EventBus.getDefault().post(new ContactCardNumMsg());
        }
        EventBus.getDefault().isRegistered(this);
    }
}
