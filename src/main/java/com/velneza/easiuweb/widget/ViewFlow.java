/*
 * Keeps a window of adapter views as full-width children, laid out side by side. mLoadedViews
 * lists them in child order. mCurrentBufferIndex is the shown view's index in that list, and
 * mCurrentAdapterIndex is its adapter position. A swipe or the auto-flow Handler calls
 * snapToScreen, which starts a Scroller. computeScroll drives the Scroller, and when it ends,
 * postViewSwitched moves both indexes. fillBuffer then reloads the window, and setVisibleView
 * jumps onto the new child without animation. Every scroll change reaches the FlowIndicator in
 * adapter coordinates.
 */
package com.velneza.easiuweb.widget;

import java.util.LinkedList;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.velneza.easiuweb.R;

/**
 * Banner strip: shows one adapter view at a time, the neighbours laid out left and right of it.
 * A finger swipe moves one page; startAutoFlowTimer moves one page forward every timeSpan ms.
 * mSideBuffer views are kept loaded on each side of the shown one; the callers also set it to the
 * number of banner images, and the indicator draws that many circles (getViewsCount).
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Pixels per second. A faster lift moves one page in the fling's direction, however little the
	 * strip was dragged.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int MSG_FLOW = 1;

	/**
	 * Kept in the same order as the children, because makeAndAddView inserts at child index 0 or
	 * at the end to match addFirst or addLast.
	 */
	private LinkedList<View> mLoadedViews = new LinkedList<View>();
	/**
	 * Child index of the shown view, so that view sits at x = mCurrentBufferIndex * width.
	 */
	private int mCurrentBufferIndex;
	private int mCurrentAdapterIndex;
	/**
	 * Also settable through the XML attribute sidebuffer, which has the same default of 2.
	 */
	private int mSideBuffer = 2;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private int mTouchSlop;
	private int mMaximumVelocity;
	/**
	 * Child index the strip rests on. mNextScreen holds the target of a running snap, or
	 * INVALID_SCREEN otherwise, which tells computeScroll that a snap has just ended.
	 */
	private int mCurrentScreen;
	private int mNextScreen = INVALID_SCREEN;
	private Adapter mAdapter;
	private FlowIndicator mIndicator;
	/**
	 * Target screen minus current screen; postViewSwitched shifts both indexes by this amount.
	 */
	private int mLastScrollDirection;

	private long timeSpan = 3000;
	private boolean mAutoFlow = false;
	/**
	 * Bound to the thread that creates the view. Each MSG_FLOW snaps one page forward and
	 * schedules the next, so the loop runs until the messages are removed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With no adapter or an empty one, no new message is sent. Auto flow then stays
			// stopped until startAutoFlowTimer is called again.
			if (msg.what == MSG_FLOW && mAdapter != null && mAdapter.getCount() > 0) {
				// If a snap is still animating, snapToScreen returns at once and this tick moves
				// nothing; the next tick is still scheduled.
				snapToScreen(mCurrentScreen + 1);
				sendEmptyMessageDelayed(MSG_FLOW, timeSpan);
			}
		}
	};

	/**
	 * Receives page switches: view is the view now shown, position its adapter position.
	 */
	public static interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
		a.recycle();
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		// Distance a finger must travel horizontally before the movement counts as a drag.
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/** Milliseconds between two automatic page moves. */
	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	/** Moves one page forward every timeSpan ms, pausing while a finger is down. */
	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing first means repeated calls leave one pending message, not several loops.
		handler.removeMessages(MSG_FLOW);
		handler.sendEmptyMessageDelayed(MSG_FLOW, timeSpan);
	}

	/** Views kept loaded on each side; also the page count the indicator shows. */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		// The indicator only remeasures to show the new count. The loaded window is not refilled
		// here; the new size applies at the next setSelection or page switch.
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
		}
	}

	/** Number of pages the indicator shows (the side buffer, set by the callers to the image count). */
	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		// setViewFlow reads this view's width at once. Before layout that width is 0, so the
		// indicator's active circle stays at the start until the first scroll.
		mIndicator.setViewFlow(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child is forced to exactly this view's width; the height spec is passed on
		// unchanged.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(childWidthSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mScroller.forceFinished(true);
		// Keeps the current child aligned after a resize. For example, screen 2 at a new width of
		// 720 gives scrollX 1440. Any running snap is cut short.
		scrollTo(mCurrentScreen * w, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed left to right from 0, so child i starts at i * width; GONE children
		// take no space. Scrolling picks which child is visible.
		int childLeft = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0)
			return false;
		// Returns true once a drag starts, which takes the rest of the gesture away from the
		// children.
		return handleTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0)
			return false;
		// Returns true whenever there are children, so this view keeps receiving the rest of the
		// gesture.
		handleTouch(ev);
		return true;
	}

	/** Returns true while the finger drags the strip. */
	private boolean handleTouch(MotionEvent ev) {
		// One tracker per gesture; endTouch recycles it.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		final float x = ev.getX();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			// Auto flow pauses while the finger is down; endTouch schedules it again.
			handler.removeMessages(MSG_FLOW);
			break;

		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(x - mLastMotionX);
			// The drag starts only after the finger moves more than the slop. mLastMotionX is
			// reset so the slop distance itself is not scrolled.
			if (mTouchState != TOUCH_STATE_SCROLLING && xDiff > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = x;
				if (getParent() != null) {
					// Once dragging, an enclosing scrollable parent must not take over the
					// gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				// Positive when the finger moves left, which scrolls toward later children.
				final int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				final int scrollX = getScrollX();
				if (deltaX < 0) {
					if (scrollX > 0) {
						// Clamped so scrollX never goes below 0. Example: scrollX 30 and deltaX
						// -50 scroll by -30.
						scrollBy(Math.max(-scrollX, deltaX), 0);
					}
				} else if (deltaX > 0) {
					// Room left before the last child's right edge meets this view's right edge.
					// Example: 5 children of width 720 give right = 3600; with scrollX 2800 and
					// width 720, 80 px remain.
					final int availableToScroll = getChildAt(getChildCount() - 1).getRight()
							- scrollX - getWidth();
					if (availableToScroll > 0) {
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				// Units of 1000 give pixels per second, capped at the system's maximum fling
				// velocity.
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				// Positive velocity means the finger moved right, so the previous screen is shown.
				if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
					snapToScreen(mCurrentScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
					snapToScreen(mCurrentScreen + 1);
				} else {
					// A slow lift settles on whichever screen is nearest.
					snapToDestination();
				}
			}
			endTouch();
			break;

		case MotionEvent.ACTION_CANCEL:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				// A cancelled drag has no usable velocity, so it settles on the nearest screen.
				snapToDestination();
			}
			endTouch();
			break;
		}
		return mTouchState == TOUCH_STATE_SCROLLING;
	}

	private void endTouch() {
		mTouchState = TOUCH_STATE_REST;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		// Auto flow resumes a full timeSpan after the finger lifts.
		if (mAutoFlow) {
			handler.removeMessages(MSG_FLOW);
			handler.sendEmptyMessageDelayed(MSG_FLOW, timeSpan);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// Scroll in adapter coordinates: page n starts at n * width.
			int offset = (mCurrentAdapterIndex - mCurrentBufferIndex) * getWidth();
			mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
		}
	}

	private void snapToDestination() {
		final int screenWidth = getWidth();
		// Adding half a width rounds to the nearest screen. Example: width 720 and scrollX 1100
		// give (1100 + 360) / 720 = 2.
		final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
		snapToScreen(whichScreen);
	}

	private void snapToScreen(int whichScreen) {
		// A request that arrives while a snap is still animating is dropped.
		if (!mScroller.isFinished())
			return;
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mLastScrollDirection = whichScreen - mCurrentScreen;
		mNextScreen = whichScreen;
		final int newX = whichScreen * getWidth();
		final int delta = newX - getScrollX();
		// The duration is 2 ms per pixel, so a full 720 px page takes 1440 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		// The redraw calls computeScroll, which drives the animation frame by frame.
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			// Clamped again because the number of children may have changed since the snap
			// started.
			mCurrentScreen = Math.max(0, Math.min(mNextScreen, getChildCount() - 1));
			mNextScreen = INVALID_SCREEN;
			postViewSwitched(mLastScrollDirection);
		}
	}

	/** Jumps (without animation) to the loaded view at indexInBuffer. */
	private void setVisibleView(int indexInBuffer) {
		mCurrentScreen = Math.max(0, Math.min(indexInBuffer, getChildCount() - 1));
		mScroller.forceFinished(true);
		int x = mCurrentScreen * getWidth();
		// scrollTo reports a change only when x moves. When x stays the same, onScrollChanged is
		// called directly so the indicator still receives the new adapter offset.
		if (x != getScrollX())
			scrollTo(x, 0);
		else
			onScrollChanged(x, 0, x, 0);
		invalidate();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		mAdapter = adapter;
		// Only setSelection reloads views. No data-set observer is registered, so adapter changes
		// appear only after another setSelection.
		setSelection(initialPosition);
	}

	@Override
	public View getSelectedView() {
		// Null until an adapter view has been loaded.
		return (mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null);
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	/** Shows the adapter view at position, loading mSideBuffer views on each side of it. */
	@Override
	public void setSelection(int position) {
		mNextScreen = INVALID_SCREEN;
		mScroller.forceFinished(true);
		mLoadedViews.clear();
		removeAllViewsInLayout();
		// With no adapter or an empty one, the strip stays without children, and the touch
		// handlers then ignore events.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			requestLayout();
			invalidate();
			return;
		}
		// Clamped into range, so -3 becomes 0 and a position past the end becomes the last item.
		position = Math.max(position, 0);
		position = Math.min(position, mAdapter.getCount() - 1);

		// Starts with only the chosen view at buffer index 0. fillBuffer then adds neighbours and
		// raises mCurrentBufferIndex for each view it puts in front.
		mLoadedViews.addLast(makeAndAddView(position, true));
		mCurrentBufferIndex = 0;
		mCurrentAdapterIndex = position;
		fillBuffer();
		requestLayout();
		setVisibleView(mCurrentBufferIndex);
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
		}
	}

	/** Moves the loaded window one page after a finished snap (direction > 0: forward). */
	private void postViewSwitched(int direction) {
		// A snap back to the same screen changes nothing.
		if (direction == 0)
			return;
		// Example with mSideBuffer 2: adapter 10 at buffer 2, swiped forward, becomes 11 at buffer
		// 3. fillBuffer then drops view 8, returning the index to 2, and appends view 13.
		mCurrentAdapterIndex += direction;
		mCurrentBufferIndex += direction;
		fillBuffer();
		requestLayout();
		setVisibleView(mCurrentBufferIndex);
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
		}
	}

	/**
	 * Keeps exactly the views from mCurrentAdapterIndex - mSideBuffer to mCurrentAdapterIndex +
	 * mSideBuffer (within the adapter) loaded, dropping and adding at both ends.
	 */
	private void fillBuffer() {
		// Adapter position of the first loaded view; last is that of the final one.
		int first = mCurrentAdapterIndex - mCurrentBufferIndex;
		int last = first + mLoadedViews.size() - 1;
		// Example: after moving to adapter 11 with side buffer 2, first is 8, which is below 9, so
		// view 8 is dropped.
		while (first < mCurrentAdapterIndex - mSideBuffer) {
			removeViewInLayout(mLoadedViews.removeFirst());
			first++;
			mCurrentBufferIndex--;
		}
		// first > 0 stops at adapter position 0, so near the start fewer than mSideBuffer views
		// sit on the left.
		while (first > 0 && first > mCurrentAdapterIndex - mSideBuffer) {
			first--;
			mLoadedViews.addFirst(makeAndAddView(first, false));
			mCurrentBufferIndex++;
		}
		while (last > mCurrentAdapterIndex + mSideBuffer) {
			removeViewInLayout(mLoadedViews.removeLast());
			last--;
		}
		// Stops at the adapter's last item, so near the end fewer views sit on the right.
		while (last < mAdapter.getCount() - 1 && last < mCurrentAdapterIndex + mSideBuffer) {
			last++;
			mLoadedViews.addLast(makeAndAddView(last, true));
		}
	}

	private View makeAndAddView(int position, boolean addToEnd) {
		// convertView is null, so the adapter creates a fresh view every time; removed views are
		// not reused.
		View child = mAdapter.getView(position, null, this);
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			// Used when the adapter's view has no layout params: fill the parent in both
			// directions.
			p = new AdapterView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Index -1 appends and 0 prepends, matching the list's order. The true flag adds the view
		// without requesting layout, so callers follow with requestLayout.
		addViewInLayout(child, addToEnd ? -1 : 0, p, true);
		return child;
	}
}
