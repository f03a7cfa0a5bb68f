/*
 * A ViewGroup that places children left to right and starts a new line when the next child would
 * pass the right padding edge. setTags fills it with styled TextViews, each tagged with its index
 * and clicked back through this view. onMeasure and onLayout apply the same wrapping rule, one to
 * add up line widths and heights and one to place children, so both must change together. Taps
 * reach the listener as the tag's index.
 */
package com.brarevo.anbo.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarevo.anbo.util.ScreenUtil;

/**
 * 流式标签布局，子控件一行放不下时自动换行
 */
public class FlowLayout extends ViewGroup implements View.OnClickListener {
	/**
	 * Set once to 8dp in the constructor and used both between children on a line and between
	 * lines.
	 */
	private int spacing;// 标签之间的横向、纵向间距
	private OnItemClickListener onItemClickListener;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = ScreenUtil.dip2px(context, 8.0f);
	}

	/**
	 * 设置标签，每个标签一个TextView，点击时回调其下标
	 */
	public void setTags(String[] tags) {
		// Old tags are dropped first, so each call replaces the whole set and indices restart at
		// 0.
		removeAllViews();
		int padH = ScreenUtil.dip2px(getContext(), 12.0f);
		int padV = ScreenUtil.dip2px(getContext(), 5.0f);
		for (int i = 0; i < tags.length; i++) {
			TextView textView = new TextView(getContext());
			textView.setText(tags[i]);
			textView.setTextSize(13);
			textView.setTextColor(0xff666666);
			textView.setPadding(padH, padV, padH, padV);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(0xfff2f2f2);
			bg.setCornerRadius(ScreenUtil.dip2px(getContext(), 14.0f));
			textView.setBackground(bg);
			// The index is stored as the view's tag and read back in onClick to report the
			// position.
			textView.setTag(i);
			textView.setOnClickListener(this);
			addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: width 300, spacing 16, children 120, 120 and 80 wide. Line one grows to 120,
		// then 120 + 16 + 120 = 256. The third gives 256 + 16 + 80 = 352 > 300, so width becomes
		// 256 and the 80-wide child starts line two.
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0, lineHeight = 0;
		int width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Wrap when this child would pass the right edge; the first child of a line always
			// stays on it.
			if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
				width = Math.max(width, lineWidth);
				height += lineHeight + spacing;
				lineWidth = w;
				lineHeight = h;
			} else {
				lineWidth += lineWidth > 0 ? spacing + w : w;
				lineHeight = Math.max(lineHeight, h);
			}
		}
		// The last line is never closed inside the loop, so its width and height are added here;
		// padding is added back after being taken off maxWidth.
		width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int right = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Same wrapping rule as onMeasure.
			if (x > getPaddingLeft() && x + w > right) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	@Override
	public void onClick(View v) {
		if (onItemClickListener != null) {
			onItemClickListener.onTagClick((int) v.getTag());
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void onTagClick(int position);
	}
}
