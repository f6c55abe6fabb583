package app.main.activity.repositories.local.models

import java.io.Serializable

/**
 * A row of a selection list. An id of 0 marks a header row.
 */
interface IdName : Serializable {
    /**
     * 0 marks a header, so real rows need another id.
     */
    val id: Long
    val name: String
}
