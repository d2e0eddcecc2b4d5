/*
 * Shows a dimmed voucher2 dialog, built and shown in its constructor, whose only wired action is
 * the clear button, which dismisses it; tapping outside also dismisses.
 */
package com.beldano.hznt.order.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.beldano.hznt.R;

public class VoucherDialog2 extends AlertDialog implements View.OnClickListener {
    Button  clear;
    protected VoucherDialog2(Context context) {
        super(context);
        getWindow().setDimAmount(0.7f);
        setCanceledOnTouchOutside(true);
        show();
        getWindow().setContentView(R.layout.voucher2);
        clear = findViewById(R.id.clear);
        clear.setOnClickListener(this);
    }

    public void setContent() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear:
                dismiss();
                break;
        }
    }
}
