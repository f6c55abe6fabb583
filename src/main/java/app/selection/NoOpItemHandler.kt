/*
 * Single-item callback that does nothing, the default onSingleSelection in showWithDefaults.
 */
package app.selection

import app.main.activity.repositories.local.models.IdName

object NoOpItemHandler : (IdName) -> Unit {
    override fun invoke(item: IdName) = Unit
}
