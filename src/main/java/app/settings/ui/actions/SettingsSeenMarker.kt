/*
 * Records in shared preferences that the settings screen was seen by setting a boolean flag to
 * true. The apply call writes the change asynchronously.
 */
package app.settings.ui.actions

import com.branelor.app.settings.ui.SettingsFragment

class SettingsSeenMarker(private val fragment: SettingsFragment.SettingsFragmentAction) : () -> Unit {
    override fun invoke() {
        fragment.settingsFragment.settingsViewModel.sharedPreferencesManager.sharedPreferences.edit()
            .putBoolean("configure_settings_seen", true).apply()
    }
}
