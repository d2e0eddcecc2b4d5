/*
 * When run, logs and sends a FORWARDING_OFF ErrorCode to the owner's manager listener. Nothing is
 * delivered if that listener is still null at the time run() executes.
 */
package com.welvetec.forwarding;

import android.util.Log;

import com.welvetec.ErrorCode;

final class DisableForwardingTaskB implements Runnable {
		final DisableForwardingCallback owner;

		DisableForwardingTaskB(DisableForwardingCallback callback) {
			owner = callback;
		}

		@Override
		public void run() {
			// The log line always shows false here.
			Log.v("FORWARDING_TAG","ON_FORWARDING:"+false);
			ErrorCode errorCode = new ErrorCode(ErrorCode.FORWARDING_OFF);
			if (owner.manager.forwardingListener != null) {
				owner.manager.forwardingListener
						.onCallForwardingIndicatorChanged(errorCode);
			}

		}

	}
