package app.settings.ui.actions

import app.main.activity.model.Language
import com.branelor.app.settings.ui.SettingsFragment

/**
 * Sets the language to a default-constructed Language.
 */
class LanguageResetAction(private val fragment: SettingsFragment) :
    () -> Unit {
    /**
     * A default Language has id -1 and empty name and code.
     */
    override fun invoke() {
        fragment.settingsViewModel.setLanguage(Language())
    }
}
