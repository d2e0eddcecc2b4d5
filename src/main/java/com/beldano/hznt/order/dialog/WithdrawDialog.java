/*
 * Shows a withdraw confirmation dialog from its constructor, with a clear button that just
 * dismisses and a post button that calls OnClick.post and then dismisses.
 */
package com.beldano.hznt.order.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.beldano.hznt.R;

public class WithdrawDialog extends AlertDialog implements View.OnClickListener {
    Button clear,post;
    OnClick click;
    public WithdrawDialog(Context context,OnClick click) {
        super(context);
        this.click = click;
        getWindow().setDimAmount(0.7f);
        // Dims the background by 70%; tapping outside dismisses without invoking the callback.
        setCanceledOnTouchOutside(true);
        show();
        getWindow().setContentView(R.layout.withdraw);
        clear = findViewById(R.id.clear);
        post = findViewById(R.id.post);
        clear.setOnClickListener(this);
        post.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear:
                dismiss();
                break;
            case R.id.post:
                // A null callback is skipped; the dialog still dismisses.
                if (click != null){
                    click.post();
                }
                dismiss();
                break;
        }
    }

    public interface OnClick{

        void post();
    }
}
