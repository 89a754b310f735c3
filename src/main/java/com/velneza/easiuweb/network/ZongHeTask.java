/*
 * Sends one request on a background thread and reports the result through CallBackNet. A non-null
 * list makes it a form post via HttpUtils.PostMethod to params[0], and a null list uses
 * HttpUtils.getCode instead. Any result containing "ok", "yes" or "702" counts as success, while
 * other text or null calls onFailed.
 */
package com.velneza.easiuweb.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

public class ZongHeTask extends AsyncTask<String, Void, String>{
	
	public ZongHeTask(CallBackNet callBackNet,Context context,List<NameValuePair> list){
		this.callBackNet = callBackNet;
		this.context = context;
		this.list = list;
	}
	List<NameValuePair> list;
	private CallBackNet callBackNet;
	private Context context;
	@Override
	protected String doInBackground(String... params) {
		String result = null;
		
		if(list != null){
			result = HttpUtils.PostMethod(params[0], list, context);
		}else{
			result = HttpUtils.getCode(params[0], context);
		}
		return result;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result != null){
			Log.e("ZongHeActivity", "result is "+ result);
			if(result.contains("ok") || result.contains("yes")|| result.contains("702")){
				callBackNet.onSuccess(result);
			}else{
				callBackNet.onFailed();
			}
			
		}else{
			callBackNet.onFailed();
		}
	}

}
