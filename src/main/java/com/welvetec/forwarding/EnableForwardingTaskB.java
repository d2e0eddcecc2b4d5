/*
 * Reports call forwarding as on. run() logs, then hands a FORWARDING_ON ErrorCode to the listener
 * held by the owner's manager, and does nothing further when no listener is registered.
 */
package com.welvetec.forwarding;

import android.util.Log;

import com.welvetec.ErrorCode;

final class EnableForwardingTaskB implements Runnable {
		final EnableForwardingCallback owner;

		EnableForwardingTaskB(EnableForwardingCallback callback) {
			owner = callback;
		}

		@Override
		public void run() {
			// The log line always shows true here.
			Log.v("FORWARDING_TAG","ON_FORWARDING:"+true);
			ErrorCode errorCode = new ErrorCode(ErrorCode.FORWARDING_ON);
			if (owner.manager.forwardingListener != null) {
				owner.manager.forwardingListener
						.onCallForwardingIndicatorChanged(errorCode);
			}
		}

	}
