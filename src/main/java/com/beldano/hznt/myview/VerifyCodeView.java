/*
 * A four-digit code entry made of four TextView boxes in a weighted row, with a transparent,
 * cursorless numeric EditText stacked over them in the same FrameLayout. All typing goes into the
 * EditText. Its TextWatcher copies each character into the matching box and, after every change,
 * tells the listener whether exactly four digits are present. Callers read the code through
 * getEditContent or through the EditText itself.
 */
package com.beldano.hznt.myview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 短信验证码输入框: 4 个格子各显示一位, 底下是一个透明的 EditText 接收输入,
 * 输满 4 位回调 inputComplete, 未满回调 invalidContent
 */
public class VerifyCodeView extends FrameLayout {

    public interface InputCompleteListener {
        void inputComplete();

        /**
         * 输入未满 4 位（如删除了一位）
         */
        void invalidContent();
    }

    /**
     * Sets the number of boxes, the EditText length cap and the completeness test, so all three
     * stay in step.
     */
    private static final int CODE_LENGTH = 4;

    private final EditText editText;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(0xFF202021);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke((int) density, 0xFFCCCCCC);
            bg.setCornerRadius(4 * density);
            box.setBackground(bg);
            // Width 0 with weight 1 splits the row evenly among the boxes, and the 48dp height
            // matches the EditText added below, so both layers cover the same area.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            int m = (int) (8 * density);
            lp.setMargins(m, 0, m, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The LengthFilter blocks a fifth digit, so the text length stays between 0 and
        // CODE_LENGTH.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setBackground(null);
        // Fully transparent text and no cursor hide the EditText, so only the boxes show.
        editText.setTextColor(0x00000000);
        editText.setCursorVisible(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Boxes past the current length are blanked, so deleting from "1234" to "123"
                    // clears the fourth box.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Fires on every edit: typing "12" reports invalidContent, the fourth digit
                // reports inputComplete, and any later deletion reports invalidContent again.
                if (inputCompleteListener != null) {
                    if (s.length() == CODE_LENGTH) {
                        inputCompleteListener.inputComplete();
                    } else {
                        inputCompleteListener.invalidContent();
                    }
                }
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public EditText getEditView() {
        return editText;
    }

    public Editable getEditContent() {
        return editText.getText();
    }
}
