package cn.com.elrotor.composebase.splashactivity.utils

import androidx.compose.ui.graphics.Color

/**
 * A colour string such as "#FF8800" as a Compose colour.
 */
fun String.toComposeColor(): Color = Color(android.graphics.Color.parseColor(this))
