/*
 * Builds the Compose dashboard for the driver assistant: DriverAssistantApp gets the view model,
 * collects its uiState and redraws the screen whenever that state changes. A snapshot section
 * renders the loaded DriverSnapshot, using the label overloads to turn each domain enum into
 * display text, while ReplySection shows the nullable parts of the last result. The two lists
 * buttonActions and presetVoiceCommands generate the controls, and each click is forwarded to the
 * view model as a DriverAction or as the preset command string. Being internal, the lists and
 * labels are visible to the tests in the same module, so test expectations follow the texts shown
 * here.
 */
package ai.dalvarel.driver

import ai.dalvarel.driver.domain.AssistantState
import ai.dalvarel.driver.domain.DriverAction
import ai.dalvarel.driver.domain.DriverSnapshot
import ai.dalvarel.driver.domain.FatigueLevel
import ai.dalvarel.driver.domain.NetworkState
import ai.dalvarel.driver.domain.ScreenMode
import ai.dalvarel.driver.presentation.DalvarelTheme
import ai.dalvarel.driver.presentation.DriverDashboardUiState
import ai.dalvarel.driver.presentation.DriverDashboardViewModel
import ai.dalvarel.driver.presentation.DriverDashboardViewModelFactory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Button actions in the order the driver learns them, each with its label.
 */
internal val buttonActions = listOf(
    DriverAction.ShortPress to "\u77ed\u6309",
    DriverAction.DoublePress to "\u6309\u4e24\u4e0b",
    DriverAction.TriplePress to "\u6309\u4e09\u4e0b",
    DriverAction.LongPress to "\u957f\u6309",
    DriverAction.CycleFatigue to "\u75b2\u52b3\u5347\u7ea7",
    DriverAction.ToggleScreenMode to "\u5207\u6362\u5c4f\u5e55\u6a21\u5f0f",
    DriverAction.ToggleNetworkState to "\u5207\u6362\u7f51\u7edc\u72b6\u6001",
)

/**
 * One preset for each voice routing group of the repository, in its order: fatigue, pick-up
 * advice, nearby service, silence, and a voice note that matches no keyword.
 */
internal val presetVoiceCommands = listOf(
    "\u6709\u70b9\u56f0\u4e86",
    "\u73b0\u5728\u53bb\u54ea\u63a5\u5355",
    "\u9644\u8fd1\u54ea\u91cc\u6709\u4fbf\u5229\u5e97",
    "\u5148\u9759\u97f3\u4e00\u4e0b",
    "\u8bb0\u4e00\u4e0b\uff1a\u540e\u5ea7\u6709\u628a\u96e8\u4f1e",
)

/**
 * Each of the four label overloads is a when expression with no else branch, so adding a value to
 * AssistantState, NetworkState, ScreenMode or FatigueLevel stops compilation here until that value
 * gets a label.
 */
internal fun label(state: AssistantState): String = when (state) {
    AssistantState.Idle -> "\u5f85\u547d"
    AssistantState.Listening -> "\u8046\u542c\u4e2d"
    AssistantState.Speaking -> "\u64ad\u62a5\u4e2d"
    AssistantState.Silent -> "\u9759\u9ed8"
    AssistantState.Emergency -> "\u7d27\u6025"
}

internal fun label(state: NetworkState): String = when (state) {
    NetworkState.Online -> "\u5728\u7ebf"
    NetworkState.Weak -> "\u5f31\u7f51"
    NetworkState.Offline -> "\u79bb\u7ebf"
}

internal fun label(mode: ScreenMode): String = when (mode) {
    ScreenMode.Driving -> "\u9a7e\u9a76\u6a21\u5f0f"
    ScreenMode.Parked -> "\u505c\u8f66\u6a21\u5f0f"
}

internal fun label(level: FatigueLevel): String = when (level) {
    FatigueLevel.Fresh -> "\u6e05\u9192"
    FatigueLevel.Mild -> "\u8f7b\u5ea6\u75b2\u52b3"
    FatigueLevel.Moderate -> "\u4e2d\u5ea6\u75b2\u52b3"
    FatigueLevel.Severe -> "\u91cd\u5ea6\u75b2\u52b3"
}

/**
 * The whole dashboard: the view model comes from DriverDashboardViewModelFactory, so it and both
 * use cases share the factory's repository. The controls stay on screen while the first snapshot
 * loads; the view model drops what is pressed before then.
 */
