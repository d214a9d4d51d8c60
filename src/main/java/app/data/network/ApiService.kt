package app.data.network

/**
 * The API server's calls, one path each; every call takes the access token where the server needs it.
 */
interface ApiService {

    // region cards
    // endregion

    // region batches
    // endregion

    // region resources
    // endregion

    // region posters
    // endregion

    // region course
    // endregion

    // region chat
    // endregion
}
