package co.classplus.app.data.model.resources

/** A rename's outcome: the new name, the list row it belongs to and the server's message. */
class ResourceRenameModel(val updatedName: String?, val renamedItemPosition: Int, val responseMessage: String?)
