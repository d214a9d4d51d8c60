/*
 * Gives subclasses a shared form: name and key fields, a container of tag checkboxes, and a Save
 * button that calls their save. Subclasses fill the tags through showTags and submit through send.
 * Send shows loading while the request runs off the main thread and, by default, finishes with
 * RESULT_OK. Pending requests are cleared in onDestroy.
 */
package app.ui.tutor.resources

import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import app.ui.base.ApiError
import app.ui.base.BaseActivity
import co.classplus.app.data.model.base.NameId
import co.thor.hfidf.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The form of the screens that add to or change the resources: a name, a video key and tags to
 * tick (each screen shows the ones it needs), and Save.
 */
abstract class ResourceFormActivity : BaseActivity() {

    /**
     * Fetched from the app component on each access instead of being stored.
     */
    protected val dataManager get() = appComponent.dataManager()
    protected lateinit var name: EditText
    protected lateinit var key: EditText
    private lateinit var tagBoxes: LinearLayout
    private val calls = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_res_form)
        name = findViewById(R.id.et_res_name)
        key = findViewById(R.id.et_res_key)
        tagBoxes = findViewById(R.id.ll_res_tags)
        findViewById<android.view.View>(R.id.btn_res_save).setOnClickListener { save() }
    }

    abstract fun save()

    /** A box per tag, ticked as the tag is selected; ticking selects it. */
    protected fun showTags(tags: List<NameId>) = tags.forEach { tag ->
        tagBoxes.addView(CheckBox(this).apply {
            // Boxes are appended, so calling showTags twice shows each tag twice.
            text = tag.name
            isChecked = tag.isSelected
            // Ticking a box writes isSelected on the passed tag object itself.
            setOnCheckedChangeListener { _, checked -> tag.isSelected = checked }
        })
    }

    /** Sends [request]; by default its success closes the screen with RESULT_OK. A failure shows the server's message. */
    protected fun <T : Any> send(request: Observable<T>, done: (T) -> Unit = { setResult(RESULT_OK); finish() }) {
        showLoading()
        // hideLoading runs on both paths before the callback or the error display, so the
        // indicator never stays up after a result.
        calls.add(request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ hideLoading(); done(it) }, { hideLoading(); showError(ApiError.of(it).errorResponse.errorMessage) }))
    }

    override fun onDestroy() {
        calls.clear()
        super.onDestroy()
    }
}
