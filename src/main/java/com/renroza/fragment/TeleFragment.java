/*
 * Lists call records in a ListView built in code and refreshes them on every resume. Records come
 * from TelContactTools. The first resume creates the adapter, and later resumes pass the new list
 * to it through updateListView.
 */
package com.renroza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renroza.adapter.TelSortAdapter;
import com.renroza.tool.TelContactTools;

/**
 * 通话记录页：列出本机通话记录
 */
public class TeleFragment extends Fragment {

    private ListView listView;
    private TelSortAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A SecurityException from the read is only logged. The adapter is still created or
        // updated with whatever list TelContactTools then returns.
        try {
            TelContactTools.initContacts(getActivity());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (adapter == null) {
            adapter = new TelSortAdapter(getActivity(), TelContactTools.getSourceDateList());
            listView.setAdapter(adapter);
        } else {
            adapter.updateListView(TelContactTools.getSourceDateList());
        }
    }
}
