/*
 * Open so answer models such as CardResponse inherit the nullable server message.
 */
package co.classplus.app.data.model.base

/**
 * An API answer that carries the server's message.
 */
open class BaseResponseModel {
    var message: String? = null
}
