/*
 * Complete view of the dashboard at one moment; handling an action returns a new snapshot rather
 * than changing this one.
 */
package ai.dalvarel.driver.domain

/**
 * Time, work duration and income are held as preformatted strings, not numbers.
 */
data class DriverSnapshot(
    val driverName: String,
    val vehicleLabel: String,
    val currentTime: String,
    val workDuration: String,
    val todayIncome: String,
    val fatigueScore: Int,
    val fatigueLevel: FatigueLevel,
    val recommendation: ZoneSuggestion,
    val currentBroadcast: String,
    val fatigueReminder: String,
    val assistantState: AssistantState,
    val networkState: NetworkState,
    val screenMode: ScreenMode,
    val lastAction: String,
)
