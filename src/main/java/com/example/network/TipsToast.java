/*
 * Builds a toast whose view is the view_tips layout, with a message text and an icon that can be
 * changed after creation. makeText is the way to get a usable instance, because it inflates and
 * attaches the view that setIcon and setText look up.
 */
package com.example.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.easiuweb.R;

/**
 * Toast with an icon and a text (layout view_tips).
 */
public class TipsToast extends Toast {

	public TipsToast(Context context) {
		super(context);
	}

	public static TipsToast makeText(Context context, CharSequence text, int duration) {
		TipsToast result = new TipsToast(context);
		View v = LayoutInflater.from(context).inflate(R.layout.view_tips, null);
		TextView tv = (TextView) v.findViewById(R.id.tips_msg);
		tv.setText(text);
		result.setView(v);
		result.setDuration(duration);
		return result;
	}

	public void setIcon(int iconResId) {
		// Throws if the toast was made with the constructor alone, because then no view has been
		// set and getView() returns null.
		ImageView iv = (ImageView) getView().findViewById(R.id.tips_icon);
		iv.setImageResource(iconResId);
	}

	@Override
	public void setText(CharSequence s) {
		TextView tv = (TextView) getView().findViewById(R.id.tips_msg);
		tv.setText(s);
	}
}
