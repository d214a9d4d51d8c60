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
    // endregion

    // region resources
    /** The signed-in tutor's id. */
    int getTutorId();
    // endregion

    // region course
    // endregion
}
