/*
 * Persists the app's settings, counters and session values in one private SharedPreferences file,
 * each under a fixed string key. Every write goes through edit, which batches the puts into one
 * editor and applies them, so the new value is readable from memory at once while the disk write
 * follows later. Object and collection values pass through one Gson instance on the way in and
 * through fromJson on the way out. Some key families are built by appending a suffix (Cached,
 * CountForIndex, DeeplinkHash, Cookie), so one method pair serves many entries. A few methods,
 * such as getLocalizedString and hasPermission, read platform state instead of stored values.
 */
package app.data.prefs

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.utils.AppConstants
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.model.splash.OrgSettingsResponse
import co.classplus.app.data.model.utm.UtmModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import javax.inject.Singleton

/**
 * AppPreferences on SharedPreferences. A get/set pair shares one key; objects are kept as JSON.
 */
@Singleton
class AppPreferencesHelper @Inject constructor(private val context: Context) : AppPreferences {
    /**
     * Opened once with MODE_PRIVATE under PREF_NAME, and every getter and setter in the class goes
     * through this single instance.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * One Gson instance serves every JSON key. It writes a null object as the text null, which
     * fromJson then decodes back to null, so that key stays present in the file.
     */
    private val gson = Gson()

    /**
     * Runs block on a fresh editor and calls apply() once. Several puts in one block, as in
     * setLoginSession or clearSessionData, therefore land together and are visible to prefs
     * immediately.
     */
    private fun edit(block: SharedPreferences.Editor.() -> Unit) = prefs.edit().apply(block).apply()

    /**
     * Reads the key's string and decodes it into T. Because the function is inline and reified,
     * the TypeToken keeps full generic types such as HashSet<String> or Map<String, Boolean>, so
     * the elements come back with their real types. An absent key gives null, and text that is not
     * valid JSON for T makes Gson throw.
     */
    private inline fun <reified T> fromJson(key: String): T? =
        prefs.getString(key, null)?.let { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }

    /** The API server's address: a setting, loopback unless set. */
    fun getBaseUrl(): String = prefs.getString("BaseUrl", null) ?: DEFAULT_BASE_URL

    fun getRefreshHomeState(): String? = prefs.getString("RefreshHomeState", null)
    /**
     * Defaults to -1 rather than 0, so an unset value differs from a stored tab 0.
     */
    fun getRefreshHomeTab(): Int = prefs.getInt("RefreshHomeTab", -1)
    fun setRefreshHomeTab(tab: Int) = edit { putInt("RefreshHomeTab", tab) }
    fun getShowCardsLoader(): Int = prefs.getInt("ShowCardsLoader", 0)

    /** The default state, read back by getOverviewStates. */
    fun saveSelectedState(stateKey: String?, stateName: String) =
        edit { putString("OverviewStates", gson.toJson(GetOverviewModel.States(stateKey, stateName))) }

    fun getOrgCode(): String? = prefs.getString("OrgCode", null)

    /**
     * Passing null to putString removes the key, so getOrgCode then returns null again. All the
     * nullable String setters here behave the same way.
     */
    fun setOrgCode(orgCode: String?) = edit { putString("OrgCode", orgCode) }

    /**
     * Each slot has its own key, so slot 2 reads "DeeplinkHash2". A slot that was never written
     * returns null.
     */
    fun getDeeplinkHash(slot: Int): String? = prefs.getString("DeeplinkHash$slot", null)

    fun saveDeeplinkHash(hash: String?, slot: Int) = edit { putString("DeeplinkHash$slot", hash) }

