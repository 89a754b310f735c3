/*
 * Each start reads "down_url" and "app_name", shows a toast, and runs the download on a new thread
 * so network and file I/O stay off the main thread. On success the worker starts the package
 * installer on the saved file. On any exception it posts a failure toast through the main-looper
 * Handler. Each worker then calls stopSelf with its own startId, which stops the service only if
 * no newer start has arrived since.
 */
package com.velneza.easiuweb.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.velneza.easiuweb.util.Config;
import com.velneza.easiuweb.util.LogUitl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's apk (extra "down_url") into Config.downloadDir on the external
 * storage as "<app_name>.apk", then opens the package installer on it.
 */
public class UpdateService extends Service {

	/**
	 * Bound to the main looper so Runnables posted from the download thread run on the UI thread,
	 * where Toast can be shown.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service: returning null means clients cannot bind to it.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// With no intent there is nothing to download, so this start ends immediately.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String downUrl = intent.getStringExtra("down_url");
		final String appName = intent.getStringExtra("app_name");
		Toast.makeText(this, "正在下载" + appName, Toast.LENGTH_SHORT).show();
		new Thread() {
			@Override
			public void run() {
				try {
					// The file is named "<app_name>.apk". FileOutputStream truncates any existing
					// file of that name, so an earlier download is overwritten.
					File file = download(downUrl, appName + ".apk");
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// A Service has no activity task of its own, so starting an activity from it
					// requires NEW_TASK.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (Exception e) {
					LogUitl.sysLog("UpdateService", "download failed " + e.getMessage());
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(UpdateService.this, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Reached after both success and failure, because the catch does not return.
				stopSelf(startId);
			}
		}.start();
		// NOT_STICKY: if the process is killed during a download, the system does not restart the
		// service, so the download is not resumed.
		return START_NOT_STICKY;
	}

	private File download(String downUrl, String fileName) throws Exception {
		// The result of mkdirs is not checked. If the directory cannot be created, the
		// FileOutputStream constructor throws, and the caller shows the failure toast.
		File dir = new File(Environment.getExternalStorageDirectory(), Config.downloadDir);
		dir.mkdirs();
		File file = new File(dir, fileName);
		HttpURLConnection connection = (HttpURLConnection) new URL(downUrl).openConnection();
		connection.setConnectTimeout(10 * 1000);
		// Any status other than Config.HTTP_OK (a 404, for example) becomes an exception. The
		// caller then logs it and shows "下载失败".
		if (connection.getResponseCode() != Config.HTTP_OK) {
			throw new Exception("http " + connection.getResponseCode());
		}
		InputStream in = connection.getInputStream();
		OutputStream out = new FileOutputStream(file);
		// Copies in 4 KB chunks until read returns -1 at the end of the stream. The finally block
		// closes both streams and disconnects even when a read or write fails; in that case the
		// partly written file remains on disk.
		try {
			byte[] buffer = new byte[4096];
			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			out.close();
			in.close();
			connection.disconnect();
		}
		return file;
	}
}
