package cn.com.elrotor.mobile.scanlibrary

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

/**
 * Shows a scanned text that is not a link: the extra "result".
 */
class ScanResultActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = intent.getStringExtra("result")
            setTextIsSelectable(true)
        })
    }
}
