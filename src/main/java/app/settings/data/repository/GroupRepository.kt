package app.settings.data.repository

import app.core.SharedPreferencesManager
import app.feed.repository.OrganizationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * isEnabled is true when the group's id is among the subscriptions.
 */
data class GroupModel(val id: Long = 0, val name: String = "", val schoolId: Long = 0, val isEnabled: Boolean = false)

/**
 * The organizations' push notification groups and which of them the user is subscribed to.
 */
class GroupRepository(
    private val organizationRepository: OrganizationRepository,
    private val preferences: SharedPreferencesManager
) {
    /**
     * The ids of the subscribed groups.
     */
    val subscriptions = MutableStateFlow(preferences.sharedPreferences.getStringSet(SUBSCRIPTIONS, null) ?: emptySet())

    /**
     * Holds what refreshState was last given.
     */
    private val mutableNotifications = MutableStateFlow<List<GroupModel>>(emptyList())
    val notificationsState: StateFlow<List<GroupModel>> = mutableNotifications

    /**
     * The groups with their subscriptions. They are built off the main thread once the
     * organizations are in schoolsState, so they always arrive after the organizations.
     */
    fun groupsFlow() = organizationRepository.schoolsState.filter { it.isNotEmpty() }
        .combine(subscriptions) { _, ids ->
            organizationRepository.groups.map { it.copy(isEnabled = "${it.id}" in ids) }
        }
        .flowOn(Dispatchers.Default)

    /**
     * Only stores the list. Subscriptions are unchanged.
     */
    fun refreshState(list: List<GroupModel>) {
        mutableNotifications.value = list
    }

    /**
     * Turns the group's subscription on or off and emits the new state.
     */
    fun getGroupNotifications(groupName: String, groupId: Long, schoolId: Long, state: Boolean) = flow {
        // Ids are kept as strings, the way the preference set stores them. For example, turning on
        // group 7 adds "7".
        subscriptions.value = if (state) subscriptions.value + "$groupId" else subscriptions.value - "$groupId"
        // Emits the requested state, not a stored one.
        emit(state)
    }

    /**
     * Writes the whole set, replacing the stored one.
     */
    fun saveSubscriptions(ids: Set<String>) = preferences.sharedPreferences.edit().putStringSet(SUBSCRIPTIONS, ids).apply()

    private companion object {
        const val SUBSCRIPTIONS = "group_subscriptions"
    }
}
