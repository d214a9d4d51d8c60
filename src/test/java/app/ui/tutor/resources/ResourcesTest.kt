/*
 * Robolectric tests for the tutor resources screen, a ResourcesFragment hosted as the activity's
 * content, which lists folders and then videos for a folder id and an optional batch code. open
 * signs in, launches the host with those extras and waits for the fragment's first load. Rows are
 * found by their first text, so the titles in one list must be distinct. Form screens such as new
 * folder, add resource and tag selection go through submitForm, which launches the started intent
 * itself, fills and saves the form, and hands a finished form's result to the host through
 * receiveResult. Dialogs, toasts and popup menus are read through Robolectric shadows.
 */
package app.ui.tutor.resources

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.testing.AppTest
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ui.common.appSharability.data.AppSharingData
import co.classplus.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.classplus.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.classplus.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.classplus.app.ui.common.login.LoginActivity
import co.classplus.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity
import co.classplus.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.classplus.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.thor.hfidf.R
import edu.learn.app.utils.AppNavigator
import edu.platform.app.ui.common.views.dialogs.EnterBatchCodeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

class ResourcesTest : AppTest() {

    private lateinit var host: ResourcesActivity

    /**
     * Nullable because the fragment may not be attached yet while open or a later wait polls it.
     */
    private val fragment get() = host.supportFragmentManager.findFragmentById(android.R.id.content) as? ResourcesFragment
    private fun <V : View> view(id: Int): V = fragment!!.requireView().findViewById(id)
    private val list get() = view<RecyclerView>(R.id.rv_resources)
    private fun rowViews() = (0 until list.childCount).map { list.getChildAt(it) }
    /**
     * A row's title is its first text in view order, and row and rowTexts key on the same value.
     */
    private fun titles() = rowViews().map { texts(it)[0] }
    private fun row(title: String) = rowViews().first { texts(it)[0] == title }
    /**
     * Returns an empty list instead of failing when no row has that title, so it can be polled
     * inside waitUntil while a row changes.
     */
    private fun rowTexts(title: String) = rowViews().map { texts(it) }.firstOrNull { it[0] == title }.orEmpty()
    private fun tap(title: String, button: Int) = row(title).findViewById<View>(button).performClick()
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * The latest dialog is cast to AlertDialog, so callers use this only after an action that
     * shows a confirmation or share dialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun message() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Starts the resources screen as [user] and waits for its first page. */
    private fun open(user: String = "tutor", batch: String? = null, folder: Int = 0, type: Class<out ResourcesActivity> = ResourcesActivity::class.java) {
        signIn(user)
        host = launch(type, Intent(app, type).putExtra("PARAM_BATCH_CODE", batch).putExtra("PARAM_ID", folder))
        // Waits both for the loaded flag and for loading to end, then settles briefly so the rows
        // are laid out before reading.
        waitUntil { fragment?.isDataLoaded() == true && !fragment!!.isLoading() }
        settle(50)
    }

    /**
     * Pops the next started intent and fails unless it targets the expected class.
     */
    private fun started(type: Class<*>): Intent = shadowOf(host).nextStartedActivity.also { assertEquals(type.name, it.component!!.className) }

