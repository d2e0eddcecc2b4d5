package com.beldano.hznt.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.beldano.hznt.interfaces.FragmentBackHandler;
import com.beldano.hznt.myview.ProgressLayout;

/**
 * Shared parent of the fragments in this package. It keeps the host as mContext (set in onAttach)
 * and shows or hides a full-screen loading overlay on the host activity.
 */
public class BaseFragment extends Fragment implements FragmentBackHandler {

    protected Context mContext;
    private ProgressLayout progressLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * 显示全屏加载进度
     */
    public void showProgressLayout() {
        if (getActivity() == null) {
            return;
        }
        if (progressLayout == null) {
            progressLayout = new ProgressLayout(getActivity());
            progressLayout.addProgress(getActivity());
        } else {
            progressLayout.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void hideProgress() {
        if (progressLayout != null) {
            progressLayout.dismiss();
        }
    }
}
