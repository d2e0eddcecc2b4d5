/*
 * Callback for a click on a group item, given the view and its position.
 */
package com.beldano.hznt.listener;

import android.view.View;

public interface OnGroupClickListener {
    void onGroupItemClick(View view, int groupPosition);
}
