/*
 * Keeps the dashboard state in a StateFlow and fills it from two use cases run in viewModelScope.
 * Construction calls refresh, which loads the first snapshot. Preset voice commands and button
 * actions both pass through performAction, which needs that snapshot to exist. Each finished call
 * replaces the whole state instead of merging, so a refresh clears the transcript and reply left
 * by an earlier action.
 */
package ai.dalvarel.driver.presentation

import ai.dalvarel.driver.domain.DriverAction
import ai.dalvarel.driver.domain.GetDashboardSnapshotUseCase
import ai.dalvarel.driver.domain.HandleDriverActionUseCase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DriverDashboardViewModel(
    private val getDashboardSnapshot: GetDashboardSnapshotUseCase,
    private val handleDriverAction: HandleDriverActionUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow(DriverDashboardUiState())
    val uiState: StateFlow<DriverDashboardUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // update keeps the current snapshot and texts on screen while loading.
            _uiState.update { it.copy(isLoading = true) }
            val snapshot = getDashboardSnapshot()
            _uiState.value = DriverDashboardUiState(isLoading = false, snapshot = snapshot)
        }
    }

    fun onPresetCommandSelected(command: String) {
        performAction(DriverAction.VoiceCommand(command))
    }

    fun onButtonActionSelected(action: DriverAction) {
        performAction(action)
    }

    private fun performAction(action: DriverAction) {
        // Actions sent before the first snapshot arrives are dropped. The snapshot is read here,
        // before launch, so a refresh that finishes during this call is overwritten by the
        // action's result.
        val currentSnapshot = _uiState.value.snapshot ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            val result = handleDriverAction(action, currentSnapshot)
            _uiState.value = DriverDashboardUiState(
                isLoading = false,
                snapshot = result.updatedSnapshot,
                transcript = result.userText,
                intentLabel = result.voiceResultTitle,
                assistantReply = result.ttsText,
                lastButtonLabel = result.actionLabel
            )
        }
    }
}
