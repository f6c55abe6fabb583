/*
 * Language entry whose id defaults to -1 rather than 0.
 */
package app.feed.model

data class LanguageModel(
    val id: Long = -1,
    val name: String = "",
    val code: String = ""
)
