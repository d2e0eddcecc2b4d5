/*
 * Shows a short toast with the given text near the screen centre.
 */
package com.renroza.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 自定义Toast
 */
public class MyToast {

	public static void showLoginToast(Context context, String content) {
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		// Centred on screen, then moved 80 pixels down by the y offset.
		toast.setGravity(Gravity.CENTER, 0, 80);
		toast.show();
	}
}
