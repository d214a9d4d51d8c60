/*
 * Builds a tutor's course-management form with the ControlsActivity helpers. Once every control
 * exists, it asks the presenter for the screen's survey hash. Buttons read the fields at click
 * time and call the presenter, whose answers come back through OnlineOverviewView and fill three
 * texts: status, batch tabs and results. The purchase steps keep state between calls: a cart sets
 * the amount, an order or signed payload sets the gateway order id and starts pay, and the
 * subscribe buttons send both with the transaction that the payment filled in.
 */
package app.course.overview

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.course.ControlsActivity
import app.course.overview.presenter.OnlineOverviewPresenter
import app.course.overview.presenter.OnlineOverviewView
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.classplus.app.data.model.videostore.overview.ResellPermissionModel
import co.thor.hfidf.R
import javax.inject.Inject

/**
 * A tutor's management of the course whose id is in PARAM_COURSE_ID: publishing, featuring, shared
 * permissions, deleting, batch tabs, installment plans, ordering and paying; the screen's survey
 * shows when it opens.
 */
class OnlineOverviewActivity : ControlsActivity(), OnlineOverviewView {

    @Inject
    lateinit var presenter: OnlineOverviewPresenter<OnlineOverviewView>

    private var courseId = 0
    /**
     * The last status asked for. The status callback doesn't say which status was applied, so this
     * decides whether published or unpublished is shown.
     */
    private var requestedStatus = 0
    private var gatewayOrderId: String? = null
    /**
     * The total from the last cart. It is 0 until showCartData runs, and it is sent as the amount
     * on subscribe.
     */
    private var amount = 0L
    private lateinit var statusText: TextView
    private lateinit var tabsText: TextView
    private lateinit var resultText: TextView
    private lateinit var paymentText: TextView
    private lateinit var transaction: EditText

    override val context: Context get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        presenter.attachView(this)
        courseId = intent.getIntExtra(PARAM_COURSE_ID, 0)
        statusText = output()
        button(R.string.course_publish) { updateStatus(1) }
        button(R.string.course_unpublish) { updateStatus(0) }
        button(R.string.course_mark_featured) { presenter.markFeatured(courseId, 1) }
        button(R.string.course_unmark_featured) { presenter.markFeatured(courseId, 0) }
        val permissions = field(R.string.course_permissions)
        button(R.string.course_update_permissions) {
            // Parses comma-separated "key=status" pairs, so "a=1, b=0" gives two models. A pair
            // whose status isn't an integer is dropped, and an empty field sends an empty list.
            presenter.updateSharedPermissions(courseId, ArrayList(permissions.text.split(',').mapNotNull {
                // Appending "" gives a pair without "=" an empty status, for example "a" becomes
                // key "a" with status "", so the destructuring always has two parts and
                // toIntOrNull then drops the pair.
                val (key, status) = it.split('=').map(String::trim) + ""
                status.toIntOrNull()?.let { value -> ResellPermissionModel(key, value) }
            }))
        }
        button(R.string.course_delete) { presenter.deleteCourse(courseId) }
        button(R.string.course_batch_tabs) { presenter.fetchBatchTab(courseId) }
        val batchCode = field(R.string.course_batch_code)
        button(R.string.course_tab_order) { presenter.fetchBatchTabOrder(batchCode.text.toString()) }
        tabsText = output()
        val plan = field(R.string.course_installment_plan)
        // Does nothing when the plan field is blank or not an integer.
        button(R.string.course_activate_plan) { plan.value()?.toIntOrNull()?.let { presenter.activateInstallment(courseId, it) } }
        val state = field(R.string.course_state_key)
        val code = field(R.string.course_coupon_code)
        val gateway = field(R.string.course_gateway_code)
        // A local function so that all the purchase handlers read the coupon field the same way: 1
        // when a code is typed, otherwise 0.
        fun couponApplied() = if (code.value() == null) 0 else 1
        // Sends only the typed state key, with no delivery address.
        button(R.string.course_gateways) { presenter.fetchGatewaysPayload(null, state.value()) }
        button(R.string.course_checkout) {
            // The plan field also serves as the installment id for checkout, cart order and
            // gateway order. A blank or non-numeric plan sends null.
            presenter.checkoutWithGateway(gateway.value(), courseId, null, null, code.value(), couponApplied(), null, state.value(), plan.value()?.toIntOrNull(), null)
        }
        resultText = output()
        button(R.string.course_place_order) {
            presenter.placeCartOrder(courseId, null, null, code.value(), couponApplied(), null, plan.value()?.toIntOrNull())
        }
        button(R.string.course_pay_with_gateway) {
            presenter.submitCourseOrder(courseId, null, null, code.value(), couponApplied(), gateway.value(), null, plan.value()?.toIntOrNull(), null)
        }
        paymentText = output()
        transaction = field(R.string.course_transaction_id)
        // The typed state key is sent twice: as the state name, empty when blank, and as the key,
        // null when blank. The amount is the last cart's total.
        fun subscribe(setDefault: Boolean) = presenter.purchaseCourse(gatewayOrderId.orEmpty(), transaction.text.toString(), amount,
            setDefault, state.value().orEmpty(), state.value(), couponApplied(), null, code.value())
        button(R.string.course_subscribe) { subscribe(false) }
        button(R.string.course_subscribe_default) { subscribe(true) }
        // Requested last, after the lateinit views have been assigned. The hash comes back in an
        // alert.
        presenter.loadSurveyHash(this, courseId.toString())
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun updateStatus(status: Int) {
        // Stored before the call, so that onCourseStatusUpdated can tell which label to show.
        requestedStatus = status
        presenter.updateCourseStatus(courseId, status)
    }

