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
 * 点评页的服务项格子（DeepAccessActivity）。每格一个文字；选中状态由页面切换格子背景 border1/border3。
 */
public class DeepAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public DeepAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_deepclean, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textview);
		textView.setText(list.get(position));
		return convertView;
	}

}
