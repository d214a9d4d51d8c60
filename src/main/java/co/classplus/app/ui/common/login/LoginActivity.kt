package co.classplus.app.ui.common.login

import app.ui.tutor.resources.ExtrasScreenActivity

/** Stand-in for login and registration, which are not rebuilt: it shows the deeplink's extras it was opened with. */
class LoginActivity : ExtrasScreenActivity()
