/*
 * Mapped school with its feature flags, the combined-feed section and the position-sorted
 * sections, all defaulting to empty values.
 */
package app.feed.model

data class SchoolsModel(
    val id: Long = 0,
    val name: String = "",
    val token: String = "",
    val organizationAlias: String = "",
    val isHomeScreenEnabled: Boolean = false,
    val isCombinedFeedEnabled: Boolean = false,
    val combinedFeedSection: SectionModel = SectionModel(),
    val sections: List<SectionModel> = emptyList(),
    val isChecked: Boolean = false
)
