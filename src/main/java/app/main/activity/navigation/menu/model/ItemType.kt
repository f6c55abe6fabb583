/*
 * The section kinds, in declaration order.
 */
package app.main.activity.navigation.menu.model

enum class ItemType {
    LIVE_FEED, NEWS, EVENTS, ATHLETICS, STAFF, DINING, NOTIFICATIONS, DOCUMENTS, SETTINGS, PAGES, FORMS,
    SOCIAL_MEDIA, COMBINED_FEED, HOME
}
