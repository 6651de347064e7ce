package cn.com.elrotor.composebase.dimen

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.com.elrotor.composebase.ComposeBaseApplication

fun getDp(value: Int): Dp = value.dp

fun getSp(value: Int): TextUnit = value.sp

/**
 * widthToPx and heightToPx turn a size on the 320x480 design canvas into screen pixels.
 */
fun widthToPx(value: Int): Int = value * displayMetrics().widthPixels / 320

fun heightToPx(value: Int): Int = value * displayMetrics().heightPixels / 480

private fun displayMetrics() = ComposeBaseApplication.instance!!.resources.displayMetrics
