/*
 * Shows a bottom-sheet PopupWindow offering image or video selection. Picking an option calls the
 * matching OnClick method and then dismisses, while close only dismisses; the selection itself is
 * left to the callback.
 */
package com.beldano.hznt.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.beldano.hznt.R;

public class ImageVideoSelectDialog extends PopupWindow implements View.OnClickListener {
    private View mPopView;
    private Button select_image;
    private Button select_video;
    private Button close;
    private OnClick onClick;

    /**
     * onClick must be non-null, because both option buttons call it without a check.
     */
    public ImageVideoSelectDialog(Activity context,OnClick onClick) {
        super(context);
        this.onClick = onClick;
        init(context);
        // init must run first, because setPopupWindow passes the inflated view to setContentView.
        setPopupWindow(context);
    }

    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.imagevideoselect_dialog_layout, null);
        select_image = (Button) mPopView.findViewById(R.id.select_image);
        select_video = (Button) mPopView.findViewById(R.id.select_video);
        close = (Button) mPopView.findViewById(R.id.close);

        select_image.setOnClickListener(this);
        select_video.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    public void show(View parentView) {
        // Zero offsets with bottom, horizontally centered gravity place the sheet flush with the
        // bottom of the screen.
        showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setPopupWindow(Activity context) {
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // A background drawable together with focusable lets a touch outside or a back press
        // dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable(0x55000000));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_image:
                // The callback runs before dismiss, so it runs while the popup is still showing.
                onClick.image();
                dismiss();
                break;
            case R.id.select_video:
                onClick.video();
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    public interface OnClick {
        void image();
        void video();
    }
}
