/*
 * Three callback contracts for the home cards. The adapter calls DynamicCardActionListener to
 * load, log and open cards and to drive the schedule timer, and it calls DynamicCardItemListener
 * for the category sheets.
 */
package app.ui.dynamiccards.presenter

import app.data.DataManager
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.dynamiccards.revampModels.YourScheduleCardsDataModel

/** The activity hosting the home cards. */
interface DynamicCardsListener {
    /** The cards are about to refresh after a RefreshEvent. */
    fun onPendingRefresh()

    fun openCategoryDeeplink(median: DeeplinkModel?, sub: DeeplinkModel?)
}

/** What the category sheets and the cards' links ask of the screen. */
interface DynamicCardItemListener {
    /**
     * The adapter always passes a fresh, empty map here.
     */
    fun showCategorySheet(deeplinkModel: DeeplinkModel?, hmServicesSelectedMap: HashMap<String, Any?>)
    fun showSubCategorySheet(deeplinkModel: DeeplinkModel?)
    fun onSubCategorySelected(it: DeeplinkModel?, fromBack: Boolean)
    fun onCategoryChanged()
    fun onCategoryDeeplinkSelected(median: DeeplinkModel?, sub: DeeplinkModel?)
    fun enableCardFetch()
}

/** What a card row asks of the screen. */
interface DynamicCardActionListener {
    /**
     * The adapter passes the row index right after flagging that card as loading.
     */
    fun dispatchCardAction(position: Int)
    fun onDeeplinkClick(deeplinkModel: DeeplinkModel)
    fun logCardClick(type: String?, cardType: String?)
    fun getDataManager(): DataManager
    fun notifyItemChanged(pos: Int)
    fun startTimer()
    fun cancelTimer()
    /**
     * The adapter passes an upcoming item's epoch-millisecond time, with add set to true.
     */
    fun updateScheduleTimestamp(timeMillis: Long, add: Boolean)
    fun loadScheduleCard(position: Int, selectedItem: YourScheduleCardsDataModel?)
}
