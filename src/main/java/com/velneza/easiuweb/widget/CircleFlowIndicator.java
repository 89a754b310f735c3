/*
 * Works as ViewFlow's FlowIndicator. setViewFlow stores the flow and its width. onScrolled stores
 * the strip's scroll, already in adapter coordinates, and restarts the fade-out. onSwitched asks
 * for a new measure. onDraw draws getCount() inactive circles in a row. It then turns the stored
 * scroll, wrapped over that many pages, into an offset along the row for the active circle.
 */
package com.velneza.easiuweb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.velneza.easiuweb.R;

/**
 * One circle per banner page under a ViewFlow; the circle of the shown page is drawn in
 * activeColor and follows the finger while the strip scrolls. With fadeOut (ms) above 0 the
 * circles fade away that long after the last scroll.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	/**
	 * Pixel sizes. The XML constructor reads them from dimension attributes; the code-only
	 * constructor keeps 4, 4 and 12.
	 */
	private float radius = 4;
	private float activeRadius = 4;
	private float circleSeparation = 12;
	/**
	 * Milliseconds of inactivity before fading starts; 0 or less disables fading.
	 */
	private int fadeOutTime = 0;
	private boolean centered = false;
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	/**
	 * Last horizontal scroll from onScrolled, in adapter coordinates, where page n starts at n *
	 * flowWidth.
	 */
	private int currentScroll = 0;
	/**
	 * While this is 0, onDraw skips the offset math, so the active circle stays on the first
	 * position.
	 */
	private int flowWidth = 0;

	/**
	 * Fades the whole view to invisible over 500 ms, and setFillAfter keeps it invisible.
	 * clearAnimation in onScrolled shows it again.
	 */
	private final Runnable fadeOut = new Runnable() {
		public void run() {
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(500);
			animation.setFillAfter(true);
			startAnimation(animation);
		}
	};

	public CircleFlowIndicator(Context context) {
		super(context);
		// Code-only default: a white filled active circle and white stroked inactive circles.
		initColors(0xFFFFFFFF, 0xFFFFFFFF, STYLE_FILL, STYLE_STROKE);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		int activeType = a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL);
		int activeColor = a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF);
		int inactiveType = a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE);
		int inactiveColor = a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF);
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4.0f);
		activeRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, radius);
		circleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation,
				2 * radius + radius);
		fadeOutTime = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
		centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		a.recycle();
		initColors(activeColor, inactiveColor, activeType, inactiveType);
	}

	private void initColors(int activeColor, int inactiveColor, int activeType, int inactiveType) {
		mPaintInactive.setStyle(inactiveType == STYLE_FILL ? Style.FILL : Style.STROKE);
		mPaintInactive.setColor(inactiveColor);
		mPaintActive.setStyle(activeType == STYLE_FILL ? Style.FILL : Style.STROKE);
		mPaintActive.setColor(activeColor);
	}

	private int getCount() {
		// Before setViewFlow is called, 3 circles are drawn.
		return viewFlow != null ? viewFlow.getViewsCount() : 3;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count <= 0)
			return;
		float maxRadius = Math.max(radius, activeRadius);
		// x of the first centre, one maximum radius in from the left padding, so the larger circle
		// is not clipped.
		float leftPadding = getPaddingLeft() + maxRadius;
		if (centered) {
			// used is the distance from the first centre to the last. Example: width 100, no
			// padding, count 3, separation 12 gives used 24 and leftPadding 50 - 12 = 38, so
			// centres fall at 38, 50 and 62.
			float used = (count - 1) * circleSeparation;
			leftPadding = getPaddingLeft()
					+ (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f - used / 2.0f;
		}
		float cy = getPaddingTop() + maxRadius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(leftPadding + i * circleSeparation, cy, radius, mPaintInactive);
		}
		// Page the strip is on (wrapping over count pages) plus the fraction dragged towards the next.
		float cx = 0;
		if (flowWidth != 0) {
			// Computed in long so flowWidth * count cannot overflow int.
			long span = (long) flowWidth * count;
			// The double modulo maps any scroll, including a negative one, into [0, span).
			long pos = ((currentScroll % span) + span) % span;
			// Example: flowWidth 720, count 3, separation 12 gives span 2160. Scroll 1080 (halfway
			// from page 1 to 2) gives cx = 1080 * 12 / 720 = 18, between the centres at 12 and 24.
			// Scroll 2340 wraps to pos 180 and gives cx 3.
			cx = (pos * circleSeparation) / flowWidth;
			// Example with the values above: pos 1800 gives cx 30, which exceeds (3 - 1) * 12 =
			// 24, so cx becomes 24.
			if (cx > (count - 1) * circleSeparation) {
				// Between the last page and the first again: stay on the last circle.
				cx = (count - 1) * circleSeparation;
			}
		}
		canvas.drawCircle(leftPadding + cx, cy, activeRadius, mPaintActive);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			return specSize;
		}
		int count = getCount();
		// Width is both paddings, plus one full diameter of the larger circle, plus the centre
		// distances, plus 1 to cover the cast's truncation. Radius 4, count 3, separation 12 gives
		// 8 + 24 + 1 = 33.
		int result = (int) (getPaddingLeft() + getPaddingRight() + 2 * Math.max(radius, activeRadius)
				+ Math.max(count - 1, 0) * circleSeparation + 1);
		if (specMode == MeasureSpec.AT_MOST) {
			// Under AT_MOST the result is capped at the parent's limit; under UNSPECIFIED the
			// computed size is kept.
			result = Math.min(result, specSize);
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			return specSize;
		}
		// Example: radius 4 with no padding gives 8 + 1 = 9.
		int result = (int) (2 * Math.max(radius, activeRadius) + getPaddingTop() + getPaddingBottom() + 1);
		if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(result, specSize);
		}
		return result;
	}

	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		// The width is read immediately. If the flow has not been laid out yet it is 0, until the
		// next onScrolled reads it again.
		flowWidth = viewFlow.getWidth();
		// The circle count may differ from the default 3, so the width must be measured again.
		requestLayout();
		invalidate();
	}

	/**
	 * h already includes ViewFlow's adapter offset; the vertical and old values are not used.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv) {
		currentScroll = h;
		flowWidth = viewFlow.getWidth();
		// Each scroll cancels a pending or running fade, shows the circles again, and schedules a
		// new fade fadeOutTime ms later.
		if (fadeOutTime > 0) {
			clearAnimation();
			removeCallbacks(fadeOut);
			postDelayed(fadeOut, fadeOutTime);
		}
		invalidate();
	}

	/** The page count may have changed with the page: measure again. */
	public void onSwitched(View view, int position) {
		requestLayout();
		invalidate();
	}
}
