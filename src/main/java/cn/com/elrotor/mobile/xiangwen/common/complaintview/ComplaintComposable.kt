/*
 * Renders one entry of a complaint or question list as a Compose card built from a
 * ComplaintViewModel, and handles taps on it. A tap is debounced, then either shows a toast while
 * the entry is under review or asks the XiangWenService loaded through VocServiceLoader to open
 * the detail screen with the entry's id, type, url and data. The card layers an optional responded
 * badge under a padded column holding the title, optional content, either a row of up to three
 * thumbnails or a video cover, an address and time footer, and an official reply row with a
 * gradient tag. An optional grey band below separates it from the next entry.
 */
package cn.com.elrotor.mobile.xiangwen.common.complaintview

import android.text.TextUtils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.getDp
import cn.com.elrotor.composebase.dimen.getSp
import cn.com.elrotor.composebase.splashactivity.utils.toComposeColor
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.services.xiangwen.XiangWenService
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xiangwen.R

/**
 * The whole card is one clickable Column, so taps on the badge, text, images, reply row or the
 * divider band all go through the same debounce and navigation logic.
 */
@Composable
fun ComplaintComposable(data: ComplaintViewModel) {
    // The context is read here, during composition, because the click lambda is not a composable
    // and cannot read LocalContext itself; only the toast uses it.
    val ctx = LocalContext.current
    // 使用一个mutableState来记录点击事件发生的时间
    val lastClickTimeMillis = remember { mutableStateOf(0L) }
    // The last click time is kept with remember, so each card has its own debounce window, and the
    // window starts again from 0 if the card leaves composition and is recreated.
    Column(Modifier.clickable {

        // Starting from 0, the first tap always passes. With an accepted tap at 10_000 ms, a tap
        // at 10_500 gives 9_700 < 10_000 and is dropped, while one at 10_800 gives 10_000 >=
        // 10_000 and goes through. Only accepted taps update the stored time, so a burst of
        // dropped taps does not extend the window. It uses wall-clock time, so a change of the
        // device clock shifts the window.
        val currentTimeMillis = System.currentTimeMillis()
        // 阻止短时间内重复触发点击事件
        // Debounce是指短时间内发生的点击事件只会触发第一次点击，过滤其后续的点击事件
        if (currentTimeMillis - 800 >= lastClickTimeMillis.value) {
            // 点击事件的业务逻辑
            if (!TextUtils.isEmpty(data.checkStatus) && "0" == data.checkStatus) {
                // Only a checkStatus of exactly "0" shows this toast and blocks navigation; null,
                // empty or any other value falls through to opening the detail. The click time is
                // stored in both branches, so a toast also starts the 800 ms window.
                MyToast.show(ctx, "您发布的内容因处于审核中，请您在审核通过后再查看")
            } else {
                //在这里进行跳转
                VocServiceLoader.load(XiangWenService::class.java).openComplaintDetail(data.detailId, data.detailType, data.detailUrl, data.detailData.toString())
            }
            // 更新最后一次的点击发生时间
            lastClickTimeMillis.value = currentTimeMillis
        }
    }) {
        // The badge is added first, so the padded column is drawn above it wherever the two
        // overlap in the top-right corner.
        Box(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            //右上的回应标
            if (data.isResponded) {
                VocAsyncImage(
                    modifier = Modifier
                        .width(getDp(45))
                        .height(getDp(45))
                        .align(Alignment.TopEnd),
                    model = R.mipmap.responsed
                )
            }
            //发布的标题、内容及图片
            Column(modifier = Modifier.padding(getDp(13))) {
                // composeTitle must be non-null here, as the !! throws otherwise; the title stops
                // at two lines and ends with an ellipsis when longer.
                VocText(
                    text = data.composeTitle!!,
                    fontSize = getSp(15),
                    lineHeight = getSp(19),
                    overflow = TextOverflow.Ellipsis,
                    color = Color.Black,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.padding(top = getDp(6)))
                // Whether the content line appears is decided by data.content, while the text
                // shown is data.composeContent, so whenever content is non-empty composeContent
                // must be non-null for the !! to pass.
                if (!TextUtils.isEmpty(data.content)) {
                    VocText(
                        text = data.composeContent!!,
                        fontSize = getSp(12),
                        lineHeight = getSp(18),
                        color = Color(0xFF191F24),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
                // Thumbnails appear only when there is no video cover and the first image url is
                // set, so an entry with only imageUrl2 or imageUrl3 shows no pictures, and a video
                // cover always takes the place of the images.
                if (TextUtils.isEmpty(data.videoCover) && !TextUtils.isEmpty(data.imageUrl1)) {
                    Spacer(
                        modifier = Modifier
                            .height(getDp(9))
                    )
                    //附带图片的状态
                    Row {
                        if (!TextUtils.isEmpty(data.imageUrl1)) {
                            VocAsyncImage(
                                modifier = Modifier
                                    .width(getDp(96))
                                    .height(getDp(63))
                                    .clip(shape = RoundedCornerShape(8f)),
                                model = data.imageUrl1!!,
                                contentScale = ContentScale.Crop,
                                resize = true,
                                pictureSize = PICTURE_SIZE.SMALL
                            )
                        }
                        // Each slot is followed by a 3 dp gap even when its image is skipped:
                        // three images take 3 × 96 + 3 × 3 = 297 dp, and a missing second image
                        // leaves a 6 dp gap between the first and third.
                        Spacer(modifier = Modifier.width(getDp(3)))
                        if (!TextUtils.isEmpty(data.imageUrl2)) {
                            VocAsyncImage(
                                modifier = Modifier
                                    .width(getDp(96))
                                    .height(getDp(63))
                                    .clip(shape = RoundedCornerShape(8f)),
                                model = data.imageUrl2!!,
                                contentScale = ContentScale.Crop,
                                resize = true,
                                pictureSize = PICTURE_SIZE.SMALL
                            )
                        }
                        Spacer(modifier = Modifier.width(getDp(3)))
                        if (!TextUtils.isEmpty(data.imageUrl3)) {
                            VocAsyncImage(
                                modifier = Modifier
                                    .width(getDp(96))
                                    .height(getDp(63))
                                    .clip(shape = RoundedCornerShape(8f)),
                                model = data.imageUrl3!!,
                                contentScale = ContentScale.Crop,
                                resize = true,
                                pictureSize = PICTURE_SIZE.SMALL
                            )
                        }
                        Spacer(modifier = Modifier.width(getDp(3)))
                    }
                }
                // The cover spans the full width at 166 dp high, and the play icon, added second,
                // is centred on top of it.
                if (!TextUtils.isEmpty(data.videoCover)) {
                    Spacer(
                        modifier = Modifier
                            .height(getDp(9))
                    )
                    //附带视频的状态
                    Box {
                        VocAsyncImage(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(getDp(166))
                                .clip(shape = RoundedCornerShape(8f)),
                            model = data.videoCover!!,
                            contentScale = ContentScale.Crop,
                            resize = true
                        )
                        VocAsyncImage(
                            modifier = Modifier
                                .width(getDp(20))
                                .height(getDp(20))
                                .align(Alignment.Center),
                            model = R.mipmap.icon_news_item_thumb_video
                        )
                    }
                }
                Spacer(modifier = Modifier.height(getDp(12)))
                //底部地址和时间
                Row(verticalAlignment = Alignment.CenterVertically,) {
                    // The location icon depends on address being non-empty, but the 2 dp gap and
                    // the address text are always laid out, with an empty string for a null
                    // address.
                    if (!TextUtils.isEmpty(data.address)) {
                        VocAsyncImage(
                            modifier = Modifier
                                .width(getDp(8))
                                .height(getDp(9)),
                            model = R.mipmap.ic_xiangwen_location
                        )
                    }
                    Spacer(modifier = Modifier.width(getDp(2)))
                    VocText(
                        text = data.address ?: "",
                        fontSize = getSp(10),
                        color = Color(0xFFB7B7B7)
                    )
                    // The weighted spacer takes all remaining width, which pushes the time to the
                    // right edge of the footer.
                    Spacer(modifier = Modifier.weight(1f))
                    VocText(
                        text = data.time ?: "",
                        fontSize = getSp(10),
                        color = Color(0xFFB7B7B7)
                    )
                }
                //来自官方的回应内容
                if (data.isResponded) {
                    // The reply row uses the same isResponded flag as the corner badge, so the two
                    // always appear together.
                    Spacer(
                        modifier = Modifier
                            .height(getDp(6))
                    )
                    // The box is 29 dp tall while the background image is 25 dp and sits at its
                    // top; the row fills all 29 dp and centres its children in that height, not in
                    // the 25 dp background.
                    Box(Modifier.height(getDp(29))) {
                        VocAsyncImage(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(getDp(25)),
                            model = R.drawable.official_response_background,
                            contentScale = ContentScale.FillBounds
                        )
                        Row(
                            Modifier
                                .fillMaxHeight()
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            var listOfColor: List<Color> = listOf(Color.Transparent, Color.Transparent)
                            // linearGradient needs at least two stops: with no color the tag has a
                            // clear background, and a single color is listed twice, which gives a
                            // solid fill. With two or more it blends from the first to the second.
                            if (data.responderTagColors.size == 1) {
                                listOfColor = listOf(
                                    data.responderTagColors.get(0).toComposeColor(),
                                    data.responderTagColors.get(0).toComposeColor()
                                )
                            } else if (data.responderTagColors.size >= 2) {
                                listOfColor = listOf(
                                    data.responderTagColors.get(0).toComposeColor(),
                                    data.responderTagColors.get(1).toComposeColor()
                                )
                            }
                            //渐变色背景
                            VocText(
                                text = data.responderTag ?: "",
                                fontSize = getSp(8),
                                color = Color(0xFFFFFFFF),
                                modifier = Modifier.background(Brush.linearGradient(listOfColor))
                                    .padding(getDp(1))
                                    .align(Alignment.CenterVertically),
                                textStyle = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                            )
                            // The tag above has font padding turned off, so its 1 dp padding and
                            // gradient fit tightly around the glyphs; this 7 dp gap then separates
                            // it from the responder name.
                            Spacer(modifier = Modifier.width(getDp(7)))
                            // The responder name is one line, at most 145 dp wide, with an
                            // ellipsis when cut, which limits how much of the row a long name can
                            // take.
                            VocText(
                                text = data.responderName ?: "", fontSize = getSp(11),
                                color = Color.Black, overflow = TextOverflow.Ellipsis, maxLines = 1,
                                modifier = Modifier.widthIn(
                                    getDp(0),
                                    getDp(145)
                                ).align(Alignment.CenterVertically)
                            )
                            Spacer(modifier = Modifier.width(getDp(5)))
                            // The fixed phrase gets the same one-line, 145 dp cap with an
                            // ellipsis.
                            VocText(
                                text = "回复了该提问",
                                fontSize = getSp(10),
                                color = Color(0xFFB7B7B7),
                                overflow = TextOverflow.Ellipsis, maxLines = 1,
                                modifier = Modifier.widthIn(
                                    getDp(0),
                                    getDp(145)
                                ).align(Alignment.CenterVertically)
                            )
                        }
                    }
                }
            }
        }
        // When showDivider is set, a 7 dp light grey band closes the card; it sits outside the
        // padded column, so it spans the full width of the item.
        if (data.showDivider) {
            Spacer(
                modifier = Modifier
                    .background(Color(0xFFF9FAF9))
                    .fillMaxWidth()
                    .height(getDp(7))
            )
        }
    }
}
