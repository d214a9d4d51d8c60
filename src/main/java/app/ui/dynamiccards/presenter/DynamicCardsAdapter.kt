/*
 * Draws the home card rows from an ArrayList that the caller passes in and that clearCards and
 * addCards change in place. Binding a row whose card has no data, no error and no load under way
 * flags the card as loading and asks the action listener to fetch it. The row is then drawn from
 * the card's loading, hasError and data fields. Item taps are logged and then routed to the item
 * listener for category sheets, or to the action listener for other links.
 */
package app.ui.dynamiccards.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.dynamiccards.Fixed.FixedModel
import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardItem
import co.classplus.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.classplus.app.data.model.dynamiccards.revampModels.DynamicMyScheduleCardDataModel
import co.classplus.app.data.model.tabs.CallHelpModel
import co.thor.hfidf.R

/**
 * One row per home card. A row whose card has no content yet asks the screen to load it; then the
 * row shows the card loading, failed, or its content: the heading and the items' texts.
 */
class DynamicCardsAdapter(
    private val context: Context,
    private val cards: ArrayList<DynamicCardsModel>,
    viewTag: String?,
    private val itemListener: DynamicCardItemListener
) : RecyclerView.Adapter<DynamicCardsAdapter.CardHolder>() {

    /**
     * Set after construction. While it is null, rows never request loads, schedule cards show only
     * their heading, and taps neither log nor open ordinary links.
     */
    private var actionListener: DynamicCardActionListener? = null
    /**
     * Kept for the adapter's whole lifetime, so startTimer fires at most once, however many
     * schedule rows bind or rebind.
     */
    private var timerStarted = false

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val heading: TextView = view.findViewById(R.id.tv_card_heading)
        val items: LinearLayout = view.findViewById(R.id.ll_card_items)
        val state: TextView = view.findViewById(R.id.tv_card_state)
    }

    fun clearCards() {
        // This also empties the caller's list, because the adapter holds that same ArrayList.
        cards.clear()
        notifyDataSetChanged()
    }

    fun addCards(cards: ArrayList<DynamicCardsModel>) {
        this.cards.addAll(cards)
        notifyDataSetChanged()
    }

    fun setCardActionListener(listener: DynamicCardActionListener) {
        actionListener = listener
    }

    /** Links open through the action listener, which adds the extras itself. */
    fun setNavigationExtras(extras: Any?) {}

    override fun getItemCount() = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardHolder(LayoutInflater.from(context).inflate(R.layout.item_dynamic_card, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val card = cards[position]
        val data = card.data?.data
        // The loading flag is set before dispatching, so a rebind of the same card, for example
        // after notifyDataSetChanged, does not request it a second time.
        if (data == null && !card.hasError && !card.loading) {
            card.loading = true
            actionListener?.dispatchCardAction(position)
        }
        // Holders are recycled, so the heading, item views and state label are reset before this
        // card's own state is drawn.
        holder.heading.text = null
        holder.items.removeAllViews()
        holder.state.visibility = View.GONE
        // The cases are checked in order: a card flagged both loading and failed shows loading,
        // and data of any other type leaves the row blank.
        when {
            card.loading -> showState(holder, R.string.cards_loading)
            card.hasError -> showState(holder, R.string.cards_error)
            data is CardDataModel -> bindItems(holder, card, data.heading, data.items)
            data is FixedModel -> {
                holder.heading.text = data.heading
                addItem(holder, card, data.emblem?.text, data.emblem?.deeplink)
            }
            data is DynamicMyScheduleCardDataModel -> bindSchedule(holder, card, data)
        }
    }

    private fun showState(holder: CardHolder, text: Int) {
        holder.state.visibility = View.VISIBLE
        holder.state.setText(text)
    }

    private fun bindItems(holder: CardHolder, card: DynamicCardsModel, heading: String?, items: List<CardItem>?) {
        holder.heading.text = heading
        items?.forEach { addItem(holder, card, it.text, it.deeplink) }
    }

    /**
     * Returns the view so bindSchedule can attach its own click handler. The padding is 8 raw
     * pixels, and a null deeplink leaves the item with no click listener.
     */
    private fun addItem(holder: CardHolder, card: DynamicCardsModel, text: String?, deeplink: DeeplinkModel?): TextView =
        TextView(context).apply {
            this.text = text
            setPadding(0, 8, 0, 8)
            deeplink?.let { link -> setOnClickListener { onItemClick(card, link) } }
            holder.items.addView(this)
        }

    /** The tabs (a tap loads that tab's items), then the shown tab's items, live once their time has passed. */
    private fun bindSchedule(holder: CardHolder, card: DynamicCardsModel, data: DynamicMyScheduleCardDataModel) {
        holder.heading.text = data.heading
        actionListener?.let { listener ->
            if (!timerStarted) {
                timerStarted = true
                listener.startTimer()
            }
            // Tabs are added with no deeplink, so their only click action is loadScheduleCard with
            // the tab's index.
            data.yourScheduleCards?.forEachIndexed { index, tab ->
                addItem(holder, card, tab.label, null).setOnClickListener { listener.loadScheduleCard(index, tab) }
            }
            // data.index picks the tab that is shown. An index outside the list shows no items,
            // because getOrNull returns null.
            data.yourScheduleCards?.getOrNull(data.index)?.cardData?.items?.forEach { item ->
                val time = item.time
                // time is compared with System.currentTimeMillis, so it is in epoch milliseconds.
                // With now at 10000, time 9000 shows the live text, while 12000 shows the upcoming
                // text and reports 12000 to updateScheduleTimestamp.
                val text = when {
                    time == null -> item.text
                    time <= System.currentTimeMillis() -> context.getString(R.string.cards_live, item.text)
                    else -> context.getString(R.string.cards_upcoming, item.text).also { listener.updateScheduleTimestamp(time, true) }
                }
                addItem(holder, card, text, item.deeplink)
            }
        }
    }

    /**
     * Logs the click; a link to a category sheet or the call-help sheet opens it, any other link
     * opens its screen.
     */
    private fun onItemClick(card: DynamicCardsModel, deeplink: DeeplinkModel) {
        actionListener?.logCardClick(deeplink.screen, card.type?.name)
        // UTIL_CALL_HELP opens the sheet only when the item listener is a DynamicCardsFragment.
        // Otherwise the tap is logged and nothing more happens.
        when (deeplink.screen) {
            "UTIL_CATEGORIES" -> itemListener.showCategorySheet(deeplink, HashMap())
            "UTIL_SUB_CATEGORIES" -> itemListener.showSubCategorySheet(deeplink)
            "UTIL_CALL_HELP" -> (itemListener as? DynamicCardsFragment)?.showCallHelp(CallHelpModel(deeplink.paramOne, deeplink.paramTwo))
            else -> actionListener?.onDeeplinkClick(deeplink)
        }
    }
}
