/*
 * Hosts what every fragment shares: access to the app graph, a setUp hook run after each view is
 * created, and loading and data-loaded flags that subclasses can query. The loader, errors and
 * retries are passed to the host activity only when it is a BaseActivity; otherwise nothing is
 * shown. The unbinder and root view it is given are released in onDestroyView, so both must be set
 * again for each new view.
 */
package app.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import butterknife.Unbinder
import co.classplus.app.ClassplusApplication
import javax.inject.Inject

/**
 * Base of the app's fragments: injection, the setup hook, loading and data-loaded state, and
 * messages shown through the host activity.
 */
abstract class BaseFragment : Fragment(), BaseView {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    val viewModelFactory: ViewModelProvider.Factory
        get() = vmFactory

    /** Whether the fragment loads its data by itself once set up. */
    var toPerformApiWork = false

    /** Whether the fragment is the one the user sees (not a hidden page). */
    var visibleToUser = true

    /**
     * Only changed through setDataLoaded or setDataFetched; destroying the view does not reset it.
     */
    private var dataLoaded = false
    private var loading = false
    private var parentView: ViewGroup? = null
    private var unbinder: Unbinder? = null

    val component: AppComponent
        get() = (requireActivity().application as ClassplusApplication).appComponent

    fun getActivityComponent(): AppComponent = component

    fun getFragmentComponent(): AppComponent = component

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs for every new view, so setUp can run more than once for the same fragment instance.
        setUp(view)
    }

    /** Sets up the screen once its view exists. */
    open fun setUp(view: View) {}

    /** Remembers the root view, e.g. to hide the keyboard from it. */
    fun setupUI(view: ViewGroup) {
        parentView = view
    }

    fun setParentView(view: ViewGroup) = setupUI(view)

    fun setUnbinder(unbinder: Unbinder) {
        this.unbinder = unbinder
    }

    override fun onDestroyView() {
        // Unbinds the bound views before dropping the reference; a new view needs a new unbinder.
        unbinder?.unbind()
        unbinder = null
        parentView = null
        super.onDestroyView()
    }

    fun isDataLoaded() = dataLoaded

    fun setDataLoaded(loaded: Boolean) {
        dataLoaded = loaded
    }

    fun isDataFetched() = isDataLoaded()

    fun setDataFetched(fetched: Boolean) = setDataLoaded(fetched)

    fun isLoading() = loading

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun showLoading() {
        // The flag is set even when the host is not a BaseActivity and no loader shows.
        loading = true
        (activity as? BaseActivity)?.showLoading()
    }

    override fun hideLoading() {
        loading = false
        (activity as? BaseActivity)?.hideLoading()
    }

    open fun isNotLoading() = !loading

    open fun isNotRefreshing() = isNotLoading()

    override fun showError(message: String?) {
        (activity as? BaseActivity)?.showError(message)
    }

    override fun showRetry(message: String?, retry: Runnable) {
        (activity as? BaseActivity)?.showRetry(message, retry)
    }

    fun showMessage(message: String?) = showToastMessage(message.orEmpty())

    fun showToastMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    fun showToast(@StringRes resId: Int) = showToastMessage(getString(resId))

    fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the remembered root when set, else the fragment's view; with neither, the token
        // passed is null.
        imm.hideSoftInputFromWindow((parentView ?: view)?.windowToken, 0)
    }

    fun getBaseActivity(): FragmentActivity = requireActivity()

    fun getAppContext(): Context = requireContext().applicationContext

    /** Loads the screen's data again; screens that list data override it. */
    open fun refreshBatches() {}

    /** Loads the screen's data; screens that list data override it. */
    open fun loadResources() {}
}
