/*
 * Bottom-sheet style share panel shown as a DialogFragment. newInstance stores the orientation in
 * the arguments, onCreate reads it back, and onStart sizes and places the dialog window from it.
 * onCreateView wires every option, cancel included, to onClick, which closes the panel and hands
 * the tapped option's label text to the listener set through setmItemClickListener.
 */
package com.beldano.liveshow.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldano.liveshow.R;
import com.beldano.myutil.listener.ItemClickListener;

/**
 * 直播分享面板：微信、朋友圈、QQ、我的人脉、商友圈。
 * 点击一项后关闭面板，并把该项的文字交给 ItemClickListener.onItemClick
 */
public class LiveShareDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key shared by newInstance and onCreate; both must use the same string.
     */
    private static final String IS_LANDSCAPE = "isLandscape";

    private ItemClickListener mItemClickListener;
    private boolean isLandscape;

    /**
     * Passing the flag through arguments rather than a field lets it survive the fragment being
     * recreated by the system.
     */
    public static LiveShareDialogFragment newInstance(boolean isLandscape) {
        LiveShareDialogFragment fragment = new LiveShareDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_LANDSCAPE, isLandscape);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Held only in a field, so it is not restored after recreation and must be set again by the
     * host.
     */
    public void setmItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments (for example a direct constructor call) the panel falls back to
        // portrait layout.
        if (getArguments() != null) {
            isLandscape = getArguments().getBoolean(IS_LANDSCAPE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the default title bar so only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live2_dialog_live_share, container, false);
        // Cancel is in this list too, so it also goes through onClick and closes the panel.
        int[] ids = new int[]{R.id.tv_live_share_weixin, R.id.tv_live_share_weixin_circle, R.id.tv_live_share_qq,
                R.id.tv_live_share_contacts, R.id.tv_live_share_circle, R.id.tv_live_share_cancel};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Window attributes can only be changed once the dialog exists, which is why this is done
        // in onStart rather than onCreateView.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // 竖屏从底部弹出占满宽度，横屏在右侧弹出
            if (isLandscape) {
                params.gravity = Gravity.END | Gravity.BOTTOM;
                // Half the screen width: on a display 1920 pixels wide the panel is 960 pixels
                // wide, anchored bottom-right.
                params.width = getResources().getDisplayMetrics().widthPixels / 2;
            } else {
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses first for every tap; the state-loss variant avoids an exception if the tap
        // arrives after the host saved its state.
        dismissAllowingStateLoss();
        // Cancel only closes the panel and never reaches the listener.
        if (v.getId() == R.id.tv_live_share_cancel) {
            return;
        }
        // The listener receives the view's displayed text, so it must tell options apart by their
        // label strings; changing a label in the layout changes what the listener sees.
        if (mItemClickListener != null && v instanceof TextView) {
            mItemClickListener.onItemClick(((TextView) v).getText().toString());
        }
    }
}
