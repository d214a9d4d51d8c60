/*
 * Declares what a sharing dialog needs from its host. PermissionRequest only wraps a permission
 * name, which may be null.
 */
package edu.platform.app.ui.common.sharing

import co.classplus.app.data.model.login_signup_otp.OrganizationDetails

/**
 * What the sharing dialog asks of the screen that opened it: the organisation to brand the share
 * with, and the storage permissions for sharing files and their outcome.
 */
interface ResourceActionListener {
    fun getPermissionRequests(vararg permissions: String?): Array<PermissionRequest>
    fun getOrganization(): OrganizationDetails?
    fun onStoragePermissionResult(requestCode: Int, isAllowed: Boolean)
}

/** A runtime permission to ask for. */
class PermissionRequest(val permission: String?)
