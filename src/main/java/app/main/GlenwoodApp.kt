/*
 * The lazy properties build one repository of each kind per process, on first use. The school app
 * and group repositories wrap the same organization repository, so every view model shares its
 * state. The factory picks an initializer by the requested view model class.
 */
package app.main

import android.app.Application
import app.core.SharedPreferencesManager
import app.feed.repository.OrganizationRepository
import app.main.activity.MainActivityViewModel
import app.main.activity.mapper.OrganizationMapper
import app.school.repository.SchoolAppRepository
import app.settings.data.repository.DeviceRepository
import app.settings.data.repository.GroupRepository
import app.settings.ui.SettingsViewModel
import app.settings.ui.model.NotificationMapper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.branelor.glenwoodr8.R

/**
 * Creates the repositories once and the factory of the view models that use them.
 */
class GlenwoodApp : Application() {
    val preferences by lazy { SharedPreferencesManager(this) }
    val organizationRepository by lazy {
        // Each call opens the raw app_data resource again, so every load reads from a fresh
        // reader.
        OrganizationRepository(preferences) { resources.openRawResource(R.raw.app_data).reader() }
    }
    private val schoolAppRepository by lazy { SchoolAppRepository(organizationRepository) }
    private val groupRepository by lazy { GroupRepository(organizationRepository, preferences) }

    val viewModelFactory: ViewModelProvider.Factory = viewModelFactory {
        initializer {
            MainActivityViewModel(schoolAppRepository, organizationRepository, preferences, OrganizationMapper())
        }
        initializer {
            // Every SettingsViewModel gets its own DeviceRepository and mappers but the shared
            // repositories and preferences.
            SettingsViewModel(
                groupRepository, schoolAppRepository, organizationRepository, NotificationMapper(),
                OrganizationMapper(), preferences, DeviceRepository(this@GlenwoodApp)
            )
        }
    }
}