    /** Fills a form screen, saves, and hands its result back to the resources screen. */
    private fun submitForm(intent: Intent, type: Class<out Activity>, name: String? = null, key: String? = null, tick: String? = null): Activity {
        val form = launch(type, intent)
        settle()
        name?.let { form.findViewById<EditText>(R.id.et_res_name).setText(it) }
        key?.let { form.findViewById<EditText>(R.id.et_res_key).setText(it) }
        // Tag check boxes may arrive after the form opens, so the form is polled for the box
        // labelled tick before that box is clicked.
        tick?.let { t -> waitUntil { boxes(form.window.decorView).any { it.text == t } } }
        tick?.let { t -> boxes(form.window.decorView).first { it.text == t }.performClick() }
        form.findViewById<View>(R.id.btn_res_save).performClick()
        // Either saving finishes the form or a toast reports a refusal; only a finishing form's
        // result code and data are passed to the host, under the intent that started it.
        waitUntil { form.isFinishing || toast() != null }
        if (form.isFinishing) shadowOf(host).receiveResult(intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        settle()
        return form
    }

    /**
     * Collects CheckBoxes depth first, in child order, through every ViewGroup.
     */
    private fun boxes(v: View): List<CheckBox> = when (v) {
        is CheckBox -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { boxes(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun search(query: String) {
        view<SearchView>(R.id.search_view).setQuery(query, false)
        // 600 ms covers the pause the search waits before querying.
        settle(600)
    }

    private fun sortBy(item: Int) {
        view<View>(R.id.ll_sort).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        settle()
    }

    @Test
    fun listShowsFoldersThenVideosWithTheTotalAndPagesInMoreAtTheEnd() {
        open()
        // Folders come first, then videos; the total reads 11 while only the first 10 show.
        assertEquals(listOf("Geometry", "Algebra basics", "Big numbers", "Mental maths", "Area of shapes", "Ratios", "Percentages",
            "Decimals", "Fractions", "Number line"), titles())
        // A folder row lists its tags after the word Folder, joined by middle dots, and a video
        // row shows its duration.
        assertEquals(listOf("Algebra basics", "Folder · Algebra · Revision"), texts(row("Algebra basics")).take(2))
        assertEquals(listOf("Decimals", "1:02:05"), texts(row("Decimals")).take(2))
        assertEquals("Total: 11", text(R.id.tv_total))

        val scroll = view<NestedScrollView>(R.id.nested_scroll_view)
        // Scrolls so the list's bottom meets the scroll view's bottom edge, then fires the tree
        // observer's scroll-changed dispatch by reflection so the scroll listener loads the next
        // page.
        scroll.scrollTo(0, list.bottom - scroll.height)
        ReflectionHelpers.callInstanceMethod<Unit>(scroll.viewTreeObserver, "dispatchOnScrollChanged")
        waitUntil { list.childCount == 11 }
        assertEquals("Counting to ten", titles().last())
        // A second dispatch after all 11 have loaded must fetch nothing more.
        ReflectionHelpers.callInstanceMethod<Unit>(scroll.viewTreeObserver, "dispatchOnScrollChanged")
        settle()
        assertEquals(11, list.childCount)
    }

    @Test
    fun emptyResultsSayNoResultsForASearchNoneYetOtherwiseAndAParentSeesTheChildAccountMessage() {
        open()
        // A search with no hits says No results found and keeps the search bar; the empty folder 3
        // says none yet, hides the search bar and keeps the add button.
        search("zebra")
        assertEquals(0, list.childCount)
        assertEquals("No results found", text(R.id.tv_empty_msg))
        assertEquals(View.VISIBLE, view<View>(R.id.layout_search_container).visibility)

        open(folder = 3)
        assertEquals("No folders or videos yet", text(R.id.tv_empty_msg))
        assertEquals(View.GONE, view<View>(R.id.layout_search_container).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.btn_add).visibility)

        // A parent in a batch gets the child-account message as its only text and no banner.
        open(user = "parent", batch = "PHY101")
        assertEquals(0, list.childCount)
        assertEquals(listOf("These resources can be seen from your child's account only"), texts(view(R.id.ll_no_resources)))
        assertEquals(View.GONE, view<View>(R.id.banner).visibility)
    }

    @Test
    fun searchAndSortChangeTheList() {
        open()
        search("ra")
        // A search keeps recently-added order, a name sort reorders the 3 hits, and clearing the
        // search keeps the name sort on the full list.
        assertEquals(listOf("Algebra basics", "Ratios", "Fractions"), titles())
        assertEquals("Total: 3", text(R.id.tv_total))
        sortBy(R.id.sort_option_name)
        assertEquals(listOf("Algebra basics", "Fractions", "Ratios"), titles())
        search("")
        // The name sort still puts folders first: the folders Algebra basics and Geometry, then
        // videos from Area of shapes.
        assertEquals(listOf("Algebra basics", "Geometry", "Area of shapes", "Big numbers"), titles().take(4))
        sortBy(R.id.sort_option_recently_added)
        assertEquals("Geometry", titles().first())

        // A batch sorts by title, which the server takes only for batches.
        open(batch = "PHY101")
        sortBy(R.id.sort_option_name)
        assertEquals(listOf("Lab safety", "Optics", "Lenses", "Motion revision", "Newton's laws"), titles())
    }

    @Test
    fun tagFilterOffersTheServersTagsAndTheChosenOnesFilterTheList() {
        open(batch = "PHY101")
        view<View>(R.id.ll_filter).performClick()
        waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        val picker = started(SelectTagsActivity::class.java)
        submitForm(picker, SelectTagsActivity::class.java, tick = "Optics")
        waitUntil { titles() == listOf("Optics", "Lenses") }
        // The picker received the server's tags in param_selectable_list; ticking Optics narrowed
        // the list to its two items, gave the filter icon the dotted background and dropped the
        // total to 2.
        assertEquals(listOf("Algebra", "Optics", "Revision"), picker.getParcelableArrayListExtra<co.classplus.app.data.model.base.NameId>("param_selectable_list")!!.map { it.name })
        // Drawables are compared by constant state, since getDrawable returns a new instance on
        // each call.
        assertEquals(ContextCompat.getDrawable(host, R.drawable.ic_filter_green_dot_color_stroke)!!.constantState,
            view<View>(R.id.iv_filter).background.constantState)
        assertEquals("Total: 2", text(R.id.tv_total))
    }

    @Test
    fun addSheetOffersNewFolderAndNewVideoAndTheNewOnesAppearOnReturn() {
        open()
        view<View>(R.id.btn_add).performClick()
        // The add sheet offers two options and Cancel; option1 opens the folder form with
        // PARAM_TYPE 2, and option2 opens the add resource form.
        assertEquals(listOf("New folder", "New video", "Cancel"), texts(ShadowDialog.getLatestDialog().window!!.decorView))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_option1).performClick()
        val folder = started(NewFolderActivity::class.java)
        assertEquals(2, folder.getIntExtra("PARAM_TYPE", 0))
        submitForm(folder, NewFolderActivity::class.java, name = "Trigonometry", tick = "Revision")
        // The new folder comes first, and its row shows the ticked tag.
        waitUntil { titles().firstOrNull() == "Trigonometry" }
        assertEquals("Folder · Revision", texts(row("Trigonometry"))[1])

        view<View>(R.id.btn_add).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_option2).performClick()
        submitForm(started(AddResourceActivity::class.java), AddResourceActivity::class.java, name = "Prime numbers", key = "yt-prime")
        // The new video lands at index 3, after the three folders, raising the total from 11 to
        // 13, and its share message shows in a dialog with its key.
        waitUntil { titles().getOrNull(3) == "Prime numbers" }
        assertEquals("Total: 13", text(R.id.tv_total))
        assertEquals("Watch Prime numbers on Learn: https://learn.example/v/yt-prime", message())
    }

    @Test
    fun formsRefuseMissingValuesWithTheServersMessage() {
        open(batch = "PHY101")
        view<View>(R.id.btn_add).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_option2).performClick()
        val intent = started(AddResourceActivity::class.java)
        // The batch reaches the add form as a parcelable that carries its code.
        assertEquals("PHY101", intent.getParcelableExtra<co.classplus.app.data.model.base.BatchBaseModel>("param_batch_details")!!.batchCode)
        // A missing video key is refused with the server's toast, and the form stays open, so no
        // result reaches the host.
        val form = submitForm(intent, AddResourceActivity::class.java, name = "Waves")
        assertEquals("Please enter the video key", toast())
        assertFalse(form.isFinishing)

        view<View>(R.id.btn_add).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_option1).performClick()
        // A folder form refused by the server for a name already in use also stays open and shows
        // the server's message.
        submitForm(started(NewFolderActivity::class.java), NewFolderActivity::class.java, name = "optics")
        assertEquals("There is a folder named optics here already", toast())
    }

    @Test
    fun folderOpensToItsContentsIsEditedAndIsDeletedAfterConfirming() {
        open()
        row("Algebra basics").performClick()
        val inside = started(MultilevelFolderDetailsActivity::class.java)
        // The folder screen hosts the same fragment, so host is swapped and the same helpers read
        // the folder's two items.
        host = launch(MultilevelFolderDetailsActivity::class.java, inside)
        waitUntil { fragment?.isDataLoaded() == true && list.childCount == 2 }
        assertEquals("Algebra basics", host.title)
        assertEquals(listOf("Worked examples", "Solving for x"), titles())

        // Reopening returns to the top level, where rename on a folder row opens the folder form
        // with PARAM_TYPE 5 and the current name.
        open()
        tap("Geometry", R.id.btn_res_rename)
        val edit = started(NewFolderActivity::class.java)
        assertEquals(listOf(5, "Geometry"), listOf(edit.getIntExtra("PARAM_TYPE", 0), edit.getStringExtra("PARAM_NAME")))
        submitForm(edit, NewFolderActivity::class.java, name = "Shapes", tick = "Algebra")
        waitUntil { titles().first() == "Shapes" }
        assertEquals("Folder · Algebra", texts(row("Shapes"))[1])

        // Deleting a folder asks for confirmation first; confirming drops the total from 11 to 10
        // and toasts success.
        tap("Algebra basics", R.id.btn_res_delete)
        assertEquals("Delete this folder and everything in it?", message())
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { text(R.id.tv_total) == "Total: 10" }
        assertFalse("Algebra basics" in titles())
        assertEquals("Deleted successfully", toast())
    }

    @Test
    fun renameUpdatesTheRowAndAnEmptyNameIsRefused() {
        open()
        tap("Fractions", R.id.btn_res_rename)
        settle()
        // A video rename uses the shared code-entry dialog from the fragment's child manager,
        // filled in with the current title.
        val dialog = fragment!!.childFragmentManager.findFragmentByTag(EnterBatchCodeDialog.TAG) as EnterBatchCodeDialog
        val input = dialog.requireView().findViewById<EditText>(R.id.et_code)
        assertEquals("Fractions", input.text.toString())
        input.setText("")
        dialog.requireView().findViewById<Button>(R.id.btn_submit).performClick()
        // An empty name is refused at once, before any request, and the dialog stays open.
        assertEquals("Please enter a valid name", toast())
        assertTrue(dialog.isAdded)

        // Blank is not empty: the server refuses it.
        ShadowToast.reset()
        input.setText("   ")
        dialog.requireView().findViewById<Button>(R.id.btn_submit).performClick()
        waitUntil { toast() == "Please enter a valid name" }
        // After the server refuses the blank name, the title is unchanged.
        assertTrue("Fractions" in titles())
        tap("Fractions", R.id.btn_res_rename)
        settle()
        val again = fragment!!.childFragmentManager.findFragmentByTag(EnterBatchCodeDialog.TAG) as EnterBatchCodeDialog
        again.requireView().findViewById<EditText>(R.id.et_code).setText("Fractions, part 1")
        again.requireView().findViewById<Button>(R.id.btn_submit).performClick()
        waitUntil { "Fractions, part 1" in titles() }
        assertEquals("Renamed to Fractions, part 1", toast())
        // The renamed video keeps index 8, where Fractions was.
        assertEquals(8, titles().indexOf("Fractions, part 1"))
    }

    @Test
    fun makingAVideoInactiveAndActiveShowsOnItsRow() {
        open()
        tap("Ratios", R.id.btn_res_active)
        settle()
        // Confirming makes Ratios inactive: its duration gains an Inactive note and its button
        // offers Make active, and a second confirmation reverses both.
        assertEquals("Students will not see this video", message())
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { rowTexts("Ratios").containsAll(listOf("6:28 · Inactive", "Make active")) }
        assertEquals("Video made inactive", toast())

        tap("Ratios", R.id.btn_res_active)
        settle()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { rowTexts("Ratios").containsAll(listOf("6:28", "Make inactive")) }
        assertEquals("Video made active", toast())
    }

    @Test
    fun usersWithoutTheRightGetTheAccessMessageOrNoActions() {
        open(batch = "CHEM7")
        // In batch CHEM7 the tutor lacks the right, so the active toggle only toasts and delete
        // leaves the single row in place.
        tap("Acids and bases", R.id.btn_res_active)
        assertEquals("Only the batch owner or a co-owner allowed to manage resources can do this", toast())
        tap("Acids and bases", R.id.btn_res_delete)
        assertEquals(1, list.childCount)

        open(user = "student", batch = "PHY101")
        // A student sees the batch items with every row's action bar and the announcements header
        // hidden.
        assertEquals(listOf("Lab safety", "Optics", "Motion revision", "Lenses"), titles())
        assertTrue(rowViews().all { it.findViewById<View>(R.id.ll_res_actions).visibility == View.GONE })
        assertEquals(View.GONE, view<View>(R.id.ll_item_announcements_header).visibility)
    }

    @Test
    fun deletingAVideoAfterConfirmingRemovesIt() {
        open()
        tap("Percentages", R.id.btn_res_delete)
        // The negative button keeps the video; only the positive button deletes it and drops the
        // total to 10.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle()
        assertTrue("Percentages" in titles())
        tap("Percentages", R.id.btn_res_delete)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { text(R.id.tv_total) == "Total: 10" }
        assertFalse("Percentages" in titles())
    }

    @Test
    fun playingOpensTheYoutubeOrTheVideoPlayerWithTheVideoAndAGuestGoesToLogin() {
        open()
        row("Decimals").performClick()
        val yt = started(YTPlayerActivity::class.java)
        // The yt-dec video opens the YouTube player as HTML with speed control, resource id 104
        // and no source outside a batch.
        assertEquals(listOf(true, true, "yt-dec", 104, null), listOf(yt.getBooleanExtra("PARAM_IS_HTML", false),
            yt.getBooleanExtra("PARAM_SPEED_CONTROL", false), yt.getStringExtra("PARAM_VIDEO_ID"), yt.getIntExtra("PARAM_VIDEO_RESOURCE_ID", 0),
            yt.getStringExtra("PARAM_SOURCE")))

        row("Fractions").performClick()
        val player = started(PlayVideoActivity::class.java)
        // Fractions plays in the video player with suggestions hidden and share data built from
        // its file, which the launched player shows; Mental maths does not hide suggestions.
        assertTrue(player.getBooleanExtra("PARAM_IS_HIDE_SUGGESTION", false))
        assertEquals(103, player.getIntExtra("PARAM_VIDEO_RESOURCE_ID", 0))
        assertEquals("Watch Fractions on Learn: https://learn.example/v/fractions.mp4",
            player.getParcelableExtra<AppSharingData>("PARAM_SHAREABILITY_DATA")!!.getShareMessage())
        assertTrue("PARAM_VIDEO_ID: fractions.mp4" in texts(launch(PlayVideoActivity::class.java, player).window.decorView).joinToString())
        row("Mental maths").performClick()
        assertFalse(started(PlayVideoActivity::class.java).getBooleanExtra("PARAM_IS_HIDE_SUGGESTION", true))

        open(batch = "PHY101")
        row("Lenses").performClick()
        val batchYt = started(YTPlayerActivity::class.java)
        // Within a batch, the YouTube player gets source Batch with source id 11, and HTML is off.
        assertEquals(listOf("Batch", "11", false), listOf(batchYt.getStringExtra("PARAM_SOURCE"), batchYt.getStringExtra("PARAM_SOURCE_ID"),
            batchYt.getBooleanExtra("PARAM_IS_HTML", true)))

        // A guest who taps a video is sent to login, with a deeplink naming the registration
        // screen.
        open(user = "guest")
        row("Fractions").performClick()
        val login = started(LoginActivity::class.java)
        assertEquals("UTIL_LOGIN_REGISTRATION", login.getParcelableExtra<DeeplinkModel>(AppNavigator.PARAM_DEEPLINK)!!.screen)
    }

    @Test
    fun sharingShowsEachVideosTitleAndKeyUnderTheOrganisationAndTheSignedInHelpRowOpensTheHelpVideo() {
        open(batch = "PHY101")
        tap("Lenses", R.id.btn_res_share)
        // The share dialog shows the organisation name first, then a message with the video's
        // title and key.
        assertEquals("Learn Academy", texts(dialog().window!!.decorView).first())
        assertEquals("Watch Lenses on Learn: https://learn.example/v/yt-lens", message())
        dialog().dismiss()
        tap("Motion revision", R.id.btn_res_share)
        assertEquals("Watch Motion revision on Learn: https://learn.example/v/yt-motion",
            message())
        dialog().dismiss()

        // The help row shows its text and opens the help video, yt-help, in the video player.
        assertEquals("How to add videos", text(R.id.tv_help_text))
        view<View>(R.id.ll_help_video_container).performClick()
        assertEquals("yt-help", started(PlayVideoActivity::class.java).getStringExtra("PARAM_VIDEO_ID"))
    }
}
