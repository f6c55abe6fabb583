package app.feed.data.entity

/**
 * One organization of the app's data file, as Gson reads it.
 */
class FeedResponse(val schoolInfo: SchoolInfo?, val sections: List<SectionResponse>?)

/**
 * All fields are nullable, because a key missing from the file is read as null.
 */
class SchoolInfo(
    val id: Long?,
    val name: String?,
    val token: String?,
    val organizationAlias: String?,
    val isHomeScreenEnabled: Boolean?,
    val isCombinedFeedEnabled: Boolean?,
    val isChecked: Boolean?
)

/**
 * Gson does not honour Kotlin nullability, so a key missing from the file leaves even these
 * non-null-typed fields null.
 */
class SectionResponse(val section: Section, val filters: List<Filter>)

/**
 * features holds a JSON list of strings; type is the code that FeedMapper turns into an ItemType.
 */
class Section(
    val id: Long,
    val name: String,
    val icon: String,
    val features: String,
    val forms: String,
    val type: Int,
    val position: Int
)

class Filter(val id: Long, val name: String, val position: Int)
