/*
 * Turns a click on a settings row into navigation or a selection dialog, picked by an integer
 * position fixed when the listener is built. SettingsFragment builds one listener per row with a
 * POSITION_ constant. A click reads the current values from the fragment's viewModel, packs them
 * with option flags into a Bundle and shows a SelectionDialog whose callbacks are handler objects
 * built on the same fragment. Back and the privacy policy go through the fragment's NavController
 * instead.
 */
package com.branelor.app.settings.ui

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.branelor.glenwoodr8.R
import app.main.activity.model.Language
import app.main.activity.model.OrganizationUiState as School
import app.selection.SelectionDialog
import app.settings.ui.actions.LanguageResetAction
import app.settings.ui.actions.GroupsSelectedHandler
import app.settings.ui.actions.LanguageSelectHandler
import app.settings.ui.actions.SchoolSelectHandler
import app.settings.ui.actions.SelectedSchoolsHandler
import app.settings.ui.model.NotificationGroup

// Positions select which settings action a click performs.
const val POSITION_SHOW_PUSH_NOTIFICATIONS = 0
const val POSITION_SHOW_MY_ORGANIZATION = 1
const val POSITION_SHOW_PRIVACY_POLICY = 2
const val POSITION_BACK = 3
const val POSITION_SELECT_DEFAULT_LANGUAGE = 4
const val POSITION_SELECT_DEFAULT_SCHOOL = 5

/**
 * Holds the fragment so each click reaches its viewModel, resources, parent fragment manager and
 * NavController at the moment of the click, not at construction.
 */
