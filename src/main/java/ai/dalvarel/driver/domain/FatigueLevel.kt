/*
 * Named fatigue bands carried in a snapshot beside the numeric score.
 */
package ai.dalvarel.driver.domain

enum class FatigueLevel {
    Fresh,
    Mild,
    Moderate,
    Severe,
}
