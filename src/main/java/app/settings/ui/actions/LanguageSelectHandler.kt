package app.settings.ui.actions

import app.main.activity.model.Language
import com.branelor.app.settings.ui.SettingsFragment

/**
 * Forwards the picked language to the view model.
 */
class LanguageSelectHandler(private val fragment: SettingsFragment) :
    (Language) -> Unit {

    /**
     * Runs on the caller's thread. The fragment's view model must already exist.
     */
    override fun invoke(language: Language) {
        fragment.settingsViewModel.setLanguage(language)
    }
}
