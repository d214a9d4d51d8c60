/*
 * Provides the base for the screen tests. Before each test a new server starts, DataManager is
 * pointed at its base URL and a tutor is signed in; after each test the server is closed. The
 * helpers let a test sign in as another user and launch activities through Robolectric. They also
 * pump the main looper in real time, either until a condition holds or for a set period, and read
 * the texts a screen shows.
 */
package app.testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.data.DataManager
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.ClassplusApplication
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.time.Duration

/**
 * Runs the app as it starts (Application, Dagger, DataManager, Retrofit) against the stand-in
 * server, signed in as a tutor unless a test signs in as someone else.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own server and no server
     * state carries over.
     */
    protected val server = StubServer()

    /**
     * Read through getters because the application and its component can be rebuilt, as
     * SharedPartsTest does by calling onCreate again.
     */
    protected val app: ClassplusApplication get() = ApplicationProvider.getApplicationContext()

    protected val dataManager: DataManager get() = app.appComponent.dataManager()

    @Before
    fun startServer() {
        server.start()
        // Set before any activity is launched, so calls made through DataManager reach this test's
        // server.
        dataManager.setBaseUrl(server.baseUrl)
        signIn("tutor")
    }

    @After
    fun stopServer() = server.close()

    /**
     * Signs in as the stand-in's user with that key (tutor, student, parent, guest), storing what a
     * login hands the app: the token, role and id, the organisation and the help videos.
     */
    fun signIn(key: String) {
        val user = server.user(key)
        dataManager.setAuthToken(user.token)
        dataManager.setUserRole(user.role)
        dataManager.setUserId(user.id.toString())
        dataManager.setStudentId(user.id.toString())
        dataManager.setOrgCode(user.orgCode)
        dataManager.setOrgName(user.orgName)
        // Help videos arrive as JSON text, and a null parse result stores null instead of a list.
        dataManager.setHelpVideos(server.gson.fromJson(user.helpVideos, Array<HelpVideoData>::class.java)?.let { ArrayList(it.asList()) })
    }

    /**
     * setup takes the activity through create, start, post-create, resume and visible, so the
     * returned activity is already on screen.
     */
    fun <A : Activity> launch(type: Class<A>, intent: Intent = Intent(app, type)): A =
        Robolectric.buildActivity(type, intent).setup().get()

    /**
     * Runs the main looper until [condition] holds, while calls finish on their own threads. The
     * looper's clock moves on with real time, so delayed work (debounce, timers) runs too.
     */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            step()
            if (condition()) return
            // The condition is checked after every step, before the deadline test, so a condition
            // met on the last step still passes. Otherwise check throws IllegalStateException.
            check(System.currentTimeMillis() < end) { "timed out waiting" }
        }
    }

    /** Lets pending calls finish and the main looper run for [ms]. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) step()
    }

    private fun step() {
        // Sleeping lets work on other threads progress. idleFor then advances the paused looper's
        // clock by the same 10 ms and runs whatever became due.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }

    /** The texts of the visible TextViews under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        // Hidden views and everything under them are skipped, and blank texts are dropped.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
