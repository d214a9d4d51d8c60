/*
 * data defaults to an empty Data, so it is non-null; inside, folders and videos stay null when
 * absent, while foldersCount and videoCount, totals across all pages, default to 0.
 */
package co.classplus.app.data.model.resources

import co.classplus.app.data.model.freeresources.FolderModel

/** A page of a resources list, with the counts of all its folders and videos and the share message template. */
class FreeResourceV2ApiModel(val data: Data = Data()) {

    class Data(
        val folders: ArrayList<FolderModel>? = null,
        val videos: ArrayList<ResourceItem>? = null,
        val foldersCount: Int = 0,
        val videoCount: Int = 0,
        val shareMessage: String? = null
    )
}
