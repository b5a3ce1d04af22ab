/*
 * Shows a web page full screen in a CustomWebView, taking the URL and optional title from the
 * EXTRA_URL and EXTRA_TITLE extras; the activity finishes at once when there is no intent or the
 * URL is null or empty.
 */
package com.priratec.glamcam.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.priratec.glamcam.view.CustomWebView;

public class ActWebView extends ActBase {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if(intent != null) {
			String title = intent.getStringExtra(EXTRA_TITLE);
			String url = intent.getStringExtra(EXTRA_URL);
			if(TextUtils.isEmpty(url)) {
				finish();
				return;
			}
			// A missing or empty title leaves the activity's default title in place.
			if(!TextUtils.isEmpty(title))
				setTitle(title);
			WebView wv = new CustomWebView(this);
			setContentView(wv);
			wv.loadUrl(url);
		} else {
			finish();
		}
	}

	public static final String EXTRA_TITLE = "webViewTitle";
	public static final String EXTRA_URL = "webViewUrl";
}
