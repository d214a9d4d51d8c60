package app.data;

import app.data.network.ApiService;
import app.data.prefs.AppPreferences;

/**
 * The app's one data entry point: the settings, the API calls, and what is derived from them.
 */
public interface DataManager extends AppPreferences, ApiService {

    /** The stored auth token, sent with each API call. */
    String getAccessToken();

    String getOrgCode();

    // region cards
    /** Set when the home tab should reload on its next resume. */
    String getRefreshHomeState();

    /** The tab to refresh on the home screen, -1 for none. */
    int getRefreshHomeTab();

    void setRefreshHomeTab(int tab);

    /** YesNo: whether a category change shows the full-screen loader over the cards. */
    int getShowCardsLoader();

    /** The unread notifications' count. */
    int getCount();
    // endregion

    // region resources
    /** The signed-in tutor's id. */
    int getTutorId();
    // endregion

    // region course
    // endregion
}
