/*
 * Supplies this app's answers to the hooks of ComposeBaseApplication: identifiers, drawables, the
 * splash background composable, a preferences-backed token and privacy flag, event tracking, and
 * video and image-cache housekeeping. The background composable and getWelcomeDrawable branch on
 * the same ComposeBaseApplication.useDefaultWelcome flag, so the two stay matched.
 */
package cn.com.elrotor.mobile.wxhn.application

import android.util.Pair
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocAndroidView
import cn.com.elrotor.composebase.dimen.heightToPx
import cn.com.elrotor.composebase.dimen.widthToPx
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

import com.bumptech.glide.Glide
import com.dingtai.wxhn.activity.R

class XApplication : ComposeBaseApplication() {

    /**
     * Read from a string resource on each call, so the app id sent with scan checks follows the
     * build's resources.
     */
    override fun getAppId(): String =
        getString(cn.com.elrotor.mobile.video.R.string.appid)

    /**
     * A fixed string, not read from the running package.
     */
    override fun getAppPackageName(): String = "cn.com.elrotor.xhncloud.longyuanlinwu"

    override fun getDefaultDrawable(): Int = R.drawable.svg_default

    @Composable
    override fun getThemeBackgroundDrawable(
        content: @Composable () -> Unit,
    ) {
        if (ComposeBaseApplication.useDefaultWelcome) {
            // Box stacks children in call order, so the full-size background is drawn first, the
            // centered word image and the bottom-aligned foreground over it, and content() on top.
            Box(modifier = Modifier
                .fillMaxSize()
                .background(Color.White)) {
                VocAsyncImage(
                    model = cn.com.elrotor.loginutil.R.mipmap.default_welcome_background,
                    modifier = Modifier.matchParentSize(),
                )
                VocAsyncImage(
                    model = R.mipmap.wel_word,
                    modifier = Modifier.align(Alignment.Center),
                )
                VocAsyncImage(
                    model = R.mipmap.wel_fg,
                    modifier = Modifier.align(Alignment.BottomCenter),
                )
                content()
            }
        } else {
            Box(modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()) {
                val screenWidth = widthToPx(320)
                val screenHeight = heightToPx(480)
                // A blank platform View sized 320 by 480 through widthToPx and heightToPx fills
                // the space, and the empty update lambda means it is never changed after creation.
                VocAndroidView(
                    { ctx ->
                        View(ctx)
                            .apply {
                                layoutParams = ViewGroup.LayoutParams(
                                    screenWidth,
                                    screenHeight
                                )
                            }
                    }, Modifier.fillMaxSize()) {
                }

                content()
            }
        }
    }

    override fun getAppConfigState(): MutableState<String> = AppConfigInstance.appConfigState

    override fun getWelcomeDrawable(): Int =
        if (ComposeBaseApplication.useDefaultWelcome) cn.com.elrotor.loginutil.R.drawable.welcome_drawable else R.drawable.welcome_xhncloud_drawable

    override fun getOauthToken(): String = SharedPreferencesTools.getUserInfo("oauth_token")

    override fun isBigScreen(): Boolean = Tools.isBigScreen()

    override fun isCustomMode(): Boolean = false

    override fun onLowMemory() {
        // Glide's in-memory cache is cleared before the framework callback runs.
        Glide.get(this).clearMemory()
        super.onLowMemory()
    }

    override fun isPrivacyPolicyAgreed(): Boolean {
        // An absent key reads as false, so a fresh install counts as not agreed.
        return SharedPreferencesTools.getBoolean("privacy_policy_pref_key_v2", false)
    }

    override fun trackEvent(key: String, vararg pairs: Pair<String, Any?>) {
        // The vararg pairs are spread into Monitor.toParams, and its result is sent with the event
        // key.
        Monitor.getInstance().onEvent(key, Monitor.toParams(*pairs))
    }

    override fun stopVideo() {
        // Checking isStopped first makes repeated calls do nothing once playback has stopped.
        if (!VideoPlayer.getInstance().isStopped()) {
            VideoPlayer.getInstance().stop()
        }
    }
}
