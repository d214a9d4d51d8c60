/*
 * Builds screens in code instead of from a layout. Each helper creates a view, appends it to one
 * vertical column inside a ScrollView and returns it, so controls appear in the order a subclass
 * calls the helpers. It also formats a course overview, runs an order through PaymentGateway, and
 * shows one-button alerts.
 */
package app.course

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import app.ui.base.BaseActivity
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.thor.hfidf.R

/**
 * A screen of plain controls in a scrolling column: fields, buttons, and texts that show results.
 */
abstract class ControlsActivity : BaseActivity() {

    /**
     * Created on first use. onCreate wraps it in a ScrollView so that a long column of controls
     * scrolls.
     */
    private val column by lazy { LinearLayout(this).apply { orientation = LinearLayout.VERTICAL } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ScrollView(this).apply { addView(column) })
    }

    fun field(@StringRes hint: Int): EditText = EditText(this).apply { setHint(hint); column.addView(this) }

    fun button(@StringRes label: Int, onClick: () -> Unit): Button =
        Button(this).apply { setText(label); setOnClickListener { onClick() }; column.addView(this) }

    fun output(): TextView = TextView(this).apply { column.addView(this) }

    /** The field's text, or null when it is blank. */
    fun EditText.value(): String? = text.toString().ifBlank { null }

    /**
     * Lists the overview's state names joined with commas and its contents as "id name" pairs.
     * When no state is selected, the course_none text is shown in its place.
     */
    fun overviewText(overview: GetOverviewModel.OverviewModel, states: GetOverviewModel.States?) = getString(
        R.string.course_overview_text, overview.name, overview.price, overview.discount, overview.states?.joinToString { it.name.orEmpty() },
        states?.name ?: getString(R.string.course_none), overview.contents?.joinToString { "${it.id} ${it.name}" }
    )

    /** Hands [orderId] to the payment gateway; its transaction id goes into [transaction] and its answer into [shown]. */
    fun pay(orderId: String?, transaction: EditText, shown: TextView) {
        // Both views are written whether or not the order is paid; only the message string
        // differs.
        val answer = PaymentGateway.pay(orderId)
        transaction.setText(answer.transactionId)
        shown.text = getString(if (answer.paid) R.string.course_paid else R.string.course_not_paid, orderId, answer.transactionId)
    }

    /** [message] in a dialog with one button. */
    fun alert(message: String?, button: String = getString(R.string.ok)) {
        // A null listener means the button just dismisses the dialog.
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(button, null).show()
    }

    companion object {
        /** The intent extra with the id of the course (or bundle) a screen opens on. */
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
    }
}
