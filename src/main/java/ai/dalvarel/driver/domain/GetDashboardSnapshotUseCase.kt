/*
 * Gets the current snapshot by delegating straight to the repository.
 */
package ai.dalvarel.driver.domain

class GetDashboardSnapshotUseCase(
    private val repository: DriverAssistantRepository,
) {
    suspend operator fun invoke(): DriverSnapshot = repository.getSnapshot()
}
