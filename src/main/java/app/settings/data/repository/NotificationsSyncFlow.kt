package app.settings.data.repository

import kotlinx.coroutines.flow.onEach

/**
 * Stores each change of the group subscriptions, so they stay after a restart.
 */
class NotificationsSyncFlow(repository: GroupRepository) {
    /**
     * The subscriptions StateFlow replays its current value, so the set is also saved once when
     * collection starts.
     */
    val flow = repository.subscriptions.onEach { repository.saveSubscriptions(it) }
}
