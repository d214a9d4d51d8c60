/*
 * Inflates the sheet layout with two options and finds its header, option and cancel views once,
 * at construction. inflate is the only way to build the binding.
 */
package edu.platform.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import co.thor.hfidf.R

/** View binding of layout_res_add_sheet (hand-written): a sheet of two options. */
class BottomSheetBinding private constructor(val root: View) {
    val llHeader: View = root.findViewById(R.id.ll_header)
    val tvOption1: TextView = root.findViewById(R.id.tv_option1)
    val tvOption2: TextView = root.findViewById(R.id.tv_option2)
    val tvCancel: TextView = root.findViewById(R.id.tv_cancel_option)

    companion object {
        // With no parent, the root's layout_ attributes are not applied, and the view is not
        // attached to anything.
        fun inflate(inflater: LayoutInflater) = BottomSheetBinding(inflater.inflate(R.layout.layout_res_add_sheet, null, false))
    }
}
