/*
 * Shows a web page whose address comes from the url extra, under a title taken from the title
 * extra. setContentView must run before findView, and the client is set before loadUrl so that the
 * first page and its links load inside the view.
 */
package com.webview.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralevo.activity.BaseActivity;
import com.bralevo.lib.BaseApplication;
import com.ntsshop.jushengzhuan.R;

public class WebViewActivity extends BaseActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        addBackListener();
        setMidTitle(getIntent().getStringExtra("title"));
        WebView webView = findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()); // links open inside this view
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public static void clearWebViewCache() {
        // The WebView cache belongs to the whole application, so clearing it through a new WebView
        // affects every WebView in the app; passing true also removes the files on disk.
        new WebView(BaseApplication.appContext).clearCache(true);
    }
}
