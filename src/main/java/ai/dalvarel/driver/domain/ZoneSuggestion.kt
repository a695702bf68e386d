/*
 * Immutable record of a named zone with its suggestion and expectation text.
 */
package ai.dalvarel.driver.domain

data class ZoneSuggestion(
    val name: String,
    val suggestionText: String,
    val expectation: String
)
