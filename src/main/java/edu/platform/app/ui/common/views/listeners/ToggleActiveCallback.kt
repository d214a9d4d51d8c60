/*
 * Called from the positive and negative buttons, with no arguments.
 */
package edu.platform.app.ui.common.views.listeners

/** What a ToggleActiveDialog reports. */
interface ToggleActiveCallback {
    fun onConfirm()
    fun onCancel()
}
