/*
 * Stand-in for the pickerview library: the dialog that its pickers share, a row of
 * android.widget.NumberPicker wheels over a "确定" button.
 */
package com.lvfq.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public abstract class BasePickerView extends Dialog {

    private final LinearLayout wheels;

    public BasePickerView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        wheels = new LinearLayout(context);
        root.addView(wheels);
        // Only a 确定 button, unlike the library's picker, which also has a cancel one; closing the
        // dialog otherwise calls no listener.
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    protected NumberPicker addWheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    protected abstract void onSubmit();
}
