/*
 * Builds a help sheet in code: a vertical layout holding the model's heading and a button labelled
 * with its number, which opens the dialler on a tel: URI for that number. The model is held in a
 * field that newInstance fills, so the sheet gets its content only when created through
 * newInstance.
 */
package edu.learn.app.ui.help.callhelp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import co.classplus.app.data.model.tabs.CallHelpModel
import co.thor.hfidf.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Whom to call for help, with a button that dials the number. */
class CallHelpBottomSheet : BottomSheetDialogFragment() {

    /** The screen that opened the sheet. */
    interface Listener

    private var helpModel: CallHelpModel? = null
    private var listener: Listener? = null

    companion object {
        fun newInstance(helpModel: CallHelpModel) = CallHelpBottomSheet().apply { this.helpModel = helpModel }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // The padding values are pixels, not dp.
            setPadding(32, 32, 32, 32)
            addView(TextView(context).apply { text = helpModel?.heading })
            addView(Button(context).apply {
                text = getString(R.string.cards_call, helpModel?.number)
                // ACTION_DIAL only fills in the number in the dialler and places no call, so it
                // needs no call permission.
                setOnClickListener { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${helpModel?.number}"))) }
            })
        }
}
