/*
 * Drives MainActivity through startMain under Robolectric, replacing the organization repository's
 * readData to control what the app reads. The tests cover the progress spinner while a read is
 * blocked and the Settings screen with its counts and version afterwards. They also cover the
 * error view for malformed data, and how an organization id at launch either sets view-model state
 * or fires a click event.
 */
package app.main

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.asLiveData
import app.app
import app.idleUntil
import app.main.activity.model.OrganizationUiState
import app.main.activity.state.SchoolUiState
import app.startMain
import app.settings
import app.text
import com.branelor.glenwoodr8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherStartShowsSpinnerThenTheSettingsScreen() {
        // The latch blocks inside the replaced readData so the spinner can be seen before loading
        // ends; the saved original is called after await, so the usual data still loads.
        val read = CountDownLatch(1)
        val dataFile = app.organizationRepository.readData
        app.organizationRepository.readData = { read.await(); dataFile() }
        val main = startMain()
        val progress = main.findViewById<View>(R.id.progress)
        assertTrue(progress.isVisible)

        // Releasing the latch lets the read finish, and idleUntil waits for the spinner to hide
        // before the screen's values are read.
        read.countDown()
        idleUntil { !progress.isVisible }
        assertEquals("Settings", main.settings().binding.tb.title.toString())
        assertEquals("2 organizations", main.text(R.id.tvMyOrganizationsCount))
        assertEquals("0 groups", main.text(R.id.tvPushGroupsCount))
        assertEquals("English", main.text(R.id.tvDefaultLanguageName))
        assertEquals("", main.text(R.id.tvDefaultSchoolName))
        assertEquals("2.2.0", main.text(R.id.tvAppVersion))
    }

    @Test
    fun unreadableDataFileShowsTheError() {
        // Parsing this malformed JSON fails, and the error view must then show non-empty text.
        app.organizationRepository.readData = { "{ not json".reader() }
        val main = startMain()
        idleUntil { main.findViewById<View>(R.id.error).isVisible }
        assertTrue(main.text(R.id.error).isNotEmpty())
    }

    @Test
    fun launchWithAnOrganizationIdOpensItsNotificationsSection() {
        val main = startMain(organizationId = 101)
        // Both are observed forever so they have an active observer while the test waits; a flow
        // turned into LiveData with asLiveData only collects while observed.
        main.viewModel.state.asLiveData().observeForever { }
        main.viewModel.currentOrganization.observeForever { }
        idleUntil { main.viewModel.currentOrganization.value != null }
        assertEquals(OrganizationUiState(101, "Maple Ridge Elementary"), main.viewModel.state.value)
        // Launching with 101 selects that organization's section 1013, named Notifications, and
        // leaves clickEvent unset.
        assertEquals(SchoolUiState(101, 1013, "Notifications"), main.viewModel.currentOrganization.value)
        assertNull(main.viewModel.clickEvent.value)
    }

    @Test
    fun activeOrganizationWithoutAliasFiresClickEvent() {
        // Launching with 103 must set clickEvent instead.
        val main = startMain(organizationId = 103)
        idleUntil { main.viewModel.clickEvent.value != null }
        assertNotNull(main.viewModel.clickEvent.value)
    }
}
