/*
 * One filter of a section, with position used for ordering.
 */
package app.feed.model

data class FilterModel(
    val id: Long = 0,
    val name: String = "",
    val position: Int = 0
)
