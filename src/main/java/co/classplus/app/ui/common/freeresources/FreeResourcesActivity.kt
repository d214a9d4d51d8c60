/*
 * Builds its view in code: a single TextView with the title's text, so there is no layout to
 * inflate and no state to restore.
 */
package co.classplus.app.ui.common.freeresources

import android.os.Bundle
import android.widget.TextView
import app.ui.base.BaseActivity
import co.thor.hfidf.R

/** The free resources screen, opened from the batches screen; plain here: it shows its title. */
class FreeResourcesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.free_resources)
        setContentView(TextView(this).apply { setText(R.string.free_resources) })
    }
}
