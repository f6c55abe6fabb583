/*
 * Shows a bottom sheet of IdName rows. Its options arrive as fragment arguments, and its selection
 * state lives in a SelectionViewModel that it shares with the adapter and the layouts. The
 * companion builders set the callbacks on a new instance, pack the title, items and flags into a
 * Bundle, and show it. Then onCreate copies the arguments into the view model and fills the
 * adapter, onCreateView binds the layout, and onViewCreated attaches the list and observes the
 * result. Once the sheet is shown, onCreateDialog's listener adds a done button and wires up
 * search.
 */
package app.selection

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.databinding.SelectionDialogBinding
import app.databinding.SelectionDialogDoneButtonBinding
import app.main.activity.repositories.local.models.IdName
import com.branelor.glenwoodr8.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing IdName rows for picking one or many. Create it through showWithDefaults,
 * or set onItemSelected, onItemsSelected and onNoFilterSelected before showing it.
 */
class SelectionDialog<T> : BottomSheetDialogFragment() {

    private lateinit var binding: SelectionDialogBinding
    private lateinit var adapter: SelectionAdapter
    /**
     * The callbacks exist only in memory and are not stored in the arguments Bundle.
     */
    private lateinit var onSingleSelection: (T) -> Unit
    private lateinit var onMultiSelection: (List<T>) -> Unit
    lateinit var onNoFilterSelected: () -> Unit
    /**
     * These public properties delegate to the private callbacks, so setting onItemSelected writes
     * onSingleSelection and onItemsSelected writes onMultiSelection.
     */
    var onItemSelected: (T) -> Unit by this::onSingleSelection
    var onItemsSelected: (List<T>) -> Unit by this::onMultiSelection

    /**
     * The view model is scoped to this fragment, and the same instance is given to the adapter,
     * the main layout and the done button.
     */
    private val viewModel: SelectionViewModel by viewModels()

    /**
     * The full unfiltered list; each search query filters from this list, not from what the
     * adapter currently shows.
     */
    private lateinit var items: List<IdName>

