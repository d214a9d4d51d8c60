package app.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.utils.ViewUtils
import app.ui.utils.decoration.SpacingItemDecoration
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.thor.hfidf.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing selectable rows. Tapping a row dismisses the sheet and reports that item
 * with this sheet's tag. Cancel only dismisses. The defaults give the no-argument constructor that
 * the framework uses to recreate a showing sheet, which then has no items and no listener.
 */
class SelectionBottomSheet(
    private val fragmentManager: FragmentManager? = null,
    private val listener: BottomSheetListener? = null,
    private val showAspectInfo: Boolean = false,
) : BottomSheetDialogFragment(), View.OnClickListener {

    private val views = mutableMapOf<Int, View>()

    private var items: java.util.ArrayList<MyBottomSheetDTO> = arrayListOf()

    private var adapter: BottomSheetAdapter? = null

    /**
     * Replaces the list; a sheet already showing hands it to its adapter and shows it.
     */
    fun setItems(arrayList: java.util.ArrayList<MyBottomSheetDTO>) {
        items = arrayList
        adapter?.items = arrayList
        adapter?.notifyDataSetChanged()
    }

    /**
     * Items must be set before show(), because onCreateView reads this field when it builds the
     * adapter.
     */
    fun showWithItems(arrayList: java.util.ArrayList<MyBottomSheetDTO>, tag: String) {
        items = arrayList
        show(fragmentManager!!, tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(
            R.layout.layout_bottom_sheet, container,
            false
        )

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)

        // The sheet is dismissed before the listener runs. The item is looked up in the current
        // items field by the tapped position.
        adapter = BottomSheetAdapter(items) { index ->
            dismiss()
            listener?.onItemSelected(items[index], tag)
        }
        recyclerView.adapter = adapter
        val itemDecoration = SpacingItemDecoration(
            ClassplusApplication.instance.resources.getDimension(R.dimen.aya_24dp).toInt(),
            1
        )
        recyclerView.addItemDecoration(itemDecoration)
        // The aspect-info line is shown only when showAspectInfo is true.
        view.findViewById<View>(R.id.tv_image_aspect_info).visibility =
            ViewUtils.visibilityOf(showAspectInfo)
        val cancel: View = view.findViewById(R.id.tv_cancel)

        cancel.setOnClickListener(this)
        return view
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }

    fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
