/*
 * A switch-style toggle drawn on a canvas. When on it shows a filled rounded track with a white
 * knob at the right; when off it shows an outlined track with an outlined knob at the left.
 * Colours, stroke width and the start state come from attributes or setData. Each click flips the
 * state through setIsOn, which redraws and notifies the listener. The drawing rectangle and the
 * width and height fields are taken from the measured size on the first draw and reused after
 * that.
 */
package com.brarevo.anbo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brarevo.anbo.R;

public class MyToggleButton extends View implements View.OnClickListener {

	private boolean isOn;
	private int openColor;
	private int closeColor;
	private int strokeWidth;

	private int width = 42, height = 24;
	private Paint paint;
	private RectF rect;

	private OnToggleChangeListener onToggleChangeListener;

	public MyToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
		TypedArray ty = context.obtainStyledAttributes(attrs,
				R.styleable.MyToggleButton, defStyleAttr, 0);
		// styleable indices: 0 openColor, 1 closeColor, 2 isOn, 3 strokeWidth
		openColor = ty.getColor(0, 0xFF04ADE5);
		closeColor = ty.getColor(1, 0xFFC6C6C6);
		// The default stroke of 4 is taken as pixels, not dp.
		strokeWidth = ty.getDimensionPixelSize(3, 4);
		isOn = ty.getBoolean(2, false);
		ty.recycle();
	}

	public MyToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyToggleButton(Context context) {
		this(context, null);
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		setOnClickListener(this);
	}

	public boolean isOn() {
		return isOn;
	}

	public void setIsOn(boolean isOn) {
		this.isOn = isOn;
		invalidate();
		if (onToggleChangeListener != null) {
			onToggleChangeListener.onChange(isOn);
		}
	}

	/**
	 * Unlike setIsOn, this neither calls invalidate nor notifies the listener, so the new look
	 * appears only at the next redraw.
	 */
	public void setData(int openColor, int closeColor, boolean isOn) {
		this.openColor = openColor;
		this.closeColor = closeColor;
		this.isOn = isOn;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthM = 0;
		int heightM = 0;
		if (widthMode == MeasureSpec.EXACTLY) {
			widthM = widthSize;
		} else {
			// Anything but EXACTLY falls back to 42 × 24 dp. For example, at density 2 that is 84
			// × 48 px. The literals stay in dp; width and height hold pixels once drawn.
			widthM = dp2px(42);
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			heightM = heightSize;
		} else {
			heightM = dp2px(24);
		}

		setMeasuredDimension(widthM, heightM);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// These are computed once, so a later change in measured size does not update rect, width
		// or height.
		if (rect == null) {
			width = getMeasuredWidth();
			height = getMeasuredHeight();
			rect = new RectF(0, 0, width, height);
		}
		if (isOn) {
			drawOn(canvas);
		} else {
			drawOff(canvas);
		}
	}

	private void drawOn(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(openColor);
		// A corner radius of half the height gives fully round ends; e.g. at 84 × 48 with stroke 4
		// the knob sits at (60, 24) with radius 20, a 4 px margin inside the track.
		canvas.drawRoundRect(rect, height / 2, height / 2, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(width - height / 2, height / 2, height / 2
				- strokeWidth, paint);
	}

	private void drawOff(Canvas canvas) {
		paint.setColor(closeColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		// The track is inset by half the stroke so the outline stays inside the view; at 84 × 48
		// with stroke 4 it runs from (2, 2) to (82, 46), and the knob centre is (24, 24) with
		// radius 22.
		RectF rectF = new RectF(strokeWidth / 2, strokeWidth / 2, width
				- strokeWidth / 2, height - strokeWidth / 2);
		canvas.drawRoundRect(rectF, height / 2, height / 2, paint);
		canvas.drawCircle(height / 2, height / 2, height / 2 - strokeWidth / 2,
				paint);
	}

	private int dp2px(int dp) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; e.g. 24 dp at density 1.33 is
		// 31.92, which becomes 32.
		return (int) (dp * scale + 0.5d);
	}

	@Override
	public void onClick(View v) {
		// The toggle goes through setIsOn, so each click redraws the view and fires the listener.
		if (isOn) {
			setIsOn(false);
		} else {
			setIsOn(true);
		}
	}

	public void setOnToggleChangeListener(OnToggleChangeListener listener) {
		this.onToggleChangeListener = listener;
	}

	public interface OnToggleChangeListener {
		void onChange(boolean isOn);
	}
}
