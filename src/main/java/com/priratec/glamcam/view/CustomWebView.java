package com.priratec.glamcam.view;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web view that opens links in itself, with JavaScript and DOM storage on. */
public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Without a WebViewClient, link clicks would be handed to another app; this plain client
        // keeps them loading in this view.
        setWebViewClient(new WebViewClient());
    }
}
