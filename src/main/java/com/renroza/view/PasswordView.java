/*
 * Four-digit code entry: a row of four display cells sits over an invisible EditText that holds
 * the real input. Each text change copies its characters into the cells and, at four characters,
 * passes the text to the finish callback. Tapping the view focuses the hidden field.
 */
package com.renroza.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroza.interfaces.OnPasswordInputFinish;

/**
 * 4 位验证码输入框：每位一个格子，输满 4 位后回调 OnPasswordInputFinish
 */
public class PasswordView extends LinearLayout {

    /**
     * Sets the cell count, the length filter and the completion check together.
     */
    private static final int LENGTH = 4;

    private final TextView[] cells = new TextView[LENGTH];
    private final EditText input;
    private OnPasswordInputFinish onFinish;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            cell.setTextColor(Color.BLACK);
            cell.setBackgroundColor(Color.parseColor("#eeeeee"));
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(8, 8, 8, 8);
            row.addView(cell, lp);
            cells[i] = cell;
        }
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Input is capped at LENGTH, so afterTextChanged never sees more than four characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Transparent but still laid out and focusable, so the keyboard edits it while only the
        // cells are seen.
        input.setAlpha(0f);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    // Example: with "12" the first two cells show 1 and 2 and the rest are
                    // blanked. This also clears cells after a deletion.
                    cells[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Fires again each time the text returns to four characters, e.g. after deleting
                // and retyping the last digit.
                if (s.length() == LENGTH && onFinish != null) {
                    onFinish.inputFinish(s.toString());
                }
            }
        });
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // One pixel high, so the field stays in the layout and can take focus.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                input.requestFocus();
            }
        });
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinish) {
        this.onFinish = onFinish;
    }

    /**
     * 当前输入的内容
     */
    public String getStrPassword() {
        return input.getText().toString();
    }

    public EditText getInputView() {
        return input;
    }
}
