/*
 * Turns groups into notification rows of kind 0, dropping isEnabled.
 */
package app.settings.ui.model

import app.settings.data.repository.GroupModel

class NotificationMapper {
    fun map(groups: List<GroupModel>) = groups.map { NotificationGroup(it.id, it.name, it.schoolId) }
}
