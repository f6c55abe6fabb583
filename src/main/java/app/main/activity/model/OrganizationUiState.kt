/*
 * An organization as an id-and-name selection row.
 */
package app.main.activity.model

import app.main.activity.repositories.local.models.IdName

data class OrganizationUiState(override val id: Long = 0, override val name: String = "") : IdName
