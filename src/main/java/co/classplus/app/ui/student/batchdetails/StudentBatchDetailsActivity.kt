/*
 * Builds a single TextView in code from the intent's PARAM_BATCH_CODE; a missing code leaves the
 * text empty.
 */
package co.classplus.app.ui.student.batchdetails

import android.os.Bundle
import android.widget.TextView
import app.ui.base.BaseActivity

/** A batch's details for a student, opened with PARAM_BATCH_CODE; plain here: it shows the code. */
class StudentBatchDetailsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("PARAM_BATCH_CODE") })
    }
}
