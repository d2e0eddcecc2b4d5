/*
 * Lists device contacts as "name  number" text rows in a ListView built in code. Each resume
 * reloads the shared list in ContactTools, rebuilds the rows and notifies the adapter, which
 * onCreateView created earlier.
 */
package com.renroza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renroza.model.SortModel;
import com.renroza.tool.ContactTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录页：按拼音排序列出手机联系人（姓名 号码）
 */
public class ContactFrament extends Fragment {

    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Owned by the adapter; it is cleared and refilled in place, so the adapter keeps the same
     * list object.
     */
    private final List<String> rows = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a failed read ContactTools keeps its earlier entries, so the rows show the last good
        // result.
        ContactTools.initContacts(getActivity());
        rows.clear();
        for (SortModel model : ContactTools.getSourceDateList()) {
            rows.add(model.getName() + "  " + model.getPhoneNumber());
        }
        adapter.notifyDataSetChanged();
    }
}
