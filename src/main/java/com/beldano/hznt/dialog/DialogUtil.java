/*
 * Shows a one-off confirmation AlertDialog whose custom view carries the message and two buttons;
 * cancel only dismisses, and post dismisses and then notifies the optional listener.
 */
package com.beldano.hznt.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.beldano.hznt.R;

public class DialogUtil {
    public static void showDialog(Context context, String msg, final View.OnClickListener onClickListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        final View view = View.inflate(context, R.layout.dialog_util, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(msg);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the listener call, and the listener receives the post
                // button itself as the clicked view.
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(view.findViewById(R.id.post));
                }
            }
        });
        // The view is attached before show, so the dialog opens with the custom layout.
        dialog.setView(view);
        dialog.show();
    }
}
