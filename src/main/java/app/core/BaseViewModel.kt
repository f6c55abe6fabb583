/*
 * Common parent type that BaseFragment.provideViewModel returns.
 */
package app.core

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
