/*
 * Find a type from the server's string by comparing with type, because the constant names are
 * uppercase.
 */
package edu.platform.app.util

/** The kinds of resources, as the server names them. */
object ResourceTypes {

    enum class VideoType(val type: String) { YOUTUBE("youtube"), YOUTUBE_HTML("youtube_html"), YOUTUBE_LIVE("youtube_live") }
}
