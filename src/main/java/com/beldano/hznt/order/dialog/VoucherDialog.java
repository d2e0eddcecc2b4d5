/*
 * Shows a voucher dialog with two tappable views: one closes it, the other notifies the caller
 * through OnClick.inLive and then closes it. Setup happens entirely in the constructor, which
 * shows the dialog before installing the voucher layout.
 */
package com.beldano.hznt.order.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.beldano.hznt.R;

public class VoucherDialog extends AlertDialog implements View.OnClickListener {
    ImageView inLive;
    Button  clear;
    OnClick  onClick;
    protected VoucherDialog(Context context,OnClick onClick) {
        super(context);
        this.onClick = onClick;
        // Dims the content behind by 70%; tapping outside dismisses without calling back.
        getWindow().setDimAmount(0.7f);
        setCanceledOnTouchOutside(true);
        show();
        getWindow().setContentView(R.layout.voucher);
        inLive = findViewById(R.id.inLive);
        clear = findViewById(R.id.clear);
        inLive.setOnClickListener(this);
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
            case R.id.inLive:
                // The callback runs before dismiss, and a null callback is tolerated.
                if (onClick != null){
                    onClick.inLive();
                }
                dismiss();
                break;
        }
    }
    public interface OnClick{

        void inLive();
    }
}
