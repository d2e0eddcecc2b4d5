/*
 * Splits fragment setup into ordered hooks that subclasses must supply. onCreate calls
 * onCreateAfter once per creation. onCreateView calls onCreateContentView, then initView with the
 * view it returned, then initData, and returns that same view. mContext gives the hooks the
 * context captured in onAttach.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 分步建界面的 Fragment 基类: onCreate 时调 onCreateAfter(读参数),
 * 建视图时依次调 onCreateContentView(给出根视图)、initView(找控件)、initData(加载数据)
 */
public abstract class BaseFragment2 extends Fragment {

    /**
     * Null until onAttach runs; nothing in this class clears it on detach.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateAfter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView receives exactly this view, so controls must be looked up there; initData runs
        // only after that, when they are already found.
        View view = onCreateContentView(inflater, container, savedInstanceState);
        initView(view, savedInstanceState);
        initData(savedInstanceState);
        return view;
    }

    /**
     * 在 onCreate 里调用, 读取 getArguments() 等
     */
    protected abstract void onCreateAfter();

    protected abstract View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void initView(View view, @Nullable Bundle savedInstanceState);

    protected abstract void initData(@Nullable Bundle savedInstanceState);
}
