/*
 * Shows a small popup with three video definition choices and reports the choice. Each option's
 * click maps to a number (1, 2 or 3), which is handed to the hosting LivePlayerActivity2 to
 * rebuild its surface view. The same number is then broadcast on the EventBus as a
 * DefinitionEvent, and the popup closes.
 */
package com.beldano.liveshow.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldano.liveshow.R;
import com.beldano.liveshow.ui.activity.LivePlayerActivity2;
import com.beldano.liveshow.ui.entity.DefinitionEvent;

import io.rong.eventbus.EventBus;

public class DefinitionPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private TextView tv_definition_standard;
    private TextView tv_definition_high;
    private TextView tv_definition;
    private ImageView img_cancel;
    private LinearLayout lin_rootView;
    private LinearLayout lin_buttom;
    /**
     * The context must be a LivePlayerActivity2, because onClick casts it to that type to reach
     * initSurfaceView.
     */
    public DefinitionPopupWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Being focusable together with outside-touchable lets a tap outside the content close the
        // popup.
        setFocusable(true);
        setAnimationStyle(R.style.Animation);
        Drawable dw = new ColorDrawable(Color.parseColor("#a0000000"));
        setBackgroundDrawable(null);
        setOutsideTouchable(true);

        View rootView = LayoutInflater.from(mContext).inflate(R.layout.definition_popw_layout, null);
        setContentView(rootView);
        rootView.setAlpha((float) 0.99);
        tv_definition_standard = rootView.findViewById(R.id.tv_definition_standard);
        tv_definition_high = rootView.findViewById(R.id.tv_definition_high);
        tv_definition = rootView.findViewById(R.id.tv_definition);

        tv_definition_standard.setOnClickListener(this);
        tv_definition_high.setOnClickListener(this);
        tv_definition.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LivePlayerActivity2 livePlayerActivity2 = (LivePlayerActivity2) mContext;
        // All three options share this listener, so 0 survives only for a view id other than those
        // three.
        int definition = 0;
        switch (v.getId()) {
            case R.id.tv_definition_standard:
                definition = 1;
                break;
            case R.id.tv_definition_high:
                definition = 2;
                break;
            case R.id.tv_definition:
                definition = 3;
                break;
            default:
                break;
        }
        // The player is rebuilt before the event is posted, so subscribers hear of the new
        // definition only after the activity has already switched to it.
        livePlayerActivity2.initSurfaceView(definition);
        EventBus.getDefault().post(new DefinitionEvent(definition));
        dismiss();
    }


}