@Composable
fun DriverAssistantApp() {
    // viewModel() returns the instance already stored for the current owner across recompositions
    // and configuration changes, so the factory only builds a new view model when none exists yet.
    val viewModel: DriverDashboardViewModel = viewModel(factory = DriverDashboardViewModelFactory())
    // collectAsState with no initial value needs a StateFlow, and every new value recomposes the
    // parts that read uiState.
    val uiState by viewModel.uiState.collectAsState()
    DalvarelTheme {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Copying into a local val lets the else branch use snapshot as non-null, which a
                // smart cast on the property of another class would not allow.
                val snapshot = uiState.snapshot
                if (snapshot == null) {
                    Text("\u6b63\u5728\u52a0\u8f7d\u53f8\u673a\u6570\u636e\u2026")
                } else {
                    SnapshotSection(snapshot)
                }
                // Sits outside the null check, so reply texts show whether or not a snapshot has
                // loaded.
                ReplySection(uiState)
                Text("\u6309\u952e", style = MaterialTheme.typography.titleMedium)
                // chunked(2) makes rows of two, so the seven actions give three full rows and a
                // last row with one button, which weight(1f) stretches across the whole width.
                buttonActions.chunked(2).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Destructures each Pair: the action is sent on click and the text is the
                        // label, which is also what the tests search for.
                        row.forEach { (action, text) ->
                            Button(
                                onClick = { viewModel.onButtonActionSelected(action) },
                                modifier = Modifier.weight(1f),
                            ) { Text(text) }
                        }
                    }
                }
                Text("\u8bed\u97f3\u6307\u4ee4", style = MaterialTheme.typography.titleMedium)
                // Each preset string is both the button label and the command sent, so editing a
                // preset changes which routing group it reaches and what the tests press.
                presetVoiceCommands.forEach { command ->
                    OutlinedButton(
                        onClick = { viewModel.onPresetCommandSelected(command) },
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text(command) }
                }
            }
        }
    }
}

/**
 * Has no layout root of its own, so every Text, Row and Card here becomes a direct child of the
 * caller's Column and gets its 12dp spacing; the fatigue score is printed as a plain number, which
 * is the text the tests find.
 */
@Composable
private fun SnapshotSection(snapshot: DriverSnapshot) {
    Text(snapshot.driverName, style = MaterialTheme.typography.headlineSmall)
    Text(snapshot.vehicleLabel)
    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        LabeledValue("\u65f6\u95f4", snapshot.currentTime)
        LabeledValue("\u51fa\u8f66\u65f6\u957f", snapshot.workDuration)
        LabeledValue("\u4eca\u65e5\u6536\u5165", snapshot.todayIncome)
    }
    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        LabeledValue("\u52a9\u624b", label(snapshot.assistantState))
        LabeledValue("\u7f51\u7edc", label(snapshot.networkState))
        LabeledValue("\u5c4f\u5e55", label(snapshot.screenMode))
    }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text("\u75b2\u52b3\u6307\u6570", style = MaterialTheme.typography.labelMedium)
            Text("${snapshot.fatigueScore}", style = MaterialTheme.typography.displaySmall)
            Text(label(snapshot.fatigueLevel), color = MaterialTheme.colorScheme.secondary)
            Text(snapshot.fatigueReminder)
        }
    }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text("\u4e0b\u4e00\u4e2a\u63a8\u8350\u533a\u57df", style = MaterialTheme.typography.labelMedium)
            Text(snapshot.recommendation.name, style = MaterialTheme.typography.titleLarge)
            Text(snapshot.recommendation.expectation, color = MaterialTheme.colorScheme.tertiary)
            Text(snapshot.recommendation.suggestionText)
        }
    }
    LabeledValue("\u6b63\u5728\u64ad\u653e", snapshot.currentBroadcast)
    Text(snapshot.lastAction, color = MaterialTheme.colorScheme.primary)
}

/**
 * Shows whichever parts of the last action's result are set.
 */
@Composable
private fun ReplySection(uiState: DriverDashboardUiState) {
    // Each line is emitted only when its field is non-null, so an empty state adds no nodes and no
    // extra spacing to the column.
    uiState.lastButtonLabel?.let { Text(it, style = MaterialTheme.typography.labelLarge) }
    uiState.transcript?.let { Text("\u4f60\u8bf4\uff1a$it") }
    uiState.intentLabel?.let { Text(it, style = MaterialTheme.typography.titleMedium) }
    uiState.assistantReply?.let { Text(it, color = MaterialTheme.colorScheme.secondary) }
}

/**
 * Stacks a small caption over its value; the callers put several of these side by side in a Row
 * spaced 16dp.
 */
@Composable
private fun LabeledValue(caption: String, value: String) {
    Column {
        Text(caption, style = MaterialTheme.typography.labelSmall)
        Text(value, style = MaterialTheme.typography.titleMedium)
    }
}
