package ai.dalvarel.driver.domain

/**
 * Immutable view of the dashboard; changes arrive as a new snapshot, never by mutation.
 */
data class DriverSnapshot(
    val driverName: String,
    val cityLabel: String,
    val currentTimeLabel: String,
    val onlineDurationLabel: String,
    val incomeTodayLabel: String,
    val fatigueScore: Int,
    val fatigueLevel: FatigueLevel,
    val nextZone: ZoneSuggestion,
    val recommendedAudio: String,
    val breakAdvice: String,
    val assistantState: AssistantState,
    val networkState: NetworkState,
    val screenMode: ScreenMode,
    val footerHint: String,
)
