/*
 * Wraps a WheelDatePicker in a bottom dialog with cancel and ok buttons. The dialog registers
 * itself as the picker's change listener, so onWheelSelected caches the latest position and text.
 * A tap on ok hands those cached values to the OnOkListener before the dialog closes, while cancel
 * only closes it. setCurrentDate passes a date straight to the picker.
 */
package com.brarevo.anbo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.brarevo.anbo.R;

/**
 * 日期选择器
 *
 */
public class WheelDateDialog extends Dialog implements View.OnClickListener, AbstractWheelPicker.OnWheelChangeListener {

    private WheelDatePicker picker;
    private int index;
    private String data;
    private OnOkListener onOkListener;

    public WheelDateDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_wheel_date, null);
        picker = (WheelDatePicker) view.findViewById(R.id.wheel_wheel);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.x45);
        int labelSize = context.getResources().getDimensionPixelSize(R.dimen.x35);
        picker.setTextSize(textSize);
        // The label size is the x35 dimension divided by 1.5, so 30 px becomes 20 px.
        picker.setLabelTextSize(labelSize * 1.0f / 1.5f);
        picker.setOnWheelChangeListener(this);

        TextView cancel = (TextView) view.findViewById(R.id.wheel_cancel);
        TextView ok = (TextView) view.findViewById(R.id.wheel_ok);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);

        // Requested before setContentView, which the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        initWindow(getWindow());
    }

    private void initWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Gives light dimming of the screen behind the dialog, on a scale where 0 is none and 1 is
        // fully dark.
        params.dimAmount = 0.2f;

        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Any click whose id is not wheel_ok, which here means cancel, skips the callback but
        // still dismisses.
        if (v.getId() == R.id.wheel_ok) {
            if (onOkListener != null) {
                onOkListener.onOk(index, data);
            }
        }

        dismiss();
    }

    @Override
    public void onWheelScrolling(float deltaX, float deltaY) {

    }

    @Override
    public void onWheelSelected(int position, String data) {
        // Until this runs, index stays 0 and data stays null, and those are the values ok would
        // report.
        this.data = data;
        this.index = position;
    }

    @Override
    public void onWheelScrollStateChanged(int state) {

    }

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    public void setCurrentDate(int year, int month, int day) {
        picker.setCurrentDate(year, month, day);
    }

    public interface OnOkListener {
        void onOk(int index, String data);
    }
}
