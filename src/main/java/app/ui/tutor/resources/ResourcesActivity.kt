/*
 * Puts a ResourcesFragment in the content area, building its batch from intent extras or fetching
 * it by code first. The fragment calls onReady once it is set up, and only then does the activity
 * ask it to load its list. When the activity is recreated, nothing is fetched or replaced, because
 * the fragment manager restores the fragment. The single pending batch fetch is held in batchCall
 * and disposed in onDestroy.
 */
package app.ui.tutor.resources

import android.os.Bundle
import app.ui.base.ApiError
import app.ui.base.BaseActivity
import app.utils.AppConstants
import co.classplus.app.data.model.base.BatchBaseModel
import co.classplus.app.data.model.batch.list.BatchCoownerSettings
import co.thor.hfidf.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Hosts ResourcesFragment: the free resources, or a batch's (PARAM_BATCH_CODE, fetched from the
 * server, or PARAM_BATCH_DETAILS with PARAM_CO_OWNER_SETTINGS), at folder PARAM_ID (top level by default).
 * Tutors may manage; the list loads once the fragment is set up.
 */
open class ResourcesActivity : BaseActivity(), ResourcesFragment.HostCallback {

    /**
     * The batch fetch, kept so that onDestroy can dispose it before an answer arrives for a
     * finished screen.
     */
    private var batchCall: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to the res_screen string when PARAM_NAME is absent; a fetched batch later
        // replaces it with the batch's name.
        title = intent.getStringExtra("PARAM_NAME") ?: getString(R.string.res_screen)
        // After recreation the restored fragment is already in place, so returning here avoids a
        // second fetch and a second fragment.
        if (savedInstanceState != null) return
        val code = intent.getStringExtra("PARAM_BATCH_CODE")
        // With no code, the batch and settings come straight from extras; both may be null, and
        // show then treats the screen as free resources unless PARAM_FREE_RESOURCE says otherwise.
        if (code == null) {
            show(intent.getParcelableExtra("PARAM_BATCH_DETAILS"), intent.getParcelableExtra("PARAM_CO_OWNER_SETTINGS"))
            return
        }
        val dataManager = appComponent.dataManager()
        // The answer is delivered on the main thread because it sets the title and commits a
        // fragment transaction. On error only the message is shown and no fragment is added.
        batchCall = dataManager.getResourceBatch(dataManager.getAccessToken(), code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                title = it.batch.name
                show(it.batch, it.coownerSettings)
            }, { showError(ApiError.of(it).errorResponse.errorMessage) })
    }

    private fun show(batch: BatchBaseModel?, coownerSettings: BatchCoownerSettings?) {
        // Free mode defaults to true exactly when there is no batch; an explicit
        // PARAM_FREE_RESOURCE overrides that either way.
        val free = intent.getBooleanExtra("PARAM_FREE_RESOURCE", batch == null)
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, ResourcesFragment.newInstance(batch, coownerSettings, free, intent.getIntExtra("PARAM_ID", 0)))
            .commit()
    }

    /** The fragment's filter icon shows the filter; this screen has no indicator of its own. */
    override fun setFilterApplied(selected: Boolean) {}

    /**
     * Only the tutor role may manage; guests, students and parents get false.
     */
    override fun canManage() = appComponent.dataManager().getUserRole() == AppConstants.UserType.TUTOR.value

    /**
     * Finds the fragment that show placed in android.R.id.content and starts its first load.
     */
    override fun onReady() {
        (supportFragmentManager.findFragmentById(android.R.id.content) as ResourcesFragment).loadResources()
    }

    override fun onDestroy() {
        // Disposed before super so the fetch's callbacks cannot run once the activity is being
        // destroyed.
        batchCall?.dispose()
        super.onDestroy()
    }
}
