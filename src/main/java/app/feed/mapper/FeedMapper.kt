/*
 * Builds SchoolsModel entries from a nullable list of school responses, converting each section's
 * numeric type through toSectionType and sorting its filters by position. The school's home-screen
 * and combined-feed flags decide whether a synthetic combined-feed section is added, whether a
 * home section is added, and whether live-feed and news sections are dropped. All sections are
 * then sorted by position. A null list yields an empty list, and a null element yields a school
 * filled from default and empty values.
 */
package app.feed.mapper

import app.feed.data.entity.FeedResponse
import app.feed.model.FilterModel
import app.feed.model.SchoolsModel
import app.feed.model.SectionModel
import app.main.activity.navigation.menu.model.ItemType
import com.google.gson.Gson
import core.extensions.isTrue
import core.extensions.orInstanceOf
import core.extensions.orZero
import java.util.Locale
import kotlin.random.Random

class FeedMapper {
    fun toSchools(schoolsDto: List<FeedResponse?>?) =  schoolsDto?.map {
        val mappedSections = it?.sections?.map {dto ->
            SectionModel(
                id = dto.section.id,
                name = dto.section.name,
                icon = dto.section.icon,
                sectionFilters = dto.filters.map {
                        // Filters are sorted in ascending position order, so their order in the
                        // response does not matter.
                        filterDto ->
                    FilterModel(filterDto.id, filterDto.name, filterDto.position)
                }.sortedWith(FilterPositionComparator()),
                features = Gson().fromJson(dto.section.features, MutableList::class.java) as List<String>,
                forms = dto.section.forms,
                type = dto.section.type.toSectionType(),
                position = dto.section.position
            )
        } ?: emptyList()
        // A mutable copy is needed because synthetic sections are added and source sections
        // removed below.
        val sections = mappedSections.toMutableList()
        // Only the first section typed LIVE_FEED or NEWS becomes the basis of the combined feed,
        // and only when that flag is on.
        val combinedFeed = if (it?.schoolInfo?.isCombinedFeedEnabled.isTrue()) sections.firstOrNull { section ->
            (section.type == ItemType.LIVE_FEED || section.type == ItemType.NEWS)
        } else null
        // The combined feed reuses the chosen section's id and keeps its position only when the
        // home screen is also enabled, otherwise position 0; SectionModel() is passed to
        // orInstanceOf for when no section was chosen.
        val feed = combinedFeed?.let {section ->
            SectionModel(id = section.id, name = "feed".capitalize(Locale.getDefault()),
                icon = "feed", type = ItemType.COMBINED_FEED, position = if(it?.schoolInfo?.isHomeScreenEnabled.isTrue()) section.position else 0)
        }.orInstanceOf(SectionModel())
        if (it?.schoolInfo?.isCombinedFeedEnabled.isTrue()) sections.add(feed)
        if (it?.schoolInfo?.isHomeScreenEnabled.isTrue()) {
            // random id in the upper half of the Long range for the home entry
            val homeItem = SectionModel(Random.nextLong(4611686018427387903L, Long.MAX_VALUE), name = "home".capitalize(Locale.getDefault()), icon = "home", type = ItemType.HOME, position = -1)
            sections.add(homeItem)
        }
        // The combined feed has type COMBINED_FEED, so it survives this removal; e.g.
        // LIVE_FEED(1), NEWS(2), EVENTS(3) with both flags become HOME(-1), COMBINED_FEED(1),
        // EVENTS(3).
        if (it?.schoolInfo?.isHomeScreenEnabled.isTrue() && it?.schoolInfo?.isCombinedFeedEnabled.isTrue()) {
            sections.removeAll {
                section -> section.type == ItemType.LIVE_FEED || section.type == ItemType.NEWS
            }
        }
        // Missing school info becomes 0, empty strings or false; the sort is stable, so sections
        // with equal positions keep their insertion order.
        SchoolsModel(id = it?.schoolInfo?.id.orZero(), name = it?.schoolInfo?.name ?: "",
            token = it?.schoolInfo?.token ?: "", organizationAlias = it?.schoolInfo?.organizationAlias ?: "",
            isHomeScreenEnabled = it?.schoolInfo?.isHomeScreenEnabled.isTrue(), isCombinedFeedEnabled = it?.schoolInfo?.isCombinedFeedEnabled.isTrue(),
            combinedFeedSection = feed, sections = sections.sortedWith(SectionPositionComparator()),
            isChecked = it?.schoolInfo?.isChecked.isTrue()
        )
    } ?: emptyList()

    /**
     * Codes 0 to 12 are listed; any other code, including negatives, falls back to SETTINGS, the
     * same result as code 8.
     */
    fun Int.toSectionType() = when (this) {
        0 -> ItemType.LIVE_FEED
        1 -> ItemType.NEWS
        2 -> ItemType.EVENTS
        3 -> ItemType.ATHLETICS
        4 -> ItemType.STAFF
        5 -> ItemType.DINING
        6 -> ItemType.NOTIFICATIONS
        7 -> ItemType.DOCUMENTS
        8 -> ItemType.SETTINGS
        9 -> ItemType.PAGES
        10 -> ItemType.FORMS
        11 -> ItemType.SOCIAL_MEDIA
        12 -> ItemType.COMBINED_FEED
        else -> ItemType.SETTINGS
    }

    /**
     * Inverse of toSectionType for the listed types; null or any unlisted type gives -1.
     */
    fun ItemType?.toSectionId() = when (this) {
        ItemType.LIVE_FEED -> 0
        ItemType.NEWS -> 1
        ItemType.EVENTS -> 2
        ItemType.ATHLETICS -> 3
        ItemType.STAFF -> 4
        ItemType.DINING -> 5
        ItemType.NOTIFICATIONS -> 6
        ItemType.DOCUMENTS -> 7
        ItemType.SETTINGS -> 8
        ItemType.PAGES -> 9
        ItemType.FORMS -> 10
        ItemType.SOCIAL_MEDIA -> 11
        ItemType.COMBINED_FEED -> 12
        else -> -1
    }
}
