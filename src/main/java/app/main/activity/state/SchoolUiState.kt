package app.main.activity.state

/**
 * The section of an organization that the app opens.
 */
data class SchoolUiState(val schoolId: Long, val sectionId: Long, val sectionName: String)
