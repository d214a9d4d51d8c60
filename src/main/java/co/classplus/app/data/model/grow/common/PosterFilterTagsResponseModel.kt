/*
 * The list stays null when the answer has no marketingFilterTags.
 */
package co.classplus.app.data.model.grow.common

/** The poster categories. */
class PosterFilterTagsResponseModel {
    var marketingFilterTags: ArrayList<MarketingFilterTag>? = null
}
