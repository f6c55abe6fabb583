package com.branelor.app.settings.ui

import androidx.lifecycle.Observer

/**
 * Observer that ignores its values; used only to keep a LiveData active.
 */
class ListObserver<T> : Observer<T> {

    override fun onChanged(list: T) {
        // Updates of this list need no handling here.
    }

    companion object {
        /**
         * Stateless, so one shared instance is enough.
         */
        val instance = ListObserver<Any>()
    }
}
