package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Stand-in for WheelPicker (com.aigestudio.wheelpicker), which no registry serves: a wheel of texts
 * on Android's NumberPicker. It reports the shown item through onWheelSelected when the listener is
 * set, when the items change and whenever the user turns it.
 */
public abstract class AbstractWheelPicker extends NumberPicker {
    protected OnWheelChangeListener listener;

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener((picker, oldVal, newVal) -> notifySelected());
    }

    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
        notifySelected();
    }

    protected void notifySelected() {
        String[] items = getDisplayedValues();
        if (listener != null && items != null) {
            listener.onWheelSelected(getValue(), items[getValue()]);
        }
    }
}
