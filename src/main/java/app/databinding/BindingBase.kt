package app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewTreeLifecycleOwner
import kotlin.properties.Delegates

/**
 * Base of the bindings that the data binding compiler would generate from the layouts (there is no
 * Android Gradle plugin here). A change of any variable or observed LiveData rebinds the whole
 * layout. A binding given no lifecycle owner takes the one of the view tree that it is attached to,
 * so that its LiveData are observed.
 */
abstract class BindingBase(component: DataBindingComponent?, root: View, observedFields: Int) :
    ViewDataBinding(component, root, observedFields) {

    /**
     * Starts dirty, so the first pending-bindings pass binds.
     */
    private var dirty = true

    init {
        // Tags the root with this binding so DataBindingUtil can find it from the view.
        setRootTag(root)
    }

    protected abstract fun bind()

    /**
     * A variable of the layout: setting it rebinds.
     */
    protected fun <T> variable(initial: T) = Delegates.observable(initial) { _, _, _ -> invalidateAll() }

    override fun invalidateAll() {
        synchronized(this) { dirty = true }
        requestRebind()
    }

    override fun hasPendingBindings() = synchronized(this) { dirty }

    /**
     * Variables are Kotlin properties here, so setVariable takes no variable by id.
     */
    override fun setVariable(variableId: Int, value: Any?) = false

    /**
     * Any observed LiveData change marks the whole layout dirty. Returning true asks the base
     * class to schedule a rebind.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        synchronized(this) { dirty = true }
        return true
    }

    /**
     * Dirty is cleared before bind, so a change made during bind schedules another pass.
     */
    override fun executeBindings() {
        synchronized(this) { dirty = false }
        // Stays null while the root is not yet in a tree with an owner, and is tried again on the
        // next bind.
        if (lifecycleOwner == null) lifecycleOwner = ViewTreeLifecycleOwner.get(root)
        bind()
    }
}
