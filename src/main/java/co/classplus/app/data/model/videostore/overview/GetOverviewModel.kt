package co.classplus.app.data.model.videostore.overview

/**
 * A course overview and the user's saved states.
 */
class GetOverviewModel {

    class States
}