    companion object {
        fun showWithDefaults(
            manager: FragmentManager,
            title: String,
            items: Array<IdName>,
            selectedItems: Array<IdName>,
            minOneSelected: Boolean = false,
            singleSelection: Boolean = false,
            isSearchActive: Boolean = false,
            listHeaders: Boolean = false,
            onSingleSelection: (IdName) -> Unit = NoOpItemHandler,
            onMultiSelection: (List<IdName>) -> Unit = NoOpListHandler,
            onNoFilterSelected: () -> Unit = NoOpAction
        ) = SelectionDialog<IdName>().apply {
            this.onSingleSelection = onSingleSelection
            this.onMultiSelection = onMultiSelection
            this.onNoFilterSelected = onNoFilterSelected

            // Each key is read back in onCreate or onCreateView; unlike the callbacks set above,
            // the arguments are kept when the fragment is re-created.
            arguments = Bundle().apply {
                putString("title", title)
                putSerializable("items", items)
                putSerializable("selected_items", selectedItems)
                putBoolean("single_selection", singleSelection)
                putBoolean("min_one_selected", minOneSelected)
                putBoolean("list_headers", listHeaders)
                putBoolean("is_search_active", isSearchActive)
            }

        }.show(manager, "javaClass")

        // Single-choice variant. It preselects the first item whose id equals selectedItem: with
        // items of ids 3 and 5, a selectedItem of 5 preselects the id-5 item, while a selectedItem
        // of 9 preselects nothing.
        fun showWithSelection(
            fragmentManager: FragmentManager,
            title: String,
            items: Array<IdName>,
            selectedItem: Long,
            onSingleSelection: (IdName) -> Unit,
            onNoFilterSelected: () -> Unit
        ) {
            val associatedItems = arrayListOf<IdName>()
            items.firstOrNull { it.id == selectedItem }?.let {
                associatedItems += it
            }

            showWithDefaults(
                fragmentManager,
                title,
                items,
                associatedItems.toTypedArray(),
                singleSelection = true,
                onSingleSelection = onSingleSelection,
                onNoFilterSelected = onNoFilterSelected
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState)

        // This runs when the dialog is shown, after onCreateView has set binding, so the listeners
        // below can use it.
        dialog.setOnShowListener {
            // The done button goes into the sheet's coordinator layout rather than into the list.
            val doneButtonContainer =
                dialog.findViewById<CoordinatorLayout>(R.id.coordinator) as ViewGroup
            val doneButtonBinding = DataBindingUtil.inflate<SelectionDialogDoneButtonBinding>(
                LayoutInflater.from(requireContext()),
                R.layout.selection_dialog_done_button,
                doneButtonContainer,
                false
            ).apply {
                viewModel = this@SelectionDialog.viewModel
            }

            doneButtonContainer.addView(doneButtonBinding.root)
            // Posted so the button has been laid out before its height is read for the list's
            // bottom margin.
            doneButtonBinding.root.post {
                // Keep the end of the list above the done button
                binding.rvList.layoutParams =
                    ((binding.rvList.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        this.bottomMargin =
                            doneButtonBinding.root.height
                    })
            }

            // Iconifying the search view collapses it, so the back button leaves search.
            binding.ibBack.setOnClickListener {
                binding.svBottomSheet.setIconified(true)
            }

            // Opening search expands the sheet fully and skips the collapsed state, and the title
            // gives way to the back button.
            binding.svBottomSheet.setOnSearchClickListener {
                if (dialog is BottomSheetDialog) {
                    dialog.behavior.skipCollapsed = true
                    dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                binding.tvTitle.visibility = View.GONE
                binding.ibBack.visibility = View.VISIBLE
            }

            binding.svBottomSheet.setOnCloseListener {
                binding.tvTitle.visibility = View.VISIBLE
                binding.ibBack.visibility = View.GONE
                // Returning false lets SearchView carry on with its own close handling.
                false
            }

            // Both submit and each text change filter the full items list by name, ignoring case:
            // query "an" keeps "Dana" and "ANT". Header rows stay only if their own name matches.
            binding.svBottomSheet.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
                override fun onQueryTextSubmit(query: String?): Boolean {
                    this@SelectionDialog.adapter.submitList(items.filter { it.name.contains(query as CharSequence, ignoreCase = true) })
                    return true
                }

                override fun onQueryTextChange(query: String?): Boolean {
                    this@SelectionDialog.adapter.submitList(items.filter { it.name.contains(query as CharSequence, ignoreCase = true) })
                    return true
                }
            })
        }

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callbacks are not saved with the fragment, so a dialog restored without them closes.
        if (!::onSingleSelection.isInitialized) dismiss()

        // The arguments are copied into the view model before the adapter is created, so rows bind
        // against state that is already filled.
        viewModel.singleSelection.value = requireArguments().getBoolean("single_selection")
        // The selected items become a fresh mutable list held by the view model.
        viewModel.selectedItems.value =
            (requireArguments().getSerializable("selected_items") as Array<IdName>).toMutableList()
        viewModel.minOneSelected.value = requireArguments().getBoolean("min_one_selected")
        viewModel.searchActive.value = requireArguments().getBoolean("is_search_active")

        // The adapter is created here rather than with the view, so it is built once for this
        // fragment instance.
        adapter = SelectionAdapter(viewModel)

        // The adapter gets its own copy of the items
        items = (requireArguments().getSerializable("items") as Array<IdName>).toList()
        adapter.submitList((requireArguments().getSerializable("items") as Array<IdName>).toList())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate<SelectionDialogBinding>(
            inflater, R.layout.selection_dialog, container, false
        ).apply {

            // Setting a lifecycle owner lets LiveData used in the layout update the views while
            // the view lifecycle is active.
            lifecycleOwner = this@SelectionDialog.viewLifecycleOwner
            viewModel = this@SelectionDialog.viewModel

            // The title comes from the arguments and is null if the key is absent.
            this.title = requireArguments().getString("title")

        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Attaches the adapter that onCreate already filled.
        binding.rvList.adapter = adapter

        // A non-empty result hands its first item to onSingleSelection. An empty one calls
        // onNoFilterSelected.
        // Either way, onMultiSelection is then called and the dialog dismissed.
        viewModel.selectionResultLive.observe(viewLifecycleOwner) {
            // For example, a result of [A, B] calls onSingleSelection(A) and then
            // onMultiSelection([A, B]); an empty result calls onNoFilterSelected and then
            // onMultiSelection with an empty list.
            if (it.isNotEmpty()) {
                // T is only a cast target here; showWithDefaults and showWithSelection always
                // create the dialog with T as IdName.
                onSingleSelection(it.first() as T)
            } else {
                onNoFilterSelected()
                dismiss()
            }

            onMultiSelection(it.map { item -> item as T })
            dismiss()
        }

    }

}
