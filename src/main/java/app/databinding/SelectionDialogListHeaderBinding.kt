/*
 * Binds a header row of the selection list, whose root is a TextView showing the header's name, or
 * no text while header is null. Only header triggers a rebind, because viewModel is a plain field.
 */
package app.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import app.main.activity.repositories.local.models.IdName
import app.selection.SelectionViewModel

class SelectionDialogListHeaderBinding(component: DataBindingComponent?, root: View) : BindingBase(component, root, 0) {
    var header: IdName? by variable(null)

    var viewModel: SelectionViewModel? = null

    override fun bind() {
        (root as TextView).text = header?.name
    }
}
