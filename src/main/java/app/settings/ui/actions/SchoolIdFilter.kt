/*
 * Returns the first organization in the list whose id equals the given school id. It returns null
 * when no item matches or the list is empty.
 */
package app.settings.ui.actions

import androidx.arch.core.util.Function
import app.main.activity.model.OrganizationUiState

class SchoolIdFilter(private val schoolId: Long) : Function<List<OrganizationUiState>, OrganizationUiState?> {
    override fun apply(input: List<OrganizationUiState>): OrganizationUiState? {
        for (schoolItem in input) {
            if (schoolItem.id == schoolId) {
                return schoolItem
            }
        }
        return null
    }
}
