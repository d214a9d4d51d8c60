/*
 * Lays out a purchase form with the ControlsActivity helpers and loads the course overview as soon
 * as the screen opens. Each button reads the state, coupon and gateway fields at click time and
 * passes them to the presenter, with blank fields sent as null. Whichever order path answers, a
 * signed payload or a created order, its gateway order id is kept and handed to pay, which fills
 * the transaction field. The subscribe buttons then send that order id and transaction, with the
 * price less the discount from the loaded overview.
 */
package app.course.overview

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.course.ControlsActivity
import app.course.overview.presenter.CoursePurchasePresenter
import app.course.overview.presenter.CoursePurchaseView
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.thor.hfidf.R
import javax.inject.Inject

/**
 * Buying the course whose id is in PARAM_COURSE_ID: its price, gateways and coupons, an order
 * handed to the payment gateway, checkout, and subscribing with the gateway's transaction.
 */
class CoursePurchaseActivity : ControlsActivity(), CoursePurchaseView {

    @Inject
    lateinit var presenter: CoursePurchasePresenter<CoursePurchaseView>

    /**
     * 0 when the intent carries no PARAM_COURSE_ID.
     */
    private var courseId = 0
    /**
     * Set only from a non-null overview. subscribe reads the states and the price from here, so
     * until an overview arrives it sends an amount of 0 and an empty state name.
     */
    private var overview: GetOverviewModel.OverviewModel? = null
    /**
     * Set by either order callback and sent as the order id on subscribe. It is empty if no order
     * has been made.
     */
    private var gatewayOrderId: String? = null
    private lateinit var overviewText: TextView
    private lateinit var resultText: TextView
    private lateinit var paymentText: TextView
    private lateinit var state: EditText
    private lateinit var code: EditText
    private lateinit var transaction: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        presenter.attachView(this)
        courseId = intent.getIntExtra(PARAM_COURSE_ID, 0)
        overviewText = output()
        state = field(R.string.course_state_key)
        code = field(R.string.course_coupon_code)
        // A local value, because only the click handlers below read it.
        val gateway = field(R.string.course_gateway_code)
        button(R.string.course_gateways) { presenter.loadGateways(courseId, state.value()) }
        button(R.string.course_coupons) { presenter.loadCourseCoupons(courseId) }
        button(R.string.course_checkout) {
            // Sends null for the coupon id, amount, address, plan and installments; this form only
            // collects a code.
            presenter.checkoutWithCoupon(gateway.value(), courseId, null, null, code.value(), couponApplied(), null, state.value(), null, null)
        }
        resultText = output()
        button(R.string.course_pay_with_gateway) {
            presenter.createOrderWithPayment(courseId, null, null, code.value(), couponApplied(), gateway.value(), null, null, null)
        }
        button(R.string.course_create_cart) { presenter.createCart(courseId, null, null, code.value(), couponApplied(), null, null) }
        paymentText = output()
        transaction = field(R.string.course_transaction_id)
        button(R.string.course_subscribe) { subscribe(false) }
        button(R.string.course_subscribe_default) { subscribe(true) }
        // Requested last, after every lateinit view has been assigned, so showOverview has
        // overviewText to write into.
        presenter.loadCourseOverview(courseId, false)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * 1 when a non-blank coupon code is typed, otherwise 0. Every order and subscribe call sends
     * this flag along with the code.
     */
    private fun couponApplied() = if (code.value() == null) 0 else 1

    private fun subscribe(setDefault: Boolean) {
        // Looks up the display name of the typed state key among the overview's states. An unknown
        // key or a missing overview gives an empty name, while the key itself is still sent.
        val stateName = overview?.states?.find { it.key == state.value() }?.name.orEmpty()
        // The amount is the price minus the discount, so 500 and 100 give 400. With no overview
        // loaded, the amount is 0.
        presenter.subscribeCourse(
            gatewayOrderId.orEmpty(), transaction.text.toString(), overview?.let { it.price - it.discount } ?: 0, setDefault,
            stateName, state.value(), couponApplied(), null, code.value()
        )
    }

    override fun getViewContext(): Context = this

    override fun showOverview(overviewModel: GetOverviewModel.OverviewModel?, states: GetOverviewModel.States?) {
        // A null overview leaves the previous one and its text in place.
        overview = overviewModel ?: return
        overviewText.text = overviewText(overviewModel, states)
    }

    override fun showGateways(response: GatewaysPayloadResponse) {
        resultText.text = getString(R.string.course_gateways_text, response.gateways?.joinToString { it.name.orEmpty() })
    }

    override fun showCoupons(model: CourseCouponsModel?) {
        val data = model?.data ?: return
        // Shows how many coupons arrived, the total count and their codes, then the price with the
        // applied code or the course_none text.
        resultText.text = getString(R.string.course_coupons_text, data.couponsList?.size ?: 0, data.totalCount, data.couponsList?.joinToString { it.code.orEmpty() }) +
            "\n" + getString(R.string.course_price_text, data.price, data.appliedCode ?: getString(R.string.course_none))
    }

    override fun onCheckoutDataReceived(data: CartResponseModel.Data) {
        resultText.text = getString(R.string.course_checkout_text, data.totalAmount, data.discount, data.couponCode, data.state)
    }

    override fun onSignedPayloadReceived(data: SignedPayloadResponse.Data) {
        // Either callback can start a payment; the last one to arrive sets the order id that
        // subscribe sends.
        gatewayOrderId = data.gatewayOrderId
        pay(data.gatewayOrderId, transaction, paymentText)
    }

    override fun onOrderCreated(orderId: String?, gatewayOrderId: String?, gatewayTimeout: Long?) {
        this.gatewayOrderId = gatewayOrderId
        pay(gatewayOrderId, transaction, paymentText)
    }

    override fun onPaymentError(message: String?) {
        paymentText.text = message
    }

    override fun onCourseSubscribed() = paymentText.setText(R.string.course_subscribed)
}
