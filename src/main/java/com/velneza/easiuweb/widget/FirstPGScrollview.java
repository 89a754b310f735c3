/*
 * Scroll view that tracks each touch gesture's drag from its down point and lets mostly horizontal
 * drags pass through to child views.
 */
package com.velneza.easiuweb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 横向滑动距离大于纵向时不拦截触摸事件，交给子视图处理
 */
public class FirstPGScrollview extends ScrollView {
	private float xDistance, yDistance, xLast, yLast;
	private float xStart, yStart;
	public FirstPGScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	public FirstPGScrollview(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	public FirstPGScrollview(Context context) {
		super(context);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            xDistance = yDistance = 0f;
	            xStart = ev.getX();
	            yStart = ev.getY();
	            break;
	        case MotionEvent.ACTION_MOVE:
	            xLast = ev.getX();
	            yLast = ev.getY();
	            // Each move adds its offset from the down point, not from the previous move: from
	            // (0,0), moves to (10,3) then (12,8) give totals x 22, y 11.
	            xDistance += Math.abs(xLast - xStart);
	            yDistance += Math.abs(yLast - yStart);
	            if (xDistance > yDistance)
	                return false;
	    }
	    // Ties, vertical-dominant moves and all other actions use ScrollView's own interception.
	    return super.onInterceptTouchEvent(ev);
	}
}
