/*
 * Shows a full-screen dialog with a title and content taken from a DeclareInfo passed in as a
 * serialized argument. onAttach keeps the context, and onCreate reads the argument and measures
 * the screen with that context. onCreateView then inflates the layout, sizes the window to the
 * screen, makes the back key dismiss the dialog, and fills the views in initView. Subclasses can
 * swap the layout through getContentViewId and the binding through initView.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.DeclareInfo;

/**
 * 名片宣言弹出框
 */
public class DeclareDialog extends DialogFragment {
    /**
     * Inflated layout. initView looks up its views here.
     */
    protected View mContentView;
    /**
     * Screen size in pixels, computed in onCreate and applied to the window in onCreateView.
     */
    private int mWidth;
    private int mHeight;
    protected Context context;
    protected DeclareInfo bean;

    /**
     * Stores the DeclareInfo under "bean", where onCreate reads it back.
     */
    public static DeclareDialog newInstance(DeclareInfo declareInfo) {
        DeclareDialog instance = new DeclareDialog();
        Bundle args = new Bundle();
        args.putSerializable("bean", declareInfo);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
        if (getArguments() != null) {
            this.bean = (DeclareInfo) getArguments().getSerializable("bean");
        }
        // context is set in onAttach, which the fragment lifecycle runs before onCreate.
        calWidthAndHeight(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();

        // The window's content view is passed only to supply layout parameters; attachToRoot is
        // false, and the view is returned for the dialog to attach.
        mContentView = inflater.inflate(getContentViewId(), (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawableResource(android.R.color.transparent);//设置透明的window背景
        window.setLayout(mWidth, mHeight);//宽高设为屏幕尺寸

        setupDismissListener();

        initView();
        return mContentView;
    }

    /**
     * 监听返回事件
     */
    private void setupDismissListener() {
        // Dismisses only on the back key's ACTION_UP and returns true to consume it. Every other
        // key returns false, so the dialog's default handling runs.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //点击返回按钮
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    DeclareDialog.this.dismiss();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 获取屏幕宽度和高度
     */
    private void calWidthAndHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
    }

    protected int getContentViewId() {
        return R.layout.declare_dialog;
    }

    protected void initView() {
        // The confirm button is optional in the layout, but title_tv and content_tv must exist and
        // bean must be set.
        View confirmBtn = mContentView.findViewById(R.id.confirm_btn);
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DeclareDialog.this.dismiss();
                }
            });
        }
        TextView title_tv = mContentView.findViewById(R.id.title_tv);
        title_tv.setText(bean.getTitle());
        TextView content_tv = mContentView.findViewById(R.id.content_tv);
        content_tv.setText(bean.getContent());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
