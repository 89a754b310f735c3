/*
 * Lists MyCard entries, one row each, with every card's items shown in an embedded grid through
 * MycardAdapter. Rows are recycled through a ViewHolder stored as the view's tag. Tapping a row
 * opens SelectActivity for cards of type "sxcard" and BuyCardActivity for all others, passing card
 * fields as intent extras.
 */
package com.velneza.easiuweb.myadapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.CardItem;
import com.velneza.easiuweb.cla.MyCard;
import com.velneza.easiuweb.ui.BuyCardActivity;
import com.velneza.easiuweb.ui.SelectActivity;
import com.velneza.easiuweb.widget.NoScrollGridView;

import java.util.List;

public class MyCardListView extends BaseAdapter {

	private List<MyCard> list;
	private Context context;

	public MyCardListView(Context context, List<MyCard> list) {

		this.context = context;
		this.list = list;
	}

	class ViewHolder {
		RelativeLayout layout;
		NoScrollGridView gridView;
		TextView nameTextView, numberTextView, dizhi, mobile, lxr;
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
		// Inflates and caches child views only for a new row; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycarditem, null, false);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.buycard);
			holder.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.gridView1);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.name);
			holder.numberTextView = (TextView) convertView
					.findViewById(R.id.number);
			holder.dizhi = (TextView) convertView.findViewById(R.id.dizhi);
			holder.mobile = (TextView) convertView.findViewById(R.id.shouji);
			holder.lxr = (TextView) convertView.findViewById(R.id.lxr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A new MycardAdapter is built on every bind, so the grid shows this position's items even
		// when the row is recycled.
		if (holder.gridView != null) {

			List<CardItem> arrayListForEveryGridView = list.get(position).getItems();

			MycardAdapter gridViewAdapter = new MycardAdapter(context,
					arrayListForEveryGridView);
			holder.gridView.setAdapter(gridViewAdapter);
		}

		// The listener is set again on each bind because a recycled row's earlier listener
		// captured a different position.
		holder.layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// equals is called on getCardtype(), so a null card type throws here. For "sxcard"
				// the "maccode" extra carries the card type itself, not the card number.
				if (list.get(position).getCardtype().equals("sxcard")) {
					Intent intentsuixin = new Intent(context,
							SelectActivity.class);

					// NEW_TASK lets startActivity work when context is not an Activity.
					intentsuixin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentsuixin.putExtra("maccode", list.get(position)
							.getCardtype());

					context.startActivity(intentsuixin);
				} else {
					// BuyCardActivity gets the card number under "Maccode" with a capital M, the
					// name as "title", getCardjg() as "cardprice" and an empty "selxm".
					Intent intent1 = new Intent(context, BuyCardActivity.class);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.putExtra("Maccode", list.get(position)
							.getCardnumber());
					intent1.putExtra("title", list.get(position).getName());
					intent1.putExtra("cardprice", list.get(position)
							.getCardjg());
					intent1.putExtra("selxm", "");
					context.startActivity(intent1);
				}
			}

		});
		// Text is set on every bind, overwriting what a recycled row showed before.
		holder.nameTextView.setText(list.get(position).getName());
		holder.numberTextView.setText(list.get(position).getCardnumber());
		holder.lxr.setText("联系人：" + list.get(position).getCardname());
		holder.mobile.setText("手    机：" + list.get(position).getCardphone());
		holder.dizhi.setText("地    址：" + list.get(position).getCarddizhi());
		return convertView;
	}

}
