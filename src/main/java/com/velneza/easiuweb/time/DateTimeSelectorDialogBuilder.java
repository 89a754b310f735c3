/*
 * Each builder owns one dialog with four NumberPickers, each fed from a WheelAdapter whose strings
 * become the picker's displayed values, so a picker's value is an index into its adapter. The day
 * column is rebuilt whenever the year or month picker changes, so its length matches the chosen
 * month's day count. Tapping OK joins the four chosen strings with dashes, passes them to the
 * listener if one is set, and dismisses the dialog.
 */
package com.velneza.easiuweb.time;

import java.util.Calendar;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.velneza.easiuweb.R;

/**
 * 选择服务时间的对话框：年、月、日、时四列，保存时交回 "yyyy-MM-dd-HH:mm"
 * （Utils.getDate 按这个格式解析）
 */
public class DateTimeSelectorDialogBuilder implements View.OnClickListener,
		NumberPicker.OnValueChangeListener {

	public interface OnSaveListener {
		void onSaveSelectedDate(String selectedDate);
	}

	private Dialog dialog;
	private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker;
	private WheelAdapter yearAdapter, monthAdapter, dayAdapter, hourAdapter;
	private OnSaveListener onSaveListener;

	public static DateTimeSelectorDialogBuilder getInstance(Context context) {
		return new DateTimeSelectorDialogBuilder(context);
	}

	private DateTimeSelectorDialogBuilder(Context context) {
		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dete_time_layouts);
		yearPicker = (NumberPicker) dialog.findViewById(R.id.wv_date_of_year);
		monthPicker = (NumberPicker) dialog.findViewById(R.id.wv_date_of_month);
		dayPicker = (NumberPicker) dialog.findViewById(R.id.wv_date_of_day);
		hourPicker = (NumberPicker) dialog.findViewById(R.id.wv_date_of_hour);

		// 今年和明年；月、时两位数字，时刻取整点
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		yearAdapter = new StrericWheelAdapter(new String[] { year + "", (year + 1) + "" });
		monthAdapter = new StrericWheelAdapter(numbers(1, 12, ""));
		hourAdapter = new StrericWheelAdapter(numbers(0, 23, ":00"));
		bind(yearPicker, yearAdapter);
		bind(monthPicker, monthAdapter);
		bind(hourPicker, hourAdapter);
		// Month and hour items start at index 0 with "01" and "00:00", so Calendar's zero-based
		// month and the hour of day are already the right indexes.
		monthPicker.setValue(now.get(Calendar.MONTH));
		hourPicker.setValue(now.get(Calendar.HOUR_OF_DAY));
		// Must run after the year and month pickers are bound, since it reads their values. On
		// this first call dayAdapter is null, so the day index starts at 0.
		updateDays();
		// Day items start at "01", hence the minus one.
		dayPicker.setValue(now.get(Calendar.DAY_OF_MONTH) - 1);

		yearPicker.setOnValueChangedListener(this);
		monthPicker.setOnValueChangedListener(this);
		dialog.findViewById(R.id.dialog_scan_btn_ok).setOnClickListener(this);
	}

	public void setOnSaveListener(OnSaveListener onSaveListener) {
		this.onSaveListener = onSaveListener;
	}

	public void show() {
		dialog.show();
	}

	/** 年或月变了，日的列跟着变成该月的天数 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		updateDays();
	}

	/** 保存 */
	@Override
	public void onClick(View v) {
		// E.g. the first year item with month "03", day "07" and hour "09:00" gives that year
		// followed by -03-07-09:00.
		String selectedDate = yearAdapter.getItem(yearPicker.getValue()) + "-"
				+ monthAdapter.getItem(monthPicker.getValue()) + "-"
				+ dayAdapter.getItem(dayPicker.getValue()) + "-"
				+ hourAdapter.getItem(hourPicker.getValue());
		if (onSaveListener != null) {
			onSaveListener.onSaveSelectedDate(selectedDate);
		}
		dialog.dismiss();
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar takes a zero-based month, which matches the month picker's index.
		c.set(Integer.parseInt(yearAdapter.getItem(yearPicker.getValue())), monthPicker.getValue(), 1);
		int day = dayAdapter == null ? 0 : dayPicker.getValue();
		dayAdapter = new StrericWheelAdapter(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), ""));
		bind(dayPicker, dayAdapter);
		// Keeps the day index in range, e.g. the 31st (index 30) becomes index 29 after switching
		// to a 30-day month.
		dayPicker.setValue(Math.min(day, dayAdapter.getItemsCount() - 1));
	}

	private static void bind(NumberPicker picker, WheelAdapter adapter) {
		String[] items = new String[adapter.getItemsCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = adapter.getItem(i);
		}
		// Clearing the displayed values first lets the max grow to a longer range without the old,
		// shorter array being checked against it.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(items.length - 1);
		picker.setDisplayedValues(items);
	}

	/** from..to 的两位数字，各加上 suffix */
	private static String[] numbers(int from, int to, String suffix) {
		String[] items = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			// Pads to two digits and adds the suffix, e.g. numbers(0, 23, ":00") gives "00:00"
			// through "23:00".
			items[i - from] = (i < 10 ? "0" + i : "" + i) + suffix;
		}
		return items;
	}
}
