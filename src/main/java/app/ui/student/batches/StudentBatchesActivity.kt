/*
 * Shows the batches fragment in batches_container and connects the join button to that fragment's
 * code-entry dialog.
 */
package app.ui.student.batches

import android.os.Bundle
import android.view.View
import app.ui.base.BaseActivity
import co.thor.hfidf.R

/**
 * Hosts the student's batches, which load as soon as they are shown, and offers joining a batch
 * by its code.
 */
class StudentBatchesActivity : BaseActivity(), StudentBatchesFragment.OnFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.my_batches)
        setContentView(R.layout.activity_student_batches)
        // The fragment is created only on a first creation; after recreation the restored one is
        // used.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.batches_container, StudentBatchesFragment.newInstanceWithWork(null, null, true))
                .commit()
        }
        // The cast assumes the container holds a StudentBatchesFragment. The fragment is looked up
        // on each tap instead of being kept, so the button also reaches a restored instance.
        findViewById<View>(R.id.btn_join_batch).setOnClickListener {
            (supportFragmentManager.findFragmentById(R.id.batches_container) as StudentBatchesFragment).showEnterCodeDialog()
        }
    }
}
