/*
 * Lets the user pick contacts from a list indexed by initial letter, and returns their ids and
 * names to the caller. onCreate wires the adapter and the Sidebar to the shared list and headers.
 * getData then fetches the card groups, merges every group's user_list into one list and hands it
 * to initDatas, which gives each user an initial, sorts the users and fills list. Tapping a row
 * toggles its select_tag. Typing in the search box shows a filtered, re-sorted subset through
 * updateList, while list itself keeps every user. The post action in the title bar collects the
 * rows whose select_tag equals select_type.
 */
package com.beldano.hznt.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.SelectMeberAdapter;
import com.beldano.hznt.domain.CardGroup20;
import com.beldano.hznt.domain.CardGroup20.DataBean.ListBean;
import com.beldano.hznt.domain.CardGroup20.DataBean.ListBean.UserListBean;
import com.beldano.hznt.myview.Sidebar;
import com.beldano.hznt.myview.WiseEditText;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.string.DataUtils;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseCardActivity extends BaseActivity implements
    AdapterView.OnItemClickListener,
    TextWatcher,
    View.OnKeyListener {
    // 与 select_tag 比较，相等的条目在提交时被选中
    public int select_type = 0;

    private ListView listView;
    private Sidebar sidebar;
    /**
     * Holds one initial per shown user, duplicates included, sorted alphabetically. It is cleared
     * and refilled in place and never reassigned, so the object passed to sidebar.setListView in
     * onCreate is the one that changes.
     */
    private List<String> headers = new ArrayList();
    /**
     * Full set of loaded users. Search never shrinks it, and post() scans it, so picks still count
     * while a filter hides them.
     */
    private ArrayList<UserListBean> list = new ArrayList();
    private SelectMeberAdapter adapter;
    private WiseEditText edit;// 搜索框

    public static final String SELECT = "select_all";
    public static final int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initViews must run first because listView and sidebar are used here. The adapter must
        // exist before getData, because the response path calls adapter.notifyDataSetChanged.
        adapter = new SelectMeberAdapter(mContext, list);
        listView.setAdapter(adapter);
        sidebar.setListView(listView, headers);
        listView.setOnItemClickListener(this);
        getData();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_choose_card;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        //搜索框
        edit = (WiseEditText) findViewById(R.id.edit);
        edit.addTextChangedListener(this);
        edit.setSoftKeyListener(this);
    }

    private void getData() {
        // Replies are used only when the parsed code is 200. Parse errors and network errors are
        // swallowed, so the list stays empty. The last argument is handed back to the callback as
        // requestFlag.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/group/user"), HttpManager.getMap(), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestFlag) {
                try {
                    CardGroup20 obj = JsonManager.parseJson(response, CardGroup20.class);
                    if (obj != null && obj.getCode() == 200) {
                        ArrayList<UserListBean> allUsers = new ArrayList<>();
                        for (ListBean o : obj.getData().getList()) {
                            allUsers.addAll(o.user_list);
                        }
                        // Set to 1 so that post() matches the rows whose select_tag onItemClick
                        // has switched to 1.
                        select_type = 1;
                        initDatas(allUsers);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestFlag) {

            }
        }, 143);
    }

    // 初始化数据
    private void initDatas(final ArrayList<UserListBean> data) {
        try {
            headers.clear();
            for (UserListBean o : data) {
                // Each user's header is the initial of realname. tag becomes 1 when that initial
                // was already seen earlier in this loop: for Li, Wang, Liu the tags come out 0, 0,
                // 1 and headers gets L, W, L.
                String letter = DataUtils.getLetter(o.realname, 1);
                o.header = letter;
                for (String header : headers) {
                    if (header.equals(letter)) {
                        o.tag = 1;
                        break;
                    }
                }
                headers.add(letter);
            }

            /* 先要对集合进行排序，按照字母顺序进行排列 */
            Collections.sort(data, new Comparator<UserListBean>() {
                @Override
                public int compare(UserListBean o1, UserListBean o2) {
                    char a = o1.header.charAt(0);
                    char b = o2.header.charAt(0);
                    if (a > b) {
                        return 1;
                    } else if (a == b) {
                        return 0;
                    }
                    return -1;
                }
            });
            Collections.sort(headers);
            // data is sorted before list is replaced. list is updated in place because the adapter
            // was built around this same object.
            list.clear();
            list.addAll(data);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /* 更新listview数据 */
    private void updateList(ArrayList<UserListBean> data) {
        try {
            headers.clear();
            for (UserListBean o : data) {
                String letter = DataUtils.getLetter(o.realname, 1);
                o.header = letter;
                // Unlike initDatas, tag is reset to 0 first. The same user objects pass through
                // here on every keystroke and would otherwise keep a 1 from an earlier pass.
                o.tag = 0;
                for (String header : headers) {
                    if (header.equals(letter)) {
                        o.tag = 1;
                        break;
                    }
                }
                headers.add(letter);
            }

            /* 先要对集合进行排序，按照字母顺序进行排列 */
            Collections.sort(data, new Comparator<UserListBean>() {
                @Override
                public int compare(UserListBean o1, UserListBean o2) {
                    char a = o1.header.charAt(0);
                    char b = o2.header.charAt(0);
                    if (a > b) {
                        return 1;
                    } else if (a == b) {
                        return 0;
                    }
                    return -1;
                }
            });
            Collections.sort(headers);
            // The filtered list holds the same objects as list, not copies, so a select_tag
            // changed on a filtered row is the value post() later reads.
            adapter.setmData(data);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.my_friend_title);
        setRightTv(R.string.post, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                post();
            }
        });
    }

    private void post() {
        // Builds comma-separated ids and names in list order, then drops the trailing comma:
        // picking users 7 and 9 gives "7,9".
        StringBuffer sb = new StringBuffer();
        StringBuffer sb_group = new StringBuffer();

        for (UserListBean o : list) {
            if (o.select_tag == select_type) {
                sb.append(o.user_id);
                sb.append(",");
                sb_group.append(o.getRealname());
                sb_group.append(",");
            }
        }

        String allIds = "";
        String groupNames = "";

        if (!TextUtils.isEmpty(sb.toString())) {
            allIds = sb.toString().substring(0, sb.toString().length() - 1);
            // The names buffer grows together with the ids buffer, so checking only the ids buffer
            // for emptiness covers both.
            groupNames = sb_group.toString().substring(0, sb_group.toString().length() - 1);

        }
        LogUtil.e("---------", "group_user_ids:" + allIds);

        // With nothing picked, setResult is never called, so the caller receives the default
        // RESULT_CANCELED with no data.
        if (allIds.length() > 0) {
            Intent intent = new Intent();
            intent.putExtra("group_user_ids", allIds);
            intent.putExtra("group_user_names", groupNames);

            setResult(RESULT_OK, intent);
        }

        finish();
    }

    /* 单选/多选 */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        UserListBean o = (UserListBean) adapterView.getItemAtPosition(i);
        // Toggles between 0 and 1; any other value is reset to 0.
        if (o.select_tag == 0) {
            o.select_tag = 1;
        } else {
            o.select_tag = 0;
        }
        adapter.notifyDataSetChanged();
    }

    /* 搜索 */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps rows whose realname contains the text, or whose corp_name is non-empty and
        // contains it, as a case-sensitive substring match. Clearing the box re-sorts list and
        // shows it again.
        if (!TextUtils.isEmpty(s.toString())) {
            if (list != null) {
                ArrayList<UserListBean> searchs = new ArrayList<>();
                for (UserListBean o : list) {
                    if (o.getRealname().contains(s.toString()) ||
                            (!TextUtils.isEmpty(o.getCorp_name()) && o.getCorp_name().contains(s.toString()))) {
                        searchs.add(o);
                    }
                }
                updateList(searchs);
            }
        } else {
            if (list != null) {
                updateList(list);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event to default handling.
        return false;
    }
}
