package com.beldano.liveshow.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 可以处理返回键的 Fragment：创建时把自己登记给实现了 BackHandledInterface 的宿主 Activity，
 * 宿主在返回键按下时先交给 {@link #onBackPressed()} 处理
 */
public abstract class BackHandledFragment extends Fragment {

    protected BackHandledInterface mBackHandledInterface;

    /**
     * 返回键按下时调用
     *
     * @return true 宿主可以继续处理返回键（如关闭页面），false 已在 Fragment 内处理
     */
    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that does not implement BackHandledInterface leaves the field null, and onStart
        // then skips registration.
        if (getActivity() instanceof BackHandledInterface) {
            mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 告诉宿主当前显示的是哪个 Fragment
        if (mBackHandledInterface != null) {
            // This runs on every onStart, so the host holds whichever fragment became visible
            // last.
            mBackHandledInterface.setSelectedFragment(this);
        }
    }
}
