/*
 * Implements DataManager by delegation: Kotlin's "by" sends every AppPreferences call to the
 * injected AppPreferencesHelper and every ApiService call to the injected service. The overrides
 * here add derived values and the content store, and a single instance serves the whole app.
 */
package app.data

import android.content.Context
import app.data.db.ContentStore
import app.data.network.ApiService
import app.data.prefs.AppPreferences
import app.data.prefs.AppPreferencesHelper
import co.thor.hfidf.R
import com.tutor.app.data.db.model.ContentItem
import javax.inject.Inject
import javax.inject.Singleton

/**
 * DataManager over the settings (AppPreferencesHelper) and the API (one Retrofit ApiService).
 */
@Singleton
class AppDataManager @Inject constructor(
    private val context: Context,
    private val prefs: AppPreferencesHelper,
    api: ApiService
) : DataManager, AppPreferences by prefs, ApiService by api {
    override fun getAccessToken(): String? = prefs.getAuthToken()

    /**
     * Falls back to the org_code string resource when no org code is stored.
     */
    override fun getOrgCode(): String = prefs.getOrgCode() ?: context.getString(R.string.org_code)

    override fun setOrgCode(orgCode: String?) = prefs.setOrgCode(orgCode)

    override fun getRefreshHomeState(): String? = prefs.getRefreshHomeState()
    override fun getRefreshHomeTab(): Int = prefs.getRefreshHomeTab()
    override fun setRefreshHomeTab(tab: Int) = prefs.setRefreshHomeTab(tab)
    override fun getShowCardsLoader(): Int = prefs.getShowCardsLoader()
    /**
     * Reads the delegated notification count from the preferences.
     */
    override fun getCount(): Int = getNotificationCount()

    /**
     * A missing or non-numeric user id gives 0, so "17" gives 17 and "abc" gives 0.
     */
    override fun getTutorId(): Int = getUserId()?.toIntOrNull() ?: 0

    /**
     * Opened lazily on the first content call, so code that never stores content never touches the
     * database.
     */
    private val contentStore by lazy { ContentStore(context) }

    override fun saveContentItem(item: ContentItem) = contentStore.save(item)

    override fun saveContentId(id: String) = contentStore.saveId(id)

    override fun getIndexOf(id: String): Int = contentStore.indexOf(id)

    override fun saveSelectedState(stateKey: String?, stateName: String) = prefs.saveSelectedState(stateKey, stateName)

    override fun getSavedStates() = prefs.getOverviewStates()

    override fun getDeeplinkHash(slot: Int) = prefs.getDeeplinkHash(slot)

    override fun saveDeeplinkHash(hash: String?, slot: Int) = prefs.saveDeeplinkHash(hash, slot)
}
