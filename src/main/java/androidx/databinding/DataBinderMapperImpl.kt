/*
 * Maps a layout id to the hand-written binding for it. DataBindingUtil passes the inflated root
 * view and the layout id, and the returned binding finds its views in that root. Only single-root
 * layouts are known here: the array overload, the tag lookup and the BR id names all report
 * nothing.
 */
package androidx.databinding

import android.view.View
import app.databinding.SelectionDialogBinding
import app.databinding.SelectionDialogDoneButtonBinding
import app.databinding.SelectionDialogListHeaderBinding
import app.databinding.SelectionDialogListItemBinding
import app.databinding.SettingsFragmentBinding
import com.branelor.glenwoodr8.R

/**
 * DataBindingUtil instantiates this class by name: it maps each layout to its binding.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * An unlisted layout id gets null, so no binding is made for it.
     */
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.selection_dialog -> SelectionDialogBinding(component, view)
            R.layout.selection_dialog_done_button -> SelectionDialogDoneButtonBinding(component, view)
            R.layout.selection_dialog_list_header -> SelectionDialogListHeaderBinding(component, view)
            R.layout.selection_dialog_list_item -> SelectionDialogListItemBinding(component, view)
            R.layout.settings_fragment -> SettingsFragmentBinding(component, view)
            else -> null
        }

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null

    /**
     * Every tag maps to 0, which is never a real layout resource id.
     */
    override fun getLayoutId(tag: String?) = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
