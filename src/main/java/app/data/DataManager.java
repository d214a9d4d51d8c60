/*
 * Combines AppPreferences and ApiService into one interface and adds what is built from them:
 * derived settings, content storage, and state and deeplink bookkeeping. Presenters therefore
 * depend on a single type, which AppDataManager implements by delegating to the settings helper
 * and the API service.
 */
package app.data;

import app.data.network.ApiService;
import app.data.prefs.AppPreferences;

/**
 * The app's one data entry point: the settings, the API calls, and what is derived from them.
 */
public interface DataManager extends AppPreferences, ApiService {
    /** The stored auth token, sent with each API call. */
    String getAccessToken();

    /** The signed-in user's organisation, or the app's own until someone signs in. */
    String getOrgCode();

    void setOrgCode(String orgCode);

    /** Set when the home tab should reload on its next resume. */
    String getRefreshHomeState();

    /** The tab to refresh on the home screen, -1 for none. */
    int getRefreshHomeTab();

    void setRefreshHomeTab(int tab);

    /** YesNo: whether a category change shows the full-screen loader over the cards. */
    int getShowCardsLoader();

    /** The unread notifications' count. */
    int getCount();

    /** The signed-in tutor's id. */
    int getTutorId();

    /** Keeps a course content for download in the content store. */
    void saveContentItem(com.tutor.app.data.db.model.ContentItem item);

    /**
     * Adds the id in saved order. A repeated id keeps its first place, and that place is what
     * getIndexOf reports.
     */
    void saveContentId(String id);

    /** The place of a saved content id, or -1. */
    int getIndexOf(String id);

    /** Keeps the state a buyer set as default; getSavedStates and getOverviewStates read it back. */
    void saveSelectedState(String stateKey, String stateName);

    co.classplus.app.data.model.videostore.overview.GetOverviewModel.States getSavedStates();

    /** The deeplink hash kept in a numbered slot, or null. */
    String getDeeplinkHash(int slot);

    /**
     * Stores the hash under the same slot number that getDeeplinkHash reads with.
     */
    void saveDeeplinkHash(String hash, int slot);
}
