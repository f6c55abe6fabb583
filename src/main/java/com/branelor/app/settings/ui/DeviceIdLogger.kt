/*
 * Logs each observed value's toString at debug level under the DEVICE ID tag, through one shared
 * instance.
 */
package com.branelor.app.settings.ui

import android.util.Log
import androidx.lifecycle.Observer

class DeviceIdLogger<T> : Observer<T> {

    override fun onChanged(deviceId: T) {
        Log.d("DEVICE ID", deviceId.toString())
    }

    companion object {
        val instance = DeviceIdLogger<Any>()
    }
}
