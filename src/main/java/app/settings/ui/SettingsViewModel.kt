/*
 * Exposes settings-screen state (schools, languages, notification groups, device id) built from
 * repository flows, mostly as LiveData that only collects while observed. On creation it starts
 * collecting repository flows in viewModelScope, which feed results back into the repositories'
 * own state so the derived streams update. The UI changes the language through setLanguage, and
 * the change returns through selectedLanguage.
 */
package app.settings.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.core.SharedPreferencesManager
import app.core.BaseViewModel
import app.feed.model.LanguageModel
import app.feed.repository.OrganizationRepository
import app.main.activity.mapper.OrganizationMapper
import app.main.activity.model.Language
import app.school.repository.SchoolAppRepository
import app.settings.data.repository.DeviceRepository
import app.settings.data.repository.GroupRepository
import app.settings.data.repository.NotificationsSyncFlow
import app.settings.ui.model.NotificationGroup
import app.settings.ui.model.NotificationMapper
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class SettingsViewModel(
    val notificationsRepository: GroupRepository,
    private val schoolAppRepository: SchoolAppRepository,
    val organizationRepository: OrganizationRepository,
    private val mapper: NotificationMapper,
    private val schoolMapper: OrganizationMapper,
    val sharedPreferencesManager: SharedPreferencesManager,
    val deviceRepository: DeviceRepository
) : BaseViewModel() {

    val schools = organizationRepository.schoolsState
        .map { schoolMapper.map(it) }
        .asLiveData()

    val selectedLanguage = organizationRepository.languageState.map {
        Language(it.id, it.name, it.code)
    }.asLiveData()

    val schoolItems = organizationRepository.schoolsState
        .map { schoolMapper.map(it.filter { model -> model.isChecked }) }
        .asLiveData()
    /**
     * Unlike the LiveData properties, this starts collecting right away via Eagerly and holds an
     * empty list until the first emission.
     */
    val languages = organizationRepository.languagesState
        .map { list ->
            list.map {
                Language(it.id, it.name, it.code)
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val selectedSchoolId = organizationRepository.selectedSchoolFlow
        .map { it.schoolId }
        .asLiveData()

    /**
     * Re-runs the lookup whenever the selected id or the school list changes, and yields null when
     * no school carries that id.
     */
    val currentDefaultSchool = selectedSchoolId.switchMap { schoolId ->
        Transformations.map(schools) { schools ->
            schools.firstOrNull { it.id == schoolId }
        }
    }

    val allNotificationGroups = notificationsRepository.notificationsState
        .map { mapper.map(it) }
        .asLiveData()

    val enabledNotificationGroups = notificationsRepository.notificationsState
        .map { mapper.map(it.filter { model -> model.isEnabled }) }
        .asLiveData()

    // Puts each school's groups under a header entry, skipping schools without groups.
    val notificationsBySchool = allNotificationGroups.map { groups ->
        val items = mutableListOf<NotificationGroup>()

        // Reads the schools LiveData once per groups emission, so a later school-list change alone
        // does not rebuild this list, and a null value (schools never observed yet) gives an empty
        // result. Example: schools A(id 1) and B(id 2) with two groups for schoolId 2 give [header
        // B, group, group], and A is skipped.
        schools.value?.forEach { school ->
            val schoolGroup = groups.filter { group -> group.schoolId == school.id }
            if (schoolGroup.isNotEmpty()) {
                items.add(NotificationGroup(null, school.name, school.id, 1))
                items.addAll(schoolGroup)
            }
        }

        items
    }

    val notifications = enabledNotificationGroups

    /**
     * Mediator sources only collect while schoolIdInput has an active observer, so the value stays
     * unset until then.
     */
    var schoolIdSource = MediatorLiveData<Long>()

    val schoolIdInput: LiveData<Long> = schoolIdSource

    val isEnabled = organizationRepository.isEnabledState
        .asLiveData()

    val deviceId = deviceRepository.device.map { it.id }.asLiveData()

    init {
        schoolIdSource.addSource(schoolAppRepository.activeSchoolFlow
            .asLiveData()
        ) {
            // A null active school is passed through as a null value rather than being skipped.
            schoolIdSource.value = it?.id
        }

        // Each fetched list is written back into the repository state, which feeds
        // allNotificationGroups and enabledNotificationGroups; collection stops when
        // viewModelScope is cancelled.
        notificationsRepository.groupsFlow()
            .onEach { notificationsRepository.refreshState(it) }
            .launchIn(viewModelScope)

        // Collected only for its side effects, since there is no per-item action here.
        NotificationsSyncFlow(notificationsRepository)
            .flow
            .launchIn(viewModelScope)

        // Keeps schoolsState current, which schools, schoolItems and, through them,
        // currentDefaultSchool and notificationsBySchool depend on.
        organizationRepository.schoolsFlow()
            .onEach {
                organizationRepository.refreshState(it)
            }.launchIn(viewModelScope)
    }

    /**
     * Copies languageId into the model's id; selectedLanguage maps it back the same way.
     */
    fun setLanguage(language: Language) {
        organizationRepository.updateLanguage(
            LanguageModel(
                id = language.languageId,
                name = language.name,
                code = language.code
            )
        )
    }

}
