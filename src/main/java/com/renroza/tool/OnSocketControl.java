/*
 * Callback interface whose single method takes a Context and a phone number.
 */
package com.renroza.tool;

import android.content.Context;

public interface OnSocketControl {
    void FinishPhone(Context context, String phone);
}
