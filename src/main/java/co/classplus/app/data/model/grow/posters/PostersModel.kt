/*
 * Pairs a page's posters with isLastPage, which defaults to false, and toClear, also false until
 * the app sets it.
 */
package co.classplus.app.data.model.grow.posters

/** A page of a category's posters. */
class PostersModel {
    var data: ArrayList<Poster>? = null
    var isLastPage: Boolean = false

    /** Set by the app: whether this page replaces the posters shown (a first page). */
    var toClear: Boolean = false

    class Poster {
        var title: String? = null
    }
}
