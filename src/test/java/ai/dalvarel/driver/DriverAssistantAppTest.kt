/*
 * Launches the real MainActivity under Robolectric and checks that the dashboard shows what a
 * separate FakeDriverAssistantRepository returns for the same input. Expected results are computed
 * with runBlocking from that repository's base snapshot, so they hold only while the app's data
 * matches this instance and the repository keeps no state between calls. Each test calls advance
 * first so the initial load has finished before anything is pressed, except the last test, which
 * presses during loading.
 */
package ai.dalvarel.driver

import ai.dalvarel.driver.data.FakeDriverAssistantRepository
import ai.dalvarel.driver.domain.DriverAction
import ai.dalvarel.driver.domain.NetworkState
import ai.dalvarel.driver.domain.ScreenMode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DriverAssistantAppTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    private val repository = FakeDriverAssistantRepository()

    /** Runs the repository's delays, which wait on the paused main looper. */
    private fun advance() = ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)

    /**
     * Always applies the action to the base snapshot, so it matches the screen only for the first
     * action after loading.
     */
    private fun expected(action: DriverAction) =
        runBlocking { repository.handleAction(action, repository.getSnapshot()) }

    private fun press(text: String) {
        // The dashboard column scrolls, so lower buttons must be scrolled into view before
        // clicking; advance then runs the delay behind the click.
        composeRule.onNodeWithText(text).performScrollTo().performClick()
        advance()
    }

    /**
     * first throws if the action has no entry in buttonActions, which fails the test.
     */
    private fun pressButton(action: DriverAction) = press(buttonActions.first { it.first == action }.second)

    /**
     * The !! turns a null expected text into a failure instead of quietly skipping the check.
     */
    private fun assertShown(vararg texts: String?) =
        texts.forEach { composeRule.onNodeWithText(it!!).assertExists() }

    @Test
    fun dashboardLoadsTheBaseSnapshot() {
        advance()
        val base = runBlocking { repository.getSnapshot() }
        // 42 is the base fatigue score, printed as a number by SnapshotSection.
        assertShown("42", base.driverName, base.recommendation.name, label(ScreenMode.Driving))
    }

    @Test
    fun presetVoiceCommandShowsItsIntentAndReply() {
        advance()
        val command = presetVoiceCommands[1]
        press(command)
        val result = expected(DriverAction.VoiceCommand(command))
        assertShown(result.voiceResultTitle, result.ttsText, result.updatedSnapshot.recommendation.name)
    }

    @Test
    fun buttonPressShowsItsActionLabelAndReply() {
        advance()
        pressButton(DriverAction.DoublePress)
        val result = expected(DriverAction.DoublePress)
        assertShown(result.actionLabel, result.ttsText, result.updatedSnapshot.currentBroadcast)
    }

    @Test
    fun cyclingFatigueShowsTheNextScore() {
        advance()
        pressButton(DriverAction.CycleFatigue)
        // One fatigue cycle from the base level gives a score of 66, as the repository test also
        // asserts.
        assertShown("66")
    }

    @Test
    fun screenModeToggleShowsParked() {
        advance()
        pressButton(DriverAction.ToggleScreenMode)
        assertShown(label(ScreenMode.Parked), expected(DriverAction.ToggleScreenMode).ttsText)
    }

    @Test
    fun networkToggleShowsTheWeakState() {
        advance()
        pressButton(DriverAction.ToggleNetworkState)
        assertShown(label(NetworkState.Weak))
    }

    @Test
    fun pressBeforeTheFirstSnapshotChangesNothing() {
        // The click happens before advance, so the first snapshot has not loaded yet and the view
        // model drops the press; afterwards the base score and Online state remain and the reply
        // never appears.
        pressButton(DriverAction.ToggleNetworkState)
        advance()
        assertShown("42", label(NetworkState.Online))
        composeRule.onNodeWithText(expected(DriverAction.ToggleNetworkState).ttsText!!).assertDoesNotExist()
    }
}
