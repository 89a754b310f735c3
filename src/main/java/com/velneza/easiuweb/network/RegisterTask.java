/*
 * Runs HttpUtils.getCode on the first execute() argument in the background and reports on the UI
 * thread. A result containing "ok" goes to onSuccess; anything else, including null, is shown
 * through UidParser with the constructor's id and then reported as a failure.
 */
package com.velneza.easiuweb.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velneza.easiuweb.json.UidParser;

public class RegisterTask extends AsyncTask<String, Void, String>{
	
	private CallBackNet callBackNet;
	private Context context;
	private int id;
	public RegisterTask(CallBackNet callBackNet,Context context,int id){
		this.callBackNet = callBackNet;
		this.context = context;
		this.id = id;
	}
	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... arg0) {
		return HttpUtils.getCode(arg0[0], context);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("RegisterTask", "result is + "+result);
		if(result != null && result.contains("ok")){
			callBackNet.onSuccess(result);
		}else{
			UidParser.showMessage(result, context,id);
			callBackNet.onFailed();
		}
	}

}
