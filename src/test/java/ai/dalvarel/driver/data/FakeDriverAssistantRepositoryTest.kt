/*
 * Tests FakeDriverAssistantRepository through the DriverAssistantRepository interface, with no
 * Android runtime. handleAction takes a snapshot and returns a result whose updatedSnapshot is fed
 * into the next call, and the after extension chains these calls. The tests cover voice keyword
 * precedence, the fatigue cycle and its wrap to the base snapshot, network and screen mode
 * cycling, and the fact that each result depends only on the snapshot passed in. runTest runs the
 * suspend calls and skips their delays in virtual time.
 */
package ai.dalvarel.driver.data

import ai.dalvarel.driver.domain.AssistantState
import ai.dalvarel.driver.domain.DriverAction
import ai.dalvarel.driver.domain.DriverAssistantRepository
import ai.dalvarel.driver.domain.DriverSnapshot
import ai.dalvarel.driver.domain.FatigueLevel
import ai.dalvarel.driver.domain.NetworkState
import ai.dalvarel.driver.domain.ScreenMode
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

class FakeDriverAssistantRepositoryTest {
    private val repository: DriverAssistantRepository = FakeDriverAssistantRepository()

    /**
     * Keeps only the updated snapshot and drops the reply texts, for tests that check state alone.
     */
    private suspend fun DriverSnapshot.after(action: DriverAction) =
        repository.handleAction(action, this).updatedSnapshot

    /**
     * Always starts from a fresh base snapshot, so each title depends only on the command.
     */
    private suspend fun voiceTitle(command: String) =
        repository.handleAction(DriverAction.VoiceCommand(command), repository.getSnapshot()).voiceResultTitle

    @Test
    fun voiceCommandTakesTheFirstMatchingKeywordGroup() = runTest {
        val fatigue = "\u75b2\u52b3\u5e72\u9884"
        val pickUp = "\u63a5\u5355\u5efa\u8bae"
        val nearby = "\u9644\u8fd1\u670d\u52a1"
        val silence = "\u9759\u9ed8\u6a21\u5f0f"
        // Each command holds a keyword of its own group and one of every later group.
        assertEquals(fatigue, voiceTitle("\u7d2f \u4e1c\u7ad9 \u5403 \u9759\u97f3"))
        assertEquals(pickUp, voiceTitle("\u673a\u573a \u559d \u4e58\u5ba2"))
        assertEquals(nearby, voiceTitle("\u4fbf\u5229\u5e97 \u9759\u97f3"))
        // The last token of the pick-up command, used alone, routes to the silence group, so the
        // command above reached pick-up only because that group is checked earlier.
        assertEquals(silence, voiceTitle("\u4e58\u5ba2"))
        assertEquals("\u8bed\u97f3\u8bb0\u4e8b", voiceTitle(""))

        val base = repository.getSnapshot()
        val quiet = repository.handleAction(DriverAction.VoiceCommand("\u9759\u97f3"), base)
        // The raw command comes back unchanged as userText, and silence switches the assistant
        // state to Silent.
        assertEquals("\u9759\u97f3", quiet.userText)
        assertEquals(AssistantState.Silent, quiet.updatedSnapshot.assistantState)
        val pickUpSnapshot = base.after(DriverAction.VoiceCommand("\u63a5\u5355"))
        // Pick-up advice changes the recommendation's expectation but leaves the fatigue score
        // untouched.
        assertEquals("+28%", pickUpSnapshot.recommendation.expectation)
        assertEquals(base.fatigueScore, pickUpSnapshot.fatigueScore)
    }

    @Test
    fun fatigueCycleStepsUpAndWrapsToTheBaseSnapshot() = runTest {
        val base = repository.getSnapshot()
        assertEquals(42 to FatigueLevel.Mild, base.fatigueScore to base.fatigueLevel)
        // The next step depends on the level, not the score: with the level forced to Fresh and
        // the score still 42, one cycle gives 38 and Mild instead of moving on from 42.
        val fresh = base.copy(fatigueLevel = FatigueLevel.Fresh).after(DriverAction.CycleFatigue)
        assertEquals(38 to FatigueLevel.Mild, fresh.fatigueScore to fresh.fatigueLevel)
        val moderate = base.after(DriverAction.CycleFatigue)
        assertEquals(66 to FatigueLevel.Moderate, moderate.fatigueScore to moderate.fatigueLevel)
        val severe = moderate.after(DriverAction.CycleFatigue)
        // Reaching the top step also sets the assistant state to Emergency.
        assertEquals(86 to AssistantState.Emergency, severe.fatigueScore to severe.assistantState)
        // Cycling from the top returns exactly the base snapshot, even overwriting the Parked
        // screen mode, so the wrap resets the whole snapshot.
        assertEquals(base, severe.copy(screenMode = ScreenMode.Parked).after(DriverAction.CycleFatigue))

        val triple = base.after(DriverAction.TriplePress)
        // TriplePress jumps straight to 88 and Severe, a different score from the cycle's 86, yet
        // cycling from there still wraps to the base because only the level is checked.
        assertEquals(88 to FatigueLevel.Severe, triple.fatigueScore to triple.fatigueLevel)
        assertEquals(base, triple.after(DriverAction.CycleFatigue))
    }

    @Test
    fun networkCyclesThroughThreeStatesBackToOnline() = runTest {
        val online = repository.getSnapshot()
        val weak = online.after(DriverAction.ToggleNetworkState)
        val offline = weak.after(DriverAction.ToggleNetworkState)
        val back = offline.after(DriverAction.ToggleNetworkState)
        assertEquals(
            listOf(NetworkState.Online, NetworkState.Weak, NetworkState.Offline, NetworkState.Online),
            listOf(online, weak, offline, back).map { it.networkState },
        )
    }

    @Test
    fun screenModeTogglesWithNarrationKeyedOnTheOldMode() = runTest {
        val driving = repository.getSnapshot()
        val toParked = repository.handleAction(DriverAction.ToggleScreenMode, driving)
        assertEquals(ScreenMode.Parked, toParked.updatedSnapshot.screenMode)
        // The narration depends on the mode being left, so the two directions give different
        // texts.
        assertEquals("\u5df2\u5207\u5230\u505c\u8f66\u8bbe\u7f6e\u754c\u9762\u3002", toParked.ttsText)
        val toDriving = repository.handleAction(DriverAction.ToggleScreenMode, toParked.updatedSnapshot)
        assertEquals(ScreenMode.Driving, toDriving.updatedSnapshot.screenMode)
        assertEquals("\u5df2\u56de\u5230\u9a7e\u9a76\u6a21\u5f0f\u3002", toDriving.ttsText)
    }

    @Test
    fun eachResultIsDerivedFromTheSnapshotPassedIn() = runTest {
        val base = repository.getSnapshot()
        val tired = base.after(DriverAction.CycleFatigue)
        val weak = tired.after(DriverAction.ToggleNetworkState)
        // Changes add up along a chain because each call starts from the snapshot it is given.
        assertEquals(66, weak.fatigueScore)
        assertEquals(NetworkState.Weak, weak.networkState)
        // The repository keeps nothing: the same action on the old snapshot restarts from it.
        assertEquals(42, base.after(DriverAction.ToggleNetworkState).fatigueScore)
        // After all these calls, getSnapshot still returns the same base snapshot.
        assertEquals(base, repository.getSnapshot())
    }
}
