package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

import java.util.Locale;

/**
 * Stand-in for WheelPicker (com.aigestudio.wheelpicker), which no registry serves: a date wheel on
 * Android's DatePicker. It reports the shown date as "yyyy-MM-dd" through onWheelSelected (index
 * -1) when the listener is set and whenever the date changes.
 */
public class WheelDatePicker extends DatePicker {
    private AbstractWheelPicker.OnWheelChangeListener listener;

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnDateChangedListener((view, year, month, day) -> notifySelected());
    }

    /**
     * DatePicker 用自己的字号，这里不改
     */
    public void setTextSize(int size) {
    }

    /**
     * DatePicker 用自己的字号，这里不改
     */
    public void setLabelTextSize(float size) {
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
        notifySelected();
    }

    /**
     * @param month 1-12
     */
    public void setCurrentDate(int year, int month, int day) {
        updateDate(year, month - 1, day);
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onWheelSelected(-1, String.format(Locale.CHINA, "%04d-%02d-%02d", getYear(), getMonth() + 1, getDayOfMonth()));
        }
    }
}
