/*
 * ViewModel for the main screen that turns organization repository flows into LiveData and
 * StateFlow values for the activity. At construction it merges two organization sources and reacts
 * to each Resource: Loading raises the loading flag, Error publishes a message, and Success may
 * open a preselected organization and then waits for the school repository to finish loading.
 * organizationId is read only when a Success arrives, so it must be set before that. A second flow
 * posts a click event for every school entity without an alias.
 */
package app.main.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.core.BaseViewModel
import app.core.Resource
import app.core.SharedPreferencesManager
import app.feed.model.SchoolsModel
import app.feed.repository.OrganizationFetchUseCase
import app.feed.repository.OrganizationFlowMapper
import app.feed.repository.OrganizationRepository
import app.feed.repository.OrganizationSourceFlowHolder
import app.main.activity.mapper.OrganizationMapper
import app.main.activity.navigation.menu.model.ItemType
import app.main.activity.model.OrganizationUiState
import app.main.activity.state.SchoolUiState
import app.school.repository.SchoolAppRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class MainActivityViewModel(
    private val schoolAppRepository: SchoolAppRepository,
    private val organizationRepository: OrganizationRepository,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val mapper: OrganizationMapper
) : BaseViewModel() {

    private val mutableErrorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = mutableErrorMessage

    val organizationLoading: LiveData<Boolean> = organizationRepository.loading.asLiveData()

    private val mutableNavigation = MutableLiveData<Any?>()
    val navigation: LiveData<Any?> get() = mutableNavigation

    /**
     * Starts true so the screen shows loading until a Success is followed by a non-loading
     * repository state; distinctUntilChanged stops repeated equal values from reaching observers.
     */
    private val mutableLoading = MutableStateFlow(true)
    val loading: LiveData<Boolean> = mutableLoading.asLiveData().distinctUntilChanged()

    private val mutableShowDialog = MutableLiveData<Boolean>()
    val showDialog: LiveData<Boolean> get() = mutableShowDialog

    private val mutableClickEvent = MutableLiveData<Any>()
    val clickEvent: LiveData<Any> get() = mutableClickEvent


    private val mutableSchools = MutableLiveData<Array<OrganizationUiState>>()
    val schools: LiveData<Array<OrganizationUiState>> get() = mutableSchools

    private val mutableEvent = MutableLiveData<Any>()
    val event: LiveData<Any> get() = mutableEvent


    private val mutableVisible = MutableLiveData(true)
    val visible: LiveData<Boolean> get() = mutableVisible

    private val mutableTitle = MutableLiveData("")
    val title: LiveData<String> get() = mutableTitle

    /**
     * Zero means no preselected organization; only values above zero trigger the notifications
     * lookup on Success.
     */
    var organizationId: Long = 0L

    /**
     * Organizations with schoolId 0 or below are dropped, so observers see the empty initial state
     * until a real one arrives; Lazily starts collecting on the first subscriber and keeps going
     * until viewModelScope is cancelled.
     */
    val state: StateFlow<OrganizationUiState> = organizationRepository.activeOrganization
        .filter { it.schoolId > 0L }
        .map { mapper.toOrganizationUiState(it) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = OrganizationUiState()
        )

    /**
     * Null details and those with sectionId 0 or below are skipped, so the LiveData keeps its last
     * valid school.
     */
    val currentOrganization: LiveData<SchoolUiState?> = organizationRepository.organizationDetail
        .filterNotNull()
        .filter { it.sectionId > 0L }
        .map { mapper.toSchoolUiState(it) }
        .asLiveData()

    init {
        presentOrganization()
            .onEach { result ->
                when (result) {
                    is Resource.Loading -> {
                        mutableLoading.value = true
                    }

                    is Resource.Success -> {
                        val schools = result.data
                        // A preselected organization opens its notifications section
                        if (organizationId > 0L) {
                            // For example, with organizationId 5 and schools with ids 3 and 5,
                            // school 5 is chosen; if it has no NOTIFICATIONS section, nothing is
                            // loaded or refreshed.
                            val school = schools.firstOrNull { it.id == organizationId }
                            if (school != null) {
                                val section = school.sections.firstOrNull { it.type == ItemType.NOTIFICATIONS }
                                if (section != null) {
                                    // The id is set before the section is loaded and the
                                    // repository refreshed.
                                    organizationRepository.setOrganizationId(organizationId)
                                    organizationRepository.loadSection(section.id)
                                    schoolAppRepository.refresh()
                                }
                            }
                        }
                        // collect suspends this onEach body for as long as isLoading keeps
                        // emitting, so later Resources from the merged flow are not handled until
                        // it completes.
                        schoolAppRepository.isLoading
                            .collect { loading ->
                                if (!loading) {
                                    // Only clears the flag; it is raised again only by a later
                                    // Loading result.
                                    mutableLoading.value = false
                                }
                            }
                    }

                    is Resource.Error -> {
                        // A null message is published as an empty string.
                        mutableErrorMessage.value = result.message ?: ""
                    }
                }
            }
            .launchIn(viewModelScope)

        schoolAppRepository.entities
            .onEach { entity ->
                if (entity.organizationAlias.isNullOrEmpty()) {
                    // postValue allows posting from any thread; each post is a fresh object, but
                    // several posts before the main thread runs collapse to the last one.
                    mutableClickEvent.postValue(Any())
                }
        }
            .launchIn(viewModelScope)

    }

    private fun presentOrganization(): Flow<Resource<List<SchoolsModel>>> {
        // merge collects both sources concurrently and interleaves their Resources in arrival
        // order.
        return merge(
            OrganizationFlowMapper(OrganizationSourceFlowHolder(organizationRepository).flow),
            OrganizationFetchUseCase(networkInfoProvider = null, organizationRepository = organizationRepository)
        )
    }

}
