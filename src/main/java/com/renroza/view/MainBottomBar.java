/*
 * Tab view built from two overlapping layers, each an icon over a label; the layers differ only in
 * icon and text colour. Attributes come from the ChangeColorIconView styleable, with defaults when
 * no AttributeSet is given. The constructor builds both layers, adds the selected one first so the
 * normal one draws on top, and starts fully normal.
 */
package com.renroza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroza.ippone.R;

/**
 * 底部导航的一个 Tab：普通与选中两层图标、文字叠放，
 * setBottomViewNormalAlpha(1) 显示普通样式，(0) 显示选中样式，中间值为渐变
 */
public class MainBottomBar extends FrameLayout {

    private LinearLayout normalLayout;
    private LinearLayout selectLayout;

    public MainBottomBar(Context context) {
        this(context, null);
    }

    public MainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable normalIcon = null;
        Drawable selectIcon = null;
        CharSequence text = null;
        int normalColor = Color.GRAY;
        int selectColor = Color.parseColor("#3399ff");
        // 12sp converted to pixels, because buildLayer sets sizes in px.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        if (attrs != null) {
            // Missing colour or size attributes keep the defaults above; missing icons or text
            // stay null.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChangeColorIconView);
            normalIcon = a.getDrawable(R.styleable.ChangeColorIconView_normal_icon);
            selectIcon = a.getDrawable(R.styleable.ChangeColorIconView_select_icon);
            text = a.getText(R.styleable.ChangeColorIconView_text);
            normalColor = a.getColor(R.styleable.ChangeColorIconView_text_normal_color, normalColor);
            selectColor = a.getColor(R.styleable.ChangeColorIconView_text_select_color, selectColor);
            textSize = a.getDimension(R.styleable.ChangeColorIconView_text_size, textSize);
            // Recycled once all values are copied into locals; the TypedArray must not be read
            // after this.
            a.recycle();
        }
        normalLayout = buildLayer(context, normalIcon, text, normalColor, textSize);
        selectLayout = buildLayer(context, selectIcon, text, selectColor, textSize);
        // Later children draw on top, so this order puts the normal layer above the selected one.
        addView(selectLayout);
        addView(normalLayout);
        setBottomViewNormalAlpha(1);
    }

    private LinearLayout buildLayer(Context context, Drawable icon, CharSequence text, int color, float textSize) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(icon);
        layout.addView(imageView);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        // Px unit, because textSize is already in pixels from applyDimension or getDimension.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layout.addView(textView);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * @param alpha 普通样式的透明度，选中样式取 1 - alpha
     */
    public void setBottomViewNormalAlpha(float alpha) {
        // Example: alpha 0.3 gives the normal layer 0.3 and the selected layer 0.7, so the two
        // always total 1; no clamping happens here.
        normalLayout.setAlpha(alpha);
        selectLayout.setAlpha(1 - alpha);
    }
}
