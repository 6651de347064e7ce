/*
 * Robolectric tests of the Application, which the test environment starts as the app's
 * XApplication. They cover the welcome screen in both modes and the calls the shared modules make
 * on the Application, checked against the preference files, the event log, the video player, the
 * image cache and the screen size.
 */
package cn.com.elrotor.mobile.wxhn.application

import android.app.Application
import android.graphics.Bitmap
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.test.core.app.ApplicationProvider

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.splashactivity.SplashActivity
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

import com.bumptech.glide.Glide
import com.dingtai.wxhn.activity.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XApplicationTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Flattens a view tree, each parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun startShowsTheWelcomeOfEitherKind() {
        assertTrue(app is XApplication)
        assertSame(app, ComposeBaseApplication.instance)
        assertEquals("本应用", ComposeBaseApplication.appName)
        // In default mode, welcome_drawable sits behind three images; in app mode, the app's own
        // drawable shows with no images and a plain View as wide as the screen.
        for ((useDefault, background, images) in listOf(
            Triple(true, R.drawable.welcome_drawable, 3),
            Triple(false, R.drawable.welcome_xhncloud_drawable, 0),
        )) {
            // This is a shared companion flag, so each pass sets it before building the screen.
            ComposeBaseApplication.useDefaultWelcome = useDefault
            val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // The resource id that SplashActivity passes to window.setBackgroundDrawableResource.
            assertEquals(background, shadowOf(activity.window.decorView.background).createdFromResId)
            val shown = views(activity.window.decorView)
            assertEquals(images, shown.count { it is ImageView })
            assertEquals(!useDefault, shown.any { it.javaClass == View::class.java && it.layoutParams.width == app.resources.displayMetrics.widthPixels })
        }
    }

    @Test
    fun applicationCalls() {
        val application = ComposeBaseApplication.instance!!
        assertEquals(app.getString(R.string.appid), application.getAppId())
        assertEquals("", application.getOauthToken())
        assertFalse(application.isPrivacyPolicyAgreed())
        // commit writes synchronously, so the next reads see the values; mode 0 is MODE_PRIVATE.
        app.getSharedPreferences("user_info", 0).edit().putString("oauth_token", "token-1").commit()
        app.getSharedPreferences("settings", 0).edit().putBoolean("privacy_policy_pref_key_v2", true).commit()
        assertEquals("token-1", application.getOauthToken())
        assertTrue(application.isPrivacyPolicyAgreed())

        // A null value arrives as an empty string in the recorded parameters.
        application.trackEvent("scan", Pair("url", "https://a.example"), Pair("from", null))
        assertEquals("scan" to mapOf("url" to "https://a.example", "from" to ""), Monitor.getInstance().events.last())

        val player = VideoPlayer.getInstance()
        player.play()
        val stops = player.stopCount
        application.stopVideo()
        // The second call finds the player already stopped and must not count another stop.
        application.stopVideo()
        assertTrue(player.isStopped())
        assertEquals(stops + 1, player.stopCount)

        val pool = Glide.get(app).bitmapPool
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        pool.put(bitmap)
        assertSame(bitmap, pool.getDirty(8, 8, Bitmap.Config.ARGB_8888))
        // onLowMemory is expected to empty Glide's bitmap pool, so the same bitmap is no longer
        // handed back.
        pool.put(bitmap)
        application.onLowMemory()
        assertNotSame(bitmap, pool.getDirty(8, 8, Bitmap.Config.ARGB_8888))

        assertFalse(application.isBigScreen())
        // A smallest width of 600 dp is the big-screen threshold; the qualifier holds for the rest
        // of this test.
        RuntimeEnvironment.setQualifiers("sw600dp")
        assertTrue(application.isBigScreen())
    }
}
