/*
 * Holds the selection dialog's state as pairs of LiveData. Each mutable field is written directly,
 * and its twin is the same object typed read-only for observers. The dialog observes
 * selectionResultLive to deliver its result.
 */
package app.selection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.main.activity.repositories.local.models.IdName

class SelectionViewModel : ViewModel() {

    val selectedItems = MutableLiveData<List<IdName>>(arrayListOf())
    val selectedItemsLive: LiveData<List<IdName>> = selectedItems

    val singleSelection = MutableLiveData<Boolean>()
    val singleSelectionLive: LiveData<Boolean> = singleSelection

    val searchActive = MutableLiveData(false)
    val searchActiveLive: LiveData<Boolean> = searchActive

    val minOneSelected = MutableLiveData<Boolean>()
    val minOneSelectedLive: LiveData<Boolean> = minOneSelected

    val selectionResult = MutableLiveData<List<IdName>>()
    val selectionResultLive: LiveData<List<IdName>> = selectionResult
}
