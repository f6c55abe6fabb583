package app.feed.repository

import app.core.SharedPreferencesManager
import app.feed.data.entity.FeedResponse
import app.feed.mapper.FeedMapper
import app.feed.model.LanguageModel
import app.feed.model.SchoolsModel
import app.settings.data.repository.GroupModel
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import java.io.Reader

/**
 * The app's data file: the organizations' feed, the languages and the notification groups.
 */
class AppData(val organizations: List<FeedResponse>, val languages: List<LanguageModel>, val groups: List<GroupModel>)

/**
 * The name defaults to empty when only the id is known, as with the stored default school.
 */
data class OrganizationSelection(val schoolId: Long, val name: String = "")

data class OrganizationDetail(val schoolId: Long, val sectionId: Long, val name: String)

/**
 * Reads the data file once and keeps it; what the user picks of it (checked organizations, default
 * school, language) is stored through SharedPreferencesManager.
 */
class OrganizationRepository(
    private val preferences: SharedPreferencesManager,
    var readData: () -> Reader
) {
    /**
     * True only while load is reading the file.
     */
    private val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading

    private val data = MutableStateFlow<AppData?>(null)

    /**
     * Emits nothing until the data file has been read.
     */
    val feed = data.filterNotNull().map { it.organizations }

    /**
     * Empty until the data file has been read.
     */
    val groups get() = data.value?.groups.orEmpty()

    /**
     * 0 means no organization is active.
     */
    private val activeId = MutableStateFlow(0L)
    /**
     * The name is empty when no organization of the feed has the id. Nothing is emitted until the
     * feed has a value.
     */
    val activeOrganization = combine(activeId, feed) { id, feed ->
        OrganizationSelection(id, feed.firstOrNull { it.schoolInfo?.id == id }?.schoolInfo?.name.orEmpty())
    }

    private val mutableDetail = MutableStateFlow<OrganizationDetail?>(null)
    val organizationDetail: StateFlow<OrganizationDetail?> = mutableDetail

    private val mutableSchools = MutableStateFlow<List<SchoolsModel>>(emptyList())
    val schoolsState: StateFlow<List<SchoolsModel>> = mutableSchools

    /**
     * Null until the user toggles a school. While it is null, each organization keeps the data
     * file's isChecked. Ids are stored as strings because preferences hold string sets only.
     */
    private val checkedIds = MutableStateFlow(preferences.sharedPreferences.getStringSet(CHECKED_SCHOOLS, null))

    /**
     * 0 when no default school has been stored.
     */
    private val mutableSelectedSchool =
        MutableStateFlow(OrganizationSelection(preferences.sharedPreferences.getLong(DEFAULT_SCHOOL, 0L)))
    val selectedSchoolFlow: StateFlow<OrganizationSelection> = mutableSelectedSchool

    val languagesState = data.filterNotNull().map { it.languages }

    /**
     * Stored as JSON. Null until updateLanguage has been called.
     */
    private val pickedLanguage = MutableStateFlow(
        preferences.sharedPreferences.getString(LANGUAGE, null)?.let { Gson().fromJson(it, LanguageModel::class.java) }
    )

    /**
     * Until a language is picked, the data file's first language is the default.
     */
    val languageState = combine(pickedLanguage, languagesState) { picked, languages ->
        picked ?: languages.firstOrNull() ?: LanguageModel()
    }

    /**
     * True when the data holds a single organization.
     */
    val isEnabledState = feed.map { it.size == 1 }

    /**
     * Reads the data file off the main thread; throws when it cannot be read or parsed. It first
     * yields, so that no result reaches the caller before the code that started it has run on.
     */
    suspend fun load(): List<FeedResponse> {
        // Suspends once before any work, so the caller's following code runs before the result
        // arrives.
        yield()
        return withContext(Dispatchers.IO) {
            // Set from the IO thread. A MutableStateFlow value may be set from any thread.
            mutableLoading.value = true
            try {
                val appData = readData().use { Gson().fromJson(it, AppData::class.java) }
                // Gson gives null for empty input, hence the check. data is set before returning,
                // so feed and languagesState emit.
                checkNotNull(appData) { "The data file is empty" }.also { data.value = it }.organizations
            } finally {
                // Resets even when reading or parsing throws.
                mutableLoading.value = false
            }
        }
    }

    /**
     * Maps all organizations again on each call. Gives null before the read or for an unknown id.
     */
    fun school(id: Long) = FeedMapper().toSchools(data.value?.organizations).firstOrNull { it.id == id }

    fun setOrganizationId(id: Long) {
        activeId.value = id
    }

    fun loadSection(sectionId: Long) {
        // Null when the active school lacks the section, which clears the previous detail.
        mutableDetail.value = school(activeId.value)?.sections?.firstOrNull { it.id == sectionId }
            ?.let { OrganizationDetail(activeId.value, it.id, it.name) }
    }

    /**
     * The organizations, checked as the user picked them, else as the data file marks them.
     */
    fun schoolsFlow() = combine(feed, checkedIds) { feed, checked ->
        FeedMapper().toSchools(feed).map { it.copy(isChecked = checked?.contains("${it.id}") ?: it.isChecked) }
    }

    fun refreshState(list: List<SchoolsModel>) {
        mutableSchools.value = list
    }

    fun setSchoolSelected(id: Long, checked: Boolean) {
        // The first toggle starts from schoolsState's current checks, so the file's marks are
        // kept. For example, with {1,2} checked, unchecking 2 stores {"1"}.
        val ids = checkedIds.value ?: schoolsState.value.filter { it.isChecked }.map { "${it.id}" }.toSet()
        checkedIds.value = if (checked) ids + "$id" else ids - "$id"
        // The whole set is stored after every toggle.
        preferences.sharedPreferences.edit().putStringSet(CHECKED_SCHOOLS, checkedIds.value).apply()
    }

    fun selectSchool(id: Long) {
        // Stored before the flow changes, so collectors never see an id that is not yet saved.
        preferences.sharedPreferences.edit().putLong(DEFAULT_SCHOOL, id).apply()
        mutableSelectedSchool.value = OrganizationSelection(id)
    }

    fun updateLanguage(language: LanguageModel) {
        preferences.sharedPreferences.edit().putString(LANGUAGE, Gson().toJson(language)).apply()
        pickedLanguage.value = language
    }

    /**
     * Preference keys. Renaming one makes stored picks unreadable.
     */
    private companion object {
        const val CHECKED_SCHOOLS = "checked_schools"
        const val DEFAULT_SCHOOL = "default_school"
        const val LANGUAGE = "language"
    }
}
