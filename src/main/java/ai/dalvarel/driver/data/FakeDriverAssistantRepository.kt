/*
 * Serves canned driver-assistant data from memory, with no backend. getSnapshot returns a fixed
 * starting snapshot, and handleAction turns each DriverAction into a DriverActionResult built from
 * a modified copy of the snapshot passed in. The repository keeps no state between calls, so the
 * caller must pass the latest snapshot back in for the fatigue, network and screen-mode cycles to
 * advance. Voice commands are routed to handleVoiceCommand, which picks a reply by substring
 * matching. CycleFatigue is routed to nextFatigueSnapshot, which steps the fatigue level and wraps
 * back to the base snapshot.
 */
package ai.dalvarel.driver.data

import ai.dalvarel.driver.domain.AssistantState
import ai.dalvarel.driver.domain.DriverAction
import ai.dalvarel.driver.domain.DriverActionResult
import ai.dalvarel.driver.domain.DriverAssistantRepository
import ai.dalvarel.driver.domain.DriverSnapshot
import ai.dalvarel.driver.domain.FatigueLevel
import ai.dalvarel.driver.domain.NetworkState
import ai.dalvarel.driver.domain.ScreenMode
import ai.dalvarel.driver.domain.ZoneSuggestion
import kotlinx.coroutines.delay

class FakeDriverAssistantRepository : DriverAssistantRepository {
    override suspend fun getSnapshot(): DriverSnapshot {
        // Suspends for 120 ms without blocking the thread, so this can only be called from a
        // coroutine; each call builds a fresh, identical snapshot.
        delay(120)
        return baseSnapshot()
    }

