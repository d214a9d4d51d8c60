/*
 * Fills a ContentValues with ten columns at construction, and each setter puts one more column
 * into the same map. The map keys are the column names, so values can go straight to an insert or
 * update.
 */
package com.tutor.app.data.db.model

import android.content.ContentValues

/**
 * A course video or document kept for download: one row of the content store, as column values.
 */
class ContentItem(
    id: String, name: String?, description: String?, status: Int, contentType: String, url: String?,
    courseId: Int, vidKey: String?, duration: Long?, courseName: String?
) {
    val values = ContentValues().apply {
        // put with null stores a SQL NULL under the key; a column no setter touches is absent from
        // the map, so an insert gives it the table default and an update leaves it as is.
        put("id", id); put("name", name); put("description", description); put("status", status)
        put("contentType", contentType); put("url", url); put("courseId", courseId); put("vidKey", vidKey)
        put("duration", duration); put("courseName", courseName)
    }

    fun setHost(host: String?) = values.put("host", host)
    fun setLastSeek(lastSeek: Long?) = values.put("lastSeek", lastSeek)
    fun setVideoCountAvailable(count: Int) = values.put("videoCountAvailable", count)
    fun setVideoDurationAvailable(duration: Long?) = values.put("videoDurationAvailable", duration)
    fun setVideoMaxDuration(duration: Long?) = values.put("videoMaxDuration", duration)
    fun setVideoMaxCount(count: Int?) = values.put("videoMaxCount", count)
    fun setIsCountLimited(limited: Int) = values.put("isCountLimited", limited)
    fun setIsDurationLimited(limited: Int) = values.put("isDurationLimited", limited)
    fun setSecuredDownloads(secured: Int?) = values.put("securedDownloads", secured)
    fun setDownloadStatus(status: Int) = values.put("downloadStatus", status)
    fun setDownloadId(id: Long) = values.put("downloadId", id)
    fun setDownloadPath(path: String) = values.put("downloadPath", path)
    fun setThumbnailPath(path: String) = values.put("thumbnailPath", path)
    fun setPdfPath(path: String) = values.put("pdfPath", path)
    fun setDocumentKey(key: String) = values.put("documentKey", key)
    fun setChildCourseId(id: String) = values.put("childCourseId", id)
    /**
     * Overwrites the constructor's contentType, since a later put on the same key replaces the
     * earlier value: "video" passed in and then "pdf" set leaves "pdf".
     */
    fun setContentType(type: String) = values.put("contentType", type)
    fun setAllowOutsideAppPdfDownload(allowed: Int?) = values.put("allowOutsideAppPdfDownload", allowed)
}
