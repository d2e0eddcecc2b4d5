/*
 * Shows the stored call history in a RecyclerView. It loads the history from CallHistoryManager
 * into one shared list when the view is ready, and again on every refresh broadcast. A row tap
 * goes either to a VoIP call or to an ordinary call through CallPhoneHelp. For entries without a
 * real name, the helper can open the contacts app. A saved contact comes back through
 * onActivityResult, which copies the contact's name into the matching history rows and broadcasts
 * the refresh action, so the list reloads itself.
 */
package com.beldano.hznt.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.DialingLayout;
import com.beldano.hznt.utils.CallPhoneHelp;
import com.beldano.hznt.utils.ConnectVoipHelp;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.db.BaseCacheManager;
import com.beldano.myutil.db.CallHistoryManager;
import com.beldano.myutil.db.entity.CallHistory;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;
import com.renroza.tool.ContactTools;
import com.renroza.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment listing the stored call history, with per-row call, re-dial and delete actions. It
 * refreshes whenever the local broadcast "com.beldano.call_record_intent" arrives.
 */
public class TelRecordFragment extends BaseFragment implements DialingLayout.DialingChangeNumber {

    private static final String TAG = "TelRecordFragment";
    
    private RecyclerView recyclerView;
    private CommonAdapter<CallHistory> mAdapter;

    private TextView no_data;// 无数据时提示
    /**
     * Backing list handed to mAdapter; it is changed in place (clear, addAll, remove) so the
     * adapter keeps the same instance.
     */
    private List<CallHistory> callHistoryList;

