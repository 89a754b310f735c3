/*
 * Toggle drawn entirely in onDraw: CompoundButton keeps the checked state and flips it on click,
 * and each draw reads isChecked. The size comes from the bmWidth and bmHeight styleable
 * attributes, 50 by 28 dp when unset, plus padding.
 */
package com.velneza.easiuweb.xlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.velneza.easiuweb.R;

/**
 * On/off switch: a click toggles it (CompoundButton). Drawn as a rounded track, green when on and
 * grey when off, with a white knob at the right (on) or left (off). bmWidth/bmHeight give its size.
 */
public class SwitchButton extends CompoundButton {
	private float bmWidth;
	private float bmHeight;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
		// getDimension returns pixels, so the 50 dp fallback is 150 px at density 3.
		bmWidth = a.getDimension(R.styleable.SwitchButton_bmWidth, 50 * density);
		bmHeight = a.getDimension(R.styleable.SwitchButton_bmHeight, 28 * density);
		a.recycle();
		// Without this a tap never reaches CompoundButton's toggle.
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) bmWidth + getPaddingLeft() + getPaddingRight();
		int height = (int) bmHeight + getPaddingTop() + getPaddingBottom();
		// resolveSize keeps the wanted size under UNSPECIFIED, caps it under AT_MOST and takes the
		// parent's size under EXACTLY.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Half the inner height makes the track ends semicircles and is the knob radius; a 28 px
		// track gives r = 14.
		float r = height / 2;
		mRect.set(left, top, left + width, top + height);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(isChecked() ? 0xFF4CD964 : 0xFFCCCCCC);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		float knobX = isChecked() ? left + width - r : left + r;
		mPaint.setColor(0xFFFFFFFF);
		// The knob centre sits r in from the chosen end, drawn 2 px smaller so a rim of track
		// shows.
		canvas.drawCircle(knobX, top + r, r - 2, mPaint);
	}
}
