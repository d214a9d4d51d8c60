/*
 * Callback for an entry chosen from a sheet, with the sheet's tag.
 */
package app.ui.bottomsheet

import app.ui.base.BaseView
import co.classplus.app.ui.common.bottomSheet.MyBottomSheetDTO

interface BottomSheetListener: BaseView {
    fun onItemSelected(myBottomSheetDTO: MyBottomSheetDTO, tag: String?)
}