    override suspend fun handleAction(
        action: DriverAction,
        snapshot: DriverSnapshot,
    ): DriverActionResult {
        // The 180 ms suspension applies to every action before any branch runs.
        delay(180)
        // This when is an expression with no else, so the compiler requires it to cover every
        // DriverAction; adding a new action type fails to compile until a branch is added here.
        return when (action) {
            is DriverAction.VoiceCommand -> handleVoiceCommand(action.command, snapshot)
            // Only lastAction and assistantState change; every other field, including
            // currentBroadcast, carries over from the incoming snapshot through copy.
            DriverAction.ShortPress -> DriverActionResult(
                ttsText = "\u5df2\u5207\u6362\u64ad\u653e\u72b6\u6001\uff0c\u7ee7\u7eed\u4fdd\u6301\u8bed\u97f3\u4f18\u5148\u3002",
                actionLabel = "\u77ed\u63091\u4e0b \u00b7 \u64ad\u653e / \u6682\u505c",
                updatedSnapshot = snapshot.copy(
                    lastAction = "\u5df2\u6267\u884c\u77ed\u6309\u52a8\u4f5c\uff0c\u53f8\u673a\u65e0\u9700\u770b\u5c4f\u5e55\u3002",
                    assistantState = AssistantState.Speaking,
                ),
            )

            // currentBroadcast is set to one fixed value, so repeated double presses leave the
            // snapshot on that same value rather than advancing further.
            DriverAction.DoublePress -> DriverActionResult(
                ttsText = "\u5df2\u5207\u5230\u4e0b\u4e00\u6761\u5185\u5bb9\uff0c\u4fdd\u6301\u63d0\u795e\u8282\u594f\u3002",
                actionLabel = "\u77ed\u63092\u4e0b \u00b7 \u5207\u4e0b\u4e00\u6761",
                updatedSnapshot = snapshot.copy(
                    currentBroadcast = "\u5feb\u8282\u594f\u76f8\u58f0 + \u63d0\u795e\u97f3\u4e50",
                    lastAction = "\u5df2\u5207\u5185\u5bb9\uff0c\u7ee7\u7eed\u4e13\u6ce8\u524d\u65b9\u3002",
                    assistantState = AssistantState.Speaking,
                ),
            )

            // Switches to Listening, which a later ShortPress, DoublePress or voice command
            // replaces with Speaking or Silent.
            DriverAction.LongPress -> DriverActionResult(
                ttsText = "\u6211\u5728\u542c\uff0c\u8bf4\u5427\u3002",
                actionLabel = "\u957f\u63092\u79d2 \u00b7 \u5f00\u542f\u8bed\u97f3\u5bf9\u8bdd",
                updatedSnapshot = snapshot.copy(
                    assistantState = AssistantState.Listening,
                    lastAction = "\u9700\u8981\u4ec0\u4e48\u5c31\u8bf4\uff0c\u6216\u677e\u5f00\u6309\u94ae\u7ed3\u675f\u3002",
                ),
            )

            // Forces score 88 and Severe whatever the current level is, so a following
            // CycleFatigue starts from Severe and resets to baseSnapshot.
            DriverAction.TriplePress -> DriverActionResult(
                ttsText = "\u5df2\u8fdb\u5165\u7d27\u6025\u63d0\u795e\u6a21\u5f0f\uff0c\u5e76\u51c6\u5907\u5bfc\u822a\u5230\u6700\u8fd1\u4f11\u606f\u70b9\u3002",
                actionLabel = "\u4e09\u8fde\u6309 \u00b7 \u7d27\u6025\u75b2\u52b3\u6c42\u52a9",
                updatedSnapshot = snapshot.copy(
                    fatigueScore = 88,
                    fatigueLevel = FatigueLevel.Severe,
                    fatigueReminder = "\u91cd\u5ea6\u75b2\u52b3\u9884\u8b66\uff0c\u5efa\u8bae\u7acb\u523b\u9760\u8fb9\u4f11\u606f\u3002",
                    assistantState = AssistantState.Emergency,
                    lastAction = "\u7d27\u6025\u6a21\u5f0f\u5df2\u5f00\u542f\uff0c\u53ef\u76f4\u63a5\u5bfc\u822a\u4f11\u606f\u7ad9\u3002",
                ),
            )

            // Only updatedSnapshot is supplied, so the speech text, label and voice fields of the
            // result stay at their defaults.
            DriverAction.CycleFatigue -> DriverActionResult(updatedSnapshot = nextFatigueSnapshot(snapshot))

            // The new mode, the narration and lastAction are all chosen from the mode before the
            // toggle; any mode other than Driving goes to Driving.
            DriverAction.ToggleScreenMode -> {
                val nextMode = if (snapshot.screenMode == ScreenMode.Driving) {
                    ScreenMode.Parked
                } else {
                    ScreenMode.Driving
                }
                // The Driving test is repeated here and in lastAction instead of using nextMode,
                // so all three must be kept consistent when edited.
                val narration = if (snapshot.screenMode == ScreenMode.Driving) {
                    "\u5df2\u5207\u5230\u505c\u8f66\u8bbe\u7f6e\u754c\u9762\u3002"
                } else {
                    "\u5df2\u56de\u5230\u9a7e\u9a76\u6a21\u5f0f\u3002"
                }
                // assistantState is reset to Idle on every mode change, which discards any
                // Listening, Emergency or Silent state.
                DriverActionResult(
                    ttsText = narration,
                    updatedSnapshot = snapshot.copy(
                        screenMode = nextMode,
                        assistantState = AssistantState.Idle,
                        lastAction = if (snapshot.screenMode == ScreenMode.Driving) {
                            "\u505c\u8f66\u72b6\u6001\u4e0b\u53ef\u4fee\u6539\u504f\u597d\u548c\u76ee\u6807\u3002"
                        } else {
                            "\u9700\u8981\u4ec0\u4e48\u5c31\u8bf4\uff0c\u6216\u6309\u6309\u94ae\u3002"
                        },
                    ),
                )
            }

            // Steps the network state cyclically, Online to Weak to Offline and back to Online;
            // for example, three toggles from the base snapshot return it to Online.
            DriverAction.ToggleNetworkState -> {
                val nextState = when (snapshot.networkState) {
                    NetworkState.Online -> NetworkState.Weak
                    NetworkState.Weak -> NetworkState.Offline
                    NetworkState.Offline -> NetworkState.Online
                }
                // Unlike the screen-mode branch, the text is chosen from the new state, so
                // toggling from Offline speaks the Online narration.
                val narration = when (nextState) {
                    NetworkState.Online -> "\u7f51\u7edc\u6062\u590d\u6b63\u5e38\uff0c\u5b9e\u65f6\u70ed\u533a\u548c\u5185\u5bb9\u5df2\u6062\u590d\u3002"
                    NetworkState.Weak -> "\u5f53\u524d\u5f31\u7f51\uff0c\u4f18\u5148\u4f7f\u7528\u672c\u5730\u7f13\u5b58\u548c\u4f4e\u9891\u540c\u6b65\u3002"
                    NetworkState.Offline -> "\u5df2\u8fdb\u5165\u79bb\u7ebf\u4fdd\u969c\u6a21\u5f0f\uff0c\u53ea\u4fdd\u7559\u672c\u5730\u8bed\u97f3\u3001\u75b2\u52b3\u63d0\u9192\u548c\u7d27\u6025\u529f\u80fd\u3002"
                }
                DriverActionResult(
                    ttsText = narration,
                    updatedSnapshot = snapshot.copy(
                        networkState = nextState,
                        assistantState = AssistantState.Speaking,
                        lastAction = when (nextState) {
                            // lastAction is also keyed on the new state, matching the narration
                            // above.
                            NetworkState.Online -> "\u5b9e\u65f6\u6570\u636e\u6b63\u5e38\u3002"
                            NetworkState.Weak -> "\u5f31\u7f51\u4e0b\u4ec5\u64ad\u6700\u5173\u952e\u5efa\u8bae\u3002"
                            NetworkState.Offline -> "\u79bb\u7ebf\u6a21\u5f0f: \u8bed\u97f3\u3001\u75b2\u52b3\u3001\u7d27\u6025\u529f\u80fd\u4ecd\u53ef\u7528\u3002"
                        },
                    ),
                )
            }
        }
    }

