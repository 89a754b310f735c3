/*
 * Reuses PopuwindowAdapter's one-text rows with the item_deepclean layout and its textview id, so
 * only the look of the row differs.
 */
package com.velneza.easiuweb.myadapter;

import android.content.Context;

import com.velneza.easiuweb.R;

import java.util.List;

/**
 * 点评页的服务项格子（DeepAccessActivity）。每格一个文字；选中状态由页面切换格子背景 border1/border3。
 */
public class DeepAdapter extends PopuwindowAdapter {

	public DeepAdapter(Context context, List<String> list) {
		super(context, list, R.layout.item_deepclean, R.id.textview);
	}
}
