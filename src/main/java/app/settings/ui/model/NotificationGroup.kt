package app.settings.ui.model

import app.main.activity.repositories.local.models.IdName

/**
 * A push notification group of an organization. A header row has no groupId (so its id is 0) and
 * kind 1.
 */
data class NotificationGroup(val groupId: Long?, val groupName: String, val schoolId: Long, val kind: Int = 0) : IdName {
    /**
     * A null groupId becomes 0, the header id.
     */
    override val id get() = groupId ?: 0L
    override val name get() = groupName
}
