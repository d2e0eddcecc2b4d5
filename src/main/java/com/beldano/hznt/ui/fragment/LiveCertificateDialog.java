/*
 * Turns the certificate layout of a DeclareDialog into an order-number notice. It shows the
 * enter-live icon, hides declare_tv and prints the inherited bean's content after a fixed label.
 * Tapping the icon closes the dialog and then calls the optional IOperate; the confirm button only
 * closes it.
 */
package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.DeclareInfo;

public class LiveCertificateDialog extends DeclareDialog {

    private IOperate operate;

    public static LiveCertificateDialog newInstance(DeclareInfo info) {
        LiveCertificateDialog dialog = new LiveCertificateDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", info);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initView() {
        View btn = mContentView.findViewById(R.id.confirm_btn);
        View enter = mContentView.findViewById(R.id.enter_live_iv);
        enter.setVisibility(View.VISIBLE);
        mContentView.findViewById(R.id.declare_tv).setVisibility(View.GONE);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so it closes even when no IOperate
                // is set.
                dismiss();
                if (operate != null) {
                    operate.onEnterLive();
                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView content = (TextView) mContentView.findViewById(R.id.content_tv);
        // The content is appended to the fixed label; content "A123" is shown after the label and
        // colon as "A123".
        content.setText("订单编号: " + bean.getContent());
    }


    public void setOperate(IOperate operate) {
        this.operate = operate;
    }

    public interface IOperate {
        public void onEnterLive();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.certificate_dialog;
    }
}
