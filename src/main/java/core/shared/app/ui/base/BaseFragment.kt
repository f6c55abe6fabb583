/*
 * Subclasses supply the layout, the view model, the version binding and the observers, and the
 * base fixes the order in which they run. The binding's lifecycle owner is the view's, so its
 * LiveData observation ends with the view.
 */
package core.shared.app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.core.BaseViewModel
import app.main.GlenwoodApp

/**
 * Inflates getLayoutId() through data binding, then binds the version and sets up the observers.
 */
abstract class BaseFragment<B : ViewDataBinding> : Fragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: B

    val viewModelFactory get() = (requireActivity().application as GlenwoodApp).viewModelFactory

    abstract fun setupObservers()

    abstract fun provideViewModel(): BaseViewModel

    abstract fun getLayoutId(): Int

    abstract fun bindAppVersion()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Set here, so BindingBase.executeBindings never falls back to the view tree's owner.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Called only for its effect, and before the version binding and the observers that may
        // use it.
        provideViewModel()
        bindAppVersion()
        setupObservers()
    }
}
