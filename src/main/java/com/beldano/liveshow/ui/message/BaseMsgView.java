/*
 * Abstract RelativeLayout for message rows; each subclass renders one MessageContent through
 * setContent.
 */
package com.beldano.liveshow.ui.message;

import android.content.Context;
import android.widget.RelativeLayout;

import io.rong.imlib.model.MessageContent;

public abstract class BaseMsgView extends RelativeLayout{

	public BaseMsgView(Context context) {
		super(context);
	}

    public abstract void setContent(MessageContent content);
}
