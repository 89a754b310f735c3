/*
 * Shows selectItem entries as selectable cells from item_cardselect. Tapping a cell toggles its
 * selected flag, and tapping the add icon raises its count. The click handlers write straight into
 * the shared item list and then call notifyDataSetChanged through flushUi, so every visible cell
 * is rebound from the updated items. Each item's selection and count are kept as a flag and a
 * numeric string, which the handlers change together.
 */
package com.velneza.easiuweb.myadapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.selectItem;

import java.util.List;

public class SelectCarAdapter extends BaseAdapter {

	private Context mContext;
	private List<selectItem> mdata;
	private TextView numTextView;
	private ImageView addiImageView, reduceImageView;
	RelativeLayout layout;

	public SelectCarAdapter(Context context, List<selectItem> data) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=new ViewHolder();
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cardselect, null);
			holder. add = (ImageView) convertView.findViewById(R.id.add);
			holder.reduce = (ImageView) convertView.findViewById(R.id.reduce);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder. relativeLayout= (RelativeLayout) convertView .findViewById(R.id.click);
			convertView.setTag(holder);
		} else {
		holder = (ViewHolder) convertView.getTag();
		}

		numTextView = (TextView) convertView.findViewById(R.id.num);

		// The selected flag sets the border drawable and whether the add icon is clickable. The
		// add listener also checks the flag, so an unselected item's count never changes there.
		if (mdata.get(position).isFlag()) {
			holder.add.setClickable(true);
			holder. relativeLayout.setBackgroundResource(R.drawable.border3);
		} else {
			holder.add.setClickable(false);
			holder. relativeLayout.setBackgroundResource(R.drawable.border2);
		}
		
		
      holder.num.setText(mdata.get(position).getNum());
      layout = (RelativeLayout) convertView.findViewById(R.id.click);
      
		// ----------------------监听
	
      //布局监听
				holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
			
					

					@Override
					public void onClick(View v) {
						// flag标记数据是否被选中
						if (mdata.get(position).isFlag()) {
							mdata.get(position).setNum("0");
							mdata.get(position).setFlag(
									!mdata.get(position).isFlag());
						} else {
							mdata.get(position).setNum("1");
							mdata.get(position).setFlag(
									!mdata.get(position).isFlag());
						}

						flushUi();

					}
				});
				
				//增加点击
				holder.add.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mdata.get(position).isFlag()){
							// The count is parsed with Integer.parseInt, so getNum must hold a
							// decimal integer string or the click throws NumberFormatException.
							int numint=Integer.parseInt(mdata.get(position).getNum());
							int numint2=numint+1;
							String num2=String.valueOf(numint2);
							mdata.get(position).setNum(num2);
							flushUi();
							Log.e("add", "sssssssss");	
						}
					}
				});

		return convertView;
	}
	
	public void flushUi(){
		notifyDataSetChanged();	
	}
	
	/**
	 * Trims the TextView's text and parses it as an integer, then returns it plus one when flag is
	 * true and minus one otherwise, as a string. For the text " 3 " this gives "4" or "2".
	 */
	public String getNum(TextView textView,boolean flag){
		String num;
		if(flag){
		 num= String.valueOf(Integer.parseInt(textView.getText().toString().trim())+1);
		}else{
			num= String.valueOf(Integer.parseInt(textView.getText().toString().trim())-1);
		}
		return num;
		
	}

	private class ViewHolder {
		ImageView add, reduce;
		TextView num;
		RelativeLayout relativeLayout;
	}

}
