/*
 * Shows the welcome drawable as the window background first, then composes the app's themed
 * background over it.
 */
package cn.com.elrotor.composebase.splashactivity

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

import cn.com.elrotor.composebase.ComposeBaseApplication

/**
 * The launcher screen: the app's welcome background.
 */
class SplashActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs ComposeBaseApplication.onCreate to have set instance; otherwise this throws.
        val application = ComposeBaseApplication.instance!!
        window.setBackgroundDrawableResource(application.getWelcomeDrawable())
        // The content lambda is empty, so only the theme background itself is drawn.
        setContent { application.getThemeBackgroundDrawable { } }
    }
}
