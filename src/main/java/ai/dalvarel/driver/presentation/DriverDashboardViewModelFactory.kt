/*
 * Builds the dashboard view model and wires both use cases to one shared repository, which is the
 * fake one unless another is passed in.
 */
package ai.dalvarel.driver.presentation

import ai.dalvarel.driver.data.FakeDriverAssistantRepository
import ai.dalvarel.driver.domain.DriverAssistantRepository
import ai.dalvarel.driver.domain.GetDashboardSnapshotUseCase
import ai.dalvarel.driver.domain.HandleDriverActionUseCase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DriverDashboardViewModelFactory(
    repository: DriverAssistantRepository = FakeDriverAssistantRepository()
) : ViewModelProvider.Factory {

    /**
     * Both use cases are built once per factory, so every view model it creates shares them.
     */
    private val getDashboardSnapshot = GetDashboardSnapshotUseCase(repository)
    private val handleDriverAction = HandleDriverActionUseCase(repository)

    /**
     * modelClass is not checked; this always returns a DriverDashboardViewModel, whatever class
     * was asked for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return DriverDashboardViewModel(getDashboardSnapshot, handleDriverAction) as T
    }
}
