/*
 * State whose action only logs an info line, ignoring context and text.
 */
package com.renroza.model;

import android.content.Context;
import android.util.Log;

import com.renroza.contact.State;

public class LoginState implements State {

	@Override
	public void action(Context mContext, String text) {
		Log.i("IMChatActivity", "LoginState，不处理...");

	}

}