    /**
     * Holds the fixed demo values: score 42 at Mild, Idle, Online, Driving, and a recommendation
     * expecting "+18%". getSnapshot returns it, and nextFatigueSnapshot uses it when wrapping from
     * Severe, so that wrap also resets the network, screen mode, broadcast, recommendation and
     * lastAction.
     */
    private fun baseSnapshot(): DriverSnapshot {
        return DriverSnapshot(
            driverName = "\u738b\u5e08\u5085",
            vehicleLabel = "\u676d\u5dde \u00b7 \u51fa\u79df\u8f66\u53f8\u673a",
            currentTime = "14:20",
            workDuration = "8h 18m",
            todayIncome = "\u00a5586",
            fatigueScore = 42,
            fatigueLevel = FatigueLevel.Mild,
            recommendation = ZoneSuggestion(
                name = "\u6b66\u6797\u5e7f\u573a",
                suggestionText = "17:00 \u524d\u540e\u5546\u5708\u79bb\u6563\u8ba2\u5355\u7a33\u5b9a\uff0c\u5f53\u524d\u7a7a\u9a76\u98ce\u9669\u4f4e\u4e8e\u897f\u6e56\u666f\u533a\u3002",
                expectation = "+18%",
            ),
            currentBroadcast = "\u76f8\u58f0 + \u672c\u5730\u65b0\u95fb\u8f6e\u64ad",
            fatigueReminder = "\u72b6\u6001\u8fd8\u884c\uff0c\u5efa\u8bae\u518d\u5f00 30 \u5206\u949f\u540e\u91cd\u65b0\u8bc4\u4f30\u3002",
            assistantState = AssistantState.Idle,
            networkState = NetworkState.Online,
            screenMode = ScreenMode.Driving,
            lastAction = "\u9700\u8981\u4ec0\u4e48\u5c31\u8bf4\uff0c\u6216\u6309\u6309\u94ae\u3002",
        )
    }

