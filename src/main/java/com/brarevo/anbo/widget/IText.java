/*
 * Draws a bitmap from the layout's src attribute, scaled into a square, above a single line of
 * text, with both centred horizontally. The constructor reads the attributes and builds the paint.
 * onMeasure sizes the view from the image width, the gap and the font metrics. onSizeChanged
 * places the image square, and onDraw paints the bitmap and then the text at the same offsets
 * onMeasure used.
 */
package com.brarevo.anbo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brarevo.anbo.R;

/**
 * 上面是图片下面是文本的widget，可以通过布局文件设定图片来源
 */
public class IText extends View {

	/**
	 * image width
	 */
	private int imageWidth;

	/**
	 * space between image and text
	 */
	private int space;

	/**
	 * tips' text
	 */
	private String text;

	/**
	 * color of tips' text
	 */
	private int textColor;

	/**
	 * size of text
	 */
	private int textSize;

	/**
	 * Paint
	 */
	private Paint paint;

	/**
	 * bitmap obj
	 */
	private Bitmap bitmap;

	/**
	 * the frame of image
	 */
	private Rect imgRect;

	public IText(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public IText(Context context) {
		this(context, null);
	}

	public IText(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		TypedArray typeArry = context.obtainStyledAttributes(attr,
				R.styleable.IText, defStyle, 0);
		// styleable indices: 0 src, 1 imageWidth, 2 space, 3 text, 4 textSize, 5 textColor
		imageWidth = typeArry.getDimensionPixelSize(1, 0);
		space = typeArry.getDimensionPixelSize(2, 0);
		int imgId = typeArry.getResourceId(0, 0);
		text = typeArry.getString(3);
		// Without the attribute the text is empty, so measuring and drawing still work.
		if (text == null)
			text = "";
		textColor = typeArry.getColor(5, 0xFF000000);
		textSize = typeArry.getDimensionPixelSize(4, 18);

		// The resource is decoded once here; onDraw later scales it into imgRect whatever its
		// pixel size.
		bitmap = BitmapFactory.decodeResource(getResources(), imgId);

		typeArry.recycle();
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		imgRect = new Rect();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A square of side imageWidth, top-aligned and centred; e.g. a view width of 100 and
		// imageWidth 48 give left 26, right 74 and bottom 48.
		imgRect.set(getWidth() / 2 - imageWidth / 2, 0, getWidth() / 2
				+ imageWidth / 2, imageWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthM = 0;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			widthM = widthSize;
		} else {
			// Without an exact width the view is as wide as the wider of image and text; the
			// height spec is not read at all.
			widthM = (int) Math.max(imageWidth, paint.measureText(text));
		}
		// 文本绘制起点
		int textStartY = imageWidth + space;
		// 文本y方向最佳长度
		int textBestHeight = (int) (textStartY + paint.descent() - paint
				.ascent());
		setMeasuredDimension(widthM, textBestHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bitmap, null, imgRect, null);

		float textStartX = getWidth() / 2 - paint.measureText(text) / 2.0f;
		// The baseline sits one ascent below the image plus the gap, so glyph tops start at
		// imageWidth + space; with the numbers above that is 70.
		float textBaseY = imageWidth + space - paint.ascent();

		canvas.drawText(text, textStartX, textBaseY, paint);
	}
}
