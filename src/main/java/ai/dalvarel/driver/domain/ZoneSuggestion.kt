package ai.dalvarel.driver.domain

/**
 * Three display strings for one suggested zone, none parsed.
 */
data class ZoneSuggestion(
    val zoneName: String,
    val reason: String,
    val upliftLabel: String
)
