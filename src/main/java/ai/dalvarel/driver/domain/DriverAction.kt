/*
 * Closed set of driver inputs, so a when over an action can cover every case without an else
 * branch.
 */
package ai.dalvarel.driver.domain

sealed interface DriverAction {
    data object CycleFatigue : DriverAction
    data object ToggleScreenMode : DriverAction
    data object ToggleNetworkState : DriverAction
    data object ShortPress : DriverAction
    data object DoublePress : DriverAction
    data object TriplePress : DriverAction
    data object LongPress : DriverAction
    /**
     * The only case carrying data: the command text.
     */
    data class VoiceCommand(val command: String) : DriverAction
}
