package cn.com.elrotor.composebase

import android.app.Application
import android.util.Pair

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * The app's Application: what the shared modules ask of the app, reached through instance.
 */
abstract class ComposeBaseApplication : Application() {

    companion object {
        var instance: ComposeBaseApplication? = null
        var appName: String = ""
        // Selects the generic welcome screen in place of the app's own.
        var useDefaultWelcome: Boolean = false
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        appName = applicationInfo.loadLabel(packageManager).toString()
    }

    abstract fun getAppId(): String

    abstract fun getAppPackageName(): String

    abstract fun getDefaultDrawable(): Int

    @Composable
    abstract fun getThemeBackgroundDrawable(content: @Composable () -> Unit)

    abstract fun getAppConfigState(): MutableState<String>

    abstract fun getWelcomeDrawable(): Int

    abstract fun getOauthToken(): String

    abstract fun isBigScreen(): Boolean

    abstract fun isCustomMode(): Boolean

    abstract fun isPrivacyPolicyAgreed(): Boolean

    abstract fun trackEvent(key: String, vararg pairs: Pair<String, Any?>)

    abstract fun stopVideo()
}
