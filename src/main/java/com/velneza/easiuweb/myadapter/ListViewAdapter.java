/*
 * Shows card items two per row: the constructor splits the source list by index parity into a left
 * list and a right list, padding the right one with a placeholder so both have equal length.
 * Tapping either half of a row toggles a per-position flag in map or map2 and resets that item's
 * selected count to "0" or "1". Plus and minus buttons then move selecttc between 1 and tc, and
 * every change calls notifyDataSetChanged so getView rebuilds rows from the item lists and flags.
 */
package com.velneza.easiuweb.myadapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.CardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListViewAdapter extends BaseAdapter implements OnClickListener {
	private List<String> list;
	private List<CardItem> cardItems;
	private Context context;
	private List<CardItem> itemone;
	private List<CardItem> itemtwo;
	/**
	 * Left-column expansion flags keyed by row; the constructor fills every row with false so the
	 * unboxing of map.get in getView never meets null.
	 */
	private HashMap<Integer, Boolean> map;
	/**
	 * Sized from itemone too, which equals itemtwo's size after padding.
	 */
	private HashMap<Integer, Boolean> map2;
	String dataString = "fuck";
	/**
	 * Reassigned on every getView call, so it ends up pointing at the last row built; the click
	 * listeners rely on the captured position instead.
	 */
	RelativeLayout btnControl;
	public boolean tag = false;
	private int visibleTag;

	RelativeLayout btnControl2;

	public ListViewAdapter(Context context, List<CardItem> cardItems2) {
		this.cardItems = cardItems2;
		this.context = context;
		// initCard must run before the map initializers, because they size the maps from itemone.
		initCard();
		map = new HashMap();
		map2 = new HashMap();
		initMap();
		initMap2();
	}

	@Override
	public int getCount() {
		// Row count is the left-list size, which is n/2 rounded up; e.g. 5 cards give 3 rows.
		return itemone.size();
	}

	@Override
	public Object getItem(int position) {
		return itemone.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh view is inflated on every call and convertView is ignored, so each listener
		// below belongs to this row's position alone.
		View view = LayoutInflater.from(context).inflate(
				R.layout.listview_item, null);

		final TextView allTextViewone = (TextView) view.findViewById(R.id.data1);
		final TextView allTextViewtwo = (TextView) view.findViewById(R.id.data2);
		final LinearLayout text = (LinearLayout) view.findViewById(R.id.textview);
		final LinearLayout text2 = (LinearLayout) view.findViewById(R.id.textview1);
		btnControl = (RelativeLayout) view.findViewById(R.id.button2);// 图标

		btnControl2 = (RelativeLayout) view.findViewById(R.id.button22);// 图标
		final TextView num1 = (TextView) view.findViewById(R.id.num1);
		final TextView num2 = (TextView) view.findViewById(R.id.num2);
		allTextViewone.setText(itemone.get(position).getName()
				+ itemone.get(position).getZtc() + "台次");
		allTextViewtwo.setText(itemtwo.get(position).getName()
				+ itemtwo.get(position).getZtc() + "台次");
		num1.setText(itemone.get(position).getTc() + "");
		num2.setText(itemtwo.get(position).getTc() + "");
		if (itemtwo.get(position).getTc().equals("0")) {
			num2.setTextColor(Color.GRAY);
			allTextViewtwo.setTextColor(Color.GRAY);
		}
		if (itemone.get(position).getTc().equals("0")) {
			num1.setTextColor(Color.GRAY);
			allTextViewone.setTextColor(Color.GRAY);

		}
		// The filler from initCard has tc "-1" and sits only at the end of itemtwo, so this hides
		// the right control only on the last row of an odd-sized list.
		if (itemtwo.get(itemtwo.size() - 1).getTc().equals("-1")
				&& position == itemtwo.size() - 1) {

			// 最后一行右侧是补位的空项，隐藏
			btnControl2.setVisibility(view.INVISIBLE);
		}
		// ininBack parses the count text; the filler's "-1" parses and gets the non-zero border.
		ininBack(num1, btnControl);
		ininBack(num2, btnControl2);
		ImageButton showButton2 = (ImageButton) view
				.findViewById(R.id.showbutton2);
		ImageButton showButton1 = (ImageButton) view
				.findViewById(R.id.showbutton1);

		// With exactly one selected, the left minus button shows its pressed drawable and stops
		// taking clicks.
		if (itemone.get(position).getSelecttc().equals("1")) {
			showButton1.setBackgroundResource(R.drawable.reduceiosclick);
			showButton1.setClickable(false);
		} else {
			showButton1.setBackgroundResource(R.drawable.reduceios);
			showButton1.setClickable(true);
		}
		final TextView textView1 = (TextView) view.findViewById(R.id.text1);
		final TextView textView2 = (TextView) view.findViewById(R.id.text2);

		textView1.setText(itemone.get(position).getSelecttc());
		Log.e("测试微电机", textView1.getText().toString());
		textView2.setText(itemtwo.get(position).getSelecttc());
		// Decrements only while the shown count exceeds 1, so an expanded item never drops below
		// one; the count comes from the TextView text that was set from selecttc.
		showButton1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Integer.parseInt(textView1.getText().toString()) > 1) {
					Log.e("message", textView1.getText().toString());
					itemone.get(position).setSelecttc(
							(Integer.parseInt(textView1.getText().toString()) - 1) + "");
				}
				initAll();
			}

		});
		// Increments up to the item's tc, which is trimmed before parsing. Example: tc "3" and
		// shown "2" becomes 3, after which further taps change nothing.
		showButton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("showbutton222", textView1.getText().toString());
				if (Integer.parseInt(textView1.getText().toString()) < Integer
						.parseInt(itemone.get(position).getTc().toString()
								.trim())) {
					itemone.get(position).setSelecttc(
							(Integer.parseInt(textView1.getText().toString()) + 1) + "");

				}
				initAll();

			}
		});
		ImageButton showButton3 = (ImageButton) view
				.findViewById(R.id.showbutton3);

		// Right-column minus, with the same floor of 1.
		showButton3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Integer.parseInt(textView2.getText().toString()) > 1) {
					Log.e("message", textView2.getText().toString());
					itemtwo.get(position).setSelecttc(
							(Integer.parseInt(textView2.getText().toString()) - 1) + "");
				}
				initAll();
			}

		});
		ImageButton showButton4 = (ImageButton) view
				.findViewById(R.id.showbutton4);
		// Right-column plus, capped at itemtwo's tc.
		showButton4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Integer.parseInt(textView2.getText().toString()) < Integer
						.parseInt(itemtwo.get(position).getTc().toString()
								.trim())) {
					itemtwo.get(position).setSelecttc(
							(Integer.parseInt(textView2.getText().toString()) + 1) + "");

				}
				initAll();
			}

		});
		btnControl2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				visibleItem2(position);
			}

		});
		btnControl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				visibleItem(position);
			}

		});
		// For an expanded half the look follows its tc: 0 grays the text and uses border1, above 1
		// shows the count panel with border4, and exactly 1 uses border3 and leaves the panel as
		// inflated. A collapsed half hides the panel and keeps the border from ininBack.
		if (map.get(position)) {
			int num = Integer.parseInt(num1.getText().toString());
			if (num == 0) {
				Log.e("btnControl", "0");
				num1.setTextColor(Color.GRAY);
				allTextViewone.setTextColor(Color.GRAY);
				btnControl.setBackgroundResource(R.drawable.border1);
			} else if (num > 1) {
				Log.e("btnControl", "2");
				text.setVisibility(View.VISIBLE);
				btnControl.setBackgroundResource(R.drawable.border4);
			} else {
				Log.e("btnControl", "1");
				btnControl.setBackgroundResource(R.drawable.border3);
			}
		} else {
			text.setVisibility(View.GONE);
		}
		if (map2.get(position)) {
			int num = Integer.parseInt(num2.getText().toString());
			if (num == 0) {
				num2.setTextColor(Color.GRAY);
				allTextViewtwo.setTextColor(Color.GRAY);
				Log.e("btnControl", "0");
				btnControl2.setBackgroundResource(R.drawable.border1);
			} else if (num > 1) {
				Log.e("btnControl", "2");
				text2.setVisibility(View.VISIBLE);
				btnControl2.setBackgroundResource(R.drawable.border4);
			} else {
				Log.e("btnControl", "1");
				btnControl2.setBackgroundResource(R.drawable.border3);
			}
		} else {
			text2.setVisibility(View.GONE);
		}
		// Here only the drawable changes and the right minus button stays clickable; its handler's
		// > 1 check still keeps the count from falling below 1.
		if (itemtwo.get(position).getSelecttc().equals("1")) {
			showButton3.setBackgroundResource(R.drawable.reduceiosclick);
		} else {
			showButton3.setBackgroundResource(R.drawable.reduceios);
		}
		return view;
	}

	/**
	 * Toggles the left half of a row: expanding selects "1", collapsing resets the selection to
	 * "0", then the list redraws.
	 */
	@SuppressWarnings("unchecked")
	public void visibleItem(int position) {

		if (map.get(position)) {
			itemone.get(position).setSelecttc("0");
			map.put(position, false);
		} else {
			itemone.get(position).setSelecttc("1");
			map.put(position, true);

		}
		notifyDataSetChanged();
	}

	public void visibleItem2(int position) {

		if (map2.get(position)) {
			itemtwo.get(position).setSelecttc("0");
			map2.put(position, false);
		} else {
			itemtwo.get(position).setSelecttc("1");
			map2.put(position, true);

		}
		notifyDataSetChanged();
	}

	private void initMap() {
		for (int i = 0; i < itemone.size(); i++) {
			map.put(i, false);
		}
	}

	private void initMap2() {
		for (int i = 0; i < itemone.size(); i++) {
			map2.put(i, false);
		}
	}

	/**
	 * Required by OnClickListener but does nothing; each button gets its own listener in getView.
	 */
	@Override
	public void onClick(View v) {

	}

	public void initAll() {
		this.notifyDataSetChanged();
	}

	/**
	 * Picks the base border from a count shown in a TextView: 0 gives border1 and any other
	 * integer, including -1, gives border2; non-numeric text throws NumberFormatException.
	 */
	public void ininBack(TextView num1, RelativeLayout btnControl) {
		int num = Integer.parseInt(num1.getText().toString());
		if (num == 0) {
			Log.e("btnControl", "0");
			btnControl.setBackgroundResource(R.drawable.border1);
		} else {
			Log.e("btnControl", "1");
			btnControl.setBackgroundResource(R.drawable.border2);
		}
	}

	/**
	 * Even indices go to itemone and odd ones to itemtwo. For an odd length, a blank CardItem with
	 * tc and ztc "-1" is appended to itemtwo so both lists match; e.g. 3 cards give itemone [0, 2]
	 * and itemtwo [1, filler]. An empty source yields zero rows.
	 */
	public void initCard() {
		itemone = new ArrayList();
		itemtwo = new ArrayList();
		int length = cardItems.size();
		if (length % 2 == 0) {
			for (int i = 0; i < length; i++) {
				if (i % 2 == 0) {
					itemone.add(cardItems.get(i));
				} else {
					itemtwo.add(cardItems.get(i));
				}
			}

		} else {

			for (int i = 0; i < length; i++) {
				if (i % 2 == 0) {

					itemone.add(cardItems.get(i));
				} else {

					itemtwo.add(cardItems.get(i));
				}
			}
			if (length % 2 != 0) {
				CardItem item = new CardItem();
				item.setTc("-1");
				item.setFieldcode("");
				item.setZtc("-1");
				item.setName("");
				itemtwo.add(item);// 添加一个没有的
			}
		}
	}

	/**
	 * Returns the lists themselves, so callers see the selections the buttons wrote into each
	 * CardItem.
	 */
	public List<CardItem> getItemone() {
		return itemone;
	}

	public List<CardItem> getItemtwo() {
		return itemtwo;
	}

}
