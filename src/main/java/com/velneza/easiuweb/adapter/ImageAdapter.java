package com.velneza.easiuweb.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.velneza.easiuweb.widget.ImageAdapterMy;
import com.velneza.easiuweb.widget.ViewFlow;

/**
 * Banner adapter set before the banner URLs arrive: the same as ImageAdapterMy, a null list
 * standing for no images yet (the strip stays empty). The ViewFlow it is made for is not needed.
 */
public class ImageAdapter extends ImageAdapterMy {

	public ImageAdapter(ViewFlow viewFlow, Context context, List<String> imageUrls) {
		super(context, imageUrls == null ? new ArrayList<String>() : imageUrls);
	}
}
