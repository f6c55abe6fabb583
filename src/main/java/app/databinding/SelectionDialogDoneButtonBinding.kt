package app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import app.selection.SelectionViewModel

/**
 * Done posts the picked items; with min-one-selected it is enabled only while one or more is picked.
 */
class SelectionDialogDoneButtonBinding(component: DataBindingComponent?, root: View) : BindingBase(component, root, 2) {
    var viewModel: SelectionViewModel? by variable(null)

    init {
        root.setOnClickListener {
            // With no selection value yet, an empty list is posted rather than null.
            viewModel?.run { selectionResult.value = selectedItemsLive.value.orEmpty() }
        }
    }

    override fun bind() {
        val viewModel = viewModel
        updateLiveDataRegistration(0, viewModel?.selectedItemsLive)
        updateLiveDataRegistration(1, viewModel?.minOneSelectedLive)
        // Disabled only when one pick is required and none is made. For example, minOne true with
        // [] disables, and minOne false with [] enables.
        root.isEnabled = viewModel?.minOneSelectedLive?.value != true || !viewModel.selectedItemsLive.value.isNullOrEmpty()
    }
}
