/*
 * Holds one course content item as plain mutable fields; only id has a non-null default (0), so
 * every other value reads null until set. The same limit and download fields reappear as
 * ContentItem's columns.
 */
package co.classplus.app.data.model.videostore.content

/**
 * A video or document of a course, with its playback limits.
 */
class ContentBaseModel {
    var id = 0
    var name: String? = null
    var description: String? = null
    var status: Int? = null
    var url: String? = null
    var vidKey: String? = null
    var duration: String? = null
    var durationInMiliSecond: Long? = null
    var courseName: String? = null
    var host: String? = null
    var lastSeek: Long? = null
    var videoCountAvailable: Int? = null
    var videoDurationAvailable: Long? = null
    var videoMaxDuration: Long? = null
    var videoMaxCount: Int? = null
    var securedDownloads: Int? = null
    var isAllowOutSideAppPdfDownload: Int? = null
}
