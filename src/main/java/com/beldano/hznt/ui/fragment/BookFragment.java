/*
 * Shows the device's phone contacts in a list with a letter sidebar and a search box, and lets a
 * tap send a text or place a call. onResume calls Get, which reads contacts on a background thread
 * and posts them to the main-thread handler. The handler wraps them as a ContactList with code
 * 200, keeps it in book and passes it to updateList. updateList assigns letter headers, sorts, and
 * refills contactList, which the adapter shares. Typing filters book by name into a throwaway
 * list, and clearing the box redraws book itself.
 */
package com.beldano.hznt.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.FriendsAdapter;
import com.beldano.hznt.domain.ContactList;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.domain.PhoneBook;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.myview.Sidebar;
import com.beldano.hznt.ui.activity.voip.Dialing;
import com.beldano.hznt.ui.activity.voip.VOIPTopUp;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.PhoneContactUtils;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.string.DataUtils;
import com.renroza.tool.PhoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BookFragment extends BaseFragment implements AdapterView.OnItemClickListener, TextWatcher {
    private EditText edit;
    private ListView listView;
    private FriendsAdapter adapter;
    private Sidebar sidebar;
    private List<MyBookAll.MyBookAllInfo> contactList;
    private List<String> headers;
    private ProgressLayout progressLayout;

    /**
     * Runs on the main thread, so it may touch the views; the contacts arrive as the Serializable
     * under "book" and are copied field by field into MyBookAllInfo objects.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String json = bundle.getString("json");
            PhoneBook book = (PhoneBook) bundle.getSerializable("book");
            ContactList book_list = new ContactList();
            book_list.setCode(200);
            ContactList.Data data = new ContactList.Data();
            data.contact_list = new ArrayList<>();
            if (book.getData() != null) {
                for (PhoneBook.Data b : book.getData()) {
                    MyBookAll.MyBookAllInfo info = new MyBookAll.MyBookAllInfo();
                    info.phone = b.phone;
                    info.name = b.name;
                    data.contact_list.add(info);
                }
            }
            book_list.setData(data);
            updateList(book_list);
            // Stored as the unfiltered source that onTextChanged filters from.
            BookFragment.this.book = book_list;
        }
    };

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            // A successful response hides the progress view if there is one; code 91 reloads the
            // contacts and code 92 treats the body as ContactList JSON.
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
            switch (requestCode) {
                case 91:
                    Get();
                    break;
                case 92:
                    updateUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            LogUtil.e("**********", "请求码:" + requestCode);
            LogUtil.e("**********", "异常原因:" + volleyError.getMessage());
            LogUtil.e("**********", "异常原因:" + volleyError.getLocalizedMessage());
            LogUtil.e("**********", "异常原因:" + volleyError.toString());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.book_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initDatas();
        // The header row is added before the adapter is set, so it takes list position 0 and
        // onItemClick shifts every contact by one.
        listView.addHeaderView(getHeader());
        // The adapter is handed contactList itself, so updateList refreshes it by mutating that
        // list in place and calling notifyDataSetChanged.
        adapter = new FriendsAdapter(MyApplication.getInstance(), contactList);
        listView.setAdapter(adapter);
        sidebar = (Sidebar) getView().findViewById(R.id.sidebar);
        listView.setOnItemClickListener(this);
        edit.addTextChangedListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so contacts changed while the fragment was hidden show up on
        // return.
        Get();
    }

    private void initViews() {
        listView = (ListView) getView().findViewById(R.id.listView);
        edit = (EditText) getView().findViewById(R.id.edit);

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
        // Position 0 is the header row and opens the dialer; position n maps to contactList index
        // n-1.
        if (position == 0) {
            startActivity(new Intent(MyApplication.getInstance(), Dialing.class));
        } else if (position - 1 >= 0) {
            final MyBookAll.MyBookAllInfo myBookAllInfo = contactList.get(position - 1);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            String items[] = new String[]{"发短信", "拔打电话"};
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String phone = myBookAllInfo.phone;
                    String name = myBookAllInfo.name;
                    // Strips spaces, hyphens and commas before use, e.g. "12 34-56" becomes
                    // "123456".
                    phone =phone.replaceAll(" ","").replaceAll("  ","").replaceAll("   ","").replaceAll("-","").replaceAll(",","");

                    switch (which) {
                        // Item 0 opens the SMS app addressed to the number; item 1 places a call.
                        case 0:
                            Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + phone));
                            startActivity(intent);
                            break;
                        case 1:
                            LogUtil.e("MyApplication.getUserInfo().getVoip_end()", MyApplication.getUserInfo().getVoip_end() + "  --");
                            // A voip_end of "0" shows a low-balance toast and opens the top-up
                            // screen instead of calling; any other value calls through PhoneUtils.
                            if (MyApplication.getUserInfo().getVoip_end().equals("0")) {
                                Toast.makeText(getActivity(), "余额不足，请充值", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(MyApplication.getInstance(), VOIPTopUp.class));
                            } else {
                                PhoneUtils phoneUtils = new PhoneUtils();
                                phoneUtils.callPhone(getActivity(),name,phone);
                            }
                            break;
                    }
                }
            }).show();
        }
    }


    /**
     * 获取手机联系人
     */
    public void getContacts() {
        // Reading contacts runs off the main thread; results reach the UI only through handler.
        Thread thread = new Thread() {
           
            @Override
            public void run() {
                super.run();
                PhoneContactUtils pc = new PhoneContactUtils(MyApplication.getInstance());
                List<PhoneBook.Data> phoneBooks = pc.getPhoneBooks();
                // When the device has no contacts nothing is posted, so the list keeps its
                // previous content.
                if (phoneBooks.size() > 0) {
                    PhoneBook book = new PhoneBook();
                    book.setData(phoneBooks);
                    String json = JsonManager.toJson(book);
                    LogUtil.e("******手机联系人json数据", json);
                    // onDestroy sets handler to null, so a thread that finishes after that point
                    // sends nothing.
                    if (handler != null) {
                        Message message = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("json", json);
                        bundle.putSerializable("book", book);
                        message.setData(bundle);
                        message.sendToTarget();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Holds the full list last loaded, from the contacts thread or from updateUI.
     */
    private ContactList book;

    public void Get() {
        getContacts();
    }


    private void updateUI(String json) {
        // The parsed result replaces book, so later filtering works on the server data.
        book = JsonManager.parseJson(json, ContactList.class);
        updateList(book);
    }

    /**
     * Requires onActivityCreated to have run, since it uses headers, adapter and sidebar; a null
     * book or a code other than 200 leaves the list unchanged.
     */
    private void updateList(final ContactList book) {
        if (book != null && book.getCode() == 200) {
            headers.clear();

        }
        if (book != null && book.getCode() == 200) {
            List<MyBookAll.MyBookAllInfo> data = book.getData().contact_list;
            headers.clear();
            // Each contact's header letter is computed from its name; tag is set to 1 when an
            // earlier contact already had the same letter, so only the first of each letter has
            // tag 0.
            for (MyBookAll.MyBookAllInfo user : data) {
                String title;
                // headers gets one entry per contact, duplicates included, e.g. Amy, Alan, Bob
                // give A, A, B.
                title = DataUtils.getLetter(user.name, 1);
                user.header = title;
                // With the names above, tags come out 0, 1, 0, so only the first contact of each
                // letter is marked 0.
                user.tag = 0;
                // 标记首字母已出现过的联系人
                for (String ts : headers) {
                    if (ts.equals(title)) {
                        user.tag = 1;// 0表示拼音首字母不相同
                        break;
                    }
                }
                headers.add(title);
            }
            // Only the first character of each header is compared. Collections.sort is stable, so
            // contacts sharing a letter keep their loop order, and the tag-0 contact stays first
            // in its group.
            Collections.sort(data, new Comparator<MyBookAll.MyBookAllInfo>() {
                @Override
                public int compare(MyBookAll.MyBookAllInfo lhs, MyBookAll.MyBookAllInfo rhs) {
                    int rs = -1;
                    char header1 = lhs.header.charAt(0);
                    char header2 = rhs.header.charAt(0);
                    // 按首字母排序
                    if (header1 > header2) {
                        rs = 1;
                    } else if (header1 == header2) {
                        rs = 0;
                    } else {
                        rs = -1;
                    }
                    return rs;
                }
            });
            // The sorted letters, duplicates included, are what the sidebar receives.
            Collections.sort(headers);
            // Cleared and refilled rather than replaced, because the adapter holds this same list
            // object.
            contactList.clear();
            contactList.addAll(data);
            adapter.notifyDataSetChanged();
            sidebar.setListView(listView, headers);
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // handler is cleared so a contacts thread still running finds null and skips posting
            // to a destroyed fragment.
            handler.removeCallbacks(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke filters from the full book, not from the current list, so deleting
        // characters widens the results again.
        if (!TextUtils.isEmpty(s.toString())) {
            LogUtil.e("**************输入的文字",s.toString());
            ContactList book = new ContactList();
            ContactList.Data data = new ContactList.Data();
            data.contact_list = new ArrayList<>();
            if (this.book!=null&&this.book.getData()!=null&&this.book.getData().contact_list!=null){
                for (MyBookAll.MyBookAllInfo info: this.book.getData().contact_list
                     ) {
                    // Matching is a plain case-sensitive substring test on the name.
                    if (info.name.contains(s.toString())){
                        data.contact_list.add(info);
                    }
                }
            }
            // The filtered result goes into a local ContactList given code 200 so that updateList
            // accepts it; this.book is left as the full list.
            book.setData(data);
            book.setCode(200);
            updateList(book);
        }else {
            LogUtil.e("**************","复原数据");
            // An empty box redraws the full list, and does nothing if no contacts have loaded yet.
            updateList(this.book);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
