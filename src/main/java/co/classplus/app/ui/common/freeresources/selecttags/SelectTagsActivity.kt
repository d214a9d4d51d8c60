/*
 * Hides the inherited name field and shows the tags passed in.
 */
package co.classplus.app.ui.common.freeresources.selecttags

import android.content.Intent
import android.os.Bundle
import app.ui.tutor.resources.ResourceFormActivity
import app.ui.utils.ViewUtils
import co.classplus.app.data.model.base.NameId

/** Ticks tags of param_selectable_list; Save returns them all, marked, as PARAM_ITEMS. */
class SelectTagsActivity : ResourceFormActivity() {

    private lateinit var tags: ArrayList<NameId>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.hide(name)
        // A missing extra gives an empty list, so Save then returns an empty PARAM_ITEMS.
        tags = intent.getParcelableArrayListExtra("param_selectable_list") ?: arrayListOf()
        showTags(tags)
    }

    override fun save() {
        // Returns the same list that was shown, unticked tags included, so the caller reads each
        // tag's selection.
        setResult(RESULT_OK, Intent().putParcelableArrayListExtra("PARAM_ITEMS", tags))
        finish()
    }
}
