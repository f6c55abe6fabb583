/*
 * Tests the settings screen inside MainActivity on a 1000dp-tall screen, reached through startMain
 * with replaced data or through startSettings. configureDialog finds the AlertDialog held by the
 * fragment tagged "dialog", and message reads its text. The tests cover the configure dialog and
 * when it returns, the privacy-policy web view, toolbar back and device logging. They also cover
 * the selection sheets for push groups, organizations, default school and language, each checked
 * through its rows and the text the screen shows after Done.
 */
package com.branelor.app.settings.ui

import android.os.Build
import android.view.View
import android.webkit.WebView
import android.widget.CheckedTextView
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import app.app
import app.core.SharedPreferencesManager
import app.done
import app.doneButton
import app.idleUntil
import app.main.activity.MainActivity
import app.main.web.WebViewActivity
import app.openSheet
import app.pick
import app.rows
import app.settings
import app.settings.data.repository.GroupRepository
import app.startMain
import app.startSettings
import app.text
import com.branelor.glenwoodr8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class SettingsFragmentTest {

    /**
     * Returns null while no fragment has that tag, so tests can poll it with idleUntil;
     * requireDialog throws if the fragment holds no dialog.
     */
    private fun MainActivity.configureDialog(): AlertDialog? {
        val dialog = settings().parentFragmentManager.findFragmentByTag("dialog") as DialogFragment?
        return dialog?.requireDialog() as AlertDialog?
    }

    /**
     * Fails with a NullPointerException when no dialog or message view exists, so call it only
     * after configureDialog returned non-null.
     */
    private fun MainActivity.message() = configureDialog()!!.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun singleOrganizationLocksItsCardsAndTellsOfGroups() {
        // Data with one organization and no languages or groups.
        app.organizationRepository.readData = {
            """{"organizations": [{"schoolInfo": {"id": 5, "name": "Oak"}, "sections": []}], "languages": [], "groups": []}""".reader()
        }
        val main = startMain()
        idleUntil { main.configureDialog() != null }
        // With a single organization, the organizations and default-school cards are not
        // clickable, and the dialog prompts to opt in to push notification groups.
        assertFalse(main.findViewById<View>(R.id.cvMyOrganizations).isClickable)
        assertFalse(main.findViewById<View>(R.id.cvDefaultSchool).isClickable)
        assertEquals(main.getString(R.string.opt_in_to_push_notification_groups), main.message())
    }

    @Test
    fun configureDialogShowsOnceAndOkIsRemembered() {
        val main = startSettings()
        idleUntil { main.configureDialog() != null }
        // The default data has several organizations, so the cards are clickable and the
        // multi-organization message is shown.
        assertTrue(main.findViewById<View>(R.id.cvMyOrganizations).isClickable)
        assertEquals(main.getString(R.string.update_your_default_school_multi_org), main.message())
        // OK stores configure_settings_seen as true; the second launch checks at once, without
        // waiting, that no dialog is shown.
        main.configureDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { app.preferences.sharedPreferences.getBoolean("configure_settings_seen", false) }

        val again = startSettings()
        assertNull(again.configureDialog())
    }

    @Test
    fun privacyPolicyOpensTheWebView() {
        val main = startSettings()
        main.findViewById<View>(R.id.cvPrivacyPolicy).performClick()
        // The intent that the card started is replayed into a real WebViewActivity to check its
        // title and that its content view loads the privacy policy URL.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        assertEquals("Privacy policy", web.title.toString())
        val page = web.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(main.getString(R.string.privacy_policy_url), shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun toolbarBackPopsSettings() {
        val main = startSettings()
        val toolbar = main.settings().binding.tb
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertNull(main.settings().findNavController().currentDestination)
    }

    @Test
    fun deviceIsLogged() {
        startSettings()
        // Exactly one entry under "DEVICE ID" and one under "DEVICE", the latter containing the
        // device model.
        assertEquals(1, ShadowLog.getLogsForTag("DEVICE ID").size)
        assertTrue(ShadowLog.getLogsForTag("DEVICE").single().msg.contains(Build.MODEL))
    }

    @Test
    fun pushGroupsSubscribeUnsubscribeAndStay() {
        val main = startSettings()
        var sheet = main.openSheet(R.id.cvPushNotifications)
        // Each organization is listed as a header row followed by its groups.
        assertEquals(
            listOf("Maple Ridge Elementary", "Band", "PTA", "Cedar Falls Middle School", "Soccer", "Drama club",
                "Harbor View High School", "Seniors"),
            sheet.rows.map { it.text.toString() })
        sheet.pick("Band", "Soccer")
        sheet.done()
        // Two picks show "2 groups"; picking Band again unsubscribes it, and the count reads "1
        // group" in the singular.
        idleUntil { main.text(R.id.tvPushGroupsCount) == "2 groups" }

        sheet = main.openSheet(R.id.cvPushNotifications)
        sheet.pick("Band")
        sheet.done()
        idleUntil { main.text(R.id.tvPushGroupsCount) == "1 group" }
        // A fresh GroupRepository reads the subscriptions back from preferences, proving they were
        // saved; the one left is stored as the string "203".
        val restarted = GroupRepository(app.organizationRepository, SharedPreferencesManager(app))
        assertEquals(setOf("203"), restarted.subscriptions.value)
    }

    @Test
    fun myOrganizationsAreCheckedAndOneIsKept() {
        val main = startSettings()
        var sheet = main.openSheet(R.id.cvMyOrganizations)
        // The first two organizations start checked; picking Harbor View makes three.
        assertEquals(listOf(true, true, false), sheet.rows.map { (it as CheckedTextView).isChecked })
        sheet.pick("Harbor View High School")
        sheet.done()
        idleUntil { main.text(R.id.tvMyOrganizationsCount) == "3 organizations" }

        sheet = main.openSheet(R.id.cvMyOrganizations)
        sheet.pick("Maple Ridge Elementary", "Cedar Falls Middle School", "Harbor View High School")
        // With every organization unchecked, Done is disabled, so at least one must stay selected.
        assertFalse(sheet.doneButton.isEnabled)
    }

    @Test
    fun defaultSchoolIsPicked() {
        val main = startSettings()
        main.openSheet(R.id.cvDefaultSchool).apply {
            pick("Cedar Falls Middle School")
            done()
        }
        idleUntil { main.text(R.id.tvDefaultSchoolName) == "Cedar Falls Middle School" }
    }

    @Test
    fun languageIsPickedAndCleared() {
        val main = startSettings()
        // The cvAddDraftSchool card opens the language sheet, which shows its search view and has
        // English checked.
        var sheet = main.openSheet(R.id.cvAddDraftSchool)
        assertTrue(sheet.requireView().findViewById<View>(R.id.svBottomSheet).isShown)
        assertTrue((sheet.rows.first { it.text == "English" } as CheckedTextView).isChecked)
        sheet.pick("Español")
        sheet.done()
        idleUntil { main.text(R.id.tvDefaultLanguageName) == "Español" }

        sheet = main.openSheet(R.id.cvAddDraftSchool)
        // Picking the chosen language again clears it, and the name shown becomes empty.
        sheet.pick("Español")
        sheet.done()
        idleUntil { main.text(R.id.tvDefaultLanguageName) == "" }
    }
}
