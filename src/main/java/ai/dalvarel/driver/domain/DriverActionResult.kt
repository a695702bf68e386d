/*
 * Outcome of handling one action; every text is optional, but an updated snapshot is required.
 */
package ai.dalvarel.driver.domain

data class DriverActionResult(
    val userText: String? = null,
    val voiceResultTitle: String? = null,
    val ttsText: String? = null,
    val actionLabel: String? = null,
    val updatedSnapshot: DriverSnapshot,
)
