/*
 * Builds its AlertDialog from four argument strings each time the dialog is created, so the texts
 * survive recreation. The callback lives only in a field, so a recreated instance has no callback
 * until setCallback is called again.
 */
package edu.platform.app.ui.common.views.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import edu.platform.app.ui.common.views.listeners.ToggleActiveCallback

/**
 * Asks to confirm making an item active or inactive; the callback hears the choice.
 */
class ToggleActiveDialog : DialogFragment() {

    private var callback: ToggleActiveCallback? = null

    fun setCallback(callback: ToggleActiveCallback) {
        this.callback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(args.getString(ARG_POSITIVE)) { _, _ -> callback?.onConfirm() }
            .setNegativeButton(args.getString(ARG_NEGATIVE)) { _, _ -> callback?.onCancel() }
            .create()
    }

    companion object {
        const val TAG = "ToggleActiveDialog"
        private const val ARG_NEGATIVE = "negative"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"

        /**
         * The parameter order is negative, positive, title, message, which is not the order they
         * appear on screen, and swapped strings still compile.
         */
        fun newInstance(negative: String, positive: String, title: String, message: String) = ToggleActiveDialog().apply {
            arguments = bundleOf(ARG_NEGATIVE to negative, ARG_POSITIVE to positive, ARG_TITLE to title, ARG_MESSAGE to message)
        }
    }
}
