/*
 * Connects ActivityContentActivity's refreshLayout and listView fields to views found by id under
 * a root view, and throws if either view is missing or has the wrong type. unbind nulls both
 * fields and can run only once.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beldano.hznt.R;

public class ActivityContentActivity_ViewBinding implements Unbinder {
  private ActivityContentActivity target;

  @UiThread
  public ActivityContentActivity_ViewBinding(ActivityContentActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityContentActivity_ViewBinding(ActivityContentActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityContentActivity target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}
