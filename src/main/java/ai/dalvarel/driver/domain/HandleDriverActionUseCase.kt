/*
 * Hands an action and its snapshot to the repository unchanged and returns its result.
 */
package ai.dalvarel.driver.domain

class HandleDriverActionUseCase(
    private val repository: DriverAssistantRepository,
) {
    /**
     * The operator invoke lets callers write useCase(action, snapshot).
     */
    suspend operator fun invoke(
        action: DriverAction,
        snapshot: DriverSnapshot,
    ): DriverActionResult = repository.handleAction(action, snapshot)
}
