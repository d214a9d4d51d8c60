/*
 * Declares the contract for the app's stored settings and session values: mostly getter and setter
 * pairs for flags, counters, strings and a few model objects, plus key-based lookups and one call
 * that clears session data. No storage appears here, so where and how values are kept is left to
 * the implementing class, and callers reach stored values only through these methods. String,
 * object and Long getters return nullable types, so callers must handle null, while Int, Boolean
 * and Float getters are non-null by type. Several setters, such as setUserLoginMode, setPushToken
 * and setBaseUrl, have no matching getter in this interface.
 */
package app.data.prefs

import app.utils.AppConstants
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.model.splash.OrgSettingsResponse
import co.classplus.app.data.model.utm.UtmModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel

interface AppPreferences {
    fun isCountryInternational(): Boolean
    fun getLaunchCount(): Int
    fun getCurrencyType(): String?
    fun setIsCountryInternational(isInternational: Boolean)
    /**
     * Takes an AppConstants.LoginMode rather than a primitive, and no getter for the mode is
     * declared here.
     */
    fun setUserLoginMode(mode: AppConstants.LoginMode)
    fun getAppOpenCount(): Int
    fun getThemeMode(): Int
    /**
     * The OTP-verified number, country and country code are three separate entries with three
     * separate setters; nothing here writes them as one unit, so a caller must set all three to
     * keep them consistent.
     */
    fun getOtpVerifiedPhoneNumber(): String?
    fun getUtmModel(): UtmModel?
    fun getOtpVerifiedCountry(): String?
    fun getOtpVerifiedCountryCode(): String?
    fun isFirstLaunch(): Boolean
    /**
     * This setter and getCompletedLessonIds both use a nullable HashSet, so null and an empty set
     * are two distinct inputs.
     */
    fun setCompletedLessonIds(ids: HashSet<String>?)
    fun getVideoCachingMaxSpaceMb(): Int
    fun getOtpRecieverNumber(): String?
    fun setCurrencyType(code: String)
    fun setLaunchCount(count: Int)
    fun getOtpRecieverCountryCode(): String?
    fun getOtpRecieverCountry(): String?
    fun setAppOpenCount(count: Int)
    fun setFirstLaunch(isFirstLaunch: Boolean)
    fun setNotificationsEnabled(enabled: Boolean)
    fun getMaxDownloads(): Int
    fun getDownloadLocation(): String?
    fun getOverviewStates(): GetOverviewModel.States?
    fun getLastOpenedTime(): Long?
    fun setPlaybackSpeed(speed: Float)
    fun setOtpVerifiedPhoneNumber(phoneNumber: String?)
    fun setThemeMode(mode: Int)
    fun setVideoCachingMaxSpaceMb(spaceMb: Int)
    fun setOnboardingDone(done: Boolean)
    fun getHelpVideos(): ArrayList<HelpVideoData>?
    fun isNotificationsEnabled(): Boolean
    /**
     * getSelectedTab, getLastSelectedTab and getTabIndex are three separate Int entries, each with
     * its own setter.
     */
    fun getSelectedTab(): Int
    fun getStudyTime(): Int
    fun setOtpVerifiedCountry(country: String?)
    fun setOtpVerifiedCountryCode(countryCode: String?)
    fun getPlaybackSpeed(): Float
    fun getLocale(): String?
    fun getDeepLink(): String?
    fun setMaxDownloads(maxDownloads: Int)
    fun setOtpRecieverNumber(phoneNumber: String?)
    fun setSelectedTab(tab: Int)
    fun getRewardPoints(): Int
    fun getCompletedLessonIds(): HashSet<String>?
    fun setOtpRecieverCountryCode(countryCode: String?)
    fun setStudyTime(time: Int)
    fun setFeatureEnabled(enabled: Boolean)
    fun setRewardPoints(points: Int)
    fun getAnalyticsId(): String?
    fun setOtpRecieverCountry(country: String?)
    fun getCompletedCount(): Int
    fun isOnboardingDone(): Boolean
    fun isFeatureEnabled(): Boolean
    fun setCompletedCount(count: Int)
    fun setDownloadLocation(path: String)
    fun getAuthToken(): String?
    fun setUtmData(utmModel: UtmModel?, activityName: String?)
    fun setLocale(locale: String?)
    fun getUserId(): String?
    fun getAppUpdateUrl(): String?
    fun getCurrentSubscription(): String?
    fun setDeepLink(deepLink: String?)
    fun getNotificationCount(): Int
    fun setNotificationCount(count: Int)
    fun setAnalyticsId(analyticsId: String?)
    fun getCurrentUserProfilePicUrl(): String?
    fun getLocalizedString(id: Int): String?
    fun setCountForIndex(index: Int, count: Int)
    fun setRegistered(registered: Boolean)
    fun setFlagForKey(key: String, flag: Boolean)
    fun getUnreadCount(): Int
    fun getCurrentUserName(): String?
    fun setAuthToken(authToken: String?)
    fun setUserId(userId: String?)
    fun setAppUpdateUrl(url: String?)
    fun setCurrentSubscription(plan: String?)
    fun setUnreadCount(count: Int)
    fun setStudentCount(count: Int)
    fun setInstituteId(id: Int)
    fun setCurrentUserProfilePicUrl(imageUrl: String?)
    fun getStudentCount(): Int
    fun getOrgSettings(): OrgSettingsResponse?
    fun setVideoCount(count: Int)
    fun setCurrentUserName(name: String?)
    /**
     * isKeyCached and isKeyStored both accept a null key; what either returns for null is left to
     * the implementation.
     */
    fun isKeyCached(key: String?): Boolean
    fun setLastOpenedTime(time: Long?)
    fun setCourseCount(count: Int)
    fun setCartCount(count: Int)
    fun getInstituteId(): Int
    fun setBatchCount(count: Int)
    fun getGcmId(): String?
    fun getVideoCount(): Int
    fun setDownloadCount(count: Int)
    /**
     * setMinimumSupportedAppVersion and setMinAppVersion are distinct methods with distinct
     * getters, so read a version back through the getter that matches the setter used.
     */
    fun setMinimumSupportedAppVersion(version: Int)
    fun getSelectedLanguage(): String?
    fun getCourseCount(): Int
    fun setGcmId(gcmId: String?)
    fun setSelectedLanguage(language: String?)
    fun getCartCount(): Int
    fun setBatchId(batchId: Int)
    fun setLastSelectedTab(tab: Int)
    fun setDeviceName(name: String?)
    fun getDeviceName(): String?
    fun setAppUpdateRequired(required: Boolean)
    fun setTabIndex(index: Int)
    fun getTimeZone(): String?
    fun setPlanClicked(clicked: Boolean)
    fun setTimeZone(timeZone: String?)
    fun setCurrencySymbol(symbol: String?)
    fun setCachedValue(key: String, value: Int)
    fun isRegistered(): Boolean
    fun setAppVersion(version: String?)
    /**
     * The last played position is an Int, while setLastVideoPosition stores a String?; the two are
     * not interchangeable.
     */
    fun setLastPlayedPosition(position: Int)
    fun setPageCount(count: Int)
    fun setFcmToken(token: String?)
    fun setDeviceToken(token: String?)
    fun getBatchCount(): Int
    fun isAppUpdateRequired(): Boolean
    fun getDownloadCount(): Int
    fun setLastScreen(screen: String?)
    fun isKeyStored(key: String?): Boolean
    fun getMinimumSupportedAppVersion(): Int
    fun isPlanClicked(): Boolean
    fun setSessionId(sessionId: String?)
    fun getBatchId(): Int
    fun getLastSelectedTab(): Int
    fun getCurrencySymbol(): String?
    fun getAppVersion(): String?
    fun getFlagsMap(): Map<String, Boolean>?
    fun getTabIndex(): Int
    fun getFcmToken(): String?
    fun setCredentials(username: String?, password: String?)
    fun setDeviceId(deviceId: String?)
    fun getPageForIndex(number: Int): Int
    fun getDeviceToken(): String?
    fun setCountryName(name: String?)
    fun getLastScreen(): String?
    fun setFlagsMap(flags: Map<String, Boolean>?)
    fun getSessionId(): String?
    fun setUserRole(role: Int)
    fun setShareLink(link: String?)
    fun setLoginSession(username: String?, password: String?, key: String?)
    fun setAnalyticsOrgId(orgId: String?)
    fun getDeviceId(): String?
    fun setCachedCount(key: String, count: Int)
    fun isWifiOnlyDownload(): Boolean
    fun getCountryName(): String?
    fun isPinEnabled(): Boolean
    fun setHelpVideos(helpVideos: ArrayList<HelpVideoData>?)
    fun setVideoUrl(url: String?)
    fun setLastVideoPosition(position: String?)
    fun setOrganizationTypeId(id: Int)
    fun getLastPlayedPosition(): Int
    fun getPageCount(): Int
    fun setSubscriptionPlan(plan: String?)
    fun setPlayerRate(rate: Int)
    fun getUserRole(): Int
    fun setWifiOnlyDownload(wifiOnly: Boolean)
    /**
     * Subscription days are passed and read back as String?, not as a number, so any arithmetic on
     * them needs a parse first.
     */
    fun setSubscriptionDays(days: String?)
    fun setStudentId(studentId: String?)
    fun getOrganizationTypeId(): Int
    fun getShareLink(): String?
    fun getAnalyticsOrgId(): String?
    fun setOrgUrl(url: String?)
    fun setOrgName(name: String?)
    fun getVideoUrl(): String?
    fun clearSessionData()
    fun getPlayerRate(): Int
    fun getPlayerVolume(): Int
    fun setPlayerVolume(volume: Int)
    fun getAppVersionCode(): Int
    fun hasPermission(permission: String?): Boolean
    fun setRefreshToken(token: String?)
    fun setAppVersionCode(versionCode: Int)
    fun getLastVideoPosition(): String?
    fun setCountryCode(countryCode: String?)
    fun getSubscriptionPlan(): String?
    fun setMinAppVersion(version: Int)
    fun getSubscriptionDays(): String?
    fun getMinAppVersion(): Int
    fun setPinEnabled(enabled: Boolean)
    fun setPushToken(token: String?)
    fun setOrgSettings(orgSettings: OrgSettingsResponse?)
    fun getStudentId(): String?
    fun getOrgUrl(): String?
    fun getOrgName(): String?
    fun setCookie(path: String, cookie: String?)
    fun getSplashCount(): Int
    fun setSplashCount(count: Int)
    /**
     * Returns a non-null Int, so an absent or null key cannot be reported as null; the
     * implementation picks the value returned.
     */
    fun getIntForKey(key: String?): Int
    fun getOtpRecieverNumberChangeAllowance(): Int
    fun isDarkModeEnabled(): Boolean
    fun getRefreshToken(): String?
    fun setOtpRecieverNumberChangeAllowance(numberOfTimes: Int)
    fun setSessionTimeout(value: Int)
    fun getSessionTimeout(): Int
    fun setDarkModeEnabled(enabled: Boolean)
    fun setVideoQuality(quality: Int)
    fun setBaseUrl(url: String?)
    fun setFontSize(size: Int)
}
