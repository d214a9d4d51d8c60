/*
 * Launches one chosen activity against the server as a manual run and prints its title, its
 * visible texts, any dialog still showing and the latest toast. Everything is configured by system
 * properties: user picks the sign-in, screen picks the activity class, extras become intent extras
 * and settle sets how long to wait in milliseconds.
 */
package app.testing

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The README's start run, not a test: starts the stand-in server and one screen of the app (the
 * launcher unless -Dscreen names an activity, with -Dextras=KEY=value,... and -Duser=tutor|student|
 * parent|guest), lets it settle, and prints the texts it shows. It asserts nothing.
 */
class StartScreen : AppTest() {

    @Test
    fun start() {
        signIn(System.getProperty("user", "tutor"))
        val type = Class.forName(System.getProperty("screen", "app.ui.home.HomeActivity")).asSubclass(Activity::class.java)
        val intent = Intent(app, type)
        System.getProperty("extras", "").split(',').filter { it.contains('=') }.forEach {
            // Entries without '=' were already filtered out, and limit 2 keeps any further '='
            // inside the value.
            val (key, value) = it.split('=', limit = 2)
            when {
                // Values that parse as Int become Int extras, and true or false become Boolean
                // extras. Everything else stays a String, so a numeric value can never be passed
                // as text.
                value.toIntOrNull() != null -> intent.putExtra(key, value.toInt())
                value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
                else -> intent.putExtra(key, value)
            }
        }
        val activity = launch(type, intent)
        settle(System.getProperty("settle", "2000").toLong())
        println("== ${type.simpleName} ==")
        println("title: ${activity.title}")
        texts(activity.window.decorView).forEach { println(it) }
        // Only the most recent dialog is printed, and only while it is still showing.
        ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)?.let { dialog ->
            println("== dialog ==")
            texts(dialog.window!!.decorView).forEach { println(it) }
        }
        ShadowToast.getTextOfLatestToast()?.let { println("== toast: $it") }
    }
}
