/*
 * Shows a title, a text field and two buttons. All their labels are read from the arguments that
 * newInstance stores, so they survive when the fragment is recreated. The listener and any text
 * set later live only in fields. Each button passes the field's current text to the listener.
 */
package edu.platform.app.ui.common.views.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import co.thor.hfidf.R
import edu.platform.app.ui.common.views.listeners.EnterBatchCodeListener

/**
 * Asks for one line of text (a batch code, a name). The buttons report the text to the listener,
 * which decides whether the dialog closes.
 */
class EnterBatchCodeDialog : DialogFragment() {

    private var listener: EnterBatchCodeListener? = null
    private var input: EditText? = null
    /**
     * Text set before the view exists. onCreateView uses it in place of the argument text.
     */
    private var pendingText: String? = null

    fun setListener(listener: EnterBatchCodeListener) {
        this.listener = listener
    }

    /**
     * Another name for setListener.
     */
    fun setEnterCodeListener(listener: EnterBatchCodeListener) = setListener(listener)

    fun setInputText(text: String) {
        pendingText = text
        // If the view exists, the field changes at once. If not, only pendingText is kept, and it
        // is applied when the view is created.
        input?.setText(text)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // Read on every view creation, so the argument flag replaces any isCancelable value set
        // earlier.
        isCancelable = args.getBoolean(ARG_CANCELABLE)
        val view = inflater.inflate(R.layout.dialog_enter_code, container, false)
        view.findViewById<TextView>(R.id.tv_title).text = args.getString(ARG_TITLE)
        input = view.findViewById<EditText>(R.id.et_code).apply {
            hint = args.getString(ARG_HINT)
            setText(pendingText ?: args.getString(ARG_TEXT))
        }
        view.findViewById<Button>(R.id.btn_cancel).apply {
            text = args.getString(ARG_NEGATIVE)
            setOnClickListener { listener?.onCancel(input?.text.toString()) }
        }
        view.findViewById<Button>(R.id.btn_submit).apply {
            text = args.getString(ARG_POSITIVE)
            setOnClickListener { listener?.onSubmit(input?.text.toString()) }
        }
        return view
    }

    override fun onDestroyView() {
        // Dropping the reference stops setInputText from writing into a destroyed view, and lets
        // that view be freed.
        input = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "EnterBatchCodeDialog"
        private const val ARG_TITLE = "title"
        private const val ARG_NEGATIVE = "negative"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_HINT = "hint"
        private const val ARG_CANCELABLE = "cancelable"
        private const val ARG_TEXT = "text"

        /**
         * text may be null; the field is then empty unless setInputText ran first.
         */
        fun newInstance(title: String, negative: String, positive: String, hint: String, cancelable: Boolean, text: String?) =
            EnterBatchCodeDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_NEGATIVE, negative)
                    putString(ARG_POSITIVE, positive)
                    putString(ARG_HINT, hint)
                    putBoolean(ARG_CANCELABLE, cancelable)
                    putString(ARG_TEXT, text)
                }
            }
    }
}
