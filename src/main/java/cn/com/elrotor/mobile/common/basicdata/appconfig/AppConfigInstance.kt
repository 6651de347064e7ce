package cn.com.elrotor.mobile.common.basicdata.appconfig

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object AppConfigInstance {
    /**
     * The app's configuration as last loaded; screens that read it recompose when it changes.
     */
    val appConfigState: MutableState<String> = mutableStateOf("")
}
