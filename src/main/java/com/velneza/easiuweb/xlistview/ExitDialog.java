/*
 * Exit confirmation built on NotifyDialog's layout constructor; both buttons route to onClick,
 * which always dismisses and, for OK only, exits the app.
 */
package com.velneza.easiuweb.xlistview;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.util.ExitAppliation;

/**
 * 退出确认框：“确定”关闭所有界面退出应用，“取消”留在当前界面
 */
public class ExitDialog extends NotifyDialog {

	public ExitDialog(Context context, String title, String message) {
		super(context, R.layout.dialog_exit, title, message);
		// The super constructor wires only the OK button.
		findViewById(R.id.dialog_scan_btn_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.dialog_scan_btn_ok) {
			ExitAppliation.getInstance().exit();
			// 标签页里的界面 finish 时会连同 IndexActivity 一起关闭
			((Activity) context).finish();
		}
	}
}
