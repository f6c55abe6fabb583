/*
 * Selects a chosen organization as the school by passing its id to the view model's organization
 * repository.
 */
package app.settings.ui.actions

import app.main.activity.model.OrganizationUiState
import com.branelor.app.settings.ui.SettingsFragment

class SchoolSelectHandler(private val fragment: SettingsFragment) :
    (OrganizationUiState) -> Unit {

    override fun invoke(school: OrganizationUiState) = with(fragment.settingsViewModel) {
        organizationRepository.selectSchool(school.id)
    }
}
