/*
 * Extends BaseResponseModel with one data block; status reads 0 until set, and data stays null
 * when absent.
 */
package co.classplus.app.data.model.videostore.overview

import co.classplus.app.data.model.base.BaseResponseModel

/**
 * The answer to a like or an unlike: the server's message and the new status.
 */
class LikeResponseModel : BaseResponseModel() {
    var data: Data? = null

    class Data {
        var status = 0
    }
}
