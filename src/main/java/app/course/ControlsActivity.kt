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
import co.thor.hfidf.R

/**
 * A screen of plain controls in a scrolling column: fields, buttons, and texts that show results.
 */
abstract class ControlsActivity : BaseActivity() {

    private val column by lazy { LinearLayout(this).apply { orientation = LinearLayout.VERTICAL } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ScrollView(this).apply { addView(column) })
    }

    fun field(@StringRes hint: Int): EditText = EditText(this).apply { setHint(hint); column.addView(this) }

    fun button(@StringRes label: Int, onClick: () -> Unit): Button =
        Button(this).apply { setText(label); setOnClickListener { onClick() }; column.addView(this) }

    fun output(): TextView = TextView(this).apply { column.addView(this) }

    /** [message] in a dialog with one button. */
    fun alert(message: String?, button: String = getString(R.string.ok)) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(button, null).show()
    }

    companion object {
        /** The intent extra with the id of the course (or bundle) a screen opens on. */
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
    }
}
