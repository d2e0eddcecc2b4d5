/*
 * Shows the device's contacts in a list with a letter side bar, a search box and pull-to-refresh,
 * and lets the user call or text a contact or upload the contact numbers to the server. Loading
 * runs off the main thread: after the READ_CONTACTS check, ContactTools rebuilds its source list,
 * which is copied into mSortModelList, and then either a handler message or the refresh task's
 * completion updates the UI. The import button joins the numeric phone numbers into one
 * comma-separated string and posts it; a successful reply is stored in ContactDataManager and
 * announced with a ContactCardNumMsg event. mSortModelList is shared by the loading threads, the
 * import thread and the item click check.
 */
package com.beldano.hznt.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ContactAdapter;
import com.beldano.hznt.domain.ContactCardNumMsg;
import com.beldano.hznt.domain.ImportContactObj;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.hznt.utils.CallPhoneHelp;
import com.beldano.hznt.utils.ConnectVoipHelp;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.db.ContactDataManager;
import com.beldano.myutil.db.entity.ContactData;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.OnItemClickListener;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.string.StringUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.renroza.model.SortModel;
import com.renroza.tool.ContactTools;
import com.renroza.view.SideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ContactFragment extends BaseFragment implements TextWatcher, View.OnClickListener, OnRefreshListener, OnItemClickListener<SortModel> {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult matches on it to
     * resume loading once the user answers.
     */
    private static final int REQUEST_READ_CONTACTS = 111;
    private static final String TAG = "ContactFragment";
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ContactAdapter mAdapter;
    private EditText edit;
    private SideBar sideBar;
    private TextView dialog;
    private View mView;
    private ViewStub viewStubEmpty;//通讯录为空时显示

    /**
     * Working copy of ContactTools' list; it is cleared and refilled on every load, so readers on
     * other threads may briefly see it empty.
     */
    private List<SortModel> mSortModelList = new ArrayList<SortModel>();

    /**
     * Created without an explicit Looper, so messages run on the thread that constructed the
     * fragment. Message 1 means the contact list was reloaded, and the adapter is only notified if
     * one has been set.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    private View update_contact_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_contact2, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be looked up before the loading thread starts, because tipDataEmpty and the
        // handler touch them.
        initView();
        // Starts the VOIP connection only when the application reports it is not yet connected.
        if (!MyApplication.getInstance().isConnectVoip()) {
            ConnectVoipHelp.VOIPConnect();
        }
        //初始化通讯录数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On API 23+ without the permission, checkPermission has just asked the user and
                // returns false, so nothing loads here; a grant later reloads through
                // onRefreshData.
                if (!checkPermission()) return;
                // Clearing first keeps a second load from appending duplicates of the same
                // contacts.
                mSortModelList.clear();
                ContactTools.initContacts(getActivity());
                tipDataEmpty();
                if (ContactTools.getSourceDateList() != null) {
                    mSortModelList.addAll(ContactTools.getSourceDateList());
                }
                // Only this path uses the handler; the pull-to-refresh path updates the UI in
                // onPostExecute instead.
                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    public void initView() {
        // 搜索框
        edit = mView.findViewById(R.id.edit);
        edit.setHint("搜索 姓名/手机号");

        edit.addTextChangedListener(this);

        update_contact_btn = mView.findViewById(R.id.update_contact_btn);
        update_contact_btn.setOnClickListener(this);

        // 侧边栏滑动
        sideBar = mView.findViewById(R.id.sidrbar);
        dialog = mView.findViewById(R.id.dialog);
        viewStubEmpty = mView.findViewById(R.id.view_stub_empty);
        sideBar.setTextView(dialog);

        recyclerView = mView.findViewById(R.id.recyclerView);

        refreshLayout = mView.findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used; loading more at the bottom is turned off both manually
        // and automatically.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(false);

        refreshLayout.setOnRefreshListener(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        // 初始化adapter
        initAdapter();
    }

    /**
     * 隐藏侧边栏的字母提示框
     */
    public void dismissSideBarDialog() {
        if (sideBar != null) {
            sideBar.dimissDialog();
        }
    }

    /**
     * Reloads contacts on an AsyncTask, then finishes the refresh spinner and reapplies the
     * current search text on the UI thread. This is called from pull-to-refresh and after the
     * permission is granted.
     */
    private void onRefreshData() {
        //下拉刷新，异步加载数据
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Waits one second before reading contacts, so the refresh animation stays
                    // visible; an interrupted sleep is only printed and the reload still runs.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mSortModelList.clear();
                ContactTools.initContacts(getActivity());
                tipDataEmpty();
                if (ContactTools.getSourceDateList() != null) {
                    mSortModelList.addAll(ContactTools.getSourceDateList());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                refreshLayout.finishRefresh();
                // Reapplies whatever is in the search box so the list matches the query after
                // reloading.
                updateContactsUi(edit.getText().toString());
            }
        }.execute(null, null, null);


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateContactsUi(s.toString());
    }

    /**
     * Receives the new query from onTextChanged and from the refresh task, and logs the search box
     * text with whitespace removed.
     */
    public void updateContactsUi(String text) {
        LogUtil.e(TAG, "search text: " + replaceBlank(edit.getText().toString().trim()));

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 需要过滤 字符串里面的空格
     */
    private String replaceBlank(String searchStr) {
        Pattern p = Pattern.compile("\\s*|/t|/r|/n");
        Matcher m = p.matcher(searchStr);
        return m.replaceAll("");
    }

    /**
     * Returns true below API 23, because the permission is granted at install there. On API 23+ it
     * returns true only if READ_CONTACTS is granted; otherwise it asks for it and returns false.
     * Any exception, such as a missing context after detach, also yields false.
     */
    private boolean checkPermission() {
        boolean hasRead = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断当前系统的SDK版本是否大于等于23
            try {// Marshmallow+ Android 版本 6.0 版本 Api 23 权限问题
                hasRead =
                        ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                                == PackageManager.PERMISSION_GRANTED;
                if (!hasRead) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                            REQUEST_READ_CONTACTS);
                }
            } catch (Exception e) {
                return false;
            }

        }
        return hasRead;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_READ_CONTACTS:
                // Only the first result is checked, since a single permission was requested; an
                // empty array means the request was cancelled and counts as denied.
                boolean contactsAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (contactsAccepted) {
                    onRefreshData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hops to the UI thread because loading runs on worker threads. An empty or null source list
     * inflates the ViewStub and remembers the inflated tip view; a non-empty list hides that tip
     * if it was ever inflated. A null activity after detach throws inside the try and is ignored.
     */
    private void tipDataEmpty() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ContactTools.getSourceDateList() == null || ContactTools.getSourceDateList().size() == 0) {
                        viewStubEmpty.setVisibility(View.VISIBLE);
                        empty_tip_layout = mView.findViewById(R.id.empty_tip_layout);
                    } else {
                        if (empty_tip_layout != null)
                            empty_tip_layout.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 通讯录过滤掉 voip 号码的联系人
     */
    private List<SortModel> filterData(List<SortModel> list) {
        // Builds a new list and leaves the input unchanged, keeping every model whose name differs
        // from the voip_phone_name string.
        List<SortModel> mSortList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SortModel model = list.get(i);
            if (!getString(R.string.voip_phone_name).equals(model.getName())) {
                mSortList.add(model);
            }
        }
        return mSortList;
    }

    /**
     * Marks contacts that have a server user by copying user_id from the stored ContactData whose
     * mobile equals the contact's number. The models are changed in place and the same list is
     * returned. With no stored data the list comes back untouched. If several entries share a
     * number, the last one in the list wins.
     */
    private List<SortModel> updateUserFlag(List<SortModel> list) {
        List<ContactData> contactData = ContactDataManager.getInstance().getContactData();
        if (contactData == null || contactData.size() == 0) {
            return list;
        }
        for (SortModel model : list) {
            for (ContactData data : contactData) {
                if (model.getPhoneNumber().equals(data.getMobile())) {
                    model.setUser_id(data.getUser_id());
                }
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_contact_btn:
                // Nothing is uploaded until at least one contact has been loaded.
                if (mSortModelList != null && mSortModelList.size() != 0) {
                    importContact();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requires a network connection, shows the progress overlay, and joins the numbers on a worker
     * thread. It then sends the request from the Runnable posted to MyAPP's handler.
     */
    private void importContact() {
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        new Thread() {
            @Override
            public void run() {
                super.run();
                StringBuilder builder = new StringBuilder();
                for (SortModel sortModel : mSortModelList) {
                    // Numbers with any non-digit are skipped, e.g. "13800000000", "138 0000 0000"
                    // and "10086" produce "13800000000,10086".
                    if (sortModel != null && isNumber(sortModel.getPhoneNumber())) {
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(sortModel.getPhoneNumber());
                    }
                }

                final String mobile_str = builder.toString();
                LogUtil.e(TAG, "******检测手机号: " + mobile_str);
                //手机号串需要 URL 编码后提交
                MyAPP.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // If no number passed the digit check, the overlay is hidden and no
                        // request is sent.
                        if (TextUtils.isEmpty(mobile_str)) {
                            //隐藏
                            goneProgress();
                            return;
                        }


                        // The send time is kept in a field and included in the request as
                        // cache_time.
                        cache_time = System.currentTimeMillis();
                        // Sign 91 identifies this request, and the responses callback ignores
                        // successful results with any other sign.
                        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_contact/import_contact"),
                                HttpManager.getMap("mobile_str", StringUtil.toURLEncoded(mobile_str),
                                        "cache_time", String.valueOf(cache_time)), responses, 91);
                    }
                });
            }
        }.start();
    }

    /**
     * matches() requires the whole string to be digits, so an empty string, "+86…" or a number
     * containing spaces or dashes is rejected.
     */
    public boolean isNumber(String numberText) {
        Pattern compile = Pattern.compile("[0-9]+");
        Matcher matcher = compile.matcher(numberText);
        return matcher.matches();
    }

    /**
     * The overlay is attached to the activity once, on first use; later calls only make it visible
     * again.
     */
    private void showProgress() {
        if (layout == null) {
            layout = new ProgressLayout(MyApplication.getInstance());
            layout.addProgress(getActivity());
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    private void goneProgress() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Shared callback for the import request; both paths hide the progress overlay first.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int sign) {
            goneProgress();
            if (sign == 91) {
                try {
                    ImportContactObj importContactObj = JsonManager.parseJson(result, ImportContactObj.class);
                    // A reply that is not code 200 shows the server's message and stores nothing.
                    if (importContactObj == null || importContactObj.getCode() != 200) {
                        ToastUtils.makeShortMessage(importContactObj.getMsg());
                        return;
                    }

                    List<ContactData> contactData = importContactObj.getData();
                    // The returned matches are saved where updateUserFlag reads them, and the
                    // event lets other screens refresh their contact card counts.
                    ContactDataManager.getInstance().addContactData(contactData);
                    EventBus.getDefault().post(new ContactCardNumMsg());
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError e, int sign) {
            goneProgress();
            Toast.makeText(getActivity(), R.string.defeated, Toast.LENGTH_SHORT).show();
            LogUtil.e("**********", "请求码:" + sign);
            LogUtil.e("**********", "异常原因:" + e.getMessage());
        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without the permission the spinner is closed at once; the permission dialog's grant
        // triggers the reload later.
        if (!checkPermission()) {
            this.refreshLayout.finishRefresh();
            return;
        }
        onRefreshData();
    }

    private ProgressLayout layout;
    private long cache_time;
    private View empty_tip_layout;

    @Override
    public void onItemClick(ViewGroup parent, View itemView, final SortModel item, int position) {
        // Ignores positions outside the loaded list, e.g. a click that arrives while a reload has
        // cleared it.
        if (position >= 0 && position <= mSortModelList.size() - 1) {
            final String name = item.getName();
            //去处空格
            String phone = item.getPhoneNumber().
                    replaceAll(" ", "").
                    replaceAll("  ", "").
                    replaceAll("   ", "").
                    replaceAll("-", "").
                    replaceAll(",", "");//有些手机号有空格,逗号或横线,需要去掉
            // A positive user_id means the number belongs to a registered user, so the helper also
            // gets a callback that opens that user's card page.
            if (item.getUser_id() > 0) {
                new CallPhoneHelp().callPhoneOrSms(getActivity(), name, phone, item.getUser_id(), new IReadContactCard() {
                    @Override
                    public void onReadCard(int userId) {
                        CardInfoActivity.start(mContext, "" + userId);
                    }

                });
            } else {
                new CallPhoneHelp().callPhoneOrSms(getActivity(), name, phone);
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View itemView, SortModel item, int position) {
        return false;
    }


    /**
     * Callback used by CallPhoneHelp to pass back the user id whose card should be opened.
     */
    public interface IReadContactCard {
        void onReadCard(int userId);
    }

    private void initAdapter() {
    }


}
