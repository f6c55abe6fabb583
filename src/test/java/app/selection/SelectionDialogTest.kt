/*
 * Exercises SelectionDialog as a bottom sheet on a bare AppCompatActivity, through
 * showWithDefaults and showWithSelection. Callback results land in the single, multi and none
 * fields. The helpers sheet, pick, done, rows and doneButton find the sheet and act on its rows.
 * The tests cover multi-selection that needs at least one pick and single selection that toggles
 * off. They also cover search filtering, the sheet closing itself after recreation, and header
 * rows that cannot be chosen.
 */
package app.selection

import android.view.View
import android.widget.CheckedTextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import app.done
import app.doneButton
import app.idleUntil
import app.main.activity.model.OrganizationUiState
import app.main.activity.repositories.local.models.IdName
import app.pick
import app.rows
import app.settings.ui.model.NotificationGroup
import app.sheet
import com.branelor.glenwoodr8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectionDialogTest {
    /**
     * Callback results are compared with these very instances, so the dialog must hand back the
     * objects it was given.
     */
    private val items = arrayOf<IdName>(OrganizationUiState(1, "Maple"), OrganizationUiState(2, "Cedar"), OrganizationUiState(3, "Harbor"))
    /**
     * JUnit makes a new test instance per test, so each test gets its own activity and fragment
     * manager.
     */
    private val manager = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager
    private var single: IdName? = null
    private var multi: List<IdName>? = null
    private var none = false

    /**
     * Lists the labels of checked rows, which is the selection as the user sees it.
     */
    private val SelectionDialog<*>.picked get() = rows.filter { (it as CheckedTextView).isChecked }.map { it.text.toString() }

    @Test
    fun multiSelectionHandsOnEveryPick() {
        // minOneSelected keeps Done disabled until a row is checked; with search not requested,
        // the search view stays hidden.
        SelectionDialog.showWithDefaults(manager, "Pick", items, emptyArray(), minOneSelected = true,
            onSingleSelection = { single = it }, onMultiSelection = { multi = it })
        val sheet = manager.sheet()
        assertEquals("Pick", sheet.requireView().findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
        assertFalse(sheet.requireView().findViewById<View>(R.id.svBottomSheet).isVisible)
        assertFalse(sheet.doneButton.isEnabled)
        sheet.pick("Maple", "Cedar")
        assertTrue(sheet.doneButton.isEnabled)
        sheet.done()
        // Done hands every pick to onMultiSelection in list order, while onSingleSelection also
        // receives Maple, the first of them.
        assertEquals(items.take(2), multi)
        assertEquals(items[0], single)
    }

    @Test
    fun singleSelectionReplacesThePickAndReportsNone() {
        // Id 2 is preselected, so Cedar starts checked. Picking another row replaces the check,
        // and picking the checked row again clears it. Done then calls the second callback and
        // leaves single null.
        SelectionDialog.showWithSelection(manager, "Pick", items, 2, { single = it }, { none = true })
        val sheet = manager.sheet()
        assertEquals(listOf("Cedar"), sheet.picked)
        sheet.pick("Harbor")
        assertEquals(listOf("Harbor"), sheet.picked)
        sheet.pick("Harbor")
        assertEquals(emptyList<String>(), sheet.picked)
        sheet.done()
        assertTrue(none)
        assertNull(single)
    }

    @Test
    fun searchNarrowsTheRowsAndBackRestoresThem() {
        SelectionDialog.showWithDefaults(manager, "Pick", items, emptyArray(), isSearchActive = true)
        val sheet = manager.sheet()
        val search = sheet.requireView().findViewById<SearchView>(R.id.svBottomSheet)
        val back = sheet.requireView().findViewById<View>(R.id.ibBack)
        assertTrue(search.isVisible)
        // Expanding the search view is what reveals the back button.
        search.isIconified = false
        assertTrue(back.isVisible)
        // The query is in capitals and still matches Maple, so filtering ignores case; rows update
        // later, hence the idleUntil.
        search.setQuery("MA", false)
        idleUntil { sheet.rows.map { it.text.toString() } == listOf("Maple") }
        // Back clears the filter, restoring all three rows.
        back.performClick()
        idleUntil { sheet.rows.size == 3 }
    }

    @Test
    fun sheetRestoredWithoutItsCallbacksCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        SelectionDialog.showWithDefaults(activity.get().supportFragmentManager, "Pick", items, emptyArray())
        activity.get().supportFragmentManager.sheet()
        // After recreation the dialog is expected to remove itself, so the test waits until no
        // fragment is found under the tag "javaClass".
        activity.recreate()
        idleUntil { activity.get().supportFragmentManager.findFragmentByTag("javaClass") == null }
    }

    @Test
    fun headersCannotBePicked() {
        // A NotificationGroup with a null id is shown as a header. Picking both rows hands on only
        // Band, so clicks on the header are ignored.
        val groups = arrayOf<IdName>(NotificationGroup(null, "Maple", 1, 1), NotificationGroup(5, "Band", 1))
        SelectionDialog.showWithDefaults(manager, "Groups", groups, emptyArray(), listHeaders = true,
            onMultiSelection = { multi = it })
        val sheet = manager.sheet()
        sheet.pick("Maple", "Band")
        sheet.done()
        assertEquals(listOf(groups[1]), multi)
    }
}
