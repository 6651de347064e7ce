/*
 * Robolectric tests of the scan flow, from a decoded picture or camera frame to the screen, toast
 * or dialog it leads to. Each test starts its own link-check process: its first output line
 * becomes tuiguang.url, and each later line records one check it answered, which the tests read
 * back. scanPicture feeds a bitmap to the scan service and waits, through waitFor, for the main
 * thread to show a result.
 */
package cn.com.elrotor.mobile.scanlibrary

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider

import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.scan.IScanService
import cn.com.elrotor.mobile.webview.WebViewActivity

import com.dingtai.wxhn.activity.R
import com.king.zxing.util.CodeUtils

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScanServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val scanService = VocServiceLoader.load(IScanService::class.java)
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    // The link-check stand-in, started on 127.0.0.1 with the app's own host.
    private val server = ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LinkCheckServer.java", "0", "app.example.com").start()
    /**
     * readLine blocks until the process prints, so reading it also waits for each check's log
     * entry.
     */
    private val serverLog = server.inputStream.bufferedReader()

    init {
        // Set before any request so that TuiGuangApi builds its service on this process's address.
        System.setProperty("tuiguang.url", serverLog.readLine())
    }

    @After
    fun stopServer() {
        // JUnit builds a new instance per test, so this stops that test's own process.
        server.destroy()
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each round so that results
     * delivered there arrive; a timeout returns quietly and leaves the verdict to the assertions.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun contentOf(screen: Activity) = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    private fun scanPicture(text: String?): Intent? {
        // A null text gives a blank 60 by 60 bitmap with no code in it.
        val bitmap = if (text == null) Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888) else scanService.createQrCode(text)!!
        // Reset so that the latest toast or dialog seen below comes from this scan.
        ShadowToast.reset()
        ShadowAlertDialog.reset()
        scanService.parseBitmapAsync(activity, bitmap)
        var started: Intent? = null
        waitFor {
            // A screen may be started from the activity or from the Application, so both are
            // checked.
            started = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            started != null || ShadowToast.getLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog() != null
        }
        return started
    }

    @Test
    fun createQrCodeGivesDecodableBitmap() {
        val bitmap = scanService.createQrCode("扫码 text")!!
        assertEquals(app.resources.getDimension(R.dimen.x50).toInt(), bitmap.width)
        assertEquals("扫码 text", CodeUtils.parseQRCode(bitmap))
    }

    @Test
    fun pictureWithoutCodeToastsAndPlainTextOpensResult() {
        assertNull(scanPicture(null))
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast())
        val result = scanPicture("plain text")!!
        assertEquals(ScanResultActivity::class.java.name, result.component!!.className)
        assertEquals("plain text", result.getStringExtra("result"))
    }

    @Test
    fun linkOfTheAppOpensWebPage() {
        val page = scanPicture("https://app.example.com/news/1")!!
        // The log line shows the version v2, the app id and the link, answered with status 1.
        assertEquals("checkAppScan v2 ${app.getString(R.string.appid)} https://app.example.com/news/1 -> 1", serverLog.readLine())
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("https://app.example.com/news/1", page.getStringExtra("url"))
    }

    @Test
    fun otherLinkAsksBeforeLeaving() {
        // Cancel must open nothing; confirm must open the link in an outside viewer.
        for ((button, opened) in listOf(DialogInterface.BUTTON_NEGATIVE to false, DialogInterface.BUTTON_POSITIVE to true)) {
            assertNull(scanPicture("http://other.example.org/a"))
            assertTrue(serverLog.readLine().endsWith("http://other.example.org/a -> 0"))
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertEquals("即将离开本应用", shadowOf(dialog).title)
            dialog.getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val view = shadowOf(activity).nextStartedActivity
            // Compared as a Boolean, so a missing intent counts as not opened.
            assertEquals(opened, view?.action == Intent.ACTION_VIEW && view.dataString == "http://other.example.org/a")
        }
    }

    @Test
    fun failedCheckDoesNothing() {
        // Waiting for the process to exit makes the check request fail.
        server.destroy()
        server.waitFor()
        scanService.parseBitmapAsync(activity, scanService.createQrCode("https://app.example.com/")!!)
        val end = System.currentTimeMillis() + 2_000
        // done is true only past the 2 s deadline, so this simply runs the main looper for that
        // long.
        waitFor { System.currentTimeMillis() > end }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun scannerDecodesPreviewFrameIntoResultScreen() {
        // Granted first so that surfaceCreated opens the camera instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        scanService.startScanActivity(activity, true)
        val intent = shadowOf(activity).nextStartedActivity
        assertTrue(intent.getBooleanExtra("isJS", false))
        val scan = Robolectric.buildActivity(ScanActivity::class.java, intent).setup().get()
        val surface = contentOf(scan) as SurfaceView
        // Fires surface creation by hand, which opens the camera; the private camera field is then
        // read by reflection.
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
        val camera = ScanActivity::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(scan) as Camera
        val size = camera.parameters.previewSize
        // The buffer is width times height times 3/2 bytes, a 4:2:0 frame, all set to -1, which
        // reads as luminance 255, so the picture starts white. For example, a 640 by 480 preview
        // gives 460800 bytes, of which the first 307200 are luminance.
        val frame = ByteArray(size.width * size.height * 3 / 2) { -1 }
        val code = scanService.createQrCode("from camera")!!
        for (y in 0 until code.height) for (x in 0 until code.width) {
            // Black code pixels become luminance 0, shifted 10 pixels right and down; the code
            // must fit inside the preview after that shift.
            frame[(y + 10) * size.width + x + 10] = if (code.getPixel(x, y) == Color.BLACK) 0 else -1
        }
        shadowOf(camera).invokePreviewCallback(frame)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(scan.isFinishing)
        val result = shadowOf(scan).nextStartedActivity
        assertEquals("from camera", result.getStringExtra("result"))
        val screen = Robolectric.buildActivity(ScanResultActivity::class.java, result).setup().get()
        assertEquals("from camera", (contentOf(screen) as TextView).text.toString())
    }

    @Test
    fun webPageScreenLoadsUrlFromApplication() {
        // This works with an Application context because openUrl adds the new-task flag.
        SPIInstance.webViewService.openUrl(app, "https://app.example.com/page")
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val webView = contentOf(page) as WebView
        assertEquals("https://app.example.com/page", shadowOf(webView).lastLoadedUrl)
    }
}
