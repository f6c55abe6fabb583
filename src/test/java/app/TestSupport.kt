/*
 * Robolectric helpers for the UI tests. They start MainActivity, optionally with an organization
 * id extra, and reach the settings fragment inside the nav host. They open a selection sheet by
 * clicking a card, read its rows, tap rows by text and press Done. Waits go through idleUntil,
 * which alternates running the main looper with short sleeps, because the repositories work on
 * background dispatchers.
 */
package app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.main.GlenwoodApp
import app.main.activity.MainActivity
import app.selection.SelectionDialog
import com.branelor.app.settings.ui.SettingsFragment
import com.branelor.glenwoodr8.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app get() = RuntimeEnvironment.getApplication() as GlenwoodApp

/**
 * Runs the main looper until the condition holds, giving the background threads time to post.
 */
fun idleUntil(condition: () -> Boolean) {
    // Up to 1000 rounds of 10 ms, about ten seconds, before failing.
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    // Fails with a message rather than timing out silently.
    assertTrue("condition not reached", condition())
}

fun startMain(organizationId: Long? = null): MainActivity {
    val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
    organizationId?.let { intent.putExtra(MainActivity.EXTRA_ORGANIZATION_ID, it) }
    // setup() takes the activity through create, start and resume, so the nav host has shown its
    // start screen.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/**
 * Starts the app and waits until the settings screen has the organizations and their groups.
 */
fun startSettings() = startMain().also { main -> idleUntil { main.settings().viewModel.notificationsBySchool.value?.isNotEmpty() == true } }

/**
 * The settings screen is the nav host's primary navigation fragment; the cast fails while another
 * screen is current.
 */
fun MainActivity.settings() =
    supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.primaryNavigationFragment as SettingsFragment

fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * The selection sheet shown through this manager, once its rows are laid out.
 */
fun FragmentManager.sheet(): SelectionDialog<*> {
    // Waits for the fragment tagged "javaClass" to exist and to have laid out at least one row.
    idleUntil { (findFragmentByTag("javaClass") as SelectionDialog<*>?)?.rows?.isNotEmpty() == true }
    return findFragmentByTag("javaClass") as SelectionDialog<*>
}

fun MainActivity.openSheet(card: Int): SelectionDialog<*> {
    findViewById<View>(card).performClick()
    return settings().parentFragmentManager.sheet()
}

/**
 * Only rows currently attached to the RecyclerView are listed, so rows scrolled off screen are
 * missing. Each child is cast to TextView.
 */
val SelectionDialog<*>.rows: List<TextView>
    get() = view?.findViewById<RecyclerView>(R.id.rvList)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }.orEmpty()

/**
 * first throws when no row has the text. The looper is idled after each tap so the rebind lands
 * before the next lookup.
 */
fun SelectionDialog<*>.pick(vararg names: String) = names.forEach { name ->
    rows.first { it.text.toString() == name }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The Done button is taken to be the coordinator's last child.
 */
val SelectionDialog<*>.doneButton: View
    get() = requireDialog().findViewById<ViewGroup>(R.id.coordinator).let { it.getChildAt(it.childCount - 1) }

fun SelectionDialog<*>.done() {
    doneButton.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
