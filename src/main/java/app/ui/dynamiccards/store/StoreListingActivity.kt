/*
 * Reads the DeeplinkModel stored under AppNavigator.PARAM_DEEPLINK and shows one text view, under
 * the store title, that names the category given by its paramTwo.
 */
package app.ui.dynamiccards.store

import android.os.Bundle
import android.widget.TextView
import app.ui.base.BaseActivity
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.thor.hfidf.R
import edu.learn.app.utils.AppNavigator

/**
 * The course store's listing, which this app does not rebuild: a plain screen that shows the
 * category its link (paramTwo) asks for.
 */
class StoreListingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.cards_store)
        val deeplink = intent.getParcelableExtra<DeeplinkModel>(AppNavigator.PARAM_DEEPLINK)
        // With no such extra, deeplink is null, and null is passed as the format argument.
        setContentView(TextView(this).apply { text = getString(R.string.cards_store_category, deeplink?.paramTwo) })
    }
}
