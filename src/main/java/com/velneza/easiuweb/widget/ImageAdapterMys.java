package com.velneza.easiuweb.widget;

import java.util.List;

import android.content.Context;

/**
 * The home page's banner adapter: the same as ImageAdapterMy.
 */
public class ImageAdapterMys extends ImageAdapterMy {

	public ImageAdapterMys(Context context, List<String> imageUrls) {
		super(context, imageUrls);
	}
}
