/*
 * Holds the inflated item row binding so the adapter can set its item.
 */
package app.selection

import app.common.adapter.ViewHolderBase
import app.databinding.SelectionDialogListItemBinding

class ListItemViewHolder(val binding: SelectionDialogListItemBinding) : ViewHolderBase(binding)