    /**
     * Kept so onDestroy can unregister the same receiver.
     */
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    /**
     * Request codes for the contacts-app intents; onActivityResult handles both the same way.
     */
    private static final int req_insert_contact = 1001;
    private static final int req_edit_contact = 1002;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver lives from onCreate to onDestroy, not with the view; its getData call needs
        // callHistoryList and mAdapter, which are set up only in onActivityCreated.
        registerBroadcast();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tel_record, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before initView, because initAdapter passes this list to the adapter.
        callHistoryList = new ArrayList<>();
        initView();
    }

    /**
     * init View
     */
    public void initView() {
        no_data = (TextView) getView().findViewById(R.id.no_data);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setBackgroundResource(R.color.c_f4f8fb);
        initAdapter();
        // First load; later reloads come from the broadcast receiver.
        getData();
    }

    private void initAdapter() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // convert runs for each bound row and hands off to showItem.
        mAdapter = new CommonAdapter<CallHistory>(getActivity(), R.layout.item_tel_record, callHistoryList) {
            @Override
            public void convert(final ViewHolder holder, final CallHistory bean) {
                showItem(holder, bean);
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    private void showItem(final ViewHolder holder, final CallHistory bean) {
        StringBuilder nameAppend = new StringBuilder();
        // Null, empty or whitespace-only names fall back to the number; isEmpty is checked first
        // so a null name never reaches trim().
        if (TextUtils.isEmpty(bean.getName()) || TextUtils.isEmpty(bean.getName().trim())) {
            nameAppend.append(bean.getPhone());
        } else {
            nameAppend.append(bean.getName());
        }
        // Count suffix only for repeated entries, e.g. name "Home" with count 3 shows "Home  (3)",
        // count 1 shows just "Home".
        if (bean.getCount() > 1) {
            nameAppend.append("  (");
            nameAppend.append(bean.getCount());
            nameAppend.append(")");
        }
        holder.setText(R.id.name, nameAppend.toString());
        holder.setText(R.id.time, TimeUtils.getNewChatTime(bean.getTimestamp()));
        // Whole-row tap: if the user's voip_end string parses to a number above zero the VoIP path
        // runs, otherwise onItemClick; voip_end must hold a numeric string, since Long.valueOf
        // throws on anything else.
        holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用
                if(Long.valueOf(MyApplication.getUserInfo().getVoip_end())>0){
                    showVOIPCallTip(bean);
                }else {
                    onItemClick(bean);
                }
            }
        });
        // This button always takes the ordinary call path, whatever voip_end holds.
        holder.setOnClickListener(R.id.iv_down, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用
                onItemClick(bean);
            }
        });
        // Removes the entry from the database, then the shared list, then the view; the position
        // is read from the holder at click time so earlier removals are accounted for.
        holder.setOnClickListener(R.id.btn_del_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除
                // 从数据库删除
                CallHistoryManager.getInstance().deleteCallHistory(bean);
                // 从list删除
                callHistoryList.remove(bean);
                // 更新adapter
                mAdapter.notifyItemRemoved(holder.getAdapterPosition());
            }
        });
    }

    /**
     * click item 打开拨号界面
     *
     * @param bean item bean
     */
    private void onItemClick(CallHistory bean) {
        // When VoIP is not connected, CALL_PHONE is requested and VoIP connects once it is
        // granted; a denial does nothing. The call below sits outside the callback, so it proceeds
        // without waiting for the outcome.
        if (!MyApplication.getInstance().isConnectVoip()) {
            Acp
                    .getInstance(getActivity())
                    .request(new AcpOptions.Builder()
                                    .setPermissions(Manifest.permission.CALL_PHONE)
                                    .setDeniedDialogState(false)
                                    .setDeniedMessage(getActivity().getString(R.string.call_phone))
                                    .build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    //拨号权限 连接
                                    ConnectVoipHelp.VOIPConnect();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {

                                }
                            });
        }
        // When there is no real contact name (blank, or the same as the number), the helper gets
        // callbacks so the user can add or edit a contact. Results come back through
        // onActivityResult. A null name counts as blank.
        if (TextUtils.isEmpty(bean.getName()) || TextUtils.isEmpty(bean.getName().trim()) || bean.getName().trim().equals(bean.getPhone().trim())) {
            CallPhoneHelp callHelp = new CallPhoneHelp();
            callHelp.callPhone(getActivity(), bean.getName(), bean.getPhone(), new IAddContact() {
                @Override
                public void onInsertContact(String phone) {
                    // Insert callback: opens the contacts app to create a new contact prefilled
                    // with the number; finishActivityOnSaveCompleted asks it to return here after
                    // saving so onActivityResult gets the result.
                    Uri uri = ContactsContract.Contacts.CONTENT_URI;
                    Intent intent = new Intent(Intent.ACTION_INSERT, uri);
                    intent.setType("vnd.android.cursor.dir/contact");
                    intent.setType("vnd.android.cursor.dir/person");
                    intent.setType("vnd.android.cursor.dir/raw_contact");
                    intent.putExtra("finishActivityOnSaveCompleted", true);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);// 设置电话号码
                    startActivityForResult(intent, req_insert_contact);
                }

                @Override
                public void onEditContact(String phone) {

                    // Edit callback: lets the user choose an existing contact or create one,
                    // adding the number as a work phone; the result arrives under
                    // req_edit_contact.
                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    intent.setType("vnd.android.cursor.item/contact");
                    intent.setType("vnd.android.cursor.item/person");
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);// 设置电话号码
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                    intent.putExtra("finishActivityOnSaveCompleted", true);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivityForResult(intent, req_edit_contact);
                }
            });
        } else {
            // Entries with a real name are called directly, with no contact callbacks.
            CallPhoneHelp callHelp = new CallPhoneHelp();
            callHelp.callPhone(getActivity(), bean.getName(), bean.getPhone(), null);
        }
    }

    /**
     * voip call method 7 check
     */
    private void showVOIPCallTip(CallHistory bean){
        // Same permission and connect step as onItemClick; the VoIP call starts right after,
        // without waiting for it.
        if (!MyApplication.getInstance().isConnectVoip()) {
            Acp
                    .getInstance(getActivity())
                    .request(new AcpOptions.Builder()
                                    .setPermissions(Manifest.permission.CALL_PHONE)
                                    .setDeniedDialogState(false)
                                    .setDeniedMessage(getActivity().getString(R.string.call_phone))
                                    .build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    //拨号权限 连接
                                    ConnectVoipHelp.VOIPConnect();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {

                                }
                            });
        }
        new CallPhoneHelp(getActivity(),bean.getName(),bean.getPhone()).voipCallPhone7Check();
    }

    /**
     * LocalBroadcastManager.getInstance keys on the application context, so this is the same
     * instance updateRecord sends on.
     */
    public void registerBroadcast() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter("com.beldano.call_record_intent");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the refresh action triggers a reload.
                if (intent.getAction().equals("com.beldano.call_record_intent")) {
                    getData();
                }
            }
        };
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void getData() {
        // Order comes from getCallHistoryWithOrder; the callback replaces the list contents and
        // then sets the empty-state text.
        CallHistoryManager.getInstance().getCallHistoryWithOrder(new BaseCacheManager.ResultCallback<List<CallHistory>>() {
            @Override
            public void onSuccess(List<CallHistory> callHistories) {
                callHistoryList.clear();
                // A null result is treated as empty, which shows the no-data text.
                if (callHistories != null) {
                    callHistoryList.addAll(callHistories);
                }
                mAdapter.notifyDataSetChanged();
                // 显示暂无数据图片
                if (callHistoryList.size() == 0) {
                    no_data.setVisibility(View.VISIBLE);
                } else {
                    no_data.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception here is only logged, so teardown continues.
        try {
            broadcastManager.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK from either contacts request, the returned contact URI is used to copy its
        // name into the history.
        if (requestCode == req_edit_contact || requestCode == req_insert_contact) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // A null data intent or URI fails inside updateRecord and ends up as a log
                    // line here.
                    updateRecord(getActivity(), data.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes the id at the end of the returned URI (e.g. .../contacts/42 gives 42) and scans every
     * phone row. For each row with that CONTACT_ID, it renames the history entries for that
     * number.
     */
    private void updateRecord(Context context, Uri personUri) throws Exception {
        ContentResolver contentResolver = context.getContentResolver();
        long contractID = ContentUris.parseId(personUri);
        // 获取联系人与联系人方式的数据集
        Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID, // 联系人id
        }, null, null, null);
        // The query has no selection, so matching on the contact id happens in the loop, using
        // column 2 (CONTACT_ID in the projection order).
        if (phones != null) {
            boolean updateRecord=false;
            while (phones.moveToNext()) {
                long id = phones.getLong(2);
                if (contractID != id) {
                    continue;
                }
                // Column 1 is NUMBER and column 0 DISPLAY_NAME; rows with an empty number are
                // skipped.
                String number = phones.getString(1);
                if (!TextUtils.isEmpty(number)) {
                    // The number goes through ContactTools.formatParentID before it is used as the
                    // history lookup key.
                    String phone = ContactTools.formatParentID(number);
                    String name = phones.getString(0);
                    // 更新联系名字到通话记录
                    CallHistoryManager.getInstance().updateCallHistoryName(phone, name);
                    updateRecord=true;
                }
            }
            // Broadcast only if some entry was renamed; the receiver from registerBroadcast then
            // reloads the list.
            if (updateRecord) {
                // 发送更新广播
                Intent intent = new Intent("com.beldano.call_record_intent");
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(MyApplication.getInstance().getApplicationContext());
                broadcastManager.sendBroadcast(intent);
            }
            phones.close();
        }
    }

    /**
     * Required by DialingLayout.DialingChangeNumber; number changes are ignored here.
     */
    @Override
    public void ChangeNumber(String number) {
    }

    /**
     * Implemented in onItemClick and given to CallPhoneHelp, so it can have this fragment open the
     * contacts app for a number.
     */
    public interface IAddContact {
        void onInsertContact(String phone);

        void onEditContact(String phone);
    }
}
