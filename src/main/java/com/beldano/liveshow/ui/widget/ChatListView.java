/*
 * A ListView that adds only the two-argument constructor used when it is inflated from layout XML.
 */
package com.beldano.liveshow.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ChatListView extends ListView {
    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

}
