/*
 * Adapter that draws one selectcleanitem row per CleanItem and reuses rows through a ViewHolder.
 * The activity passed in is the one whose result is set, and it is finished when a row is tapped.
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
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.CleanItem;

import java.util.List;

/**
 * 清洗项目列表（SelectCleanActivity）。点击一项后把 fieldcode、name、price 以 resultCode 2 返回给调用者并关闭页面。
 */
public class CleanAdapter extends BaseAdapter {

	private Context context;
	private List<CleanItem> list;
	private Activity activity;

	public CleanAdapter(Context context, List<CleanItem> list, Activity activity) {
		this.context = context;
		this.list = list;
		this.activity = activity;
	}

	class ViewHolder {
		TextView name, price;
	}

	@Override
	public int getCount() {
		// The list is read on every call and must not be null.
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
		// A recycled row already carries its holder as a tag, so findViewById runs only when a row
		// is first inflated.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.selectcleanitem, null, false);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		// The price is shown with 元 appended, e.g. "80" becomes "80元"; the result extra keeps the
		// bare string.
		holder.price.setText(list.get(position).getPrice() + "元");
		// The listener is set on every bind, so a recycled row reports its current position and
		// not the one it was first made for.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CleanItem item = list.get(position);
				Intent intent = new Intent();
				intent.putExtra("fieldcode", item.getFieldcode());
				intent.putExtra("name", item.getName());
				intent.putExtra("price", item.getPrice());
				activity.setResult(2, intent);
				activity.finish();
			}
		});
		return convertView;
	}

}
