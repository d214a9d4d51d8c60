/*
 * Extends BaseResponseModel with a single flag, isOpenModal, which reads false unless the answer
 * sets it.
 */
package co.classplus.app.data.model.videostore.overview

import co.classplus.app.data.model.base.BaseResponseModel

/**
 * The answer to publishing or unpublishing a course; without publishUnpublishModel nothing changed.
 */
class PublishUnpublishResponseModel : BaseResponseModel() {
    var publishUnpublishModel: Data? = null

    class Data {
        var isOpenModal = false
    }
}