    /**
     * The branches are tested in order and the first match wins. A command holding keywords from
     * two groups gets the earlier group's reply; for example, one matching both the first and
     * second groups yields the fatigue reply. A command matching nothing, including an empty
     * string, reaches the else branch. Each result echoes the original command, not the lowercased
     * one, as userText.
     */
    private fun handleVoiceCommand(
        command: String,
        snapshot: DriverSnapshot,
    ): DriverActionResult {
        // Kotlin's lowercase() uses Locale.ROOT rules, so matching ignores case only for
        // characters that have case; the keyword literals are compared as fixed substrings.
        val normalized = command.lowercase()
        return when {
            // Sets score 72 at Moderate whatever the current level is, so a snapshot at Severe
            // with score 88 drops back to Moderate here.
            normalized.contains("\u56f0") || normalized.contains("\u7d2f") || normalized.contains("\u63d0\u795e") -> {
                DriverActionResult(
                    userText = command,
                    voiceResultTitle = "\u75b2\u52b3\u5e72\u9884",
                    ttsText = "\u4f60\u5df2\u7ecf\u8fde\u7eed\u5f00\u4e86 4 \u5c0f\u65f6\u51fa\u5934\uff0c\u6211\u5148\u7ed9\u4f60\u5207\u63d0\u795e\u5185\u5bb9\uff0c\u518d\u628a\u6700\u8fd1\u4f11\u606f\u70b9\u62a5\u7ed9\u4f60\u3002",
                    updatedSnapshot = snapshot.copy(
                        fatigueScore = 72,
                        fatigueLevel = FatigueLevel.Moderate,
                        currentBroadcast = "\u63d0\u795e\u64ad\u5ba2 + \u5feb\u8282\u594f\u8001\u6b4c",
                        fatigueReminder = "\u524d\u65b9 1.2km \u6709\u53f8\u673a\u9a7f\u7ad9\uff0c\u5efa\u8bae 20 \u5206\u949f\u5185\u77ed\u4f11\u3002",
                        assistantState = AssistantState.Speaking,
                        lastAction = "\u5df2\u5207\u6362\u5230\u75b2\u52b3\u5e72\u9884\u7b56\u7565\u3002",
                    ),
                )
            }

            // Replaces the whole recommendation, raising the expectation from the base "+18%" to
            // "+28%", while fatigue and network fields carry over.
            normalized.contains("\u4e1c\u7ad9") || normalized.contains("\u63a5\u5355") || normalized.contains("\u673a\u573a") -> {
                DriverActionResult(
                    userText = command,
                    voiceResultTitle = "\u63a5\u5355\u5efa\u8bae",
                    ttsText = "\u73b0\u5728\u5efa\u8bae\u53bb\u676d\u5dde\u4e1c\u7ad9\uff0c\u4e0d\u5efa\u8bae\u7ee7\u7eed\u5b88\u5728\u539f\u5730\uff0c\u4e1c\u7ad9\u5230\u7ad9\u5355\u66f4\u503c\u3002",
                    updatedSnapshot = snapshot.copy(
                        recommendation = ZoneSuggestion(
                            name = "\u676d\u5dde\u4e1c\u7ad9",
                            suggestionText = "\u8fc7\u53bb 40 \u5206\u949f\u5230\u7ad9\u5355\u91cf\u66f4\u5bc6\uff0c\u4e14\u5f53\u524d\u6392\u961f\u65f6\u957f\u4f4e\u4e8e\u673a\u573a\u3002",
                            expectation = "+28%",
                        ),
                        assistantState = AssistantState.Speaking,
                        lastAction = "\u53ea\u7ed9\u4e00\u53e5\u63a5\u5355\u5efa\u8bae\uff0c\u4e0d\u5f39\u590d\u6742\u5730\u56fe\u64cd\u4f5c\u3002",
                    ),
                )
            }

            // Changes only assistantState and lastAction; the recommendation and broadcast are
            // left as they were.
            normalized.contains("\u5403") || normalized.contains("\u559d") || normalized.contains("\u4fbf\u5229\u5e97") -> {
                DriverActionResult(
                    userText = command,
                    voiceResultTitle = "\u9644\u8fd1\u670d\u52a1",
                    ttsText = "\u524d\u65b9 300 \u7c73\u6709\u5168\u5bb6\uff0c\u505c\u8f66\u6210\u672c\u4f4e\uff0c\u62ff\u6c34\u6700\u5feb\u3002\u5982\u679c\u9700\u8981\uff0c\u6211\u4e0b\u4e00\u6b65\u53ea\u62a5\u8def\u7ebf\u4e0d\u5f39\u590d\u6742\u83dc\u5355\u3002",
                    updatedSnapshot = snapshot.copy(
                        assistantState = AssistantState.Speaking,
                        lastAction = "\u9644\u8FD1\u670D\u52A1\u4EC5\u8BED\u97F3\u64AD\u62A5\uFF0C\u786E\u8BA4\u540E\u624D\u5BFC\u822A\u3002",
                    ),
                )
            }

            // Sets the Silent state, which lasts until a later action such as LongPress or another
            // voice command replaces it.
            normalized.contains("\u9759\u97f3") || normalized.contains("\u4e58\u5ba2") -> {
                DriverActionResult(
                    userText = command,
                    voiceResultTitle = "\u9759\u9ed8\u6a21\u5f0f",
                    ttsText = "\u5df2\u8fdb\u5165\u9759\u9ed8\u6a21\u5f0f\uff0c\u68c0\u6d4b\u5230\u4f60\u548c\u4e58\u5ba2\u4ea4\u6d41\u65f6\u6211\u4e0d\u4f1a\u63d2\u8bdd\u3002",
                    updatedSnapshot = snapshot.copy(
                        assistantState = AssistantState.Silent,
                        lastAction = "\u9759\u9ed8\u4e2d\uff0c\u957f\u6309\u6309\u94ae\u53ef\u91cd\u65b0\u5f00\u542f\u5bf9\u8bdd\u3002",
                    ),
                )
            }

            else -> DriverActionResult(
                userText = command,
                voiceResultTitle = "\u8bed\u97f3\u8bb0\u4e8b",
                ttsText = "\u6211\u5df2\u7ecf\u8bb0\u4e0b\u6765\u4e86\u3002\u4f60\u6536\u8f66\u540e\u53ef\u4ee5\u56de\u770b\u4e58\u5ba2\u9057\u5931\u7269\u6216\u5f85\u529e\u4e8b\u9879\u3002",
                updatedSnapshot = snapshot.copy(
                    assistantState = AssistantState.Speaking,
                    lastAction = "\u8bb0\u4e8b\u5b8c\u6210\uff0c\u7ee7\u7eed\u9a7e\u9a76\u5373\u53ef\u3002",
                ),
            )
        }
    }

