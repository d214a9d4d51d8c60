/*
 * CategoryListSheet builds its rows in code, asks its own DynamicCardsViewModel to load the
 * categories under parentId, and leaves the choice to onChosen. CategoryBottomSheet starts at the
 * top level and hands the chosen id, as paramOne, to the listener's sub-category sheet.
 * SubCategoryBottomSheet reads that id as its parent and reports one choice back to the listener
 * as a JSON change.
 */
package edu.learn.app.ui.common.dynamiccards.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import app.ui.common.dynamiccards.presenter.DynamicCardsViewModel
import app.ui.dynamiccards.presenter.DynamicCardItemListener
import app.utils.AppConstants
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.dynamiccards.courseIn.CategoryModel
import co.classplus.app.data.model.dynamiccards.courseIn.SubCategoryModel
import co.thor.hfidf.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

/** A sheet listing the categories under [parentId] (the top ones for null), loaded from the server. */
abstract class CategoryListSheet(
    private val parentId: String?,
    private val vmFactory: ViewModelProvider.Factory,
    @StringRes private val title: Int
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // setPadding takes pixels, so the spacing varies with screen density.
            setPadding(32, 32, 32, 32)
        }
        list.addView(row(getString(title)).apply { textSize = 18f })
        // Scoped to this sheet, so each sheet gets its own view model and its own load.
        val viewModel = ViewModelProvider(this, vmFactory)[DynamicCardsViewModel::class.java]
        viewModel.categories.observe(viewLifecycleOwner) { categories ->
            categories.forEach { category ->
                val name = if (isSelected(category)) getString(R.string.cards_selected, category.name) else category.name
                list.addView(row(name).apply { setOnClickListener { onChosen(category) } })
            }
        }
        // A null error message falls back to the generic text.
        viewModel.error.observe(viewLifecycleOwner) { list.addView(row(it ?: getString(R.string.something_went_wrong))) }
        viewModel.loadCategories(parentId)
        return list
    }

    private fun row(text: String?) = TextView(requireContext()).apply {
        this.text = text
        setPadding(0, 24, 0, 24)
    }

    /**
     * Compares the server's flag with YesNo.YES's value; CategoryBottomSheet widens this, and
     * SubCategoryBottomSheet uses it as is.
     */
    open fun isSelected(category: CategoryModel) = category.isSelected == AppConstants.YesNo.YES.value

    abstract fun onChosen(category: CategoryModel)
}

/** The course categories; choosing one opens its sub-categories. */
class CategoryBottomSheet(
    private val deeplinkModel: DeeplinkModel?,
    vmFactory: ViewModelProvider.Factory,
    private val listener: DynamicCardItemListener,
    private val selected: HashMap<String, Any?>
) : CategoryListSheet(null, vmFactory, R.string.cards_categories) {

    /**
     * A category counts as selected if the server says so or its id is a key of the selected map
     * passed in.
     */
    override fun isSelected(category: CategoryModel) = super.isSelected(category) || selected.containsKey(category.id)

    override fun onChosen(category: CategoryModel) {
        listener.showSubCategorySheet(DeeplinkModel().apply {
            screen = deeplinkModel?.screen
            // The sub-category sheet reads paramOne as its parent id, so this id decides what it
            // lists.
            paramOne = category.id
        })
        dismiss()
    }
}

/**
 * The sub-categories of the category in the link's paramOne. A new sheet lets the screen take one
 * choice: choosing adds the sub-category, or removes it if it was selected.
 */
class SubCategoryBottomSheet(
    private val deeplinkModel: DeeplinkModel?,
    vmFactory: ViewModelProvider.Factory,
    private val listener: DynamicCardItemListener
) : CategoryListSheet(deeplinkModel?.paramOne, vmFactory, R.string.cards_sub_categories) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on creation, before the list loads or any choice is made.
        listener.enableCardFetch()
    }

    override fun onChosen(category: CategoryModel) {
        // addSubCategory is always YES; whether the choice removes instead is carried by the
        // second argument below.
        val change = SubCategoryModel().apply {
            addSubCategory = AppConstants.YesNo.YES.value
            subCategoryList = arrayListOf(category)
        }
        listener.onSubCategorySelected(DeeplinkModel().apply {
            screen = deeplinkModel?.screen
            paramOne = category.parentId
            paramTwo = Gson().toJson(change)
        }, isSelected(category))
        dismiss()
    }
}
