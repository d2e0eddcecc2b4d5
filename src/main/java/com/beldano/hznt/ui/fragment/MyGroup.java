/*
 * Lists the user's friend groups in an expandable list with a header row that opens group
 * conversations. Each resume sends a GET whose response, tagged 12, clears and refills the list
 * behind the adapter. The same response callback is handed to the adapter, so a DEL_FRIEND
 * response arriving there reloads the groups and notifies the parent through FragmentInterfaces.
 * newInstance sets the parent callback that this delete path calls.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MyGroupListAdapter;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.interfaces.FragmentInterfaces;
import com.beldano.hznt.ui.activity.card.MyGroupConversation;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组
 */
public class MyGroup extends BaseFragment implements View.OnClickListener {
    private ExpandableListView list;
    private List<MyBook.Group> friendses;
    private MyGroupListAdapter adapter;
    public FragmentInterfaces interfaces;

    /**
     * Stores the parent's callback directly on the new fragment rather than in its arguments
     * bundle.
     */
    public static MyGroup newInstance(FragmentInterfaces interfaces) {
        MyGroup group = new MyGroup();
        group.interfaces = interfaces;
        return group;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mygroup, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initDatas();
        // The header goes in before setAdapter, the order ListView requires on older Android
        // releases.
        list.addHeaderView(getHeaderView());
        // responses is passed on so that requests made by the adapter come back to this fragment's
        // handler.
        adapter = new MyGroupListAdapter(getActivity(), friendses, responses);
        list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Get();
    }

    private void initViews() {
        // The layout's list uses the platform id android.R.id.list.
        list = (ExpandableListView) getView().findViewById(android.R.id.list);
    }

    /**
     * 数据初始化
     */
    private void initDatas() {
        friendses = new ArrayList<>();
    }

    /**
     * get请求
     */
    public void Get() {
        // The literal 12 is the request code. It must match the case in onResponse or the reply is
        // dropped.
        VolleyManager.volleyGet(UrlEntity.MY_GROUP_ALL, VolleyManager.getMap(), responses, 12);
    }

    /**
     * 请求处理
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String result, int requestCode) {
            // Any exception raised while handling a reply is swallowed, so a malformed reply
            // cannot crash the screen.
            try {
                switch (requestCode) {
                    case 12:
                        updataUI(result);
                        break;
                    case HttpRequestCode.DEL_FRIEND:
                        // After a friend delete succeeds the whole list is fetched again and the
                        // parent is notified.
                        Get();
                        interfaces.onFriendDeleted();
                        break;
                }
            } catch (Exception e) {

            }

        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            // Errors can arrive after the fragment is detached, so the toast is shown only while
            // an activity is attached.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.defeated, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 更新界面
     */
    private void updataUI(String s) {
        MyBook myBook = JsonManager.parseJson(s, MyBook.class);
        // A failed parse or any code other than 200 leaves the current groups on screen.
        if (myBook!=null&&myBook.getCode() == 200) {
            friendses.clear();
            // The adapter is told about the empty list before the new groups are added. If reading
            // the data then throws, the list stays empty.
            adapter.notifyDataSetChanged();
            friendses.addAll(myBook.getData().friend_group_list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 头布局
     */
    public View getHeaderView() {
        // Inflated with the application context and no parent, so the header is unattached until
        // addHeaderView inserts it.
        View view = View.inflate(MyApplication.getInstance(), R.layout.group_conversation, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
        layout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout:
                // Only the header's layout view is handled here.
                startActivity(new Intent(MyApplication.getInstance(), MyGroupConversation.class));
                break;
        }
    }
}
