/*
 * Compose tests of ComplaintComposable under Robolectric: what a card shows for different tag
 * colour counts and media, and what a click does depending on check status. A click on a reviewed
 * card is expected to reach the web page screen, recorded as an activity started from the
 * Application.
 */
package cn.com.elrotor.mobile.xiangwen.common.complaintview

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ComplaintComposableTest {
    @get:Rule
    val rule = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun cardsShowTheirTexts() {
        // Captured from LocalView to size the bitmap that is drawn into below.
        lateinit var view: View
        rule.setContent {
            view = LocalView.current
            Column {
                // The four cards carry tags with no, three, one and two colours, so each count is
                // both composed and drawn.
                ComplaintComposable(ComplaintViewModel(composeTitle = "无色", isResponded = true, responderTag = "街道"))
                ComplaintComposable(ComplaintViewModel(
                    composeTitle = "三色", isResponded = true, responderTag = "社区",
                    responderTagColors = listOf("#FF8800", "#2060E0", "#20A040"),
                ))
                ComplaintComposable(ComplaintViewModel(
                    composeTitle = "路灯不亮", content = "c", composeContent = "小区门口的路灯坏了",
                    imageUrl1 = "http://127.0.0.1:9/1.jpg", imageUrl3 = "http://127.0.0.1:9/3.jpg",
                    address = "长沙", time = "10:00", isResponded = true, responderTag = "官方",
                    responderTagColors = listOf("#FF8800"), responderName = "住建局",
                ))
                ComplaintComposable(ComplaintViewModel(
                    composeTitle = "道路积水", videoCover = "http://127.0.0.1:9/v.jpg", isResponded = true,
                    responderTag = "部门", responderTagColors = listOf("#FF8800", "#2060E0"), responderName = "水务局",
                ))
            }
        }
        // Only texts are checked; the first two cards are found by their tags.
        for (text in listOf("路灯不亮", "小区门口的路灯坏了", "长沙", "10:00", "官方", "住建局", "道路积水", "部门", "水务局", "街道", "社区")) {
            rule.onNodeWithText(text).assertExists()
        }
        // Drawing builds each tag's gradient.
        rule.runOnUiThread { view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))) }
    }

    @Test
    fun clickUnderReviewToasts() {
        // checkStatus "0" is expected to block opening and show the under-review toast instead.
        rule.setContent { ComplaintComposable(ComplaintViewModel(composeTitle = "待审", checkStatus = "0", detailUrl = "https://a.example/1")) }
        rule.onNodeWithText("待审").performClick()
        assertEquals("您发布的内容因处于审核中，请您在审核通过后再查看", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun clickOpensDetailOnceWithin800Ms() {
        rule.setContent { ComplaintComposable(ComplaintViewModel(composeTitle = "已审", checkStatus = "1", detailUrl = "https://a.example/2")) }
        rule.onNodeWithText("已审").performClick()
        // The detail URL arrives as the url extra of the web page screen.
        assertEquals("https://a.example/2", shadowOf(app).nextStartedActivity.getStringExtra("url"))
        // A second click right away falls inside the 800 ms window and is expected to start
        // nothing.
        rule.onNodeWithText("已审").performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
