package app.utils

import app.ui.utils.ViewUtils

/** VISIBLE for true, GONE for false. */
val Boolean.gone: Int
    get() = ViewUtils.visibilityOf(this)

/** False for null. */
fun Int?.isGreaterThan(other: Int): Boolean = this != null && this > other
