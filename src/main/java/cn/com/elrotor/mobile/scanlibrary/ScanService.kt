/*
 * Implements the scan contract with ZXing-based helpers: it launches the scan and result screens,
 * encodes QR bitmaps, and decodes images on a worker thread. Decoded text always passes through
 * handleResult on the UI thread, where web links are checked with the server and answered by
 * ParseBitmapObserver, and other text goes to the result screen.
 */
package cn.com.elrotor.mobile.scanlibrary

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.widget.Toast

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.mobile.common.api.UserGrowApiInterface
import cn.com.elrotor.mobile.common.services.scan.IScanService
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.TuiGuangApi

import com.google.auto.service.AutoService
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.king.zxing.util.CodeUtils
import com.luck.picture.lib.thread.PictureThreadUtils

import java.util.HashMap

/**
 * Registered as a provider of IScanService, so callers can obtain it through a service lookup
 * instead of constructing it.
 */
@AutoService(IScanService::class)
class ScanService : IScanService {

    companion object {
        fun parseBitmap(bitmap: Bitmap, context: Context) {
            // A null decode result becomes an empty string, so handleResult reports it as no QR
            // code found.
            handleResult(CodeUtils.parseQRCode(bitmap) ?: "", context)
        }

        fun handleResult(result: String, context: Context) {
            // Posted to the UI thread because parseBitmapAsync calls this from a background
            // thread, and the toast and activity launches need the main thread.
            PictureThreadUtils.runOnUiThread {
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(context, "未识别到二维码", Toast.LENGTH_SHORT).show()
                } else {
                    when {
                        result.startsWith("http://") || result.startsWith("https://") ->
                            TuiGuangApi.getService(UserGrowApiInterface::class.java)
                                .checkAppScan("v2",
                                    ComposeBaseApplication.instance!!.getAppId(),
                                    result).subscribe(BaseObserver(null, ParseBitmapObserver(result, context)))
                        else -> VocServiceLoader.load(IScanService::class.java).startResultActivity(context, result)
                    }

                }
            }
        }

    }

    override fun startScanActivity(context: Context?, isJS: Boolean?) {
        context?.startActivity(Intent(context, ScanActivity::class.java).apply {
            putExtra("isJS", isJS)
        })
    }

    override fun startResultActivity(context: Context?, result: String?) {
        context?.startActivity(Intent(context, ScanResultActivity::class.java).apply {
            putExtra("result", result)
        })
    }

    override fun createQrCode(content: String?): Bitmap? {
        val hints = HashMap<EncodeHintType, Any>()
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.L
        hints[EncodeHintType.MARGIN] = 1
        return CodeUtils.createQRCode(
            content,
            ComposeBaseApplication.instance!!.resources.getDimension(R.dimen.x50).toInt(), null,
            0.2f, hints, Color.BLACK
        )
    }

    override fun parseBitmapAsync(context: Context, bitmap: Bitmap) {
        // Each call starts a new thread that nothing joins, so results only surface through
        // handleResult.
        Thread(Runnable {
            parseBitmap(bitmap, context)
        }).start()
    }

}
