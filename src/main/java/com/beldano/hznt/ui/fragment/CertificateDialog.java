/*
 * Shows an order number and optional extra text in a dialog whose layout and bean come from
 * DeclareDialog, with the bean passed in through newInstance. If an IOrderDeclare listener has
 * been set, a confirm-order button opens a second confirmation dialog. Confirming closes both
 * dialogs and then calls onConfirmOrder.
 */
package com.beldano.hznt.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.DeclareInfo;
import com.beldano.myutil.system.dialog.CustomDialog;

public class CertificateDialog extends DeclareDialog {

    private IOrderDeclare orderDeclare;

    /**
     * The DeclareInfo travels as a Serializable argument under the key "bean", so it survives the
     * fragment being recreated.
     */
    public static CertificateDialog newInstance(DeclareInfo bean){
        CertificateDialog certificateDialog = new CertificateDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",bean);
        certificateDialog.setArguments(bundle);
        return certificateDialog;
    }

    @Override
    protected void initView() {
        mContentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView contentTv = (TextView) mContentView.findViewById(R.id.content_tv);
        contentTv.setText("订单编号: " + bean.getContent());
        TextView declareTv = (TextView) mContentView.findViewById(R.id.declare_tv);
        // With empty secondary text, the view is hidden rather than left blank.
        if(TextUtils.isEmpty(bean.getContent2())){
            declareTv.setVisibility(View.GONE);
        }else {
            declareTv.setVisibility(View.VISIBLE);
            declareTv.setText(bean.getContent2());
        }
        // The listener is checked only when initView runs, so the separator and confirm button
        // appear only if setOrderDeclare was called earlier.
        if(orderDeclare != null){
            mContentView.findViewById(R.id.line1).setVisibility(View.VISIBLE);
            View confirmOrderBtn = mContentView.findViewById(R.id.confirm_order_btn);
            confirmOrderBtn.setVisibility(View.VISIBLE);
            confirmOrderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmOrderDialog();
                }
            });
        }
    }

    private void showConfirmOrderDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("确认订单").setTitleTvColor(getResources().getColor(R.color.c_febd3f)).setMessageTvSize(14)
                .setMessage(context.getResources().getString(R.string.course_certificate_confirm_tip)).setTopLineShow(true).setLineShow(true).setRightButtonColor(getResources().getColor(R.color.c_0099ff)).setRightButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Both the confirmation and this dialog are closed before the listener runs.
                // Cancelling closes only the confirmation.
                dialogInterface.dismiss();
                dismiss();
                if(orderDeclare != null){
                    orderDeclare.onConfirmOrder();
                }
            }
        }).setLeftButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected int getContentViewId() {
        // Supplies the layout that initView looks up confirm_btn, content_tv, declare_tv, line1
        // and confirm_order_btn in.
        return R.layout.certificate_dialog;
    }

    public void setOrderDeclare(IOrderDeclare orderDeclare) {
        this.orderDeclare = orderDeclare;
    }

    public interface IOrderDeclare {
        void onConfirmOrder();
    }

}
