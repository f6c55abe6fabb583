/*
 * Syncs group notification settings to a picked list. Groups missing from the view model's current
 * notifications are switched on, and current groups left out of the pick are switched off. Each
 * pass runs in its own coroutine on the view model's scope.
 */
package app.settings.ui.actions

import androidx.lifecycle.viewModelScope
import app.settings.ui.model.NotificationGroup
import com.branelor.app.settings.ui.SettingsFragment
import core.extensions.toLongId
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class GroupsSelectedHandler(private val fragment: SettingsFragment) :
    (List<NotificationGroup>) -> Unit {
    override fun invoke(groups: List<NotificationGroup>): Unit = with(fragment.settingsViewModel) {
        viewModelScope.launch {
            // With current A,B and picked B,C, only C is switched on. If the current list is null,
            // every picked group counts as new.
            groups.filterNot { notifications.value?.contains(it) ?: false }.forEach {
                notificationsRepository.getGroupNotifications(
                    it.groupName,
                    it.groupId.toLongId(),
                    schoolIdInput.value.toLongId(),
                    state = true
                ).collect { }

            }
        }
        viewModelScope.launch {
            // In the same example A is switched off. A null current list skips this pass.
            notifications.value?.filterNot { groups.contains(it) }?.forEach {
                notificationsRepository.getGroupNotifications(
                    it.groupName,
                    it.groupId.toLongId(),
                    schoolIdInput.value.toLongId(),
                    state = false
                ).collect { }

            }
        }
    }
}
