package app.settings.data.repository

import android.content.Context
import android.os.Build
import android.provider.Settings
import kotlinx.coroutines.flow.flowOf

/**
 * The description reads, for example, "Maker Model, Android 14".
 */
data class Device(val id: String, val description: String)

/**
 * The device the app runs on, as the Android host reports it.
 */
class DeviceRepository(context: Context) {
    /**
     * One value, computed when the repository is made. A null ANDROID_ID becomes the empty string.
     */
    val device = flowOf(
        Device(
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty(),
            "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}"
        )
    )
}
