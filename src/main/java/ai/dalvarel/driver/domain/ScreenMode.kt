/*
 * Two screen modes the app can be in: Driving or Parked.
 */
package ai.dalvarel.driver.domain

enum class ScreenMode {
    Driving,
    Parked
}
