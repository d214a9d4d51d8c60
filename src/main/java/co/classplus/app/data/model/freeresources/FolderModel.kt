package co.classplus.app.data.model.freeresources

import co.classplus.app.data.model.base.NameId

/** A folder of resources and its tags. */
class FolderModel(val id: Int = 0, val name: String? = null, val tags: ArrayList<NameId>? = null)
