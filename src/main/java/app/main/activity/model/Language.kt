/*
 * A language as a selection row; its id is languageId, -1 unless given.
 */
package app.main.activity.model

import app.main.activity.repositories.local.models.IdName

data class Language(val languageId: Long = -1, override val name: String = "", val code: String = "") : IdName {
    override val id get() = languageId
}
