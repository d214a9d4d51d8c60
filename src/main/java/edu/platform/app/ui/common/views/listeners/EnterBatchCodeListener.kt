/*
 * Both calls receive the text in the field as typed, which may be empty.
 */
package edu.platform.app.ui.common.views.listeners

/**
 * What an EnterBatchCodeDialog reports, with the text typed in.
 */
interface EnterBatchCodeListener {
    fun onCancel(text: String)
    fun onSubmit(text: String)
}
