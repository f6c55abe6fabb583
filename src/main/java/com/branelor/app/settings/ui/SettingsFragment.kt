/*
 * Settings screen that binds view-model state to its rows and wires each row to a
 * SettingsClickListener. setupObservers observes the view model's values against the view
 * lifecycle to update names, counts and clickability. It also shows a one-time configuration
 * dialog tracked in shared preferences, and logs the device id and device through shared logger
 * instances.
 */
package com.branelor.app.settings.ui

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import com.branelor.glenwoodr8.R
import app.databinding.SettingsFragmentBinding
import app.settings.ui.SettingsViewModel
import core.shared.app.ui.DialogHelper
import core.shared.app.ui.base.BaseFragment
import app.core.BaseViewModel

class SettingsFragment : BaseFragment<SettingsFragmentBinding>() {

    /**
     * Created lazily on first access through the base fragment's viewModelFactory and scoped to
     * this fragment; SettingsClickListener reaches it through this public property.
     */
    val viewModel by viewModels<SettingsViewModel> { viewModelFactory }
    val settingsViewModel get() = viewModel

    override fun setupObservers() {
        // Single-organization mode makes the organization and default-school rows non-clickable.
        viewModel.isEnabled.observe(viewLifecycleOwner, Observer { isSingleOrg ->
            binding.cvMyOrganizations.isClickable = isSingleOrg.not()
            binding.cvDefaultSchool.isClickable = isSingleOrg.not()

            val isSettingsSeen = viewModel.sharedPreferencesManager.sharedPreferences.getBoolean(
                "configure_settings_seen",
                false
            )
            // Each isEnabled value re-reads the flag, so until the dialog's callback stores true,
            // every new value can show the dialog again; the message depends on isSingleOrg.
            if (isSettingsSeen.not()) {
                DialogHelper.showDialog(
                    parentFragmentManager, R.string.configure_settings,
                    if (isSingleOrg) R.string.opt_in_to_push_notification_groups
                    else R.string.update_your_default_school_multi_org
                ) {
                    viewModel.sharedPreferencesManager.putBoolean(
                        "configure_settings_seen",
                        true
                    )
                }
            }
        })
        binding.tb.setNavigationOnClickListener(SettingsClickListener(POSITION_BACK, this))

        viewModel.currentDefaultSchool.observe(viewLifecycleOwner, {
            // A null default school sets the text to null.
            binding.tvDefaultSchoolName.text = it?.name
        })
        viewModel.selectedLanguage.observe(viewLifecycleOwner, {
            binding.tvDefaultLanguageName.text = it.name
        })
        // ListObserver does nothing; observing gives this LiveData an active observer for the view
        // lifecycle, while SettingsClickListener only reads its value.
        viewModel.notificationsBySchool.observe(
            viewLifecycleOwner, ListObserver.instance
        )

        viewModel.notifications.observe(viewLifecycleOwner, { groups ->
            val count = groups.count()
            // count is passed twice, once to choose the plural form and once as the format
            // argument; for example 1 picks the one form and is shown as 1.
            binding.tvPushGroupsCount.text =
                resources.getQuantityString(R.plurals.group_count, count, count)
        })

        viewModel.schoolItems.observe(viewLifecycleOwner, { schools ->
            val count = schools.count()
            binding.tvMyOrganizationsCount.text =
                resources.getQuantityString(R.plurals.school_count, count, count)
        })

        // This row opens the language picker.
        binding.cvAddDraftSchool.setOnClickListener(
            SettingsClickListener(
                POSITION_SELECT_DEFAULT_LANGUAGE,
                this
            )
        )
        // setOnClickListener marks a view clickable, so the isClickable = false from the isEnabled
        // observer only holds if that observer runs after these listeners are set.
        binding.cvDefaultSchool.setOnClickListener(
            SettingsClickListener(
                POSITION_SELECT_DEFAULT_SCHOOL,
                this
            )
        )
        binding.cvPushNotifications.setOnClickListener(
            SettingsClickListener(
                POSITION_SHOW_PUSH_NOTIFICATIONS, this
            )
        )
        binding.cvMyOrganizations.setOnClickListener(
            SettingsClickListener(
                POSITION_SHOW_MY_ORGANIZATION, this
            )
        )
        binding.cvPrivacyPolicy.setOnClickListener(
            SettingsClickListener(
                POSITION_SHOW_PRIVACY_POLICY, this
            )
        )

        viewModel.deviceId.observe(viewLifecycleOwner, DeviceIdLogger.instance)
        // asLiveData turns the device flow into LiveData that collects while observed; a new
        // LiveData is built on each call.
        viewModel.deviceRepository.device.asLiveData()
            .observe(viewLifecycleOwner, DeviceLogger.instance)
    }

    override fun provideViewModel(): BaseViewModel = viewModel

    override fun getLayoutId(): Int = R.layout.settings_fragment
    override fun bindAppVersion() {
        binding.setAppVersion(binding.tvAppVersion)
        binding.setVersion("2.2.0")
    }

    class SettingsFragmentAction(val settingsFragment: SettingsFragment)

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
