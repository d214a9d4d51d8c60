/*
 * Sets the posters title and, only on a first creation, puts a PosterListFragment for the
 * requested category into the content area.
 */
package app.ui.grow.posters

import android.os.Bundle
import app.ui.base.BaseActivity
import co.thor.hfidf.R

/**
 * Hosts the posters, opened on the category PARAM_INITIAL_CATEGORY_ID (-1 or none: the first).
 */
class PosterListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.posters)
        // On recreation the fragment manager restores the existing fragment, so adding one here
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val categoryId = intent.getIntExtra("PARAM_INITIAL_CATEGORY_ID", -1)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, PosterListFragment.newInstance(categoryId))
                .commit()
        }
    }
}
