package cn.com.elrotor.mobile.common.services.webview

import android.content.Context

interface IWebViewService {
    /**
     * Opens url in the app's web page screen; context may be the Application.
     */
    fun openUrl(context: Context?, url: String)
}
