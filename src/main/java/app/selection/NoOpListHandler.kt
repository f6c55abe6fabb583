/*
 * List callback that does nothing, the default onMultiSelection in showWithDefaults.
 */
package app.selection

import app.main.activity.repositories.local.models.IdName

object NoOpListHandler : (List<IdName>) -> Unit {
    override fun invoke(items: List<IdName>) = Unit
}
