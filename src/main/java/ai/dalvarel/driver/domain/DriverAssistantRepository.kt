/*
 * Supplies snapshots and handles actions, taking the current snapshot alongside each action.
 */
package ai.dalvarel.driver.domain

interface DriverAssistantRepository {
    suspend fun getSnapshot(): DriverSnapshot
    suspend fun handleAction(
        action: DriverAction,
        snapshot: DriverSnapshot,
    ): DriverActionResult
}
