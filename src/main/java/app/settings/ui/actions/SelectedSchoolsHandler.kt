/*
 * Syncs which schools are marked selected by comparing the picked list with the view model's
 * current school items, inside a view-model coroutine. Picked schools missing from the current
 * items are set selected, and current items that were not picked are set unselected.
 */
package app.settings.ui.actions

import androidx.lifecycle.viewModelScope
import app.main.activity.model.OrganizationUiState
import com.branelor.app.settings.ui.SettingsFragment
import kotlinx.coroutines.launch

class SelectedSchoolsHandler(private val fragment: SettingsFragment) :
    (List<OrganizationUiState>) -> Unit {
    override fun invoke(selectedSchools: List<OrganizationUiState>): Unit =
        with(fragment.settingsViewModel) {
            viewModelScope.launch {
                // A null list counts as empty, so every picked school gets marked selected.
                val schools = schoolItems.value ?: emptyList()

                selectedSchools.filterNot { schools.contains(it) }.forEach {
                    organizationRepository.setSchoolSelected(it.id, true)
                }

                schools.filterNot { selectedSchools.contains(it) }.forEach {
                    organizationRepository.setSchoolSelected(it.id, false)
                }
            }
        }
}
