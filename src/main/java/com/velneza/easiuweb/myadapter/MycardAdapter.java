/*
 * Binds a list of CardItem entries to grid cells inflated from item_griview, and caches each
 * cell's child views in a ViewHolders object stored as the view's tag. Each cell shows the item's
 * name followed by its getZtc count and a unit suffix, plus its getTc value. A getTc of "0" turns
 * both texts gray and switches the cell's border drawable.
 */
package com.velneza.easiuweb.myadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.CardItem;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class MycardAdapter extends BaseAdapter {

	private Context mContext;
	private List<CardItem> mdata;

	public MycardAdapter(Context context, List<CardItem> data) {

		this.mContext = context;
		this.mdata = data;
	}

	@Override
	public int getCount() {
		return mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolders holder =null;
		// A null convertView means there is no recycled cell, so one is inflated and its three
		// child views are cached in a tag. Otherwise the tag set here on an earlier call is read
		// back.
		if(convertView==null){
			holder = new ViewHolders();
		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_griview, null);
		holder.data =(TextView) convertView.findViewById(R.id.data);
		holder.num =(TextView) convertView.findViewById(R.id.num);
		holder.layout =  (RelativeLayout) convertView.findViewById(R.id.click);
	
		convertView.setTag(holder);
		}else{
		holder = (ViewHolders) convertView.getTag();
					}
	
		holder.data.setText(mdata.get(position).getName()+mdata.get(position).getZtc()+"台次");
		String num = mdata.get(position).getTc();
		// The greyed branch needs an exact string match, so a count such as "00" or " 0" takes the
		// highlighted branch.
		if(num.equals("0")){
			holder.data.setTextColor(Color.GRAY);
			holder.num.setTextColor(Color.GRAY);
			holder.layout.setBackgroundResource(R.drawable.border1);
		}else{
			holder.data.setTextColor(0xff333333);
			holder.num.setTextColor(0xffe53935);
			holder.layout.setBackgroundResource(R.drawable.border3);
		}
		holder.num.setText(num);	
		return convertView;
		}
	class ViewHolders{
		TextView data; //名称
		TextView num; //台次
		RelativeLayout layout;
	}
	}
