/*
 * Declaration dialog that, when its confirm button is tapped, closes and then tells the registered
 * IOperate callback to confirm.
 */
package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.DeclareInfo;

public class BuyDeclareDialog extends DeclareDialog {
    private IOperate operate;

    public static BuyDeclareDialog newInstance(DeclareInfo declareInfo){
        BuyDeclareDialog dialog = new BuyDeclareDialog();
        Bundle args = new Bundle();
        // The DeclareInfo travels in the arguments bundle under the key "bean", so it stays with
        // the dialog if the dialog is recreated.
        args.putSerializable("bean",declareInfo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void initView() {
        mContentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            // The dialog closes before the callback runs; with no callback set, the tap only
            // closes it.
            @Override
            public void onClick(View v) {
                //关闭dialog
                dismiss();
                //做同意操作
                if(operate != null)
                    operate.onConfirm();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.buy_declare_dialog;
    }

    public void setOperate(IOperate operate){
        this.operate = operate;
    }

    public interface IOperate{
        //同意事件
        void onConfirm();
    }
}
