/*
 * Callback for a click on a child view, given its group and child positions.
 */
package com.beldano.hznt.listener;

import android.view.View;

public interface OnChildClickListener {
    void onChildClick(View view, int groupPosition, int childPosition);
}
