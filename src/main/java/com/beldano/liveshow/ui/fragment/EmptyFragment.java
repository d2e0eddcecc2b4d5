/*
 * A fragment with no view that writes one log line under TAG for each lifecycle callback it
 * overrides, so the order in which its host drives those callbacks can be read from the log. Each
 * override calls super first, as fragment lifecycle methods require, before logging.
 */
package com.beldano.liveshow.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EmptyFragment extends Fragment {

    public static final String TAG="EmptyFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "EmptyFragment onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "EmptyFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "EmptyFragment onCreateView");
        // Returning null creates no view, so the framework does not call onViewCreated for this
        // fragment and that log line is not expected.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "EmptyFragment onViewCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "EmptyFragment onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "EmptyFragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "EmptyFragment onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "EmptyFragment onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "EmptyFragment onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "EmptyFragment onDestroy");
    }
}
