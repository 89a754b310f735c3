/*
 * Renders MyOrder entries as order rows from xlist_item, each showing a status label, the order's
 * projects with their counts, and two formatted dates. The status comes from looking up the
 * order's getStsid in fixed id lists, which the constructor builds once through initList. A review
 * listener is registered only when the status is neither waiting nor cancelled, and it opens
 * DeepAccessActivity or MoresuggestActivity depending on getDianping. Every row's detail area
 * opens CleanGoActivity with the status text, the constructor's mess string and the row position.
 */
package com.velneza.easiuweb.myadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.MyOrder;
import com.velneza.easiuweb.cla.xmitem;
import com.velneza.easiuweb.ui.CleanGoActivity;
import com.velneza.easiuweb.ui.DeepAccessActivity;
import com.velneza.easiuweb.ui.MoresuggestActivity;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能 : 适配器
 */
@SuppressLint("ResourceAsColor")
public class XlistAdapter extends BaseAdapter {

	private Context c = null;
	private List<MyOrder> items;
	private LayoutInflater myInflater = null;
	private List<String> listwait;
	private List<String> listhave;
	private List<String> listfinish;
	private List<String> listcancle;
	/**
	 * Passed unchanged to CleanGoActivity as the "mess" extra.
	 */
	private String mess;
	private StringBuffer buffer;

	public XlistAdapter(Context context, List<MyOrder> xmitems, String mess) {
		this.mess = mess;
		this.c = context;
		this.items = xmitems;
		initList();

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Starts true and is cleared only in the waiting and cancelled branches. It decides
		// whether the review listener is attached.
		boolean isfinish = true;

		if (convertView == null) {
			myInflater = LayoutInflater.from(c);
			convertView = myInflater.inflate(R.layout.xlist_item, null);
			holder.notime = (TextView) convertView.findViewById(R.id.notime);
			holder.gotime = (TextView) convertView.findViewById(R.id.gotime);
			holder.progect = (TextView) convertView.findViewById(R.id.orderpro);
			holder.status = (TextView) convertView.findViewById(R.id.wait);
			holder.judgeLayout = (RelativeLayout) convertView.findViewById(R.id.judge);
			holder.xqLayout = (RelativeLayout) convertView.findViewById(R.id.ddxq);
			holder.dianping = (TextView) convertView.findViewById(R.id.dianping);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String id = items.get(position).getStsid();

		// 点评判断-------------------------------------
		if (isIn(listwait, id)) {
			holder.status.setText("等待派单");
			isfinish = false;
			holder.judgeLayout.setClickable(false);
			holder.dianping.setTextColor(Color.GRAY);
		} else if (isIn(listhave, id)) {
			holder.dianping.setTextColor(0xffff621d);
			holder.status.setText("已派单");
		} else if (isIn(listcancle, id)) {
			isfinish = false;
			holder.status.setText("已取消");
			holder.judgeLayout.setClickable(false);
			holder.dianping.setTextColor(Color.GRAY);
		} else {
			holder.dianping.setTextColor(0xffff621d);
			holder.status.setText("已完成");
		}

		// The label just set is captured for the detail click, so the intent carries the status
		// exactly as displayed.
		final String statustString = holder.status.getText().toString();

		// 项目列表-----------------------------------------------
		List<xmitem> xmitems = items.get(position).getXmlist();
		// A fresh buffer is made for each row. Each project appends its name, its getTc count, a
		// suffix and spacing, so two projects give two such segments on one line.
		buffer = new StringBuffer("");
		LogUitl.sysLog("ssss", buffer.toString());
		String num, data;
		for (int i = 0; i < xmitems.size(); i++) {

			num = String.valueOf(i);
			LogUitl.sysLog("num", num);
			data = xmitems.get(i).getName() + xmitems.get(i).getTc() + "台次   ";
			LogUitl.sysLog("ssss", data);
			buffer.append(data);

		}

		holder.progect.setText(buffer.toString());

		// 时间---------------------------------------------
		MyOrder orders = items.get(position);
		// getDate and getOrderdate are formatted by Utils.TimeStamp2Date. getOrderdate is also
		// parsed with Long.parseLong, so it must be a numeric string or this throws.
		String usetime = Utils.TimeStamp2Date(items.get(position).getDate(),
				"yyyy-MM-dd");
		String gotimehm = Utils.TimeStamp2Date(items.get(position)
				.getOrderdate(), "yyyy-MM-dd HH:mm");
		Long datatime = Long.parseLong(items.get(position).getOrderdate());

		Date date = new Date(datatime);
		@SuppressWarnings("deprecation")
		String gotime = date.getYear() + "年" + date.getMonth() + "月"
				+ date.getDate() + "日  " + date.getHours() + ":00";

		holder.gotime.setText(gotimehm);
		holder.notime.setText(usetime);
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.judge);
		if (isfinish) {
			holder.judgeLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A getDianping of "no" opens DeepAccessActivity, and any other value
							// opens MoresuggestActivity. Both receive getOrderid as the "orderid"
							// extra, and a null getDianping throws here.
							if (items.get(position).getDianping().equals("no")) {
								Intent intentbutton = new Intent(c,DeepAccessActivity.class);
								intentbutton.putExtra("orderid",items.get(position).getOrderid());
								c.startActivity(intentbutton);
							} else {
								Intent intentbutton = new Intent(c,MoresuggestActivity.class);
								intentbutton.putExtra("orderid",items.get(position).getOrderid());
								c.startActivity(intentbutton);
								return;
							}
						}
					});
		}

		// ---------------------------------跳转详情
		holder.xqLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUitl.sysLog("id33333333333333", items.get(position).getStsid());
				Intent intent = new Intent(c, CleanGoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

				intent.putExtra("status", statustString);
				intent.putExtra("mess", mess);
				intent.putExtra("position", position);
				c.startActivity(intent);

			}
		});

		return convertView;

	}

	// 判断id是否在订单状态集合中
	private boolean isIn(List<String> list, String id) {
		boolean flag = false;
		for (int i = 0; i < list.size(); i++) {
			if (id.equals(list.get(i))) {
				flag = true;
			}
		}
		return flag;
	}

	private class ViewHolder {
		TextView notime, gotime;
		TextView progect;
		TextView status;
		TextView dianping;
		RelativeLayout judgeLayout, xqLayout;
	}

	// 初始化集合
	private void initList() {
		// 已取消
		listcancle = new ArrayList<String>();
		// 等待派单
		listwait = new ArrayList<String>();
		// 已完成
		listfinish = new ArrayList<String>();
		// 己派单
		listhave = new ArrayList<String>();

		listwait.add("57");
		listwait.add("58");
		listwait.add("59");
		listwait.add("60");
		listwait.add("62");

		listhave.add("61");
		listhave.add("79");

		listfinish.add("64");
		listfinish.add("66");
		listfinish.add("67");

		listcancle.add("63");
		listcancle.add("65");

	}
}
