/*
 * Dialog with a title, a message and one OK button that dismisses it; the public constructor uses
 * the notify layout, while subclasses pass their own layout, which must hold the title, message
 * and OK ids.
 */
package com.velneza.easiuweb.xlistview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velneza.easiuweb.R;

/**
 * 显示推送通知的对话框：标题、内容和一个“确定”按钮
 * ExitDialog 在此基础上加了“取消”按钮
 */
public class NotifyDialog extends Dialog implements View.OnClickListener {

	/**
	 * Kept for subclasses; ExitDialog casts it to Activity.
	 */
	protected Context context;

	public NotifyDialog(Context context, String title, String message) {
		this(context, R.layout.dialog_notify, title, message);
	}

	protected NotifyDialog(Context context, int layout, String title, String message) {
		super(context, R.style.CustomDialog);
		this.context = context;
		setContentView(layout);
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.message)).setText(message);
		findViewById(R.id.dialog_scan_btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
