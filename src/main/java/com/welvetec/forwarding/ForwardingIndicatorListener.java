/*
 * Turns the telephony call-forwarding indicator into events for the manager's listener. Each
 * change is logged and mapped to a FORWARDING_ON or FORWARDING_OFF ErrorCode.
 */
package com.welvetec.forwarding;

import android.telephony.PhoneStateListener;
import android.util.Log;

import com.welvetec.ErrorCode;

final class ForwardingIndicatorListener extends PhoneStateListener {
		final CallForwardingManager manager;

		ForwardingIndicatorListener(CallForwardingManager cfManager) {
			manager = cfManager;
		}

		@Override
		public void onCallForwardingIndicatorChanged(boolean cfi) {
			Log.v("FORWARDING_TAG","ON_FORWARDING:"+cfi);
			// The manager's listener field is read on every change, so whichever listener is set
			// at that moment receives the event, and a null listener means the event is dropped.
			if (cfi) {
				ErrorCode errorCode = new ErrorCode(ErrorCode.FORWARDING_ON);
				if (manager.forwardingListener != null) {
					manager.forwardingListener
							.onCallForwardingIndicatorChanged(errorCode);
				}
			} else {
				ErrorCode errorCode = new ErrorCode(ErrorCode.FORWARDING_OFF);
				if (manager.forwardingListener != null) {
					manager.forwardingListener
							.onCallForwardingIndicatorChanged(errorCode);
				}
			}
		}
	}
