/*
 * Logs each observed value's toString at debug level under the DEVICE tag, through one shared
 * instance.
 */
package com.branelor.app.settings.ui

import android.util.Log
import androidx.lifecycle.Observer

class DeviceLogger<T> : Observer<T> {

    override fun onChanged(device: T) {
        Log.d("DEVICE", device.toString())
    }

    companion object {
        val instance = DeviceLogger<Any>()
    }
}
