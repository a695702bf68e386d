/*
 * Immutable screen state that starts loading with no snapshot; the four text fields stay null
 * until an action returns.
 */
package ai.dalvarel.driver.presentation

import ai.dalvarel.driver.domain.DriverSnapshot

data class DriverDashboardUiState(
    val isLoading: Boolean = true,
    val snapshot: DriverSnapshot? = null,
    val transcript: String? = null,
    val intentLabel: String? = null,
    val assistantReply: String? = null,
    val lastButtonLabel: String? = null
)
