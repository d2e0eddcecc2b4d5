package com.welvetec.forwarding;

import android.util.Log;

import com.welvetec.ErrorCode;

/**
 * A task for enabling forwarding.
 */
final class EnableForwardingTaskA implements Runnable {
	final EnableForwardingCallback owner;

	EnableForwardingTaskA(EnableForwardingCallback callback) {
		owner = callback;
	}

	@Override
	public void run() {
		// The log line always shows true for the enable path.
		Log.v("FORWARDING_TAG","ON_FORWARDING:"+true);
		// Reports the same code 300400 that the indicator listener sends when forwarding turns on.
		ErrorCode errorCode = new ErrorCode(ErrorCode.FORWARDING_ON);
		if (owner.manager.forwardingListener != null) {
			owner.manager.forwardingListener
					.onCallForwardingIndicatorChanged(errorCode);
		}
	}

}
