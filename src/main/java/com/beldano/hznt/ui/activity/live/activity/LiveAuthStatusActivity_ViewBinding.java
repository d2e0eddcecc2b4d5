/*
 * Wires each view field of LiveAuthStatusActivity to its layout view by id, and clears those
 * fields again on unbind. The one-argument constructor uses the activity's decor view as the
 * search root, and unbind may be called only once per instance.
 */
package com.beldano.hznt.ui.activity.live.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldano.hznt.R;

public class LiveAuthStatusActivity_ViewBinding implements Unbinder {
  private LiveAuthStatusActivity target;

  public LiveAuthStatusActivity_ViewBinding(LiveAuthStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LiveAuthStatusActivity_ViewBinding(LiveAuthStatusActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the id up under source and casts the view to the given class;
    // the quoted field name labels the error when a view is missing or of the wrong type.
    target.signStatusIv = Utils.findRequiredViewAsType(source, R.id.sign_status_iv, "field 'signStatusIv'", ImageView.class);
    target.signStatusTv = Utils.findRequiredViewAsType(source, R.id.sign_status_tv, "field 'signStatusTv'", TextView.class);
    target.signAuthorTv = Utils.findRequiredViewAsType(source, R.id.sign_author_tv, "field 'signAuthorTv'", TextView.class);
    target.signAuthorLay = Utils.findRequiredViewAsType(source, R.id.sign_author_lay, "field 'signAuthorLay'", LinearLayout.class);
    target.signTimeLimitTv = Utils.findRequiredViewAsType(source, R.id.sign_time_limit_tv, "field 'signTimeLimitTv'", TextView.class);
    target.signTimeLimitLay = Utils.findRequiredViewAsType(source, R.id.sign_time_limit_lay, "field 'signTimeLimitLay'", LinearLayout.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'layContent'", CardView.class);
    target.reviewDeclare = Utils.findRequiredViewAsType(source, R.id.review_declare, "field 'reviewDeclare'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // running again.
    LiveAuthStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released along with the activity.
    target.signStatusIv = null;
    target.signStatusTv = null;
    target.signAuthorTv = null;
    target.signAuthorLay = null;
    target.signTimeLimitTv = null;
    target.signTimeLimitLay = null;
    target.layContent = null;
    target.reviewDeclare = null;
  }
}
