package cn.com.elrotor.mobile.common.views

import android.widget.ImageView

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocAndroidView

import com.bumptech.glide.Glide

/**
 * The largest side, in pixels, that an image is loaded at when VocAsyncImage resizes it.
 */
enum class PICTURE_SIZE(val pixels: Int) {
    SMALL(320),
    MIDDLE(720)
}

/**
 * Loads model (a URL or a resource id) through Glide; the app's default drawable stands in while
 * it loads and when it fails.
 */
@Composable
fun VocAsyncImage(
    model: Any,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    resize: Boolean = false,
    pictureSize: PICTURE_SIZE = PICTURE_SIZE.MIDDLE,
) {
    VocAndroidView({ ImageView(it) }, modifier) { view ->
        view.scaleType = when (contentScale) {
            ContentScale.Crop -> ImageView.ScaleType.CENTER_CROP
            ContentScale.FillBounds -> ImageView.ScaleType.FIT_XY
            else -> ImageView.ScaleType.FIT_CENTER
        }
        val placeholder = view.context.getDrawable(ComposeBaseApplication.instance!!.getDefaultDrawable())
        val request = Glide.with(view).load(model).placeholder(placeholder).error(placeholder)
        (if (resize) request.override(pictureSize.pixels) else request).into(view)
    }
}
