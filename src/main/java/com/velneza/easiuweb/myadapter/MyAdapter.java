/*
 * Grid adapter over a list of strings in which at most one cell, the one whose position equals
 * Constant.POSITION, shows an extra panel with add and reduce buttons. Tapping a cell stores its
 * position there and redraws the grid. After each cell lays out, initKeyTextView stretches it to
 * the tallest height seen so far in its row, kept in Constant.GRIVIEW_COLUMN_HEIGHT.
 */
package com.velneza.easiuweb.myadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;

import java.util.List;

public class MyAdapter extends BaseAdapter implements OnClickListener {
	private Context mContext;
	private List<String> mdata;
	Button showbutton;
	LinearLayout showViewLayout;
	/**
	 * clicklLayout and showViewLayout are reassigned on each getView call, and add, reduce and num
	 * on each call for the expanded cell; the click handlers use whatever they last held.
	 */
	RelativeLayout clicklLayout;
	ImageButton add, reduce;
	TextView num;

	public MyAdapter(Context context, List<String> data) {
		super();
		this.mContext = context;
		this.mdata = data;
	}

	@Override
	public int getCount() {
		return mdata == null ? 0 : mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("getview", position + "");
		ViewHolder holder = new ViewHolder();
		// Inflates a new view every time without reusing convertView.
		View view = View.inflate(mContext, R.layout.item_griview, null);
		holder.layout = (LinearLayout) view.findViewById(R.id.items);
		clicklLayout = (RelativeLayout) view.findViewById(R.id.click);
		showViewLayout = (LinearLayout) view.findViewById(R.id.showview);
		view.setTag(holder);
		clicklLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				visibleItem(position);
			}
		});
		// Only the expanded cell binds the panel buttons; add writes "sgsg" into num through
		// setTest.
		if (position == Constant.getPOSITION()) {
			Log.e("click", position + "");
			showViewLayout.setVisibility(view.VISIBLE);
			initShowview(view);

			add.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setTest("sgsg");
					Log.e("测试", position + "");
				}

			});
		}
		initKeyTextView(holder.layout, position);
		return view;
	}

	public void initKeyTextView(final View ll, final int position) {
		// 为LinearLayout添加宽度、高度变化监听事件
		ViewTreeObserver vto2 = ll.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed at once so the height is applied a single time and setting it does not
				// trigger the callback again.
				ll.getViewTreeObserver().removeGlobalOnLayoutListener(this); // 移除监听

				// The first column resets the shared height, so each row tracks its own maximum.
				// With two columns, heights 80 then 120 give position 0 a height of 80 and
				// position 1 a height of 120; this relies on layout callbacks arriving in position
				// order.
				if (position % Constant.GRIVEW_COLUMN_NUMS == 0) {
					Constant.GRIVIEW_COLUMN_HEIGHT = 0;
				}
				if (ll.getHeight() > Constant.GRIVIEW_COLUMN_HEIGHT) {
					Constant.GRIVIEW_COLUMN_HEIGHT = ll.getHeight();
				}
				setHeight(ll, Constant.GRIVIEW_COLUMN_HEIGHT);
			}
		});
	}

	public void setHeight(View ll, int height) {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				height, 17.0F);
		ll.setLayoutParams(layoutParams);
	}

	class ViewHolder {
		TextView item;
		Button button;
		LinearLayout layout;
	}

	public void visibleItem(int position) {
		Constant.setPOSITION(position);
		this.notifyDataSetChanged();
	}

	public void initShowview(View v) {
		add = (ImageButton) v.findViewById(R.id.add);
		reduce = (ImageButton) v.findViewById(R.id.reduce);
		num = (TextView) v.findViewById(R.id.nummessage);
		reduce.setOnClickListener(this);

	}

	/**
	 * This adapter is registered as listener only on reduce, which sets num to "222"; add has its
	 * own handler set in getView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			num.setText("00");
			break;
		case R.id.reduce:
			num.setText("222");
			break;
		}
	}

	public void setTest(String num2) {
		num.setText(num2);
	}
}
