/*
 * Stand-in for the app's customised pickerview: hours and minutes wheels for the time put in.
 */
package com.lvfq.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

public class TimePickerView2 extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(int hours, int minutes);
    }

    private final NumberPicker hours;
    private final NumberPicker minutes;
    private OnTimeSelectListener listener;

    public TimePickerView2(Context context, Type type) {
        super(context);
        hours = addWheel(0, 23, 0);
        minutes = addWheel(0, 59, 0);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onTimeSelect(hours.getValue(), minutes.getValue());
        }
    }
}
