/*
 * Converts repository records into main-screen UI states: the chosen organization, the opened
 * section, and schools as id-and-name selection rows.
 */
package app.main.activity.mapper

import app.feed.model.SchoolsModel
import app.feed.repository.OrganizationDetail
import app.feed.repository.OrganizationSelection
import app.main.activity.model.OrganizationUiState
import app.main.activity.state.SchoolUiState

class OrganizationMapper {
    fun toOrganizationUiState(organization: OrganizationSelection) =
        OrganizationUiState(organization.schoolId, organization.name)

    fun toSchoolUiState(detail: OrganizationDetail) = SchoolUiState(detail.schoolId, detail.sectionId, detail.name)

    fun map(schools: List<SchoolsModel>) = schools.map { OrganizationUiState(it.id, it.name) }
}
