package app.school.repository

import app.feed.repository.OrganizationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

/**
 * The active school app entry: the organization set by setOrganizationId, else the default school.
 */
class SchoolAppRepository(organizationRepository: OrganizationRepository) {
    /**
     * The value itself is unused. Each increment re-runs the combine, so the school is looked up
     * again.
     */
    private val reloads = MutableStateFlow(0)

    /**
     * True while the data file that holds the entry is read.
     */
    val isLoading = organizationRepository.loading

    /**
     * Null while no organization is active and no default school is picked.
     */
    val activeSchoolFlow = combine(
        organizationRepository.activeOrganization,
        organizationRepository.selectedSchoolFlow,
        reloads
    ) { active, default, _ ->
        organizationRepository.school(if (active.schoolId > 0L) active.schoolId else default.schoolId)
    }

    /**
     * Skips the nulls, so collectors see only a found school.
     */
    val entities = activeSchoolFlow.filterNotNull()

    fun refresh() {
        reloads.value++
    }
}
