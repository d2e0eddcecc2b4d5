/*
 * Confirmation dialog that reuses StartLiveDialog's layout and button handling unchanged, adding
 * only its own listener type name.
 */
package com.beldano.liveshow.view;

import android.content.Context;

/**
 * 发布录播的确认框：标题、内容、确定和取消；确定时回调 onYesOnclickListener。
 * 用的是开播提示框的界面和逻辑(不设标题图标和中间按钮)
 */
public class RecordLiveDialog extends StartLiveDialog {

    /**
     * Extends the parent listener, so an instance can be passed straight to setYesOnclickListener.
     */
    public interface onYesOnclickListener extends StartLiveDialog.onYesOnclickListener {
    }

    public RecordLiveDialog(Context context) {
        super(context);
    }
}
