/*
 * Stand-in for the app's customised pickerview: one wheel of ages from a given start,
 * answering the picked row's index.
 */
package com.lvfq.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

public class TimePickerView1 extends BasePickerView {

    public enum Type1 {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(int index);
    }

    private final NumberPicker age;
    private final int start;
    private OnTimeSelectListener listener;

    public TimePickerView1(Context context, Type1 type, int start) {
        super(context);
        this.start = start;
        age = addWheel(start, Math.max(start, 150), start);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onTimeSelect(age.getValue() - start);
        }
    }
}
