/*
 * Declares the scan contract: opening the scanner or the result page, encoding text into a QR
 * bitmap, and decoding a QR code from a bitmap without a return value.
 */
package cn.com.elrotor.mobile.common.services.scan

import android.content.Context
import android.graphics.Bitmap

interface IScanService {
    /**
     * 打开分析结果页
     */
    fun startResultActivity(context: Context?, result: String?)

    /**
     * 打开扫码
     */
    fun startScanActivity(context: Context?, isJS: Boolean?)

    /**
     * 生成二维码
     */
    fun createQrCode(content: String?): Bitmap?

    /*
    解析图片中的二维码
     */
    fun parseBitmapAsync(context: Context, bitmap: Bitmap)
}
