package com.welvetec.forwarding;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welvetec.DevicesTools;
import com.welvetec.ErrorCode;
import com.welvetec.ProvidersForwardingListener;

/**
 * Singleton holding the telephony handle and the indicator listener; getInstance is not
 * synchronized, so first use is expected from one thread.
 */
public final class CallForwardingManager {
	private TelephonyManager telephonyManager;
	private ForwardingIndicatorListener phoneListener;

	/*
	 * A singleton pattern
	 */
	static CallForwardingManager instance = null;

	public static CallForwardingManager getInstance() {
		if (instance == null) {
			instance = new CallForwardingManager();
		}
		return instance;
	}

	/*
	 * Event listener to get notified about forwarding state change.
	 */
	ProvidersForwardingListener forwardingListener;

	final static String[] simSlotKeys = { "subscription", "Subscription",
			"com.android.phone.extra.slot", "phone",
			"com.android.phone.DialingMode", "simId", "simnum", "phone_type",
			"simSlot" };

	/**
	 * Set listener for various forwarding events.
	 * 
	 * @param context
	 *            The context of current application.
	 * @param listener
	 *            An instance of providers_listener class.
	 */
	public void startListening(Context context,
			ProvidersForwardingListener listener) {
		// The listener is replaced on every call, and every forwarding result, including the
		// empty-number error, is reported through it.
		forwardingListener = listener;

		// The TelephonyManager is fetched only once; later calls reuse it even if a different
		// context is passed.
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		
		Log.v("FORWARDING_TAG", "1-ON_FORWARDING:"+telephonyManager.getPhoneType()+"      "+TelephonyManager.PHONE_TYPE_NONE+"   "+(telephonyManager.getPhoneType()!=TelephonyManager.PHONE_TYPE_NONE));
		// Devices reporting PHONE_TYPE_NONE get no indicator listener, so they never receive
		// indicator callbacks.
		if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
			// these devices support forwarding: subscribe to indicator changes
			phoneListener = new ForwardingIndicatorListener(this);
		}
		// A listener created by an earlier call is still registered here even when this call
		// skipped creating one.
		if (phoneListener != null) {
			telephonyManager.listen(phoneListener,
					PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR);
		}
		Log.v("FORWARDING_TAG", "2-ON_FORWARDING:"+telephonyManager.getPhoneType()+"      "+TelephonyManager.PHONE_TYPE_NONE+"   "+(telephonyManager.getPhoneType()!=TelephonyManager.PHONE_TYPE_NONE));
	}

	/**
	 * Resume listening for call indicator state changes.
	 */
	public void resumeListening() {
		// Does nothing until startListening has created both the manager and the listener.
		if (telephonyManager != null && phoneListener != null) {
			telephonyManager.listen(phoneListener,
					PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR);
		}
	}

	/**
	 * Enables forwarding to the given phone number.
	 * 
	 * @param context
	 *            The context of the application.
	 * @param phoneNumber
	 *            The number calls are forwarded to.
	 */
	public void enableForwarding(final Context context, String phoneNumber) {
		// An empty or null number reports code 300402 instead of contacting the SIM operator;
		// nothing is reported if no listener is set.
		if(phoneNumber==null||phoneNumber.length()<=0){
			ErrorCode errorCode = new ErrorCode(ErrorCode.EMPTY_NUMBER);
			if (forwardingListener != null) {
				forwardingListener.onCallForwardingIndicatorChanged(errorCode);
			}
		}else{
			// get SIM operator
			DevicesTools.getSimOperator(context, new EnableForwardingCallback(this, phoneNumber, context));
		}
	}

	/**
	 * Disables forwarding.
	 * 
	 * @param context
	 *            The context of the application.
	 */
	public void disableForwarding(final Context context) {
		//get SIM operator
		DevicesTools.getSimOperator(context, new DisableForwardingCallback(this, context));
	}

}
