/*
 * Checks how FeedMapper turns feed responses into school models. One JSON school with sections of
 * type codes 2, 1 and 0 is parsed with Gson and mapped under each combination of the home-screen
 * and combined-feed flags. The tests compare the resulting section types, positions, filter order
 * and features, and the combined-feed section. They also check the round trip between integer
 * codes and ItemType, and what null input yields.
 */
package app.feed.mapper

import app.feed.data.entity.FeedResponse
import app.feed.model.SchoolsModel
import app.feed.model.SectionModel
import app.main.activity.navigation.menu.model.ItemType
import app.main.activity.navigation.menu.model.ItemType.COMBINED_FEED
import app.main.activity.navigation.menu.model.ItemType.EVENTS
import app.main.activity.navigation.menu.model.ItemType.HOME
import app.main.activity.navigation.menu.model.ItemType.LIVE_FEED
import app.main.activity.navigation.menu.model.ItemType.NEWS
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedMapperTest {

    /**
     * Both flags are spliced into the JSON, so one fixture serves every case. single() fails the
     * test unless toSchools returns exactly one school. Features arrive as a JSON-encoded string,
     * and filters are listed out of position order so that sorting can be observed.
     */
    private fun map(home: Boolean, combined: Boolean) = FeedMapper().toSchools(listOf(Gson().fromJson("""
        {"schoolInfo": {"id": 7, "name": "Oak", "isHomeScreenEnabled": $home, "isCombinedFeedEnabled": $combined},
         "sections": [
          {"section": {"id": 1, "name": "Events", "icon": "e", "features": "[\"a\"]", "forms": "", "type": 2, "position": 3},
           "filters": [{"id": 1, "name": "B", "position": 2}, {"id": 2, "name": "A", "position": 1}]},
          {"section": {"id": 2, "name": "News", "icon": "n", "features": "[]", "forms": "", "type": 1, "position": 2}, "filters": []},
          {"section": {"id": 3, "name": "Live", "icon": "l", "features": "[]", "forms": "", "type": 0, "position": 1}, "filters": []}
         ]}""", FeedResponse::class.java))).single()

    @Test
    fun homeAndCombinedFeedReplaceTheSourceSections() {
        // With both flags on, HOME comes first at position -1. COMBINED_FEED takes the News
        // section's position 2, and Events keeps 3. The live and news sections no longer appear on
        // their own.
        val school = map(home = true, combined = true)
        assertEquals(listOf(HOME, COMBINED_FEED, EVENTS), school.sections.map { it.type })
        assertEquals(listOf(-1, 2, 3), school.sections.map { it.position })
        // The combined-feed section carries id 2, the id of the News section it replaced.
        assertEquals(2L, school.combinedFeedSection.id)
        val events = school.sections.last()
        // Filters B (position 2) and A (position 1) come back as A, B, so filters are ordered by
        // position; the features string is decoded into the list ["a"].
        assertEquals(listOf("A", "B"), events.sectionFilters.map { it.name })
        assertEquals(listOf("a"), events.features)
    }

    @Test
    fun combinedFeedAloneKeepsTheSourcesAndTakesPositionZero() {
        // Without home, the combined feed leads at position 0, followed by the three source
        // sections in ascending position order: Live 1, News 2, Events 3.
        val school = map(home = false, combined = true)
        assertEquals(listOf(COMBINED_FEED, LIVE_FEED, NEWS, EVENTS), school.sections.map { it.type })
        assertEquals(2L, school.combinedFeedSection.id)
        assertEquals(0, school.combinedFeedSection.position)
    }

    @Test
    fun noFlagsAddNothing() {
        val school = map(home = false, combined = false)
        assertEquals(listOf(LIVE_FEED, NEWS, EVENTS), school.sections.map { it.type })
        // With neither flag, combinedFeedSection stays equal to a default SectionModel.
        assertEquals(SectionModel(), school.combinedFeedSection)
    }

    @Test
    fun typeCodesMapBothWays() = with(FeedMapper()) {
        (0..12).forEach { assertEquals(it, it.toSectionType().toSectionId()) }
        assertEquals(ItemType.SETTINGS, 99.toSectionType())
        assertEquals(-1, HOME.toSectionId())
        assertEquals(-1, (null as ItemType?).toSectionId())
    }

    @Test
    fun nullInputGivesDefaults() {
        assertEquals(emptyList<SchoolsModel>(), FeedMapper().toSchools(null))
        // A null list yields an empty list, but a null element yields a default SchoolsModel
        // instead of being dropped.
        assertEquals(listOf(SchoolsModel()), FeedMapper().toSchools(listOf(null)))
    }
}
