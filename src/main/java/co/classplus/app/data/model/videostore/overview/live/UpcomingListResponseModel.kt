/*
 * Each Live entry holds an id, a title and a start time kept as an unparsed string; the list and
 * its holder start null.
 */
package co.classplus.app.data.model.videostore.overview.live

/**
 * A page of a course's upcoming live classes.
 */
class UpcomingListResponseModel {
    var upcomingDataModel: Data? = null

    class Data {
        var upcomingLiveModelList: List<Live>? = null
    }

    class Live {
        var id = 0
        var title: String? = null
        var startTime: String? = null
    }
}
