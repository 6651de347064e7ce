/*
 * Reads values from two private preference files of the Application: user data as strings and
 * settings as booleans.
 */
package cn.com.elrotor.mobile.common.preferencefile

import android.content.Context
import android.content.SharedPreferences

import cn.com.elrotor.composebase.ComposeBaseApplication

object SharedPreferencesTools {
    private const val USER_INFO = "user_info"
    private const val SETTINGS = "settings"

    private fun preferences(name: String): SharedPreferences =
        ComposeBaseApplication.instance!!.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * A missing key or a null stored value yields an empty string.
     */
    fun getUserInfo(key: String): String = preferences(USER_INFO).getString(key, "") ?: ""

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences(SETTINGS).getBoolean(key, defaultValue)
}
