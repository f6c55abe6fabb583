/*
 * Mapped section; type defaults to SETTINGS, as unknown codes do in toSectionType, and scrollToId
 * is its only mutable property.
 */
package app.feed.model

import app.main.activity.navigation.menu.model.ItemType

data class SectionModel(
    val id: Long = 0,
    val name: String = "",
    val icon: String = "",
    val sectionFilters: List<FilterModel> = emptyList(),
    val features: List<String> = emptyList(),
    val forms: String = "",
    val type: ItemType = ItemType.SETTINGS,
    val position: Int = 0,
    var scrollToId: Long = 0
)
