/*
 * Binds the selection sheet layout. It finds the list, back button, search view and title by id
 * once, and each rebind writes the title and shows the search view only while searchActiveLive
 * holds true.
 */
package app.databinding

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import app.selection.SelectionViewModel
import com.branelor.glenwoodr8.R

class SelectionDialogBinding(component: DataBindingComponent?, root: View) : BindingBase(component, root, 1) {
    val rvList: RecyclerView = root.findViewById(R.id.rvList)
    val ibBack: ImageButton = root.findViewById(R.id.ibBack)
    val svBottomSheet: SearchView = root.findViewById(R.id.svBottomSheet)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)

    var viewModel: SelectionViewModel? by variable(null)

    var title: String? by variable(null)

    override fun bind() {
        // Slot 0 is re-registered on every bind, so a newly set view model's LiveData is the one
        // observed.
        updateLiveDataRegistration(0, viewModel?.searchActiveLive)
        tvTitle.text = title
        svBottomSheet.visibility = if (viewModel?.searchActiveLive?.value == true) View.VISIBLE else View.GONE
    }
}
