/*
 * Feeds IdName rows into a list, drawing rows whose id is 0 with the header layout and all others
 * with the item layout. getItemViewType picks the layout resource id. onCreateViewHolder inflates
 * that layout and wraps it in the matching holder, and onBindViewHolder puts the row's IdName on
 * the binding. Every inflated binding gets the SelectionViewModel passed to the constructor, so
 * all rows bind against one shared view model.
 */
package app.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import app.common.adapter.ListAdapterBase
import app.common.adapter.ViewHolderBase
import app.databinding.SelectionDialogListHeaderBinding
import app.databinding.SelectionDialogListItemBinding
import app.main.activity.repositories.local.models.IdName
import com.branelor.glenwoodr8.R

class SelectionAdapter(private val viewModel: SelectionViewModel) :
    ListAdapterBase<IdName, ViewHolderBase>(
        DIFF_CALLBACK
    ) {

    /**
     * The view type is the layout resource id itself, so onCreateViewHolder can switch on it
     * directly; for example, an IdName with id 0 becomes a header row and one with id 7 an item
     * row.
     */
    override fun getItemViewType(position: Int) = if (getItem(position).id == 0L) {
        R.layout.selection_dialog_list_header
    } else {
        R.layout.selection_dialog_list_item
    }

    override fun onBindViewHolder(holder: ViewHolderBase, position: Int) {
        // Holders are matched by class, so a holder of any other ViewHolderBase subclass is left
        // unbound.
        when (holder) {
            is ListHeaderViewHolder -> {
                holder.binding.header = getItem(position)
            }

            is ListItemViewHolder -> {
                holder.binding.item = getItem(position)
            }
        }
    }

    /**
     * Only the two layout ids that getItemViewType returns are handled; any other viewType throws
     * IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        R.layout.selection_dialog_list_header -> ListHeaderViewHolder(
            DataBindingUtil.inflate<SelectionDialogListHeaderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.selection_dialog_list_header, parent, false
            ).apply {
                viewModel = this@SelectionAdapter.viewModel
            }
        )

        R.layout.selection_dialog_list_item -> ListItemViewHolder(
            DataBindingUtil.inflate<SelectionDialogListItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.selection_dialog_list_item, parent, false
            ).apply {
                viewModel = this@SelectionAdapter.viewModel
            }
        )

        else -> throw IllegalStateException()
    }

    companion object {
        /**
         * A single callback instance is created once and shared by every SelectionAdapter.
         */
        private val DIFF_CALLBACK = ItemDiffCallback()
    }

    private class ItemDiffCallback : DiffUtil.ItemCallback<IdName>() {
        override fun areItemsTheSame(oldItem: IdName, newItem: IdName): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: IdName, newItem: IdName): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
