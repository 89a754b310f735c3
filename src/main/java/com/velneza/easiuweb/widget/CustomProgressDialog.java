/*
 * Loading dialog. createDialog builds it with the CustomProgressDialog theme and layout, and
 * onStart restarts the spin animation each time it is shown.
 */
package com.velneza.easiuweb.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;

import com.velneza.easiuweb.R;

/**
 * 网络请求时显示的加载框：旋转的图标和“正在加载...”
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Use this factory rather than the constructor. It sets the layout that contains
	 * loadingImageView, which onStart looks up.
	 */
	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		return dialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 每次显示时让图标转起来
		findViewById(R.id.loadingImageView).startAnimation(
				AnimationUtils.loadAnimation(getContext(), R.anim.progress_round));
	}
}
