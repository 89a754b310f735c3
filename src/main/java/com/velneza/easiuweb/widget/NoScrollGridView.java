package com.velneza.easiuweb.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velneza.easiuweb.xlistview.Mygridviews;

/**
 * A grid that is as tall as all its rows, so it can sit inside a list row or a ScrollView.
 */
public class NoScrollGridView extends Mygridviews {

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
