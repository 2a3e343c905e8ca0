/*
 * Starts WebViewActivity with the title and url extras, under the same keys that WebViewActivity
 * reads.
 */
package com.utils

import android.content.Context
import android.content.Intent
import com.webview.activity.WebViewActivity

object TaoShopHelper {
    fun openWebView(context: Context, title: String, url: String) {
        context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("title", title).putExtra("url", url))
    }
}
