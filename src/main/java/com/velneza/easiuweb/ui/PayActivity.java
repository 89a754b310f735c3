/*
 * Renders the payment page HTML handed over in extra "html" inside a WebView, with JavaScript
 * enabled so the page's scripts can run. The back button finishes the screen.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付页：extra "html" 是 /app/payment 返回的支付网页正文，在 WebView 里显示。
 */
public class PayActivity extends Activity implements View.OnClickListener {
	ImageButton back;
	TextView title;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("支付");
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 页面内的跳转（提交支付表单等）留在本页的 WebView 里
		webView.setWebViewClient(new WebViewClient());
		String html = getIntent().getStringExtra("html");
		// With a null base URL, the document is loaded as about:blank. Relative links in the HTML
		// therefore have no server to resolve against; only absolute URLs in the page work.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟统计
	}
}
