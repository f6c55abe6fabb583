/*
 * Binds one checkable row to an item and the view model's picked list. A tap writes a new list to
 * selectedItems, and the row observes selectedItemsLive in slot 0, so its check mark follows every
 * change.
 */
package app.databinding

import android.view.View
import android.widget.CheckedTextView
import androidx.databinding.DataBindingComponent
import app.main.activity.repositories.local.models.IdName
import app.selection.SelectionViewModel

/**
 * A tap picks the row (in single selection the pick is replaced) or unpicks it when it is picked.
 */
class SelectionDialogListItemBinding(component: DataBindingComponent?, root: View) : BindingBase(component, root, 1) {
    var item: IdName? by variable(null)

    var viewModel: SelectionViewModel? by variable(null)

    init {
        root.setOnClickListener {
            val item = item ?: return@setOnClickListener
            val viewModel = viewModel ?: return@setOnClickListener
            val picked = viewModel.selectedItemsLive.value.orEmpty()
            // With picked [A, B]: tapping B gives [A], tapping C in single selection gives [C],
            // otherwise [A, B, C].
            viewModel.selectedItems.value = when {
                item in picked -> picked - item
                viewModel.singleSelectionLive.value == true -> listOf(item)
                else -> picked + item
            }
        }
    }

    override fun bind() {
        updateLiveDataRegistration(0, viewModel?.selectedItemsLive)
        (root as CheckedTextView).apply {
            text = item?.name
            // Checked only when a view model is set and its list holds an item equal to this one.
            isChecked = viewModel?.selectedItemsLive?.value?.contains(item) == true
        }
    }
}
