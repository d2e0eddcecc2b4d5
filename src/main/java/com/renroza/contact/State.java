/*
 * Contract for a state object that acts on text within a Context.
 */
package com.renroza.contact;

import android.content.Context;

public interface State {

	void action(Context mContext, String text);
}
