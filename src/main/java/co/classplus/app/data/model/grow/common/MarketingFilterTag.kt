/*
 * isSelected defaults to false, so a new tag starts unselected.
 */
package co.classplus.app.data.model.grow.common

/** A poster category; [isSelected] marks the one whose posters show. */
class MarketingFilterTag {
    var id: Int = 0
    var name: String? = null
    var isSelected: Boolean = false
}
