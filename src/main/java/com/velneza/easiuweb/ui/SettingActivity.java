/*
 * Edits three boolean preferences, tuisong, tishi and zhendong, kept in "userinfo", and keeps them
 * in step with the server's appsetinfo endpoint. onCreate sets the toggles from the preferences,
 * and getMessGets then asks the server with op=get and sets the toggles from its "setinfo" object.
 * Every toggle change goes through onCheckedChanged, which commits the value at once; for tuisong
 * it also registers or unregisters MiPush. onDestroy sends the stored values back with op=set,
 * encoded as 1 or 0 by getParam. The version row runs getMessUpdate, which can start UpdateService
 * with a download URL.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.SetMess;
import com.velneza.easiuweb.cla.UpDateVersion;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.network.ZongHeTask;
import com.velneza.easiuweb.update.UpdateService;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.velneza.easiuweb.xlistview.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	SwitchButton tuisong, sound, zhendong;
	private ToggleButton soundImage, tuisongImage, zhendongImage;
	RelativeLayout suggestLayout, addressLayout;
	private RelativeLayout huancunLayout, versionLayout;
	ImageButton back;
	private boolean tuisongflag, soundflag, zhendongflag;
	private String version;
	private ZongHeTask task;
	private String url;
	private String update_url;
	private SetMess setMess;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	private RegisterTask registerTask;
	private List<NameValuePair> list;
	private Handler handler;
	private CallBackNet callBackNetRight;
	private UpDateVersion version2;
	private CustomProgressDialog dialog2 = null;

	List<NameValuePair> rightList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		preferences = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		// A single editor is created here and reused by onCheckedChanged for every commit.
		editor = preferences.edit();
		// op and the three strings are instance fields declared at the bottom. Their initializers
		// run when the activity is constructed, before onCreate, so this builds
		// "...appsetinfo?op=get&tuisong=&tishi=&zhendong=".
		url = "http://www.repairhub.example/app/user/appsetinfo?op=" + op + "&tuisong="
				+ tuisongString + "&tishi=" + soundString + "&zhendong="
				+ zhendongString;
		initUi();
		getMessGets("");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("tuisong", setMess.isTuisong());
					editor.putBoolean("zhendong", setMess.isZhendong());
					editor.putBoolean("tishi", setMess.isTishi());
					editor.commit();
					break;
				default:
					break;
				}
			}

		};
	}

	public void initUi() {
		huancunLayout = (RelativeLayout) findViewById(R.id.huancun);
		huancunLayout.setOnClickListener(this);
		versionLayout = (RelativeLayout) findViewById(R.id.version);
		versionLayout.setOnClickListener(this);
		tuisongImage = (ToggleButton) findViewById(R.id.tuisongimage);
		soundImage = (ToggleButton) findViewById(R.id.soundimage);
		zhendongImage = (ToggleButton) findViewById(R.id.zhendongimage);
		// The ToggleButtons and the SwitchButtons both start from the same three preference keys,
		// and each one is true when its key is absent.
		tuisongImage.setChecked(preferences.getBoolean("tuisong", true));
		soundImage.setChecked(preferences.getBoolean("tishi", true));
		zhendongImage.setChecked(preferences.getBoolean("zhendong", true));
		// Listeners are attached only after the first setChecked calls, so loading the stored
		// state does not fire onCheckedChanged. Later setChecked calls, such as those in
		// getMessGets, do fire it.
		tuisongImage.setOnCheckedChangeListener(this);
		soundImage.setOnCheckedChangeListener(this);
		zhendongImage.setOnCheckedChangeListener(this);
		tuisong = (SwitchButton) findViewById(R.id.tuidong);
		sound = (SwitchButton) findViewById(R.id.sound);
		zhendong = (SwitchButton) findViewById(R.id.zhendong);
		tuisong.setChecked(preferences.getBoolean("tuisong", true));
		sound.setChecked(preferences.getBoolean("tishi", true));
		zhendong.setChecked(preferences.getBoolean("zhendong", true));
		suggestLayout = (RelativeLayout) findViewById(R.id.suggest);
		suggestLayout.setOnClickListener(this);
		addressLayout = (RelativeLayout) findViewById(R.id.address);
		addressLayout.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();

			break;
		case R.id.version:
			getMessUpdate("");
			break;
		case R.id.address:
			Intent intent1 = new Intent(SettingActivity.this,
					PhoneListActivity.class);
			intent1.putExtra("isfinish", true);
			startActivity(intent1);
			break;
		case R.id.tuisongimage:
			if (tuisongflag) {
				tuisongImage.setBackgroundResource(R.drawable.open);
				tuisongflag = false;
				break;
			} else {
				tuisongImage.setBackgroundResource(R.drawable.close);
				tuisongflag = true;
				break;
			}
		case R.id.soundimage:
			if (soundflag) {
				soundImage.setBackgroundResource(R.drawable.open);
				soundflag = false;
			} else {
				soundImage.setBackgroundResource(R.drawable.close);
				soundflag = true;
			}
			break;
		case R.id.zhendongimage:
			if (zhendongflag) {
				zhendongImage.setBackgroundResource(R.drawable.open);
				zhendongflag = false;
			} else {
				zhendongImage.setBackgroundResource(R.drawable.close);
				zhendongflag = true;
			}
			break;
		case R.id.suggest:
			Intent intent = new Intent(SettingActivity.this,
					SuggestBackActivity.class);
			startActivity(intent);
			break;
		case R.id.huancun:
			ToastUtil.showToast("缓存清理完毕", this);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the stored flags with op=get as Java's plain "true"/"false" text, not getParam's 1/0.
	 * With all defaults the URL ends "op=get&tuisong=true&tishi=true&zhendong=true".
	 */
	public void getMessGets(String url) {
		registerTask = new RegisterTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {
				JSONObject object2;
				try {
					// Expects a top-level "setinfo" object holding booleans. A missing key or a
					// malformed reply throws JSONException, which is caught and printed. Toggles
					// already set before the failing key keep their new state.
					object2 = new JSONObject(result)
							.getJSONObject("setinfo");
					// setChecked fires onCheckedChanged when the state changes, so server values
					// are also committed to preferences, and a change to tuisong registers or
					// unregisters push.
					tuisongImage.setChecked(object2.getBoolean("tuisong"));
					zhendongImage.setChecked(object2.getBoolean("zhendong"));
					soundImage.setChecked(object2.getBoolean("tishi"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed() {
			}
		}, this, 0);
		String myurl = "http://www.repairhub.example/app/user/appsetinfo?op=get&tuisong="
				+ preferences.getBoolean("tuisong", true)
				+ "&tishi="
				+ preferences.getBoolean("tishi", true)
				+ "&zhendong="
				+ preferences.getBoolean("zhendong", true);
		LogUitl.sysLog("url", myurl);
		registerTask.execute(myurl);
	}

	/**
	 * Sends the stored flags with op=set, each turned into 1 or 0 by getParam. For example,
	 * tuisong on, tishi off and zhendong on gives "tuisong=1&tishi=0&zhendong=1". The reply is not
	 * read.
	 */
	public void getMessGet(String url) {
		registerTask = new RegisterTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {

			}

			@Override
			public void onFailed() {
			}
		}, this, 0);
		String myurl = "http://www.repairhub.example/app/user/appsetinfo?op=set&tuisong="
				+ getParam(preferences.getBoolean("tuisong", true))
				+ "&tishi="
				+ getParam(preferences.getBoolean("tishi", true))
				+ "&zhendong="
				+ getParam(preferences.getBoolean("zhendong", true));
		LogUitl.sysLog("url", myurl);
		registerTask.execute(myurl);
	}

	/**
	 * Each toggle writes only its own key and commits right away, so getMessGet in onDestroy reads
	 * the latest values from preferences.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.tuisongimage:
			if (isChecked) {
				LogUitl.sysLog("tusong", "true");
				editor.putBoolean("tuisong", true);
				// Registration uses the APP_ID and APP_KEY constants declared at the bottom of the
				// class.
				MiPushClient.registerPush(this, APP_ID, APP_KEY);
			} else {
				LogUitl.sysLog("tusong", "false");
				editor.putBoolean("tuisong", false);
				MiPushClient.unregisterPush(this);
			}
			editor.commit();
			break;
		case R.id.soundimage:
			if (isChecked) {
				editor.putBoolean("tishi", true);
			} else {
				editor.putBoolean("tishi", false);
			}
			editor.commit();
			break;
		case R.id.zhendongimage:
			if (isChecked) {
				editor.putBoolean("zhendong", true);
			} else {
				editor.putBoolean("zhendong", false);
			}
			editor.commit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Send the current settings to the server when leaving
		getMessGet("");
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Sends the local version code to getvercode. The callback treats success as "a newer version
	 * exists" and failure as "already the latest", and shows the matching toast in the second
	 * case.
	 */
	public void getMessUpdate(String url) {
		registerTask = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				LogUitl.sysLog("version", result);
				// Kept in a field because the dialog's positive button runs later and reads the
				// URL parsed here.
				update_url = UidParser.getUpdateUrl(result);
				AlertDialog.Builder alert = new AlertDialog.Builder(
						SettingActivity.this);
				alert.setTitle("软件升级")
						.setMessage("发现新版本,建议立即更新使用.")
						.setPositiveButton("更新",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// UpdateService gets the app name and the parsed download
										// URL as the "app_name" and "down_url" extras.
										Intent updateIntent = new Intent(
												SettingActivity.this,
												UpdateService.class);
										updateIntent.putExtra(
												"app_name",
												getResources().getString(
														R.string.app_name));
										updateIntent.putExtra("down_url",
												update_url);
										startService(updateIntent);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				alert.create().show();
			}

			@Override
			public void onFailed() {
				ToastUtil.showToast("这已经是最新版本了", getApplicationContext());
			}
		}, this, 0);
		String myurl = "http://www.repairhub.example/app/user/getvercode?vercode="
				+ Utils.getLocalVersionCode(this);
		LogUitl.sysLog("url", myurl);
		registerTask.execute(myurl);
	}

	// The server expects "1"/"0" for boolean settings
	public String getParam(boolean flag) {
		if (flag) {
			return "1";
		} else {
			return "0";
		}
	}

	/**
	 * These initializers are read only when onCreate builds url, and nothing in this class assigns
	 * them again.
	 */
	private String op = "get";
	String tuisongString = "";
	private String soundString = "", zhendongString = "";
	/**
	 * App id and key passed to MiPushClient.registerPush when the tuisong toggle is switched on.
	 */
	public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
	public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
}
