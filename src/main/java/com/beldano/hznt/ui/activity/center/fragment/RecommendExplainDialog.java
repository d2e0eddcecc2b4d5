/*
 * Shows a full-screen explanation of recommending and promoting, with texts chosen by the type
 * argument, closed by the confirm button or Back. The screen size is measured in onCreate using
 * the context saved in onAttach, then applied to the dialog window in onCreateView. This relies on
 * the fragment lifecycle running onAttach before onCreate.
 */
package com.beldano.hznt.ui.activity.center.fragment;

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

public class RecommendExplainDialog extends DialogFragment{
    private int mWidth;
    private int mHeight;
    private View mContentView;
    private Context context;
    /**
     * 1 selects the res_ texts and 2 the soft_ texts; any other value keeps the texts the layout
     * already has.
     */
    private int type;

    /**
     * Passes the type through the arguments so it survives recreation; onCreate reads it back.
     */
    public static RecommendExplainDialog newInstance(int type) {
        RecommendExplainDialog dialog = new RecommendExplainDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // context was set in onAttach, which runs before onCreate.
        calWidthAndHeight(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置容器
        Window window = getDialog().getWindow();
        //设置显示的view
        mContentView = inflater.inflate(R.layout.recommend_explain, (ViewGroup) window.findViewById(android.R.id.content), false);
        //设置Dialog的window背景色为透明
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Sizes the window to the full display measured in calWidthAndHeight.
        window.setLayout(mWidth, mHeight);

        setupDismissListener();

        initView();

        return mContentView;
    }

    private void setupDismissListener() {
        //setOnKeyListener即可
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacts only to ACTION_UP, so one Back press dismisses once rather than on both
                // down and up; returning true consumes the event.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    protected void initView() {
        if (type==1){
            TextView textView1 = (TextView) mContentView.findViewById(R.id.tv_recommend_explain);
            textView1.setText(getResources().getString(R.string.res_recommend_explain));
            TextView textView2 = (TextView) mContentView.findViewById(R.id.tv_promote_explain);
            textView2.setText(getResources().getString(R.string.res_promote_explain));
        }else if (type==2){
            TextView textView1 = (TextView) mContentView.findViewById(R.id.tv_recommend_explain);
            textView1.setText(getResources().getString(R.string.soft_recommend_explain));
            TextView textView2 = (TextView) mContentView.findViewById(R.id.tv_promote_explain);
            textView2.setText(getResources().getString(R.string.soft_promote_explain));
        }
        mContentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * Reads the full display size in pixels into mWidth and mHeight.
     */
    private void calWidthAndHeight(Context context){
        WindowManager wm = (WindowManager)
                context. getSystemService(Context. WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
    }


}