    override fun isCountryInternational(): Boolean = prefs.getBoolean("CountryInternational", false)
    override fun getLaunchCount(): Int = prefs.getInt("LaunchCount", 0)
    override fun getCurrencyType(): String? = prefs.getString("CurrencyType", null)
    override fun setIsCountryInternational(isInternational: Boolean) = edit { putBoolean("CountryInternational", isInternational) }
    /**
     * Stores the enum constant's name. Renaming a LoginMode constant means previously stored text
     * no longer matches any constant.
     */
    override fun setUserLoginMode(mode: AppConstants.LoginMode) = edit { putString("UserLoginMode", mode.name) }
    override fun getAppOpenCount(): Int = prefs.getInt("AppOpenCount", 0)
    override fun getThemeMode(): Int = prefs.getInt("ThemeMode", 0)
    override fun getOtpVerifiedPhoneNumber(): String? = prefs.getString("OtpVerifiedPhoneNumber", null)
    override fun getUtmModel(): UtmModel? = fromJson("UtmModel")
    override fun getOtpVerifiedCountry(): String? = prefs.getString("OtpVerifiedCountry", null)
    override fun getOtpVerifiedCountryCode(): String? = prefs.getString("OtpVerifiedCountryCode", null)
    /**
     * Defaults to true, so a fresh install reports a first launch until setFirstLaunch(false) is
     * called.
     */
    override fun isFirstLaunch(): Boolean = prefs.getBoolean("FirstLaunch", true)
    /**
     * The set is stored as a JSON array. A null set is stored as the text null, which
     * getCompletedLessonIds decodes back to null.
     */
    override fun setCompletedLessonIds(ids: HashSet<String>?) = edit { putString("CompletedLessonIds", gson.toJson(ids)) }
    override fun getVideoCachingMaxSpaceMb(): Int = prefs.getInt("VideoCachingMaxSpaceMb", 0)
    override fun getOtpRecieverNumber(): String? = prefs.getString("OtpRecieverNumber", null)
    override fun setCurrencyType(code: String) = edit { putString("CurrencyType", code) }
    override fun setLaunchCount(count: Int) = edit { putInt("LaunchCount", count) }
    override fun getOtpRecieverCountryCode(): String? = prefs.getString("OtpRecieverCountryCode", null)
    override fun getOtpRecieverCountry(): String? = prefs.getString("OtpRecieverCountry", null)
    override fun setAppOpenCount(count: Int) = edit { putInt("AppOpenCount", count) }
    override fun setFirstLaunch(isFirstLaunch: Boolean) = edit { putBoolean("FirstLaunch", isFirstLaunch) }
    override fun setNotificationsEnabled(enabled: Boolean) = edit { putBoolean("NotificationsEnabled", enabled) }
    override fun getMaxDownloads(): Int = prefs.getInt("MaxDownloads", 0)
    override fun getDownloadLocation(): String? = prefs.getString("DownloadLocation", null)
    override fun getOverviewStates(): GetOverviewModel.States? = fromJson("OverviewStates")
    /**
     * contains() is checked first so that a missing key returns null instead of getLong's 0
     * default. A stored 0 still comes back as 0.
     */
    override fun getLastOpenedTime(): Long? = if (prefs.contains("LastOpenedTime")) prefs.getLong("LastOpenedTime", 0L) else null
    override fun setPlaybackSpeed(speed: Float) = edit { putFloat("PlaybackSpeed", speed) }
    override fun setOtpVerifiedPhoneNumber(phoneNumber: String?) = edit { putString("OtpVerifiedPhoneNumber", phoneNumber) }
    override fun setThemeMode(mode: Int) = edit { putInt("ThemeMode", mode) }
    override fun setVideoCachingMaxSpaceMb(spaceMb: Int) = edit { putInt("VideoCachingMaxSpaceMb", spaceMb) }
    override fun setOnboardingDone(done: Boolean) = edit { putBoolean("OnboardingDone", done) }
    override fun getHelpVideos(): ArrayList<HelpVideoData>? = fromJson("HelpVideos")
    override fun isNotificationsEnabled(): Boolean = prefs.getBoolean("NotificationsEnabled", false)
    override fun getSelectedTab(): Int = prefs.getInt("SelectedTab", 0)
    override fun getStudyTime(): Int = prefs.getInt("StudyTime", 0)
    override fun setOtpVerifiedCountry(country: String?) = edit { putString("OtpVerifiedCountry", country) }
    override fun setOtpVerifiedCountryCode(countryCode: String?) = edit { putString("OtpVerifiedCountryCode", countryCode) }
    /**
     * Defaults to 1f, so an unset speed means normal speed, unlike the 0 defaults on the
     * neighbouring numeric keys.
     */
    override fun getPlaybackSpeed(): Float = prefs.getFloat("PlaybackSpeed", 1f)
    override fun getLocale(): String? = prefs.getString("Locale", null)
    override fun getDeepLink(): String? = prefs.getString("DeepLink", null)
    override fun setMaxDownloads(maxDownloads: Int) = edit { putInt("MaxDownloads", maxDownloads) }
    override fun setOtpRecieverNumber(phoneNumber: String?) = edit { putString("OtpRecieverNumber", phoneNumber) }
    override fun setSelectedTab(tab: Int) = edit { putInt("SelectedTab", tab) }
    override fun getRewardPoints(): Int = prefs.getInt("RewardPoints", 0)
    override fun getCompletedLessonIds(): HashSet<String>? = fromJson("CompletedLessonIds")
    override fun setOtpRecieverCountryCode(countryCode: String?) = edit { putString("OtpRecieverCountryCode", countryCode) }
    override fun setStudyTime(time: Int) = edit { putInt("StudyTime", time) }
    override fun setFeatureEnabled(enabled: Boolean) = edit { putBoolean("FeatureEnabled", enabled) }
    override fun setRewardPoints(points: Int) = edit { putInt("RewardPoints", points) }
    override fun getAnalyticsId(): String? = prefs.getString("AnalyticsId", null)
    override fun setOtpRecieverCountry(country: String?) = edit { putString("OtpRecieverCountry", country) }
    override fun getCompletedCount(): Int = prefs.getInt("CompletedCount", 0)
    override fun isOnboardingDone(): Boolean = prefs.getBoolean("OnboardingDone", false)
    override fun isFeatureEnabled(): Boolean = prefs.getBoolean("FeatureEnabled", false)
    override fun setCompletedCount(count: Int) = edit { putInt("CompletedCount", count) }
    override fun setDownloadLocation(path: String) = edit { putString("DownloadLocation", path) }
    override fun getAuthToken(): String? = prefs.getString("AuthToken", null)
    /**
     * The JSON model and the activity name are written under two keys in one apply, so they always
     * change together.
     */
    override fun setUtmData(utmModel: UtmModel?, activityName: String?) = edit {
        putString("UtmModel", gson.toJson(utmModel)).putString("UtmActivityName", activityName)
    }
    override fun setLocale(locale: String?) = edit { putString("Locale", locale) }
    override fun getUserId(): String? = prefs.getString("UserId", null)
    override fun getAppUpdateUrl(): String? = prefs.getString("AppUpdateUrl", null)
    override fun getCurrentSubscription(): String? = prefs.getString("CurrentSubscription", null)
    override fun setDeepLink(deepLink: String?) = edit { putString("DeepLink", deepLink) }
    override fun getNotificationCount(): Int = prefs.getInt("NotificationCount", 0)
    override fun setNotificationCount(count: Int) = edit { putInt("NotificationCount", count) }
    override fun setAnalyticsId(analyticsId: String?) = edit { putString("AnalyticsId", analyticsId) }
    override fun getCurrentUserProfilePicUrl(): String? = prefs.getString("CurrentUserProfilePicUrl", null)
    /**
     * This reads no stored value. It resolves the string resource through the Context, so the text
     * follows the current configuration. An unknown id makes getString throw.
     */
    override fun getLocalizedString(id: Int): String? = context.getString(id)
    /**
     * Writes under "CountForIndex" plus the index, the same key that getPageForIndex reads. For
     * example, index 3 writes "CountForIndex3".
     */
    override fun setCountForIndex(index: Int, count: Int) = edit { putInt("CountForIndex$index", count) }
    override fun setRegistered(registered: Boolean) = edit { putBoolean("Registered", registered) }
    /**
     * Reads the whole FlagsMap (an empty map if unset), adds or replaces one entry, and writes the
     * new map back as JSON. For example, {a=true} with ("b", false) becomes {a=true, b=false}, and
     * a later ("a", false) replaces a's value.
     */
    override fun setFlagForKey(key: String, flag: Boolean) = setFlagsMap((getFlagsMap() ?: emptyMap()) + (key to flag))
    override fun getUnreadCount(): Int = prefs.getInt("UnreadCount", 0)
    override fun getCurrentUserName(): String? = prefs.getString("CurrentUserName", null)
    override fun setAuthToken(authToken: String?) = edit { putString("AuthToken", authToken) }
    override fun setUserId(userId: String?) = edit { putString("UserId", userId) }
    override fun setAppUpdateUrl(url: String?) = edit { putString("AppUpdateUrl", url) }
    override fun setCurrentSubscription(plan: String?) = edit { putString("CurrentSubscription", plan) }
    override fun setUnreadCount(count: Int) = edit { putInt("UnreadCount", count) }
    override fun setStudentCount(count: Int) = edit { putInt("StudentCount", count) }
    override fun setInstituteId(id: Int) = edit { putInt("InstituteId", id) }
    override fun setCurrentUserProfilePicUrl(imageUrl: String?) = edit { putString("CurrentUserProfilePicUrl", imageUrl) }
    override fun getStudentCount(): Int = prefs.getInt("StudentCount", 0)
    override fun getOrgSettings(): OrgSettingsResponse? = fromJson("OrgSettings")
    override fun setVideoCount(count: Int) = edit { putInt("VideoCount", count) }
    override fun setCurrentUserName(name: String?) = edit { putString("CurrentUserName", name) }
    /**
     * Checks only that the key exists, under the "Cached" prefix shared with setCachedValue and
     * getIntForKey. A null key is templated as the text "Cachednull".
     */
    override fun isKeyCached(key: String?): Boolean = prefs.contains("Cached$key")
    /**
     * Null removes the key instead of storing a number, which is what lets getLastOpenedTime
     * return null again.
     */
    override fun setLastOpenedTime(time: Long?) = edit { if (time == null) remove("LastOpenedTime") else putLong("LastOpenedTime", time) }
    override fun setCourseCount(count: Int) = edit { putInt("CourseCount", count) }
    override fun setCartCount(count: Int) = edit { putInt("CartCount", count) }
    override fun getInstituteId(): Int = prefs.getInt("InstituteId", 0)
    override fun setBatchCount(count: Int) = edit { putInt("BatchCount", count) }
    override fun getGcmId(): String? = prefs.getString("GcmId", null)
    override fun getVideoCount(): Int = prefs.getInt("VideoCount", 0)
    override fun setDownloadCount(count: Int) = edit { putInt("DownloadCount", count) }
    override fun setMinimumSupportedAppVersion(version: Int) = edit { putInt("MinimumSupportedAppVersion", version) }
    override fun getSelectedLanguage(): String? = prefs.getString("SelectedLanguage", null)
    override fun getCourseCount(): Int = prefs.getInt("CourseCount", 0)
    override fun setGcmId(gcmId: String?) = edit { putString("GcmId", gcmId) }
    override fun setSelectedLanguage(language: String?) = edit { putString("SelectedLanguage", language) }
    override fun getCartCount(): Int = prefs.getInt("CartCount", 0)
    override fun setBatchId(batchId: Int) = edit { putInt("BatchId", batchId) }
    override fun setLastSelectedTab(tab: Int) = edit { putInt("LastSelectedTab", tab) }
    override fun setDeviceName(name: String?) = edit { putString("DeviceName", name) }
    override fun getDeviceName(): String? = prefs.getString("DeviceName", null)
    override fun setAppUpdateRequired(required: Boolean) = edit { putBoolean("AppUpdateRequired", required) }
    override fun setTabIndex(index: Int) = edit { putInt("TabIndex", index) }
    override fun getTimeZone(): String? = prefs.getString("TimeZone", null)
    override fun setPlanClicked(clicked: Boolean) = edit { putBoolean("PlanClicked", clicked) }
    override fun setTimeZone(timeZone: String?) = edit { putString("TimeZone", timeZone) }
    override fun setCurrencySymbol(symbol: String?) = edit { putString("CurrencySymbol", symbol) }
    /**
     * The key is "Cached" plus key. For example, setCachedValue("x", 5) writes "Cachedx", which
     * isKeyCached("x") then finds and getIntForKey("x") returns as 5.
     */
    override fun setCachedValue(key: String, value: Int) = edit { putInt("Cached$key", value) }
    override fun isRegistered(): Boolean = prefs.getBoolean("Registered", false)
    override fun setAppVersion(version: String?) = edit { putString("AppVersion", version) }
    override fun setLastPlayedPosition(position: Int) = edit { putInt("LastPlayedPosition", position) }
    override fun setPageCount(count: Int) = edit { putInt("PageCount", count) }
    override fun setFcmToken(token: String?) = edit { putString("FcmToken", token) }
    override fun setDeviceToken(token: String?) = edit { putString("DeviceToken", token) }
    override fun getBatchCount(): Int = prefs.getInt("BatchCount", 0)
    override fun isAppUpdateRequired(): Boolean = prefs.getBoolean("AppUpdateRequired", false)
    override fun getDownloadCount(): Int = prefs.getInt("DownloadCount", 0)
    override fun setLastScreen(screen: String?) = edit { putString("LastScreen", screen) }
    /**
     * Performs the same check as isKeyCached, so both names look at the same "Cached"-prefixed
     * key.
     */
    override fun isKeyStored(key: String?): Boolean = isKeyCached(key)
    override fun getMinimumSupportedAppVersion(): Int = prefs.getInt("MinimumSupportedAppVersion", 0)
    override fun isPlanClicked(): Boolean = prefs.getBoolean("PlanClicked", false)
    override fun setSessionId(sessionId: String?) = edit { putString("SessionId", sessionId) }
    override fun getBatchId(): Int = prefs.getInt("BatchId", 0)
    override fun getLastSelectedTab(): Int = prefs.getInt("LastSelectedTab", 0)
    override fun getCurrencySymbol(): String? = prefs.getString("CurrencySymbol", null)
    override fun getAppVersion(): String? = prefs.getString("AppVersion", null)
    /**
     * Decoded as Map<String, Boolean>, and null until setFlagsMap or setFlagForKey has written it.
     */
    override fun getFlagsMap(): Map<String, Boolean>? = fromJson("FlagsMap")
    override fun getTabIndex(): Int = prefs.getInt("TabIndex", 0)
    override fun getFcmToken(): String? = prefs.getString("FcmToken", null)
    /**
     * Passes null as the session key, which removes SessionKey in the same apply that sets the
     * username and password.
     */
    override fun setCredentials(username: String?, password: String?) = setLoginSession(username, password, null)
    override fun setDeviceId(deviceId: String?) = edit { putString("DeviceId", deviceId) }
    /**
     * Reads the keys written by setCountForIndex, not a separate page store, and returns 0 for an
     * index that was never set.
     */
    override fun getPageForIndex(number: Int): Int = prefs.getInt("CountForIndex$number", 0)
    override fun getDeviceToken(): String? = prefs.getString("DeviceToken", null)
    override fun setCountryName(name: String?) = edit { putString("CountryName", name) }
    override fun getLastScreen(): String? = prefs.getString("LastScreen", null)
    /**
     * Rewrites the whole map on every call. setFlagForKey relies on this to change a single entry.
     */
    override fun setFlagsMap(flags: Map<String, Boolean>?) = edit { putString("FlagsMap", gson.toJson(flags)) }
    override fun getSessionId(): String? = prefs.getString("SessionId", null)
    override fun setUserRole(role: Int) = edit { putInt("UserRole", role) }
    override fun setShareLink(link: String?) = edit { putString("ShareLink", link) }
    /**
     * All three keys go into one editor and one apply, so readers never see the username changed
     * without the password and key.
     */
    override fun setLoginSession(username: String?, password: String?, key: String?) = edit {
        putString("Username", username).putString("Password", password).putString("SessionKey", key)
    }
    override fun setAnalyticsOrgId(orgId: String?) = edit { putString("AnalyticsOrgId", orgId) }
    override fun getDeviceId(): String? = prefs.getString("DeviceId", null)
    /**
     * Writes the same "Cached" key as setCachedValue, so cached counts and cached values share one
     * namespace and overwrite each other.
     */
    override fun setCachedCount(key: String, count: Int) = setCachedValue(key, count)
    override fun isWifiOnlyDownload(): Boolean = prefs.getBoolean("WifiOnlyDownload", false)
    override fun getCountryName(): String? = prefs.getString("CountryName", null)
    override fun isPinEnabled(): Boolean = prefs.getBoolean("PinEnabled", false)
    override fun setHelpVideos(helpVideos: ArrayList<HelpVideoData>?) = edit { putString("HelpVideos", gson.toJson(helpVideos)) }
    override fun setVideoUrl(url: String?) = edit { putString("VideoUrl", url) }
    override fun setLastVideoPosition(position: String?) = edit { putString("LastVideoPosition", position) }
    override fun setOrganizationTypeId(id: Int) = edit { putInt("OrganizationTypeId", id) }
    override fun getLastPlayedPosition(): Int = prefs.getInt("LastPlayedPosition", 0)
    override fun getPageCount(): Int = prefs.getInt("PageCount", 0)
    override fun setSubscriptionPlan(plan: String?) = edit { putString("SubscriptionPlan", plan) }
    override fun setPlayerRate(rate: Int) = edit { putInt("PlayerRate", rate) }
    /**
     * An unset role falls back to the GUEST value from AppConstants.UserType rather than to 0.
     */
    override fun getUserRole(): Int = prefs.getInt("UserRole", AppConstants.UserType.GUEST.value)
    override fun setWifiOnlyDownload(wifiOnly: Boolean) = edit { putBoolean("WifiOnlyDownload", wifiOnly) }
    override fun setSubscriptionDays(days: String?) = edit { putString("SubscriptionDays", days) }
    override fun setStudentId(studentId: String?) = edit { putString("StudentId", studentId) }
    override fun getOrganizationTypeId(): Int = prefs.getInt("OrganizationTypeId", 0)
    override fun getShareLink(): String? = prefs.getString("ShareLink", null)
    override fun getAnalyticsOrgId(): String? = prefs.getString("AnalyticsOrgId", null)
    override fun setOrgUrl(url: String?) = edit { putString("OrgUrl", url) }
    override fun setOrgName(name: String?) = edit { putString("OrgName", name) }
    override fun getVideoUrl(): String? = prefs.getString("VideoUrl", null)
    /**
     * Removes the auth and refresh tokens, the session id and the login fields in one apply. Every
     * other key, including user id, org data and counters, is kept.
     */
    override fun clearSessionData() = edit {
        remove("AuthToken").remove("RefreshToken").remove("SessionId").remove("Username").remove("Password").remove("SessionKey")
    }
    override fun getPlayerRate(): Int = prefs.getInt("PlayerRate", 0)
    override fun getPlayerVolume(): Int = prefs.getInt("PlayerVolume", 0)
    override fun setPlayerVolume(volume: Int) = edit { putInt("PlayerVolume", volume) }
    override fun getAppVersionCode(): Int = prefs.getInt("AppVersionCode", 0)
    /**
     * This reads no stored value. It asks the platform whether the permission is granted right
     * now, and a null permission counts as not granted without making that call.
     */
    override fun hasPermission(permission: String?): Boolean =
        permission != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    override fun setRefreshToken(token: String?) = edit { putString("RefreshToken", token) }
    override fun setAppVersionCode(versionCode: Int) = edit { putInt("AppVersionCode", versionCode) }
    override fun getLastVideoPosition(): String? = prefs.getString("LastVideoPosition", null)
    override fun setCountryCode(countryCode: String?) = edit { putString("CountryCode", countryCode) }
    override fun getSubscriptionPlan(): String? = prefs.getString("SubscriptionPlan", null)
    override fun setMinAppVersion(version: Int) = edit { putInt("MinAppVersion", version) }
    override fun getSubscriptionDays(): String? = prefs.getString("SubscriptionDays", null)
    override fun getMinAppVersion(): Int = prefs.getInt("MinAppVersion", 0)
    override fun setPinEnabled(enabled: Boolean) = edit { putBoolean("PinEnabled", enabled) }
    override fun setPushToken(token: String?) = edit { putString("PushToken", token) }
    override fun setOrgSettings(orgSettings: OrgSettingsResponse?) = edit { putString("OrgSettings", gson.toJson(orgSettings)) }
    override fun getStudentId(): String? = prefs.getString("StudentId", null)
    override fun getOrgUrl(): String? = prefs.getString("OrgUrl", null)
    override fun getOrgName(): String? = prefs.getString("OrgName", null)
    /**
     * Each path gets its own key, so setCookie("/a", c) writes "Cookie/a", and a null cookie
     * removes that key.
     */
    override fun setCookie(path: String, cookie: String?) = edit { putString("Cookie$path", cookie) }
    override fun getSplashCount(): Int = prefs.getInt("SplashCount", 0)
    override fun setSplashCount(count: Int) = edit { putInt("SplashCount", count) }
    /**
     * Reads the "Cached"-prefixed key written by setCachedValue and returns 0 when it is absent.
     * Because a stored 0 and a missing key look the same here, isKeyCached is the way to tell them
     * apart.
     */
    override fun getIntForKey(key: String?): Int = prefs.getInt("Cached$key", 0)
    override fun getOtpRecieverNumberChangeAllowance(): Int = prefs.getInt("OtpRecieverNumberChangeAllowance", 0)
    override fun isDarkModeEnabled(): Boolean = prefs.getBoolean("DarkModeEnabled", false)
    override fun getRefreshToken(): String? = prefs.getString("RefreshToken", null)
    override fun setOtpRecieverNumberChangeAllowance(numberOfTimes: Int) = edit { putInt("OtpRecieverNumberChangeAllowance", numberOfTimes) }
    override fun setSessionTimeout(value: Int) = edit { putInt("SessionTimeout", value) }
    override fun getSessionTimeout(): Int = prefs.getInt("SessionTimeout", 0)
    override fun setDarkModeEnabled(enabled: Boolean) = edit { putBoolean("DarkModeEnabled", enabled) }
    override fun setVideoQuality(quality: Int) = edit { putInt("VideoQuality", quality) }
    /**
     * Writes the key that getBaseUrl reads. Null removes it, so the default address applies again.
     */
    override fun setBaseUrl(url: String?) = edit { putString("BaseUrl", url) }
    override fun setFontSize(size: Int) = edit { putInt("FontSize", size) }

    companion object {
        /**
         * Name of the preferences file. Changing it starts from an empty store, because the
         * existing values remain in the file under the old name.
         */
        const val PREF_NAME = "app_prefs"
        /**
         * Ends in a slash, which Retrofit requires of any base URL before it resolves relative
         * paths such as those in ApiService against it.
         */
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"
    }
}
