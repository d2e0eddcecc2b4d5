package com.welvetec.forwarding;

import android.util.Log;

import com.welvetec.ErrorCode;

final class DisableForwardingTaskA implements Runnable {
		final DisableForwardingCallback owner;

		DisableForwardingTaskA(DisableForwardingCallback callback) {
			owner = callback;
		}

		@Override
		public void run() {
			// The flag only feeds the log line; it always logs false here.
			boolean b =false;
			Log.v("FORWARDING_TAG","ON_FORWARDING:"+b);
			// Sends code 300401, matching the forwarding-off code of the indicator listener.
			ErrorCode errorCode = new ErrorCode(ErrorCode.FORWARDING_OFF);
			if (owner.manager.forwardingListener != null) {
				owner.manager.forwardingListener
						.onCallForwardingIndicatorChanged(errorCode);
			}
		}

	}
