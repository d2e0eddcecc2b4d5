package com.beldano.hznt.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Shared parent of the fragments in this package. It currently adds nothing to Fragment.
 */
public class BaseFragment extends Fragment {
}
