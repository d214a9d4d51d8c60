/*
 * An AlertDialog set up entirely in its constructor. Each button reports the id the dialog was
 * built with, so one listener can tell several dialogs apart.
 */
package edu.platform.app.ui.common.views.dialogs

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog

/**
 * Asks to confirm an action; the listener hears which button was pressed, with the dialog's id.
 */
class ConfirmDialog(
    context: Context,
    dialogId: Int,
    @DrawableRes icon: Int,
    title: String,
    message: String,
    positiveText: String,
    listener: ClickListener,
    showNegative: Boolean,
    negativeText: String,
    cancelable: Boolean
) : AlertDialog(context) {

    interface ClickListener {
        fun onCancel(dialogId: Int)
        fun onConfirm(dialogId: Int)
    }

    init {
        setIcon(icon)
        setTitle(title)
        setMessage(message)
        // When the dialog is not cancelable, back presses and outside taps do not close it, so
        // only the buttons close it.
        setCancelable(cancelable)
        setButton(BUTTON_POSITIVE, positiveText) { _, _ -> listener.onConfirm(dialogId) }
        // Without showNegative, only the confirm button exists and negativeText is ignored.
        if (showNegative) setButton(BUTTON_NEGATIVE, negativeText) { _, _ -> listener.onCancel(dialogId) }
    }
}
