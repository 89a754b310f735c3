/*
 * Adapter that draws one guanjiacard row per MyCard with the card's name and number, and ticks the
 * row whose index equals selected. The activity passed in is given the result and finished when a
 * row is tapped.
 */
package com.velneza.easiuweb.myadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.MyCard;

import java.util.List;

/**
 * 选择管家卡（SelectOrderActivity）。当前选中的卡带勾；点击一张卡后把 position 和卡名以 resultCode 5 返回并关闭页面。
 */
public class OrderAdapter extends BaseAdapter {

	private Context context;
	private List<MyCard> list;
	private Activity activity;
	/**
	 * Index into list of the card to tick, fixed at construction; any value outside 0..size-1,
	 * such as -1, ticks no row.
	 */
	private int selected;

	public OrderAdapter(Context context, List<MyCard> list, Activity activity,
			int selected) {
		this.context = context;
		this.list = list;
		this.activity = activity;
		this.selected = selected;
	}

	class ViewHolder {
		TextView name, number;
		ImageView check;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.guanjiacard, null, false);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.check = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		holder.number.setText("卡号：" + list.get(position).getCardnumber());
		// Both branches are needed, because a recycled row may still show the tick from the
		// position it held before.
		if (position == selected) {
			holder.check.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the tick's space, so ticked and unticked rows line
			// up.
			holder.check.setVisibility(View.INVISIBLE);
		}
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// This is the card's index in the list given to this adapter, so the caller must
				// read it against that same list order.
				intent.putExtra("position", position);
				intent.putExtra("name", list.get(position).getName());
				activity.setResult(5, intent);
				activity.finish();
			}
		});
		return convertView;
	}

}
