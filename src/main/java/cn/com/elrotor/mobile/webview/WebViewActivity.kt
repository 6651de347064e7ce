/*
 * Registers a web view service for ServiceLoader lookup and provides the screen that the service
 * opens.
 */
package cn.com.elrotor.mobile.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.com.elrotor.mobile.common.services.webview.IWebViewService

import com.google.auto.service.AutoService

@AutoService(IWebViewService::class)
class WebViewService : IWebViewService {
    override fun openUrl(context: Context?, url: String) {
        // A null context opens nothing; NEW_TASK lets an Application context start the activity.
        context?.startActivity(Intent(context, WebViewActivity::class.java).apply {
            putExtra("url", url)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}

/**
 * The app's web page screen: loads the extra "url", and the links followed from it.
 */
class WebViewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // The url extra must be present; a missing one throws here.
        webView.loadUrl(intent.getStringExtra("url")!!)
    }
}
