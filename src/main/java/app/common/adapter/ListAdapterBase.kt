/*
 * Shared bases for the list adapters: ListAdapter diffs each submitted list with the given
 * callback, and each holder is rooted at its binding's root view.
 */
package app.common.adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class ListAdapterBase<T, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diffCallback)

open class ViewHolderBase(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
