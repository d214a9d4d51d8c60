package co.classplus.app.data.model.resources

/** A video; isHidden and speedControl are AppConstants.Option values, duration is in seconds. */
class ResourceItem(
    val id: Int = 0,
    var title: String? = null,
    val key: String? = null,
    val type: String = "",
    val duration: String? = null,
    val isHidden: Int = 0,
    val speedControl: Int = 0
)
