package ai.dalvarel.driver.domain

/**
 * Outcome of one action; only updatedSnapshot is required, the other fields stay null when unused.
 */
data class DriverActionResult(
    val transcript: String? = null,
    val intentLabel: String? = null,
    val assistantReply: String? = null,
    val lastButtonLabel: String? = null,
    val updatedSnapshot: DriverSnapshot,
)
