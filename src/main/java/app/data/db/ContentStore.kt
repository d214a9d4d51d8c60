/*
 * Keeps two SQLite tables at version 1. content_item holds whole content rows keyed by id, and
 * content_id holds ids with an autoincrementing seq that records the order in which they were
 * first saved. save replaces a row with the same id, and saveId ignores repeats. indexOf walks the
 * ids in seq order and counts until it finds a match, so ids saved as a, b, a put a at 0 and b at
 * 1, and an id never saved gives -1.
 */
package app.data.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.tutor.app.data.db.model.ContentItem

/**
 * The content store (SQLite): course content kept for download, and content ids in the order saved.
 */
class ContentStore(context: Context) : SQLiteOpenHelper(context, "content.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // The columns declare no types, so SQLite keeps each value with whatever type it arrives
        // as.
        db.execSQL(
            "CREATE TABLE content_item (id PRIMARY KEY, name, description, status, contentType, url, courseId, vidKey, " +
                "duration, courseName, host, lastSeek, videoCountAvailable, videoDurationAvailable, videoMaxDuration, " +
                "videoMaxCount, isCountLimited, isDurationLimited, securedDownloads, downloadStatus, downloadId, " +
                "downloadPath, thumbnailPath, pdfPath, documentKey, childCourseId, allowOutsideAppPdfDownload)"
        )
        // The UNIQUE constraint on id is what lets CONFLICT_IGNORE in saveId keep an id's first
        // seq instead of adding a second row.
        db.execSQL("CREATE TABLE content_id (seq INTEGER PRIMARY KEY AUTOINCREMENT, id UNIQUE)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Saves [item], replacing a stored item with the same id. */
    fun save(item: ContentItem) {
        // CONFLICT_REPLACE deletes the old row with this id and inserts the new one, so columns
        // missing from the new values don't keep their old contents.
        writableDatabase.insertWithOnConflict("content_item", null, item.values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Saves [id] after those already saved; an id saved before keeps its place. */
    fun saveId(id: String) {
        // A duplicate id is skipped without error and without a new seq.
        writableDatabase.insertWithOnConflict("content_id", null, ContentValues().apply { put("id", id) }, SQLiteDatabase.CONFLICT_IGNORE)
    }

    /** The place of [id] among the saved ids, or -1. */
    fun indexOf(id: String): Int = readableDatabase.rawQuery("SELECT id FROM content_id ORDER BY seq", null).use { cursor ->
        generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.indexOf(id)
    }
}
