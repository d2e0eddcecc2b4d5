/*
 * Wraps a platform Dialog holding a title, a content area and two buttons. The constructor builds
 * the whole dialog, so every setter can be used right away. Callers fill in the text, attach
 * button listeners through setCancel and setOk, then call show. dismiss and isShow act on the same
 * dialog instance.
 */
package com.beldano.hznt.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.myutil.system.WindowManage;

public class AgreementDialog implements View.OnClickListener {
    private Dialog dialog;
    private TextView tvTitle, tvContent;
    private Button btCancel, btOk;
    private Context context;

    /**
     * The context must be an Activity, because onCreateDialog casts it to read the display width.
     */
    public AgreementDialog(Context context) {
        this.context = context;
        onCreateDialog();
    }

    public Dialog onCreateDialog() {
        dialog = new Dialog(context, R.style.commonDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_agreement, null);
        dialog.setContentView(view);
        // Outside touches are ignored by default; setCanceledOnTouchOutside can turn this back on.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 85 percent of the display width, truncated to int: a display 1080 pixels wide
        // gives 918 pixels.
        lp.width = (int) (WindowManage.getDispaly((Activity) context).width * 0.85f);
        window.setAttributes(lp);
        // Dims the window behind the dialog, so the content underneath is shaded while the dialog
        // is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        initViews(view);
        return dialog;
    }

    private void initViews(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        btCancel = (Button) view.findViewById(R.id.bt_cancel);
        btOk = (Button) view.findViewById(R.id.bt_ok);
    }

    public void setTitle(String title) {
        // initViews finds the views during construction, so these checks only fail if a layout id
        // is missing.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setContent(String content) {
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }

    public void setContent(Spannable content) {
        if (tvContent != null) {
            tvContent.setText(content);
            // LinkMovementMethod makes clickable spans in the text respond to taps; the String
            // overload does not set it.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setContentH5(String content) {
        if (tvContent != null) {
            // Unlike the Spannable overload, this one sets no movement method.
            tvContent.setText(Html.fromHtml(content));
        }
    }

    public void setCancel(String text, View.OnClickListener cancelListener) {
        if (btCancel != null) {
            btCancel.setText(text);
            btCancel.setOnClickListener(cancelListener);
        }
    }

    public void setOk(String text, View.OnClickListener okListener) {
        if (btOk != null) {
            btOk.setText(text);
            btOk.setOnClickListener(okListener);
        }
    }

    public void setHighlightColor() {
        if (tvContent != null) {
            // A transparent highlight hides the colored flash that a tapped link span would
            // otherwise show.
            tvContent.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));
        }
    }

    public void setContentCenter() {
        if (tvContent != null) {
            tvContent.setGravity(Gravity.CENTER);
        }
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(flag);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShow() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        // Returns false when no dialog exists, instead of throwing.
        return false;
    }
}
