/*
 * Thin Compose wrappers that the shared modules draw with: VocText renders a string through
 * BasicText, and VocAndroidView embeds a classic View in a composition.
 */
package cn.com.elrotor.composebase.composables

import android.content.Context
import android.view.View

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The explicit color, fontSize and lineHeight are merged over textStyle, and Unspecified values
 * keep textStyle's own, so textStyle.color shows unless color is given.
 */
@Composable
fun VocText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    textStyle: TextStyle = TextStyle.Default,
) {
    BasicText(
        text, modifier, textStyle.merge(TextStyle(color = color, fontSize = fontSize, lineHeight = lineHeight)),
        overflow = overflow, maxLines = maxLines
    )
}

/**
 * factory builds the view once; update runs after that and again whenever state it reads changes.
 */
@Composable
fun <T : View> VocAndroidView(factory: (Context) -> T, modifier: Modifier = Modifier, update: (T) -> Unit = {}) {
    AndroidView(factory, modifier, update)
}
