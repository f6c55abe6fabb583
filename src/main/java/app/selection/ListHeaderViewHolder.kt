/*
 * Holds the inflated header row binding so the adapter can set its header item.
 */
package app.selection

import app.common.adapter.ViewHolderBase
import app.databinding.SelectionDialogListHeaderBinding

class ListHeaderViewHolder(val binding: SelectionDialogListHeaderBinding) : ViewHolderBase(binding)
