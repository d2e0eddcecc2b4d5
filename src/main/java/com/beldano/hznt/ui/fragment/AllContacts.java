/*
 * Shows the user's server-side contact list sorted by first letter and indexed by a Sidebar, with
 * a header row that uploads the phone's local contacts. Tapping the header runs getContacts, which
 * shows an overlay, reads and serializes local contacts on a background thread and hands the JSON
 * to handler on the main thread. handler POSTs it as IMPORT_CONTACT; that success triggers Get,
 * and the CONTACT_LIST reply goes to updateUI, which tags, sorts and pushes the contacts into the
 * adapter and sidebar. Get also runs on every resume, and onDestroy nulls handler so a late thread
 * sends nothing.
 */
package com.beldano.hznt.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.FriendsAdapter;
import com.beldano.hznt.domain.ContactList;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.domain.PhoneBook;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.interfaces.FragmentInterfaces;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.myview.Sidebar;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.PhoneContactUtils;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.common.string.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 全部联系人
 */
public class AllContacts extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Same list object the adapter displays; updateUI refills it in place.
     */
    private List<MyBookAll.MyBookAllInfo> contactList;    //联系人列表
    /**
     * One first letter per contact, repeats included, sorted and handed to the sidebar as its
     * index.
     */
    private List<String> headers;
    private ListView listView;
    private FriendsAdapter adapter;
    private Sidebar sidebar;
    public FragmentInterfaces interfaces;
    private ProgressLayout progressLayout;
    /**
     * Created with no looper argument, so it is bound to the thread that builds the fragment, and
     * handleMessage runs there rather than on the contact-reading thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the "json" key that getContacts puts into the message bundle.
            String json = msg.getData().getString("json");
            //开始进行网络请求  上传通讯录
            VolleyManager.volleyPost(UrlEntity.IMPORT_CONTACT, VolleyManager.getMap("contact_json", json), responses, HttpRequestCode.IMPORT_CONTACT);
        }
    };
    /**
     * Request IMPORT_CONTACT is the upload and request CONTACT_LIST is the list fetch. A successful upload always starts
     * a fresh fetch.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String result, int requestCode) {
            // The overlay only exists once getContacts has run, so list fetches from onResume may
            // find it null.
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
            switch (requestCode) {
                case HttpRequestCode.IMPORT_CONTACT:
                    //上传通讯录后   开始进行获取通讯录
                    Get();
                    break;
                case HttpRequestCode.CONTACT_LIST:
                    //请求通讯录列表
                    updateUI(result);
                    break;
            }
        }


        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
            // Shown for failures of both the upload and the list fetch.
            Toast.makeText(getActivity(), R.string.defeated, Toast.LENGTH_SHORT).show();
            LogUtil.e("**********", "请求码:" + requestCode);
            LogUtil.e("**********", "异常原因:" + error.getMessage());
            LogUtil.e("**********", "异常原因:" + error.getLocalizedMessage());
            LogUtil.e("**********", "异常原因:" + error.toString());
        }
    };

    public AllContacts() {
        // Required empty public constructor
    }

    /**
     * interfaces is kept only in a field, not in arguments, so an instance rebuilt through the
     * empty constructor has it null.
     */
    public static AllContacts newInstance(FragmentInterfaces interfaces) {
        AllContacts fragment = new AllContacts();
        fragment.interfaces = interfaces;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_allcontacts, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initDatas();
        // Adding the header before setAdapter keeps it valid on older Android versions; it also
        // shifts every contact row down by one position.
        listView.addHeaderView(getHeader());
        adapter = new FriendsAdapter(MyApplication.getInstance(), contactList);
        listView.setAdapter(adapter);
        sidebar = (Sidebar) getView().findViewById(R.id.sidebar);
        listView.setOnItemClickListener(this);
    }

    /**
     * 界面可见时获取联系人列表
     */
    @Override
    public void onResume() {
        super.onResume();
        Get();
    }

    private void initViews() {
        listView = (ListView) getView().findViewById(R.id.listView);
    }

    private void initDatas() {
        contactList = new ArrayList<>();
        headers = new ArrayList<>();
    }

    public View getHeader() {
        return View.inflate(getActivity(), R.layout.allcontacts_list_header, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row, which starts the local contact upload.
        if (position == 0) {
            getContacts();
        } else {
            if (position - 1 >= 0) {
                // Subtracts the header, so position 3 maps to contactList index 2.
                final MyBookAll.MyBookAllInfo myBookAllInfo = contactList.get(position - 1);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String[] s = {"发短信", "拔打电话"};
                builder.setItems(s, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String phone = myBookAllInfo.phone;
                        // Strips spaces, hyphens and commas, so "12-34 5,6" becomes "123456".
                        phone = phone.replaceAll(" ", "").replaceAll("  ", "").replaceAll("   ", "").replaceAll("-", "").replaceAll(",", "");
                        // Item 0 is the SMS entry and item 1 the call entry; ACTION_CALL dials
                        // directly and needs the CALL_PHONE permission.
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                intent.setData(Uri.parse("smsto:" + phone));
                                startActivity(intent);
                                break;
                            case 1:
                                Intent intent1 = new Intent(Intent.ACTION_CALL);
                                intent1.setData(Uri.parse("tel:" + phone));
                                startActivity(intent1);
                                break;
                        }
                    }
                }).show();
            }
        }
    }

    /**
     * 去获取本地联系人
     */
    public void getContacts() {
        // A new overlay is built on each tap and sized to the display; the field then points at
        // the newest one for the response callbacks to hide.
        progressLayout = new ProgressLayout(MyApplication.getInstance());
        getActivity().addContentView(progressLayout, new ViewGroup.LayoutParams(WindowManage.getDispaly(getActivity()).width, WindowManage.getDispaly(getActivity()).height));
        // Local contacts are read on a separate thread, and all UI work is sent back through
        // handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                PhoneContactUtils pc = new PhoneContactUtils(MyApplication.getInstance());
                List<PhoneBook.Data> lists = pc.getPhoneBooks();
                // With no local contacts, nothing is uploaded and the overlay is hidden.
                if (lists.size() > 0) {
                    PhoneBook pb = new PhoneBook();
                    pb.setData(lists);
                    String json = JsonManager.toJson(pb);
                    LogUtil.e("******手机联系人json数据", json);
                    // handler is null after onDestroy, so a thread that finishes after the
                    // fragment is gone drops its result.
                    if (handler != null) {
                        Message message = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("json", json);
                        message.setData(bundle);
                        message.sendToTarget();
                    }
                } else if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }.start();

    }

    public void Get() {
        VolleyManager.volleyGet(UrlEntity.CONTACT_LIST, VolleyManager.getMap(), responses, HttpRequestCode.CONTACT_LIST);
    }

    private void updateUI(String result) {
        if (headers == null) {
            headers = new ArrayList<>();
        }
        // book stays null when parsing fails; only a code 200 reply changes headers, the list or
        // the sidebar.
        ContactList book = JsonManager.parseJson(result, ContactList.class);
        if (book != null && book.getCode() == 200) {
            headers.clear();
        }
        if (book != null && book.getCode() == 200) {
            List<MyBookAll.MyBookAllInfo> lists = book.getData().contact_list;
            headers.clear();

            // Each contact gets its first letter as header and tag 1 when an earlier contact in
            // server order already had that letter, so for names starting A, B, A the third gets
            // tag 1; tags are set before the sort below.
            for (MyBookAll.MyBookAllInfo user : lists) {
                String firstName = DataUtils.getLetter(user.name, 1);
                user.header = firstName;
                for (String s : headers) {
                    if (s.equals(firstName)) {
                        user.tag = 1;
                        break;
                    }
                }
                headers.add(firstName);
            }
            // Orders by the first character's code only, so 'A' (65) sorts before 'B' (66); equal
            // letters compare as 0 and Collections.sort is stable, so contacts sharing a letter
            // keep their server order.
            Collections.sort(lists, new Comparator<MyBookAll.MyBookAllInfo>() {
                @Override
                public int compare(MyBookAll.MyBookAllInfo lhs, MyBookAll.MyBookAllInfo rhs) {
                    int lhs_ascii = lhs.header.charAt(0);
                    int rhs_ascii = rhs.header.charAt(0);
                    if (lhs_ascii > rhs_ascii) {
                        return 1;
                    } else if (lhs_ascii == rhs_ascii) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            // Sorted alphabetically with repeats kept, matching the order of the sorted contacts.
            Collections.sort(headers);
            if (contactList == null) {
                contactList = new ArrayList<>();
            }
            // Clear and addAll keep the adapter's list reference instead of replacing it.
            contactList.clear();
            contactList.addAll(lists);
            adapter.notifyDataSetChanged();
            sidebar.setListView(listView, headers);
        }
    }

    @Override
    public void onDestroy() {
        // Nulling handler is what the background thread in getContacts checks before sending.
        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
        }
        super.onDestroy();
    }
}
