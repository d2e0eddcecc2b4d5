/*
 * Shows a modal waiting dialog whose image spins while the dialog window has focus. Callers get it
 * from the static factories, which build the dialog, show it immediately and then store the
 * context needed later to load the animation.
 */
package com.beldano.hznt.order.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.beldano.hznt.R;

public class Loading extends AlertDialog {

    private Context context;

    private ImageView ivProgress;

    public static Loading newLoading(Context context) {
        // Single-argument form passes a default message on to the two-argument factory.
        return newLoading(context, "加载中...");
    }

    public static Loading newLoading( Context context, String message) {
        Loading loading = new Loading(context, message);
        // Assigned after the constructor returns; onWindowFocusChanged reads it to load the
        // animation.
        loading.context = context;
        return loading;
    }

    /**
     * 页面加载的时候显示的等待框
     */
    private Loading(Context context, String message) {
        super(context, R.style.MyDialog);
        // Touching outside does not dismiss it, so the caller must call dismiss itself.
        setCanceledOnTouchOutside(false);
        show();
        // The custom layout is set after show(), so it replaces what the dialog put in its window
        // while being shown, and the lookup of the image below can find views from it.
        getWindow().setContentView(R.layout.loading_dialog);
        ivProgress = (ImageView)findViewById(R.id.img);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs each time focus is regained, so the spin restarts from the beginning after the
            // window returns to the front.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_progress);
            ivProgress.startAnimation(animation);
        }
    }
}
