/*
 * Shows a short toast in one call.
 */
package cn.com.elrotor.mobile.base.widget

import android.content.Context
import android.widget.Toast

object MyToast {
    fun show(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
