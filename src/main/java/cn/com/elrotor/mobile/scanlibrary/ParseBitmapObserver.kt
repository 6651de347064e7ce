/*
 * Receives the server's verdict on a scanned web link and decides where it opens. A status of 1
 * with a non-empty link sends it to the in-app web view, any other status shows a confirmation
 * dialog that can pass the link to an external viewer, and a null body is ignored.
 */
package cn.com.elrotor.mobile.scanlibrary

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.base.widget.CommonDialog
import cn.com.elrotor.mobile.common.api.beans.AppScanCheckResultData
import cn.com.elrotor.mobile.common.services.SPIInstance

class ParseBitmapObserver(val result: String, val context: Context) : MvvmNetworkObserver<AppScanCheckResultData> {
    override fun onFailure(e: ResponseThrowable) {
        // 校验失败时不做处理
    }

    override fun onSuccess(t: AppScanCheckResultData?, isFromCache: Boolean) {
        t?.let {
            if (it.status != 1) {
                CommonDialog.showConfirmDialog(context, "即将离开" + ComposeBaseApplication.appName,
                    "该网页链接可能不是" + ComposeBaseApplication.appName + "提供，如需继续访问，请注意保护好个人信息",
                    "返回", "继续访问"
                ) {
                    openUrl(result, context)
                }
            } else if (!TextUtils.isEmpty(result)) {
                SPIInstance.webViewService
                    .openUrl(ComposeBaseApplication.instance, result)
            }
        }
    }

    fun openUrl(result: String, context: Context) {
        // ACTION_VIEW lets the system pick the handler, and startActivity throws if no installed
        // app can show the URI.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result)))
    }
}
