package cn.com.elrotor.mobile.common.utils

import cn.com.elrotor.composebase.ComposeBaseApplication

object Tools {
    /**
     * A tablet-sized screen: at least 600 dp on its shorter side.
     */
    fun isBigScreen(): Boolean = ComposeBaseApplication.instance!!.resources.configuration.smallestScreenWidthDp >= 600
}
