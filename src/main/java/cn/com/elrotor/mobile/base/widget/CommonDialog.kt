package cn.com.elrotor.mobile.base.widget

import android.app.AlertDialog
import android.content.Context

object CommonDialog {
    /**
     * Asks the user to confirm: the cancel button only closes the dialog, the confirm button runs
     * onConfirm.
     */
    fun showConfirmDialog(
        context: Context, title: String, message: String, cancelText: String, confirmText: String,
        onConfirm: () -> Unit,
    ) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setNegativeButton(cancelText, null)
            .setPositiveButton(confirmText) { _, _ -> onConfirm() }
            .show()
    }
}
