/*
 * Extension properties that find the dynamic-cards views by id in the fragment's current view.
 * Every read runs a new lookup, and nothing is cached. Each lookup goes through requireView, so
 * reading a property before the fragment has a view, or after its view is destroyed, throws
 * IllegalStateException. The declared type is checked only when the property is read, so an id
 * that names a different widget class fails at that read with ClassCastException.
 */
package kotlinx.android.synthetic.main.fragment_dynamic_cards

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.thor.hfidf.R

// The views of layout fragment_dynamic_cards, looked up in the fragment's view (in place of the
// Kotlin Android Extensions plugin's synthetic properties).

private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

val Fragment.ll_footer: View get() = find(R.id.ll_footer)
val Fragment.tv_heading_text: TextView get() = find(R.id.tv_heading_text)
val Fragment.tv_emblem: TextView get() = find(R.id.tv_emblem)
val Fragment.img_footer: ImageView get() = find(R.id.img_footer)
val Fragment.fixed_content: CardView get() = find(R.id.fixed_content)
/**
 * Typed as View only, so SearchView methods need a cast.
 */
val Fragment.searchView: View get() = find(R.id.searchView)
val Fragment.searchOverlayButton: View get() = find(R.id.searchOverlayButton)
val Fragment.view_empty_margin: View get() = find(R.id.view_empty_margin)
val Fragment.et_search: EditText get() = find(R.id.et_search)
val Fragment.recyclerView: RecyclerView get() = find(R.id.recyclerView)
val Fragment.swipe_refresh_layout: SwipeRefreshLayout get() = find(R.id.swipe_refresh_layout)
val Fragment.ll_show_loading: View get() = find(R.id.ll_show_loading)
