/*
 * GridView subclass that adds no behavior of its own; its three constructors only pass their
 * arguments to the matching GridView constructors.
 */
package com.velneza.easiuweb.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class Mygridviews extends GridView {

	public Mygridviews(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	public Mygridviews(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

	public Mygridviews(Context context) {
		super(context);
	}
}
