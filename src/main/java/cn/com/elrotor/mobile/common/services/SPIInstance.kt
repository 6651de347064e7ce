/*
 * Holds the web view service, found through ServiceLoader on first use and then reused.
 */
package cn.com.elrotor.mobile.common.services

import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.mobile.common.services.webview.IWebViewService

object SPIInstance {
    val webViewService: IWebViewService by lazy { VocServiceLoader.load(IWebViewService::class.java) }
}
