package com.velneza.easiuweb.widget;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velneza.easiuweb.R;

/**
 * Banner adapter for a ViewFlow: endless (Integer.MAX_VALUE positions) over the image URLs, position
 * p showing URL p % size, each loaded through the ImageLoader that ExitAppliation initialises.
 * An empty list gives no positions.
 */
public class ImageAdapterMy extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> imageUrls;

	public ImageAdapterMy(Context context, List<String> imageUrls) {
		this.mInflater = LayoutInflater.from(context);
		this.imageUrls = imageUrls;
	}

	public int getCount() {
		return imageUrls.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return imageUrls.get(position % imageUrls.size());
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imgView);
		ImageLoader.getInstance().displayImage(imageUrls.get(position % imageUrls.size()), imageView);
		return convertView;
	}
}
