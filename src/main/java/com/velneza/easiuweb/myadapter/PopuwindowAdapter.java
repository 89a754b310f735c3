/*
 * Adapter that shows one string per row in a configurable layout. The public constructor uses
 * popuwindowitem and groupItem, while subclasses pass their own layout and TextView id.
 */
package com.velneza.easiuweb.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneza.easiuweb.R;

import java.util.List;

/**
 * 区县选择弹窗的列表（AddPhoneActivity、CarAlivenextActivity），每行一个区县名。
 */
public class PopuwindowAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private int layout;
	private int textId;

	public PopuwindowAdapter(Context context, List<String> list) {
		this(context, list, R.layout.popuwindowitem, R.id.groupItem);
	}

	/** One text a row, in the given row layout's TextView textId. */
	protected PopuwindowAdapter(Context context, List<String> list, int layout, int textId) {
		this.context = context;
		this.list = list;
		this.layout = layout;
		this.textId = textId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the row layout's own size
			// parameters.
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		// Looked up on every bind because no holder is kept; textId must name a TextView inside
		// layout.
		TextView textView = (TextView) convertView.findViewById(textId);
		textView.setText(list.get(position));
		return convertView;
	}

}
