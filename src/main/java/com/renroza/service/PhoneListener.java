/*
 * Registers a call-state listener when this receiver gets a broadcast, and reacts to ringing,
 * off-hook and idle states. The listener is created once per receiver instance and registered with
 * TelephonyManager, after which call-state changes reach onCallStateChanged. The ringing branch
 * reads the incoming number from the intent of the broadcast that created the listener. The
 * floating-view field and the viewIsShow flag are cleared together by dismiss.
 */
package com.renroza.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.renroza.tool.PhoneUtils;
import com.renroza.view.FloatView;

/**
 * 来电广播监听
 */

public class PhoneListener extends BroadcastReceiver {
    private static final String MANUFACTURER_HTC = "HTC";
    private Context mContext;
    /**悬浮窗*/
    private FloatView floatView;
    public PhoneStateListener phoneStateListener;
    private boolean viewIsShow = false;
    private AudioManager mAudioManager;
    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is kept in a field so other helpers of this receiver can use it after
        // onReceive returns.
        mContext = context;
        initPhoneStateListener(context,intent);//来电监听
    }


    /**注册电话状态监听*/
    private void initPhoneStateListener(Context context, final Intent intent) {
        // The null check means later broadcasts to the same instance reuse the existing listener
        // instead of registering a second one.
        if (phoneStateListener == null) {
            phoneStateListener = new PhoneStateListener()
            {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    super.onCallStateChanged(state, incomingNumber);
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE://电话终止
                            break;
                        case TelephonyManager.CALL_STATE_RINGING://来电
                            // The intent is the final parameter captured when the listener was
                            // built, so this reads that broadcast's extra, not the current one's.
                            String inPhone = intent.getStringExtra("incoming_number");
                            PhoneUtils pu = new PhoneUtils();
                            // 比较结果未被使用
                            "01234567890".equals(inPhone);

                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK://接听电话
                            System.out.println("接听电话-----TelephonyManager.CALL_STATE_OFFHOOK");
                            break;
                    }
                }
            };
            // 监听电话状态
            TelephonyManager telephonyManager = (TelephonyManager)  context.getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_CALL_STATE limits callbacks to call-state changes, which are what the switch
            // above handles.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
    /**销毁悬浮窗**/
    private void dismiss(Context context) {
        // The guard makes dismiss a no-op when no view exists, and viewIsShow is reset only after
        // the view is actually removed.
        if (floatView != null) {
            floatView.removeFromWindow();
            viewIsShow = false;
        }
    }
    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // The width comes from the default display's metrics and is in pixels, not
        // density-independent units.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
