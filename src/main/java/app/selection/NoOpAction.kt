/*
 * Callback that does nothing, the default onNoFilterSelected in showWithDefaults.
 */
package app.selection

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