class SettingsClickListener(
    private val position: Int,
    private val fragment: SettingsFragment
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // The when has no else branch, so a position outside 0 to 5 makes the click do nothing;
        // the clicked view itself is ignored.
        when (position) {
            POSITION_BACK -> fragment.findNavController().popBackStack()
            // Passes the privacy policy URL and title, read from string resources, as the url and
            // title arguments of the navigation action.
            POSITION_SHOW_PRIVACY_POLICY -> fragment.findNavController().navigate(
                R.id.action_settingsFragment_to_webViewActivity,
                Bundle().apply {
                    putString(
                        "url", fragment.resources
                            .getString(R.string.privacy_policy_url)
                    )
                    putString(
                        "title", fragment.resources
                            .getString(R.string.privacy_policy_title)
                    )
                }
            )
            POSITION_SHOW_PUSH_NOTIFICATIONS -> {
                // Each dialog is shown on the fragment's parent fragment manager; its title, items
                // and preselection travel in the arguments Bundle.
                val fragmentManager = fragment.parentFragmentManager
                val title = fragment.resources.getString(R.string.settings_push_notifications)
                // A null value becomes an empty array, so the dialog always gets non-null items
                // and selected_items.
                val items = fragment.viewModel.notificationsBySchool.value?.toTypedArray()
                    ?: emptyArray()
                val selectedItems = fragment.viewModel.notifications.value?.toTypedArray()
                    ?: emptyArray()
                // Only this branch sets list_headers to true, and only onItemsSelected gets a real
                // handler; the item and no-filter callbacks are empty lambdas.
                SelectionDialog<NotificationGroup>().apply {
                    onItemSelected = {}
                    onItemsSelected = GroupsSelectedHandler(fragment)
                    onNoFilterSelected = {}
                    arguments = Bundle().apply {
                        putString("title", title)
                        putSerializable("items", items)
                        putSerializable("selected_items", selectedItems)
                        putBoolean("single_selection", false)
                        putBoolean("min_one_selected", false)
                        putBoolean("list_headers", true)
                        putBoolean("is_search_active", false)
                    }
                }.show(fragmentManager, "javaClass")
            }
            // Organizations: multi-select that requires at least one choice, preselected with the
            // picked organizations.
            POSITION_SHOW_MY_ORGANIZATION -> {
                val fragmentManager = fragment.parentFragmentManager
                val title = fragment.resources.getString(R.string.settings_my_organizations)
                val items = fragment.viewModel.schools.value?.toTypedArray()
                    ?: emptyArray()
                // The choices come from schools and the preselection from schoolItems; a null for
                // either becomes an empty array.
                val selectedOrganizations = fragment.viewModel.schoolItems.value?.toTypedArray()
                    ?: emptyArray()
                SelectionDialog<School>().apply {
                    onItemSelected = {}
                    onItemsSelected = SelectedSchoolsHandler(fragment)
                    onNoFilterSelected = {}
                    arguments = Bundle().apply {
                        putString("title", title)
                        putSerializable("items", items)
                        putSerializable("selected_items", selectedOrganizations)
                        putBoolean("single_selection", false)
                        putBoolean("min_one_selected", true)
                        putBoolean("list_headers", false)
                        putBoolean("is_search_active", false)
                    }
                }.show(fragmentManager, "javaClass")
            }
            POSITION_SELECT_DEFAULT_SCHOOL -> {
                val fragmentManager = fragment.parentFragmentManager
                val title = fragment.resources.getString(R.string.settings_default_organization)
                val items = fragment.viewModel.schools.value?.toTypedArray()
                    ?: emptyArray()
                // With no current default, a School built from 0 and an empty name is sent, so
                // selected_items always holds exactly one element.
                val currentDefaultSchool = fragment.viewModel.currentDefaultSchool.value
                    ?: School(0, "")
                SelectionDialog<School>().apply {
                    // Single selection, so only onItemSelected gets a handler; onItemsSelected and
                    // onNoFilterSelected are empty.
                    onItemSelected = SchoolSelectHandler(fragment)
                    onItemsSelected = {}
                    onNoFilterSelected = {}
                    arguments = Bundle().apply {
                        putString("title", title)
                        putSerializable("items", items)
                        putSerializable("selected_items", arrayOf(currentDefaultSchool))
                        putBoolean("single_selection", true)
                        // min_one_selected is true for the two school dialogs and false for the
                        // push and language dialogs.
                        putBoolean("min_one_selected", true)
                        putBoolean("list_headers", false)
                        putBoolean("is_search_active", false)
                    }
                }.show(fragmentManager, "javaClass")
            }
            // This position opens a searchable language picker, and its no-filter action resets
            // the language.
            POSITION_SELECT_DEFAULT_LANGUAGE -> {
                val fragmentManager = fragment.parentFragmentManager
                val title = fragment.resources.getString(R.string.settings_default_language)
                val items = fragment.viewModel.languages.value.toTypedArray()
                // A null selected language falls back to Language() for the name comparison below.
                val currentLanguage = fragment.viewModel.selectedLanguage.value
                    ?: Language()
                val onDefaultLanguageSelected = LanguageSelectHandler(fragment)
                val onNoFilterSelectedAction = LanguageResetAction(fragment)
                // Preselect the languages whose name matches the current one.
                val selectedItems = items.filter { it.name == currentLanguage.name }
                    .toTypedArray()
                SelectionDialog<Language>().apply {
                    onItemSelected = onDefaultLanguageSelected
                    onItemsSelected = {}
                    // The language branch is the only one with a non-empty no-filter callback,
                    // which gets LanguageResetAction.
                    onNoFilterSelected = onNoFilterSelectedAction
                    arguments = Bundle().apply {
                        putString("title", title)
                        putSerializable("items", items)
                        // Example: with items named English and French and a current name of
                        // French, selected_items holds just the French item; with no match it is
                        // an empty array.
                        putSerializable("selected_items", selectedItems)
                        putBoolean("single_selection", true)
                        putBoolean("min_one_selected", false)
                        putBoolean("list_headers", false)
                        // is_search_active is true only for the language picker among the four
                        // dialogs.
                        putBoolean("is_search_active", true)
                    }
                }.show(fragmentManager, "javaClass")
            }
        }
    }
}
