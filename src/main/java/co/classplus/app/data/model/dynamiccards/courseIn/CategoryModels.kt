/*
 * Holds course categories: each has string ids, a parent id and an int selected flag;
 * SubCategoryModel carries add flags, a screen name and the list, and CategoriesResponseModel
 * wraps a list.
 */
package co.classplus.app.data.model.dynamiccards.courseIn

/** A course category or sub-category; isSelected is YesNo's value for the signed-in user. */
class CategoryModel {
    var id: String? = null
    var parentId: String? = null
    var name: String? = null
    var isSelected: Int? = null
}

/** The change a sub-category choice asks of the server, with the sub-categories it concerns. */
class SubCategoryModel {
    var addCategory: Int? = null
    var addSubCategory: Int? = null
    var editScreenName: String? = null
    var subCategoryList: ArrayList<CategoryModel>? = null
}

class CategoriesResponseModel {
    var data: ArrayList<CategoryModel>? = null
}
