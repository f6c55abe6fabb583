package app.core

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one store of what the user picks, kept across restarts.
 */
class SharedPreferencesManager(context: Context) {
    /**
     * A private file named "settings". The repositories keep all their keys in it.
     */
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * apply changes the in-memory value at once and writes to disk in the background.
     */
    fun putBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()
}
