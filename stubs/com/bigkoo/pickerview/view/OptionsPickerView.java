// Stand-in for Android-PickerView (not served): a dialog with one wheel (NumberPicker) per option list; "确定" reports the chosen positions.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Here the wheels are NumberPickers in an AlertDialog rather than the library's own wheel views,
 * and a null column still shows an empty wheel, where the library hides it.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final List<List<T>> columns = new ArrayList<List<T>>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Three independent columns. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        columns.clear();
        columns.add(options1Items);
        columns.add(options2Items);
        columns.add(options3Items);
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final List<NumberPicker> pickers = new ArrayList<NumberPicker>();
        for (List<T> column : columns) {
            NumberPicker picker = new NumberPicker(context);
            if (column != null && !column.isEmpty()) {
                String[] labels = new String[column.size()];
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = String.valueOf(column.get(i));
                }
                picker.setMinValue(0);
                picker.setMaxValue(labels.length - 1);
                picker.setDisplayedValues(labels);
            }
            layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            pickers.add(picker);
        }
        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int[] chosen = new int[3];
                        for (int i = 0; i < pickers.size() && i < 3; i++) {
                            chosen[i] = pickers.get(i).getValue();
                        }
                        listener.onOptionsSelect(chosen[0], chosen[1], chosen[2], null);
                    }
                })
                .show();
    }
}
