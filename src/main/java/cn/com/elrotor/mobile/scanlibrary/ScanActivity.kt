/*
 * The surface callbacks own the camera: surfaceCreated opens it only once the CAMERA permission is
 * held, asking for it otherwise, and surfaceDestroyed stops and releases it. onPreviewFrame runs
 * for every frame and calls surfaceDestroyed itself on success, so the camera is gone before the
 * result is handed on.
 */
package cn.com.elrotor.mobile.scanlibrary

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView

import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * The scanner: decodes QR codes from the camera's preview frames, hands the first text to
 * ScanService.handleResult and closes.
 */
class ScanActivity : Activity(), SurfaceHolder.Callback, Camera.PreviewCallback {
    private lateinit var holder: SurfaceHolder
    /**
     * Null until surfaceCreated opens it, and null again after release.
     */
    private var camera: Camera? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val surfaceView = SurfaceView(this)
        setContentView(surfaceView)
        holder = surfaceView.holder
        holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // The camera is not opened yet; onRequestPermissionsResult calls back into this method
        // once permission is granted.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 0)
            return
        }
        camera = Camera.open().apply {
            setPreviewDisplay(holder)
            setPreviewCallback(this@ScanActivity)
            startPreview()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty result, as after a cancelled request, counts as denied.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) surfaceCreated(holder) else finish()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.apply {
            // The callback is cleared before release so that no frame arrives for a released
            // camera.
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        // Reads only the luminance plane, over the whole frame and unmirrored.
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        val text = try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            // With no readable code, this frame is dropped and the next one is tried.
            return
        }
        surfaceDestroyed(holder)
        ScanService.handleResult(text, this)
        finish()
    }
}