    override fun showSurvey(surveyHash: String) = alert(getString(R.string.course_survey, surveyHash))

    override fun onCourseStatusUpdated(isOpenModal: Boolean) =
        statusText.setText(if (requestedStatus == 1) R.string.course_published else R.string.course_unpublished)

    override fun finishScreen() = finish()

    override fun showAlert(message: String?, positiveText: String) = alert(message, positiveText)

    override fun onCourseDeleted() = statusText.setText(R.string.course_deleted)

    /**
     * Both tab callbacks are drawn the same way into tabsText.
     */
    override fun showBatchTabSettings(settings: BatchTabsOrderSettings) = showBatchTabsOrder(settings)

    override fun showBatchTabsOrder(settings: BatchTabsOrderSettings) {
        // Each tab shows as "name order", and the tabs are joined with commas.
        tabsText.text = getString(R.string.course_tabs_text, settings.tabs?.joinToString { "${it.name} ${it.order}" })
    }

    override fun setInstallmentActive(active: Boolean) {
        // An inactive answer leaves the result text unchanged.
        if (active) resultText.setText(R.string.course_plan_active)
    }

    override fun showGatewaysPayload(response: GatewaysPayloadResponse) {
        resultText.text = getString(R.string.course_gateways_text, response.gateways?.joinToString { it.name.orEmpty() })
    }

    override fun showCartData(data: CartResponseModel.Data) {
        // Kept for subscribe, which sends it as the amount.
        amount = data.totalAmount
        resultText.text = getString(R.string.course_checkout_text, data.totalAmount, data.discount, data.couponCode, data.state)
    }

    override fun showPaymentGateway(orderId: String?, gatewayOrderId: String?, gatewayTimeout: Long?) {
        this.gatewayOrderId = gatewayOrderId
        pay(gatewayOrderId, transaction, paymentText)
    }

    /**
     * A signed payload is handled like a created order, with no timeout.
     */
    override fun showSignedPayload(data: SignedPayloadResponse.Data) = showPaymentGateway(data.orderId, data.gatewayOrderId, null)

    override fun showSubscribeSuccess() = paymentText.setText(R.string.course_subscribed)
}