    /**
     * Steps fatigue one level per call: Fresh goes to 38 Mild, Mild to 66 Moderate, and Moderate
     * to 86 Severe. Because baseSnapshot starts at Mild, cycling from the base runs 42 Mild, then
     * 66 Moderate, then 86 Severe, then back to 42 Mild, and never passes through Fresh. The
     * non-wrapping steps change only the fatigue fields and assistantState, so lastAction carries
     * over.
     */
    private fun nextFatigueSnapshot(snapshot: DriverSnapshot): DriverSnapshot {
        // This is an exhaustive when over FatigueLevel, so a new level needs its own step here.
        return when (snapshot.fatigueLevel) {
            FatigueLevel.Fresh -> snapshot.copy(
                fatigueScore = 38,
                fatigueLevel = FatigueLevel.Mild,
                fatigueReminder = "\u5148\u4fdd\u6301\u5185\u5bb9\u4e92\u52a8\uff0c\u6682\u65f6\u4e0d\u7528\u5f3a\u63d0\u9192\u3002",
                assistantState = AssistantState.Idle,
            )

            FatigueLevel.Mild -> snapshot.copy(
                fatigueScore = 66,
                fatigueLevel = FatigueLevel.Moderate,
                fatigueReminder = "\u5efa\u8bae 20 \u5206\u949f\u5185\u627e\u4f11\u606f\u70b9\uff0c\u907f\u514d\u665a\u9ad8\u5cf0\u524d\u540e\u8fdb\u5165\u91cd\u5ea6\u75b2\u52b3\u3002",
                assistantState = AssistantState.Speaking,
            )

            FatigueLevel.Moderate -> snapshot.copy(
                fatigueScore = 86,
                fatigueLevel = FatigueLevel.Severe,
                fatigueReminder = "\u7acb\u5373\u4f11\u606f\uff0c\u4e0d\u5efa\u8bae\u7ee7\u7eed\u9ad8\u5f3a\u5ea6\u63a5\u5355\u3002",
                assistantState = AssistantState.Emergency,
            )

            // Severe wraps the cycle back to the initial demo state
            FatigueLevel.Severe -> baseSnapshot()
        }
    }
}
