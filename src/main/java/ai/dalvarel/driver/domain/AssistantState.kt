/*
 * Modes the assistant can be in; each snapshot holds exactly one.
 */
package ai.dalvarel.driver.domain

enum class AssistantState {
    Idle,
    Listening,
    Speaking,
    Silent,
    Emergency,
}
