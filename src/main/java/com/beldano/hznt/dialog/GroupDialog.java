/*
 * Shows a bottom-sheet PopupWindow with options to stick or exit a group, bound to one circle_id
 * given at construction. Each option calls the matching OnClick method with that id and then
 * dismisses; close only dismisses.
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

public class GroupDialog extends PopupWindow implements View.OnClickListener {
    private View mPopView;
    private Button stick_group;
    private Button exit_group;
    private Button close;
    private OnClick onClick;
    /**
     * The empty default is always overwritten by the constructor, even with null.
     */
    private String circle_id="";

    /**
     * onClick must be non-null, because both option buttons call it without a check.
     */
    public GroupDialog(Activity context, String circle_id, OnClick onClick) {
        super(context);
        this.onClick = onClick;
        this.circle_id = circle_id;
        init(context);
        // init must run first, because setPopupWindow passes the inflated view to setContentView.
        setPopupWindow(context);
    }

    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.group_dialog_layout, null);
        stick_group = (Button) mPopView.findViewById(R.id.stick_group);
        exit_group = (Button) mPopView.findViewById(R.id.exit_group);
        close = (Button) mPopView.findViewById(R.id.close);

        stick_group.setOnClickListener(this);
        exit_group.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    public void show(View parentView) {
        showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setPopupWindow(Activity context) {
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Wrap-content height, together with the bottom gravity used in show, makes a sheet as
        // tall as its buttons and pinned to the screen bottom.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // A background drawable together with focusable lets a touch outside or a back press
        // dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable(0x55000000));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stick_group:
                onClick.stick(circle_id);
                dismiss();
                break;
            case R.id.exit_group:
                onClick.exit(circle_id);
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    public interface OnClick {
        void stick(String circle_id);
        void exit(String circle_id);
    }
}
