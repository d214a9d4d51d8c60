package co.classplus.app.ui.common.bottomSheet

import androidx.annotation.DrawableRes

/**
 * One row of a SelectionBottomSheet: its title and an optional start icon.
 */
data class MyBottomSheetDTO(val title: String?, @DrawableRes val icon: Int? = null)
