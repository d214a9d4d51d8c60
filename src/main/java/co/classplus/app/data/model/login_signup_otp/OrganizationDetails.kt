package co.classplus.app.data.model.login_signup_otp

/**
 * The organisation this app belongs to.
 */
class OrganizationDetails @JvmOverloads constructor(
    var orgCode: String? = null,
    var orgName: String? = null,
    var appIconUrl: String? = null
)
